package com.meltatra.jato.view.event;

import java.util.EventObject;

/**
 * Reported after all models of one web action have run.
 */
public class WebActionEvent extends EventObject {

    private int executionType;

    /**
     * @param executionType   one of the execution types of
     *     {@link com.meltatra.jato.view.WebActionHandler}.
     */
    public WebActionEvent(Object view, int executionType) {
        super(view);
        this.executionType = executionType;
    }

    public int getExecutionType() {
        return executionType;
    }
}
