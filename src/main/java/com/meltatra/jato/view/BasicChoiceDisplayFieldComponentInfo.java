package com.meltatra.jato.view;

import com.meltatra.jato.component.ComponentDescriptor;

/**
 * Component information of the BasicChoiceDisplayField component. It
 * describes the properties of BasicDisplayFieldComponentInfo.
 */
public class BasicChoiceDisplayFieldComponentInfo extends BasicDisplayFieldComponentInfo {
    private ComponentDescriptor componentDescriptor;

    public BasicChoiceDisplayFieldComponentInfo() {
    }

    public ComponentDescriptor getComponentDescriptor() {
        if (componentDescriptor != null) {
            return componentDescriptor;
        }
        componentDescriptor = new ComponentDescriptor("com.meltatra.jato.view.BasicChoiceDisplayField");
        componentDescriptor.setName(getResourceString(BasicChoiceDisplayFieldComponentInfo.class,
            "BasicChoiceDisplayField_Name", "BasicChoiceDisplayField"));
        componentDescriptor.setDisplayName(getResourceString(BasicChoiceDisplayFieldComponentInfo.class,
            "BasicChoiceDisplayField_DisplayName", "Basic Choice Display Field"));
        componentDescriptor.setShortDescription(getResourceString(BasicChoiceDisplayFieldComponentInfo.class,
            "BasicChoiceDisplayField_Description", ""));
        return componentDescriptor;
    }
}
