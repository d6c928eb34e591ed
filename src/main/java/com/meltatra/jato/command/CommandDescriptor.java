package com.meltatra.jato.command;

import java.io.Serializable;
import java.util.Map;

/**
 * Describes a command to run: a command instance or class, the name of the
 * operation, and its parameters.
 */
public class CommandDescriptor implements Serializable {
  private Command command;
  private Class commandClass;
  private String operationName;
  private Map parameters;

  public CommandDescriptor(Class commandClass, String operationName, Map parameters) {
    this.commandClass = commandClass;
    this.operationName = operationName;
    this.parameters = parameters;
  }

  public CommandDescriptor(Command command, String operationName, Map parameters) {
    this(command == null ? null : command.getClass(), operationName, parameters);
    this.command = command;
  }

  /**
   * Returns the preset command instance, or null.
   */
  public Command getCommand() {
    return command;
  }

  public Class getCommandClass() {
    return commandClass;
  }

  public String getOperationName() {
    return operationName;
  }

  public Map getParameters() {
    return parameters;
  }
}
