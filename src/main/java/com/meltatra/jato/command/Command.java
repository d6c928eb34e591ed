package com.meltatra.jato.command;

/**
 * An operation that runs in answer to an event.
 */
public interface Command {
  /**
   * Runs the command for the event.
   */
  public void execute(CommandEvent event) throws CommandException;
}
