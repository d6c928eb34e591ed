package com.meltatra.jato.view.event;

import com.meltatra.jato.model.Model;

/**
 * Reported before and after one model of a web action runs.
 */
public class WebActionExecutionEvent extends WebActionEvent {

    private transient Model model;

    public WebActionExecutionEvent(Object view, int executionType, Model model) {
        super(view, executionType);
        this.model = model;
    }

    public Model getModel() {
        return model;
    }
}
