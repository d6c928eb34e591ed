package com.meltatra.jato.view;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * A view that handles web actions: paging through its models and running
 * its auto models.
 */
public interface WebActionHandler {

    // Web action types, the argument of handleWebAction
    public static final int ACTION_FIRST = 1;
    public static final int ACTION_NEXT = 2;
    public static final int ACTION_PREVIOUS = 3;
    public static final int ACTION_LAST = 4;
    public static final int ACTION_SELECT = 5;
    public static final int ACTION_UPDATE = 6;
    public static final int ACTION_INSERT = 7;
    public static final int ACTION_DELETE = 8;
    public static final int ACTION_EXECUTE = 10;
    public static final int ACTION_REFRESH = 11;

    // Execution types of the auto models
    public static final int EXECUTION_TYPE_RETRIEVE = 0;
    public static final int EXECUTION_TYPE_UPDATE = 1;
    public static final int EXECUTION_TYPE_DELETE = 2;
    public static final int EXECUTION_TYPE_INSERT = 3;
    public static final int EXECUTION_TYPE_EXECUTE = 4;

    /**
     * Enables or disables the auto retrieve of the view.
     */
    public void setAutoRetrieveEnabled(boolean value);

    /**
     * Handles the web action of the given type.
     */
    public void handleWebAction(int actionType)
        throws IOException, ServletException;
}
