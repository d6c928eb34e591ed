/*
 * Reports a tree view's validation failure on its page: the event's source tree leads, through its
 * parent view bean, to the "message" display field, which gets the rejected value, the failed
 * leaf's name and the exception message.
 */
package example;

import com.meltatra.jato.command.Command;
import com.meltatra.jato.command.CommandEvent;
import com.meltatra.jato.view.BasicTreeView;
import com.meltatra.jato.view.DisplayField;
import com.meltatra.jato.view.event.ValidationExceptionCommandEvent;

/**
 * The tree view's validation exception handler: reports the rejected value
 * in the page's message field.
 */
public class RejectedValueCommand implements Command {

    public void execute(CommandEvent event) {
        ValidationExceptionCommandEvent validationEvent = (ValidationExceptionCommandEvent)event;
        BasicTreeView tree = (BasicTreeView)event.getSource();
        DisplayField message = (DisplayField)tree.getParentViewBean().getChild("message");

        // Only the first invalid value is shown, and an empty array would throw
        // ArrayIndexOutOfBoundsException here.
        message.setValue("Rejected value \"" + validationEvent.getInvalidValues()[0]
            + "\" of " + validationEvent.getFailedLeaf().getName() + ": "
            + validationEvent.getException().getMessage());
    }
}
