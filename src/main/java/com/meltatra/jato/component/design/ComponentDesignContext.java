package com.meltatra.jato.component.design;

import com.meltatra.jato.component.design.objmodel.model.ModelNode;

import java.awt.Component;

/**
 * What the design tool tells a design action about the component being
 * designed.
 */
public interface ComponentDesignContext {
    /**
     * Returns the logical name of the component.
     */
    public String getComponentLogicalName();

    /**
     * Returns the configured property values of the component.
     */
    public ConfigPropertyContext getConfigPropertyContext();

    /**
     * Returns the window to use as the parent of dialogs.
     */
    public Component getMainWindow();

    /**
     * Returns the object-model node of the component if it is a model, or
     * null.
     */
    public ModelNode getModelNode();
}
