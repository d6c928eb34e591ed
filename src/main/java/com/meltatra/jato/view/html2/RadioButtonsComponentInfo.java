/*
 * Supplies design-time metadata for a radio-button field whose runtime class is
 * com.meltatra.jato.view.BasicChoiceDisplayField. It provides a component descriptor, the inherited
 * config properties plus one initial-value property, and a single JSP tag mapping to radioButtons
 * in /WEB-INF/jato.tld. Each of the three getters builds its result on the first call and stores
 * it in an instance field. Later calls return that same object, so every caller shares one copy
 * and changes made by one caller are seen by the rest. Display strings are looked up through
 * SimpleComponentInfo.getResourceString against this class, which loadClass resolves lazily into a
 * static field.
 */
package com.meltatra.jato.view.html2;

import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;
import com.meltatra.jato.view.BasicChoiceDisplayFieldComponentInfo;
import com.meltatra.jato.view.JspTagAttributeDescriptor;
import com.meltatra.jato.view.JspTagDescriptor;
import com.meltatra.jato.view.ViewComponentInfo;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 *  This component info class provides all the design-time information for a
 *  Radio Buttons component.
 */
public class RadioButtonsComponentInfo
    extends BasicChoiceDisplayFieldComponentInfo
    implements ViewComponentInfo
{
    /** Private component descriptor. */
    private ComponentDescriptor         componentDescriptor;

    /** Private array of configuration property descriptors. */
    private ConfigPropertyDescriptor[]  configPropertyDescriptors;

    /** Private array of JSP tag descriptors. */
    private JspTagDescriptor[]          tagDescriptors;

    /**
     *  Constructor.
     */
    public RadioButtonsComponentInfo() {
        // Passes the icon file name to the inherited getIconColor16 while the object is being
        // constructed, before any descriptor getter can run.
        getIconColor16("RadioButtons.gif"); // NOI18N
    }

    /**
     *  Returns the component descriptor.
     *
     *  @return the component descriptor
     */
    public ComponentDescriptor getComponentDescriptor() {
        // A non-null field means an earlier call already built the descriptor, so that cached
        // instance is returned as it is.
        if (componentDescriptor != null) {
            return componentDescriptor;
        }

        // Names the runtime field class by its fully qualified string; the three setters below
        // then fill in its texts.
        componentDescriptor =
            new ComponentDescriptor(
                "com.meltatra.jato.view.BasicChoiceDisplayField"); // NOI18N

        // The inline conditional resolves this class into radioButtonsComponentInfoClass on first
        // use and reuses it in every later lookup. Each text is then fetched by its key against
        // this class's resources.
        componentDescriptor.setName(
            SimpleComponentInfo.getResourceString(
                (radioButtonsComponentInfoClass == null) ? (radioButtonsComponentInfoClass = loadClass("com.meltatra.jato.view.html2.RadioButtonsComponentInfo")) : radioButtonsComponentInfoClass,
                "RadioButtons_Name", "RadioButtons")); // NOI18N
        componentDescriptor.setDisplayName(
            SimpleComponentInfo.getResourceString(
                (radioButtonsComponentInfoClass == null) ? (radioButtonsComponentInfoClass = loadClass("com.meltatra.jato.view.html2.RadioButtonsComponentInfo")) : radioButtonsComponentInfoClass,
                "RadioButtons_DisplayName", "Radio Buttons")); // NOI18N
        componentDescriptor.setShortDescription(
            SimpleComponentInfo.getResourceString(
                (radioButtonsComponentInfoClass == null) ? (radioButtonsComponentInfoClass = loadClass("com.meltatra.jato.view.html2.RadioButtonsComponentInfo")) : radioButtonsComponentInfoClass,
                "RadioButtons_Description", "")); // NOI18N

        return componentDescriptor;
    }


    /**
     *  Returns an array of configuration property descriptors.
     *
     *  @return the array of configuration property descriptors
     */
    public ConfigPropertyDescriptor[] getConfigPropertyDescriptors() {
        if (configPropertyDescriptors != null) {
            return configPropertyDescriptors;
        }

        // Starts from the parent's descriptors; the field holds that array only until the merged
        // array replaces it below.
        configPropertyDescriptors = super.getConfigPropertyDescriptors();
        // Arrays.asList returns a fixed-size view whose add throws UnsupportedOperationException,
        // so the elements are copied into a LinkedList that can grow.
        List descriptors = new LinkedList(Arrays.asList(configPropertyDescriptors));
        ConfigPropertyDescriptor descriptor = null;

        // Declares a property named value typed as java.lang.Object; objectClass is filled lazily
        // in the same way as the class field.
        descriptor =
            new ConfigPropertyDescriptor("value", // NOI18N
                (objectClass == null) ? (objectClass = loadClass("java.lang.Object")) : objectClass); // NOI18N
        descriptor.setDisplayName(
            SimpleComponentInfo.getResourceString(
                (radioButtonsComponentInfoClass == null) ? (radioButtonsComponentInfoClass = loadClass("com.meltatra.jato.view.html2.RadioButtonsComponentInfo")) : radioButtonsComponentInfoClass,
                "PROP_InitialValue", "Initial Value")); // NOI18N
        // The property is listed among the ordinary, non-expert properties and may be left unset.
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        descriptors.add(descriptor);

        // Converts the list back to a typed array sized to it. With four inherited descriptors the
        // result has five, with value last, and this merged array is what later calls return.
        configPropertyDescriptors =
            (ConfigPropertyDescriptor[])
            descriptors.toArray(new ConfigPropertyDescriptor[descriptors.size()]);
        return configPropertyDescriptors;
    }

    /**
     *  Returns an array of JSP tag descriptors.
     *
     *  @return the JSP tag descriptor array
     */
    public JspTagDescriptor[] getJspTagDescriptors() {
        if (tagDescriptors != null) {
            return tagDescriptors;
        }

        // One tag descriptor carrying one attribute, name; it is built once and cached like the
        // other results.
        tagDescriptors = new JspTagDescriptor[1];
        JspTagAttributeDescriptor[] attrs =
            new JspTagAttributeDescriptor[1];
        JspTagDescriptor htmlTagDescriptor = null;

        // Set the JSP attribute descriptors.
        attrs[0] =
            new JspTagAttributeDescriptor(
                "name", // NOI18N
                "name", // NOI18N
                null);

        // Binds the component to the radioButtons tag for text/html in the tag library at
        // /WEB-INF/jato.tld, using the attribute array built above.
        htmlTagDescriptor =
            new JspTagDescriptor(
                "text/html", // NOI18N
                "radioButtons", // NOI18N
                "/WEB-INF/jato.tld", // NOI18N
                attrs);

        tagDescriptors[0] = htmlTagDescriptor;

        return tagDescriptors;
    }

    //----------------------------------------------------------------
    // Static class variables.
    //----------------------------------------------------------------

    static Class radioButtonsComponentInfoClass;

    /**
     * Holds java.lang.Object once loadClass has resolved it for the value property's type.
     */
    static Class objectClass;

    //------------------------------------------------------
    // Needed to load classes on the class path at runtime
    //------------------------------------------------------

    static Class loadClass(String className) {
        try {
            // Class.forName loads and initializes the named class through the caller's class
            // loader.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError
            // carrying only the original message, so the lazy lookups above need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
