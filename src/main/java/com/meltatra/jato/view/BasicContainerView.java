package com.meltatra.jato.view;

import com.meltatra.jato.command.Command;
import com.meltatra.jato.command.CommandDescriptor;
import com.meltatra.jato.command.CommandException;
import com.meltatra.jato.command.CommandFactory;
import com.meltatra.jato.util.WrapperRuntimeException;
import com.meltatra.jato.view.event.ValidationExceptionCommandEvent;

/**
 * The simplest implementation of a container view: a request handling
 * tiled view with a validation exception handler.
 */
public class BasicContainerView extends RequestHandlingTiledViewBase {

    private CommandDescriptor validationExceptionHandler;

    /**
     * Class Constructor.
     */
    public BasicContainerView() {}

    /**
     * Class Constructor.
     */
    public BasicContainerView(View parent, String name) {
        super(parent, name);
    }

    /**
     * Returns the command descriptor that is run when a field of this view
     * rejects a submitted value.
     */
    public CommandDescriptor getValidationExceptionHandler() {
        return validationExceptionHandler;
    }

    public void setValidationExceptionHandler(CommandDescriptor value) {
        validationExceptionHandler = value;
    }

    /**
     * Runs the validation exception handler command, if any; else the
     * default of the base class.
     */
    protected void onValidationException(DisplayField failedLeaf,
                                         Object[] invalidValues,
                                         RuntimeException exception) {
        CommandDescriptor descriptor = getValidationExceptionHandler();

        if (descriptor != null) {
            Command command = descriptor.getCommand();

            if (command == null) {
                command = CommandFactory.getCommand(descriptor.getCommandClass());
            }

            if (command != null) {
                try {
                    command.execute(new ValidationExceptionCommandEvent(this,
                        getRequestContext(), descriptor.getOperationName(),
                        descriptor.getParameters(), exception, failedLeaf,
                        invalidValues));
                    return;
                } catch (CommandException ce) {
                    throw new WrapperRuntimeException(
                        "Exception executing validation command handler", ce,
                        new Throwable[] {exception});
                }
            }
        }

        super.onValidationException(failedLeaf, invalidValues, exception);
    }
}
