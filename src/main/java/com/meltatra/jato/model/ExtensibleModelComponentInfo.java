package com.meltatra.jato.model;

import com.meltatra.jato.component.ComponentMethodDescriptor;
import com.meltatra.jato.component.EventHandlerDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;

/**
 * The base of the component information classes of models whose fields are
 * defined at design time in groups.
 */
public abstract class ExtensibleModelComponentInfo extends SimpleComponentInfo {
    public ExtensibleModelComponentInfo() {
    }

    /**
     * Returns the descriptors of the model's field groups.
     */
    public abstract ModelFieldGroupDescriptor[] getModelFieldGroupDescriptors();

    /**
     * Returns the event handler descriptors of the model: none.
     */
    public EventHandlerDescriptor[] getEventHandlerDescriptors() {
        return new EventHandlerDescriptor[0];
    }

    /**
     * Returns the descriptors of the model's overridable methods: none.
     */
    public ComponentMethodDescriptor[] getComponentMethodDescriptors() {
        return new ComponentMethodDescriptor[0];
    }
}
