package com.meltatra.jato.view;

import com.meltatra.jato.command.CommandDescriptor;
import com.meltatra.jato.command.CommandEvent;

/**
 * A display field that triggers the command its descriptor names.
 */
public class BasicCommandField extends BasicDisplayField implements CommandField {
  private CommandDescriptor commandDescriptor;

  public BasicCommandField() {
  }

  public BasicCommandField(View parent, String name) {
    super(parent, name);
  }

  public CommandDescriptor getCommandDescriptor() {
    return commandDescriptor;
  }

  public void setCommandDescriptor(CommandDescriptor value) {
    commandDescriptor = value;
  }

  /**
   * Called before the command is fired; does nothing by default.
   */
  public void beforeCommand(CommandEvent event) {
  }
}
