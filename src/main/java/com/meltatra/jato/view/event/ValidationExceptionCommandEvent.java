/*
 * Extends an exception command event with the display field that rejected the submitted values,
 * and with those values. The constructor hands the view, context, operation, parameters and
 * exception to ExceptionCommandEvent and keeps the other two itself.
 */
package com.meltatra.jato.view.event;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.command.ExceptionCommandEvent;
import com.meltatra.jato.view.DisplayField;

import java.util.Map;

/**
 * The event of a validation exception handler command: the field that
 * rejected the submitted values, and the values.
 */
public class ValidationExceptionCommandEvent extends ExceptionCommandEvent {

    /**
     * Transient, unlike invalidValues, so serializing the event leaves out the field but keeps the
     * values.
     */
    private transient DisplayField failedLeaf;
    private Object[] invalidValues;

    public ValidationExceptionCommandEvent(Object view, RequestContext context,
                                           String operationName, Map parameters,
                                           RuntimeException exception,
                                           DisplayField failedLeaf,
                                           Object[] invalidValues) {
        super(view, context, operationName, parameters, exception);
        this.failedLeaf = failedLeaf;
        this.invalidValues = invalidValues;
    }

    public DisplayField getFailedLeaf() {
        return failedLeaf;
    }

    public Object[] getInvalidValues() {
        return invalidValues;
    }
}
