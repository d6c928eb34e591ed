package com.meltatra.jato.component.design;

import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;

/**
 * Component information of a component that offers design actions.
 */
public interface DesignableComponentInfo {
    public ComponentDescriptor getComponentDescriptor();

    public ConfigPropertyDescriptor[] getConfigPropertyDescriptors();

    /**
     * Returns the descriptors of the design actions of the component.
     */
    public ComponentDesignActionDescriptor[] getComponentDesignActionDescriptors();
}
