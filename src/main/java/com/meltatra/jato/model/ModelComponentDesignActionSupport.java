package com.meltatra.jato.model;

import com.meltatra.jato.Log;
import com.meltatra.jato.component.design.ComponentDesignAction;
import com.meltatra.jato.component.design.ComponentDesignContext;
import com.meltatra.jato.component.design.DesignActionException;
import com.meltatra.jato.component.design.objmodel.StoredObjectNodeException;
import com.meltatra.jato.component.design.objmodel.model.ModelNode;

/**
 * The base of the design actions of model components. It keeps the design
 * context of the action being performed.
 */
public class ModelComponentDesignActionSupport implements ComponentDesignAction {
    /** The log level of the debug trace */
    private static final int DEBUG_LEVEL = 8;

    private String name;
    private ComponentDesignContext context;

    public ModelComponentDesignActionSupport() {
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    /**
     * Keeps the context for {@link #getContext()}; subclasses do the work.
     */
    public void performAction(ComponentDesignContext context)
        throws DesignActionException {
        this.context = context;
    }

    /**
     * Returns the context given to performAction.
     */
    public ComponentDesignContext getContext() {
        return context;
    }

    /**
     * Returns the object-model node of the model being designed.
     *
     * @throws StoredObjectNodeException if the context has no model node
     */
    public ModelNode getModelNode() throws StoredObjectNodeException {
        ModelNode node = context.getModelNode();
        if (node == null) {
            throw new StoredObjectNodeException("No model node for component [" +
                context.getComponentLogicalName() + "]");
        }
        return node;
    }

    /**
     * Writes the action and the component it runs on to the debug trace.
     */
    public void debugContextInfo() {
        verboseDebug("Design action [" + name + "] on component [" +
            context.getComponentLogicalName() + "]");
    }

    /**
     * Writes the message to the debug trace.
     */
    public void verboseDebug(String message) {
        Log.log(DEBUG_LEVEL, message);
    }
}
