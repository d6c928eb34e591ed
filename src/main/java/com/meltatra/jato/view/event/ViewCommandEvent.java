package com.meltatra.jato.view.event;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.command.CommandEvent;
import com.meltatra.jato.view.TiledViewInvocation;

import java.util.Map;

/**
 * The event of a command submitted from a command field of a tiled view.
 */
public class ViewCommandEvent extends CommandEvent {

    private transient TiledViewInvocation invocation;

    /**
     * @param commandField   the command field that was submitted.
     */
    public ViewCommandEvent(Object commandField, RequestContext context,
                            String operationName, Map parameters,
                            TiledViewInvocation invocation) {
        super(commandField, context, operationName, parameters);
        this.invocation = invocation;
    }

    /**
     * Returns the invocation: the tiled view, the tile and the field.
     */
    public TiledViewInvocation getInvocation() {
        return invocation;
    }
}
