/*
 * Describes an image component backed by BasicDisplayField to a design tool. It supplies a
 * descriptor with localized name strings and the superclass config properties plus an optional
 * "value" property. It also supplies one "image" tag from /WEB-INF/jato.tld with "name" and
 * "normalize" attributes. Every getter fills its field on the first call and returns that cached
 * object afterwards, and none depends on another having run first.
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
 * Component information class for an image backed by BasicDisplayField.
 */
public class ImageComponentInfo extends BasicDisplayFieldComponentInfo
    implements ViewComponentInfo {

    /**
     * All three fields start null and are filled lazily by their getters; a non-null value means
     * the result is built and final.
     */
    private ComponentDescriptor componentDescriptor;
    private ConfigPropertyDescriptor[] configPropertyDescriptors;
    private JspTagDescriptor[] tagDescriptors;

    /**
     * Constructs the image component info.
     */
    public ImageComponentInfo() {
        // The return value is unused; the call passes the image file name only for its effect.
        getIconColor16("Image.gif");
    }

    /**
     * Returns the component descriptor containing properties at the component
     * level like its name, display name, description, etc.
     *
     * @return the component descriptor
     */
    public ComponentDescriptor getComponentDescriptor() {
        // Once built, the same descriptor instance is returned on every call.
        if (componentDescriptor != null) return componentDescriptor;

        componentDescriptor = new ComponentDescriptor("com.meltatra.jato.view.BasicDisplayField");
        componentDescriptor.setName(SimpleComponentInfo.getResourceString(ImageComponentInfo.class, "Image_Name", "Image"));
        componentDescriptor.setDisplayName(SimpleComponentInfo.getResourceString(ImageComponentInfo.class, "Image_DisplayName", "Image"));
        componentDescriptor.setShortDescription(SimpleComponentInfo.getResourceString(ImageComponentInfo.class, "Image_Description", ""));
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
        // The superclass array is only read here; it is copied into a LinkedList because the
        // Arrays.asList view cannot grow.
        configPropertyDescriptors = super.getConfigPropertyDescriptors();
        List list = new LinkedList(Arrays.asList(configPropertyDescriptors));

        // The "value" property is typed as Object and is visible, non-expert and optional; its
        // label comes from the PROP_InitialValue key.
        desc = new ConfigPropertyDescriptor("value", Object.class);
        desc.setDisplayName(SimpleComponentInfo.getResourceString(ImageComponentInfo.class, "PROP_InitialValue", "Initial Value"));
        desc.setHidden(false);
        desc.setExpert(false);
        desc.setMandatory(false);
        list.add(desc);
        

        // With N inherited descriptors the cached result holds N+1, with "value" last.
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
        // "name" is bound to "name" and has no literal, unlike "normalize" below.
        tagAttributeDescriptors[0] =
            new JspTagAttributeDescriptor("name", "name", null);

        // "normalize" has no second argument and carries the fixed literal "true" as its third.
        tagAttributeDescriptors[1] =
            new JspTagAttributeDescriptor("normalize", null, "true");

        // A plain tag with no body content, unlike the HREF info's body tag.
        JspTagDescriptor htmlTagDescriptor =
            new JspTagDescriptor("text/html", "image", "/WEB-INF/jato.tld", tagAttributeDescriptors);

        tagDescriptors[0] = htmlTagDescriptor;

        return tagDescriptors;
    }
}
