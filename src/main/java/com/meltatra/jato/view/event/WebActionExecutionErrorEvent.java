/*
 * Adds to the per-model details of a web action the ModelControlException that the model raised;
 * the view, execution type and model are passed up to WebActionExecutionEvent.
 */
package com.meltatra.jato.view.event;

import com.meltatra.jato.model.Model;
import com.meltatra.jato.model.ModelControlException;

/**
 * Reported when a model of a web action fails.
 */
public class WebActionExecutionErrorEvent extends WebActionExecutionEvent {

    private ModelControlException exception;

    public WebActionExecutionErrorEvent(Object view, int executionType,
                                        Model model,
                                        ModelControlException exception) {
        super(view, executionType, model);
        this.exception = exception;
    }

    public ModelControlException getException() {
        return exception;
    }
}
