/*
 * Extends the display field's property list with a commandDescriptor property:
 * getConfigPropertyDescriptors builds the list once per instance from the superclass's descriptors
 * plus this one, then returns the cached array.
 */
package com.meltatra.jato.view;

import com.meltatra.jato.command.CommandDescriptor;
import com.meltatra.jato.component.CommandConfigPropertyDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Component information of the BasicCommandField component: a display
 * field that also names the command it triggers.
 */
public abstract class BasicCommandFieldComponentInfo extends BasicDisplayFieldComponentInfo {
    private ConfigPropertyDescriptor[] configPropertyDescriptors;

    public BasicCommandFieldComponentInfo() {
    }

    /**
     * Returns the inherited properties plus <code>commandDescriptor</code>.
     */
    public ConfigPropertyDescriptor[] getConfigPropertyDescriptors() {
        if (configPropertyDescriptors != null) {
            return configPropertyDescriptors;
        }
        // Arrays.asList is fixed-size, so the copy into a LinkedList is what lets add succeed.
        List descriptors = new LinkedList(Arrays.asList(super.getConfigPropertyDescriptors()));

        ConfigPropertyDescriptor descriptor =
            new CommandConfigPropertyDescriptor("commandDescriptor", CommandDescriptor.class, null);
        descriptor.setDisplayName(getResourceString(BasicCommandFieldComponentInfo.class,
            "PROP_CommandDescriptor", "Command"));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        // Appended last, so commandDescriptor follows modelReference and boundName from the
        // superclass.
        descriptors.add(descriptor);

        // Cached on the instance: later calls return this same array, so a caller changing it
        // changes what others see.
        configPropertyDescriptors = (ConfigPropertyDescriptor[])descriptors.toArray(
            new ConfigPropertyDescriptor[descriptors.size()]);
        return configPropertyDescriptors;
    }
}
