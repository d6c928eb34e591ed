/*
 * Describes an HREF link component to a design tool. Its component descriptor names the runtime
 * class BasicCommandField. Its config properties are the superclass list plus a "value" property.
 * Its single JSP tag is the body tag "href" from /WEB-INF/jato.tld. Each getter builds its result
 * on the first call, keeps it in a field and returns that same object afterwards, so the getters
 * can be called in any order.
 */
package com.meltatra.jato.view.html2;

import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;
import com.meltatra.jato.view.BasicCommandFieldComponentInfo;
import com.meltatra.jato.view.JspBodyTagDescriptor;
import com.meltatra.jato.view.JspTagAttributeDescriptor;
import com.meltatra.jato.view.JspTagContentDescriptor;
import com.meltatra.jato.view.JspTagContentTokenDescriptor;
import com.meltatra.jato.view.JspTagDescriptor;
import com.meltatra.jato.view.ViewComponentInfo;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Component information class for an HREF link backed by BasicCommandField.
 */
public class HrefComponentInfo extends BasicCommandFieldComponentInfo
    implements ViewComponentInfo {

    /**
     * Stays null until the first getComponentDescriptor call; every later call reuses the object
     * stored here.
     */
    private ComponentDescriptor componentDescriptor;
    /**
     * Holds the combined superclass-plus-local array after the first getConfigPropertyDescriptors
     * call.
     */
    private ConfigPropertyDescriptor[] configPropertyDescriptors;
    /**
     * One-element array built by the first getJspTagDescriptors call.
     */
    private JspTagDescriptor[] tagDescriptors;

    /**
     * Constructs the HREF component info.
     */
    public HrefComponentInfo() {
        // The returned value is discarded; the call is made only for its effect, with the image
        // file name as its argument.
        getIconColor16("Href.gif");
    }

    /**
     * Returns the component descriptor containing properties at the component
     * level like its name, display name, description, etc.
     *
     * @return the component descriptor
     */
    public ComponentDescriptor getComponentDescriptor() {
        // Because of this lazy cache every caller gets the same instance, so any change a caller
        // makes to it is seen by all later callers.
        if (componentDescriptor != null) return componentDescriptor;

        componentDescriptor = new ComponentDescriptor("com.meltatra.jato.view.BasicCommandField");
        // The name, display name and description are each requested by resource key against this
        // class, paired with a literal such as "HREF".
        componentDescriptor.setName(SimpleComponentInfo.getResourceString(HrefComponentInfo.class,
            "Href_Name", "HREF"));
        componentDescriptor.setDisplayName(SimpleComponentInfo.getResourceString(HrefComponentInfo.class,
            "Href_DisplayName", "HREF (Link)"));
        componentDescriptor.setShortDescription(SimpleComponentInfo.getResourceString(HrefComponentInfo.class, "Href_Description", ""));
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
        // The field holds the superclass array only so it can be copied; it is overwritten below.
        configPropertyDescriptors = super.getConfigPropertyDescriptors();
        // Arrays.asList returns a fixed-size view that would reject add, so it is copied into a
        // LinkedList; the superclass array itself is never modified.
        List list = new LinkedList(Arrays.asList(configPropertyDescriptors));

        // Adds a "value" property typed as Object, labelled from the PROP_InitialValue resource,
        // visible, non-expert and optional.
        desc = new ConfigPropertyDescriptor("value", Object.class);
        desc.setDisplayName(SimpleComponentInfo.getResourceString(HrefComponentInfo.class, "PROP_InitialValue", "Initial Value"));
        desc.setHidden(false);
        desc.setExpert(false);
        desc.setMandatory(false);
        list.add(desc);
        

        // With N superclass descriptors the result has N+1 entries, with "value" last; the array
        // passed to toArray is sized exactly, so it is filled and returned.
        configPropertyDescriptors = (ConfigPropertyDescriptor[])list.toArray(new ConfigPropertyDescriptor [list.size()]);
        return configPropertyDescriptors;
    }

    // JSP tag info -------------------------------------------------------------
    public JspTagDescriptor[] getJspTagDescriptors() {
        if (tagDescriptors != null) return tagDescriptors;

        // Need only one tag descriptor.
        tagDescriptors = new JspTagDescriptor[1];

        // The tag carries one attribute, "name", mapped to "name" with null as the third argument.
        JspTagAttributeDescriptor[] tagAttributeDescriptors =
            new JspTagAttributeDescriptor[1];
        tagAttributeDescriptors[0] =
            new JspTagAttributeDescriptor("name", "name", null);

        JspTagContentTokenDescriptor tcts[] = new JspTagContentTokenDescriptor[1];
        // The token "__NAME__" is tied to "name"; the content descriptor below uses that same
        // string as its whole body, so the body consists of this token alone.
        tcts[0]= new JspTagContentTokenDescriptor("__NAME__", "name", null);

        JspTagContentDescriptor contentDescr =
            new JspTagContentDescriptor("__NAME__", true, tcts);

        // JspBodyTagDescriptor is used so the content descriptor can be attached; the image, list
        // box and password infos pass plain JspTagDescriptor objects with no content.
        JspTagDescriptor htmlTagDescriptor =
            new JspBodyTagDescriptor("text/html", "href", "/WEB-INF/jato.tld", tagAttributeDescriptors, contentDescr);

        tagDescriptors[0] = htmlTagDescriptor;

        return tagDescriptors;
    }
}
