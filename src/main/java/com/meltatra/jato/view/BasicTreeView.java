package com.meltatra.jato.view;

import com.meltatra.jato.command.Command;
import com.meltatra.jato.command.CommandDescriptor;
import com.meltatra.jato.command.CommandException;
import com.meltatra.jato.command.CommandFactory;
import com.meltatra.jato.util.WrapperRuntimeException;
import com.meltatra.jato.view.event.ValidationExceptionCommandEvent;

/**
 * <code>BasicTreeView</code> is simplest implementation of a tree container view.
 * Its a simple {@link RequestHandlingTreeViewBase} implementation.
 */
public class BasicTreeView extends RequestHandlingTreeViewBase {
    //--------------------------------------------------------------------------
    // MEMBER VARIABLES
    //--------------------------------------------------------------------------

    //
    // Configurable properties
    //

    private CommandDescriptor validationExceptionHandler;


    //--------------------------------------------------------------------------
    // CONSTRUCTORS
    //--------------------------------------------------------------------------
    /**
     * Creates an instance of this class.
     */

    public BasicTreeView() {
        super();
    }

    /**
     * Creates an instance of this class using the specified parent container
     * view and name.
     *
     * @param parent the parent of this view
     * @param name the name of this view
     */

    public BasicTreeView(View parent, String name) {
        super(parent, name);
    }


    //--------------------------------------------------------------------------
    // ACCESSOR METHODS
    //--------------------------------------------------------------------------

    /**
     * Returns the validation exception handler command descriptor for this view.
     * The validation exception handler command descriptor is a configurable
     * property with no default value. It is invoked when a
     * {@link ValidationException} is caught by a leaf node.
     *
     * @return the validation exception handler command descriptor for this view
     */

    public CommandDescriptor getValidationExceptionHandler() {
        return validationExceptionHandler;
    }

    /**
     * Sets the validation exception handler command descriptor for this view.
     * The validation exception handler command descriptor is a configurable
     * property with no default value. It is invoked when a
     * {@link ValidationException} is caught by a leaf node.
     *
     * @param value the validation exception handler command descriptor for this
     *  view
     */

    public void setValidationExceptionHandler(CommandDescriptor value) {
        validationExceptionHandler = value;
    }


    //--------------------------------------------------------------------------
    // DERIVED EVENT HANDLER METHODS
    //--------------------------------------------------------------------------
    /**
     * Overrides the base implementation by first executing the configured
     * validation exception handler command, if any. If it does not exist, then
     * it calls the default implementation of the base class instead.
     *
     * @param failedLeaf the leaf that caused the validation exception
     * @param invalidValues the set of invalid values that caused the exception
     *  to be thrown
     * @param exception the validation exception
     */

    protected void onValidationException(DisplayField failedLeaf,
                                         Object[] invalidValues,
                                         RuntimeException exception) {
        if (getValidationExceptionHandler() != null) {
            CommandDescriptor commandDescriptor = getValidationExceptionHandler();
            Command command = commandDescriptor.getCommand();

            // Get an instance of the configured validation exception handler (if
            // one exists)

            if (command == null) {
                command = CommandFactory.getCommand(commandDescriptor.getCommandClass());
            }

            if (command != null) {
                try {
                    // Execute the validation exception handler

                    command.execute(new ValidationExceptionCommandEvent(
                                            this,
                                            getRequestContext(),
                                            commandDescriptor.getOperationName(),
                                            commandDescriptor.getParameters(),
                                            exception,
                                            failedLeaf,
                                            invalidValues));
                    return;
                } catch (CommandException ce) {
                    throw new WrapperRuntimeException(
                        "Exception executing" +
                            "validation command handler",
                        ce,
                        new Throwable[] {
                            exception
                        });
                }
            }
        }

        //
        // Fall back to inherited behavior
        //

        super.onValidationException(failedLeaf, invalidValues, exception);
    }

}
