/*
 * Describes a list box backed by BasicChoiceDisplayField to a design tool. It supplies a
 * descriptor with localized names and the inherited config properties plus "value" and
 * "allowMultipleValues". It also supplies one "listbox" tag from /WEB-INF/jato.tld with "name" and
 * "size" attributes. The getters are independent: each builds its result once, caches it in a
 * field and returns the cached object on every later call.
 */
package com.meltatra.jato.view.html2;

import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;
import com.meltatra.jato.view.BasicChoiceDisplayField;
import com.meltatra.jato.view.BasicChoiceDisplayFieldComponentInfo;
import com.meltatra.jato.view.JspTagAttributeDescriptor;
import com.meltatra.jato.view.JspTagDescriptor;
import com.meltatra.jato.view.ViewComponentInfo;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Component information class for a list box backed by BasicChoiceDisplayField.
 */
public class ListBoxComponentInfo extends BasicChoiceDisplayFieldComponentInfo
    implements ViewComponentInfo {

    /**
     * Constant used as the value for the <code>size</code> tag attribute value
     * if the attribute is not included in the tag element.
     */
    public static final String DEFAULT_SIZE_VALUE = "5";

    /**
     * These fields are filled lazily; a non-null value short-circuits its getter.
     */
    private ComponentDescriptor componentDescriptor;
    private ConfigPropertyDescriptor[] configPropertyDescriptors;
    private JspTagDescriptor[] tagDescriptors;

    /**
     * Constructs the list box component info.
     */
    public ListBoxComponentInfo() {
        // The returned value is discarded; the call is made for its effect with the list box image
        // name.
        getIconColor16("ListBox.gif");
    }

    /**
     * Returns the component descriptor containing properties at the component
     * level like its name, display name, description, etc.
     *
     * @return the component descriptor
     */
    public ComponentDescriptor getComponentDescriptor() {
        // The cached descriptor is returned unchanged on every call after the first.
        if (componentDescriptor != null) return componentDescriptor;

        componentDescriptor = new ComponentDescriptor("com.meltatra.jato.view.BasicChoiceDisplayField");
        componentDescriptor.setName(SimpleComponentInfo.getResourceString(ListBoxComponentInfo.class, "ListBox_Name", "ListBox"));
        componentDescriptor.setDisplayName(SimpleComponentInfo.getResourceString(ListBoxComponentInfo.class, "ListBox_DisplayName", "List Box"));
        componentDescriptor.setShortDescription(SimpleComponentInfo.getResourceString(ListBoxComponentInfo.class, "ListBox_Description", ""));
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
        ConfigPropertyDescriptor desc;
        // The field holds the inherited array only until the merged array replaces it below.
        configPropertyDescriptors = super.getConfigPropertyDescriptors();
        // The array is copied into a LinkedList so two entries can be appended; the fixed-size
        // Arrays.asList view would reject add.
        List list = new LinkedList(Arrays.asList(configPropertyDescriptors));

        // Same optional "value" property as the other field infos, typed as Object and labelled
        // from PROP_InitialValue.
        desc = new ConfigPropertyDescriptor("value", Object.class);
        desc.setDisplayName(SimpleComponentInfo.getResourceString(ListBoxComponentInfo.class, "PROP_InitialValue", "Initial Value"));
        desc.setHidden(false);
        desc.setExpert(false);
        desc.setMandatory(false);
        list.add(desc);
        

        // A boolean property whose default is set below to false.
        desc = new ConfigPropertyDescriptor("allowMultipleValues", boolean.class);
        // The label key is looked up against BasicChoiceDisplayField.class rather than this class,
        // so it shares that class's resource entry.
        desc.setDisplayName(SimpleComponentInfo.getResourceString(BasicChoiceDisplayField.class, "PROP_BasicChoiceDisplayField_AllowMultipleValues", "Allow Multiple Choices"));
        desc.setHidden(false);
        desc.setExpert(false);
        desc.setMandatory(false);
        desc.setDefaultValue(new Boolean(false));
        list.add(desc);

        // With N inherited descriptors the result holds N+2: "value" and then
        // "allowMultipleValues" at the end.
        configPropertyDescriptors = (ConfigPropertyDescriptor[])list.toArray(new ConfigPropertyDescriptor [list.size()]);
        return configPropertyDescriptors;
    }

    // JSP tag info -------------------------------------------------------------
    public JspTagDescriptor[] getJspTagDescriptors() {
        if (tagDescriptors != null) return tagDescriptors;

        // Need only one tag descriptor.
        tagDescriptors = new JspTagDescriptor[1];

        JspTagAttributeDescriptor[] tagAttributeDescriptors =
            new JspTagAttributeDescriptor[2];
        // "name" is mapped to "name" and has no literal.
        tagAttributeDescriptors[0] =
            new JspTagAttributeDescriptor("name", "name", null);

        // "size" has no mapping and carries DEFAULT_SIZE_VALUE ("5") as its literal.
        tagAttributeDescriptors[1] =
            new JspTagAttributeDescriptor("size", null, DEFAULT_SIZE_VALUE);

        // A plain tag without body content.
        JspTagDescriptor htmlTagDescriptor =
            new JspTagDescriptor("text/html", "listbox", "/WEB-INF/jato.tld", tagAttributeDescriptors);

        tagDescriptors[0] = htmlTagDescriptor;

        return tagDescriptors;
    }
}
