package com.meltatra.jato.view.event;

import com.meltatra.jato.command.Command;
import com.meltatra.jato.command.CommandEvent;

/**
 * Details about a command that failed.
 */
public class CommandExecutionErrorEvent extends CommandExecutionEvent {

    private Exception exception;

    public CommandExecutionErrorEvent(Object view, Command command,
                                      CommandEvent event, Exception exception) {
        super(view, command, event);
        this.exception = exception;
    }

    /**
     * Returns the exception thrown by the command.
     */
    public Exception getException() {
        return exception;
    }
}
