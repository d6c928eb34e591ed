/*
 * A checked exception, so callers of Command.execute must catch or declare it.
 */
package com.meltatra.jato.command;

/**
 * Thrown when a command fails.
 */
public class CommandException extends Exception {
  public CommandException(String message) {
    super(message);
  }

  public CommandException(String message, Throwable cause) {
    super(message, cause);
  }
}
