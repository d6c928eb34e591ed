package com.meltatra.jato.command;

import com.meltatra.jato.util.ClassUtil;
import com.meltatra.jato.util.WrapperRuntimeException;

/**
 * Creates command instances.
 */
public class CommandFactory {
  private CommandFactory() {
  }

  /**
   * Returns a new instance of the command class, or null for a null class.
   */
  public static Command getCommand(Class commandClass) {
    if (commandClass == null) {
      return null;
    }
    try {
      return (Command) ClassUtil.instantiate(commandClass);
    } catch (InstantiationException e) {
      throw new WrapperRuntimeException("Could not create command " + commandClass.getName(), e);
    }
  }
}
