package com.meltatra.jato.component.design;

import java.beans.FeatureDescriptor;

/**
 * Describes a design action and the ComponentDesignAction class that
 * implements it.
 */
public class ComponentDesignActionDescriptor extends FeatureDescriptor {
    private Class actionClass;

    public ComponentDesignActionDescriptor(Class actionClass) {
        this.actionClass = actionClass;
    }

    public Class getActionClass() {
        return actionClass;
    }
}
