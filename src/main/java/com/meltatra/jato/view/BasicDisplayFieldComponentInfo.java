/*
 * Describes the configurable properties of a display field: on the first call
 * getConfigPropertyDescriptors copies the superclass's list, appends modelReference and boundName,
 * and caches the array on the instance, which BasicCommandFieldComponentInfo then extends through
 * super.
 */
package com.meltatra.jato.view;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;
import com.meltatra.jato.model.ModelReference;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Component information of the BasicDisplayField component: a field bound
 * to a model field through its model reference and bound name.
 */
public abstract class BasicDisplayFieldComponentInfo extends SimpleComponentInfo {
    private ConfigPropertyDescriptor[] configPropertyDescriptors;

    public BasicDisplayFieldComponentInfo() {
    }

    /**
     * Returns the inherited properties plus <code>modelReference</code> and
     * <code>boundName</code>.
     */
    public ConfigPropertyDescriptor[] getConfigPropertyDescriptors() {
        // The list is built on the first call only; the cache belongs to this instance.
        if (configPropertyDescriptors != null) {
            return configPropertyDescriptors;
        }
        // The superclass's descriptors come first; the LinkedList copy is needed because
        // Arrays.asList cannot grow.
        List descriptors = new LinkedList(Arrays.asList(super.getConfigPropertyDescriptors()));
        ConfigPropertyDescriptor descriptor = null;

        // Both properties are visible, non-expert and optional, so either may be left unset;
        // BasicDisplayField reads from a model only when both modelReference and a non-empty
        // boundName are set.
        descriptor = new ConfigPropertyDescriptor("modelReference", ModelReference.class);
        descriptor.setDisplayName(getResourceString(BasicDisplayFieldComponentInfo.class,
            "PROP_ModelReference", "Model Reference"));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        descriptors.add(descriptor);

        descriptor = new ConfigPropertyDescriptor("boundName", String.class);
        descriptor.setDisplayName(getResourceString(BasicDisplayFieldComponentInfo.class,
            "PROP_BoundName", "Model Field Binding"));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        descriptors.add(descriptor);

        // Later calls return this same array, so a caller changing it changes what others see.
        configPropertyDescriptors = (ConfigPropertyDescriptor[])descriptors.toArray(
            new ConfigPropertyDescriptor[descriptors.size()]);
        return configPropertyDescriptors;
    }
}
