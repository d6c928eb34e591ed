package com.meltatra.jato.component;

import java.beans.FeatureDescriptor;

/**
 * The java.bean style descriptor of a component: its name, display name,
 * short description and the name of its runtime class.
 */
public class ComponentDescriptor extends FeatureDescriptor {
    private String componentClassName;

    /**
     * Creates the descriptor of the component whose runtime class has the
     * given name.
     */
    public ComponentDescriptor(String componentClassName) {
        this.componentClassName = componentClassName;
    }

    /**
     * Returns the name of the component's runtime class.
     */
    public String getComponentClassName() {
        return componentClassName;
    }
}
