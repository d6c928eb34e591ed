package com.meltatra.jato.view.event;

import com.meltatra.jato.command.Command;
import com.meltatra.jato.command.CommandEvent;

import java.util.EventObject;

/**
 * Details about a command that a view runs for a request.
 */
public class CommandExecutionEvent extends EventObject {

    private transient Command command;
    private transient CommandEvent commandEvent;

    public CommandExecutionEvent(Object view, Command command, CommandEvent event) {
        super(view);
        this.command = command;
        this.commandEvent = event;
    }

    public Command getCommand() {
        return command;
    }

    /**
     * Returns the event the command runs for.
     */
    public CommandEvent getCommandEvent() {
        return commandEvent;
    }
}
