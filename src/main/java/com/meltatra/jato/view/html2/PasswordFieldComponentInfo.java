/*
 * Describes a password field backed by BasicDisplayField to a design tool. It supplies localized
 * descriptor names and the inherited config properties unchanged. It also supplies one "password"
 * tag from /WEB-INF/jato.tld with only a "name" attribute. Each getter builds its result on the
 * first call, keeps it in a field and returns that cached object thereafter.
 */
package com.meltatra.jato.view.html2;

import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;
import com.meltatra.jato.view.BasicDisplayFieldComponentInfo;
import com.meltatra.jato.view.JspTagAttributeDescriptor;
import com.meltatra.jato.view.JspTagDescriptor;
import com.meltatra.jato.view.ViewComponentInfo;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Component information class for a password field backed by BasicDisplayField.
 */
public class PasswordFieldComponentInfo extends BasicDisplayFieldComponentInfo
    implements ViewComponentInfo {

    /**
     * All three fields are null until their getters first run, and are then reused.
     */
    private ComponentDescriptor componentDescriptor;
    private ConfigPropertyDescriptor[] configPropertyDescriptors;
    private JspTagDescriptor[] tagDescriptors;

    /**
     * Constructs the password field component info.
     */
    public PasswordFieldComponentInfo() {
        // The return value is ignored; the call is made only for its effect with the password
        // field image name.
        getIconColor16("PasswordField.gif");
    }

    /**
     * Returns the component descriptor containing properties at the component
     * level like its name, display name, description, etc.
     *
     * @return the component descriptor
     */
    public ComponentDescriptor getComponentDescriptor() {
        // After the first call the same descriptor instance is returned.
        if (componentDescriptor != null) return componentDescriptor;

        componentDescriptor = new ComponentDescriptor("com.meltatra.jato.view.BasicDisplayField");
        componentDescriptor.setName(SimpleComponentInfo.getResourceString(PasswordFieldComponentInfo.class,
            "PasswordField_Name", "PasswordField"));
        componentDescriptor.setDisplayName(SimpleComponentInfo.getResourceString(PasswordFieldComponentInfo.class,
            "PasswordField_DisplayName", "Password Field"));
        componentDescriptor.setShortDescription(SimpleComponentInfo.getResourceString(PasswordFieldComponentInfo.class, "PasswordField_Description", ""));
        return componentDescriptor;
    }

    // Config properties -------------------------------------------------------

    /**
     * Returns the descriptors for the properties that can modify the component
     * during development.
     *
     * @return the config property descriptors
     */
    public ConfigPropertyDescriptor[] getConfigPropertyDescriptors() {

        if (configPropertyDescriptors != null) return configPropertyDescriptors;
        // Nothing is added here; the inherited descriptors pass through a list into a new array,
        // so the cached array is distinct from the superclass array but holds the same descriptor
        // objects.
        configPropertyDescriptors = super.getConfigPropertyDescriptors();
        List list = new LinkedList(Arrays.asList(configPropertyDescriptors));


        // N descriptors in, N out, in the same order.
        configPropertyDescriptors = (ConfigPropertyDescriptor[])list.toArray(new ConfigPropertyDescriptor [list.size()]);
        return configPropertyDescriptors;
    }

    // JSP tag info -------------------------------------------------------------
    public JspTagDescriptor[] getJspTagDescriptors() {
        if (tagDescriptors != null) return tagDescriptors;

        // Need only one tag descriptor.
        tagDescriptors = new JspTagDescriptor[1];

        JspTagAttributeDescriptor[] tagAttributeDescriptors =
            new JspTagAttributeDescriptor[1];
        // The only attribute, "name", is mapped to "name" with no literal.
        tagAttributeDescriptors[0] =
            new JspTagAttributeDescriptor("name", "name", null);

        // A plain tag with no body, built once and cached in the field.
        JspTagDescriptor htmlTagDescriptor =
            new JspTagDescriptor("text/html", "password", "/WEB-INF/jato.tld", tagAttributeDescriptors);

        tagDescriptors[0] = htmlTagDescriptor;

        return tagDescriptors;
    }
}
