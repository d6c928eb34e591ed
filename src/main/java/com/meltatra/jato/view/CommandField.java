package com.meltatra.jato.view;

import com.meltatra.jato.command.CommandDescriptor;
import com.meltatra.jato.command.CommandEvent;

/**
 * A field that triggers a command when it is submitted.
 */
public interface CommandField {
  /**
   * Returns the descriptor of the command to run; null for the default command.
   */
  public CommandDescriptor getCommandDescriptor();

  /**
   * Called before the command is fired.
   */
  public void beforeCommand(CommandEvent event);
}
