/*
 * Supplies design-time metadata for a single-line text field backed at runtime by
 * com.meltatra.jato.view.BasicDisplayField. It provides a component descriptor, the inherited
 * config properties plus an initial-value property, and one textField JSP tag descriptor in
 * /WEB-INF/jato.tld with a name attribute. Each getter creates its result on the first call and
 * keeps it in an instance field. Later calls return that same object to every caller. Resource
 * texts are fetched with SimpleComponentInfo.getResourceString against this class, loaded on
 * demand by loadClass into a static field.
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
 *  This component info class provides all the design-time information for a
 *  Text Field component.
 */
public class TextFieldComponentInfo
    extends BasicDisplayFieldComponentInfo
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
    public TextFieldComponentInfo() {
        // Hands the icon file name to the inherited getIconColor16 while constructing, before any
        // getter is used.
        getIconColor16("TextField.gif"); // NOI18N
    }

    /**
     *  Returns the component descriptor.
     *
     *  @return the component descriptor
     */
    public ComponentDescriptor getComponentDescriptor() {
        // Returns the descriptor cached by an earlier call without rebuilding it.
        if (componentDescriptor != null) {
            return componentDescriptor;
        }

        // Names the runtime class as a string; the three setters below then add its texts.
        componentDescriptor =
            new ComponentDescriptor(
                "com.meltatra.jato.view.BasicDisplayField"); // NOI18N

        // The inline conditional stores this class in textFieldComponentInfoClass the first time
        // and reuses it. Each key is then resolved against this class's resources.
        componentDescriptor.setName(
            SimpleComponentInfo.getResourceString(
                (textFieldComponentInfoClass == null) ? (textFieldComponentInfoClass = loadClass("com.meltatra.jato.view.html2.TextFieldComponentInfo")) : textFieldComponentInfoClass,
                "TextField_Name", "TextField")); // NOI18N
        componentDescriptor.setDisplayName(
            SimpleComponentInfo.getResourceString(
                (textFieldComponentInfoClass == null) ? (textFieldComponentInfoClass = loadClass("com.meltatra.jato.view.html2.TextFieldComponentInfo")) : textFieldComponentInfoClass,
                "TextField_DisplayName", "Text Field")); // NOI18N
        componentDescriptor.setShortDescription(
            SimpleComponentInfo.getResourceString(
                (textFieldComponentInfoClass == null) ? (textFieldComponentInfoClass = loadClass("com.meltatra.jato.view.html2.TextFieldComponentInfo")) : textFieldComponentInfoClass,
                "TextField_Description", "")); // NOI18N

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

        // Begins with the parent's descriptors; the field holds that array only until the merged
        // array below replaces it.
        configPropertyDescriptors = super.getConfigPropertyDescriptors();
        // A LinkedList copy is needed because the list from Arrays.asList is fixed in size and
        // cannot take the added entry.
        List descriptors = new LinkedList(Arrays.asList(configPropertyDescriptors));
        ConfigPropertyDescriptor descriptor = null;

        // Defines the value property with type java.lang.Object, taken from the lazily resolved
        // objectClass.
        descriptor =
            new ConfigPropertyDescriptor("value", // NOI18N
                (objectClass == null) ? (objectClass = loadClass("java.lang.Object")) : objectClass); // NOI18N
        descriptor.setDisplayName(
            SimpleComponentInfo.getResourceString(
                (textFieldComponentInfoClass == null) ? (textFieldComponentInfoClass = loadClass("com.meltatra.jato.view.html2.TextFieldComponentInfo")) : textFieldComponentInfoClass,
                "PROP_InitialValue", "Initial Value")); // NOI18N
        // Leaves the property visible, non-expert and optional.
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        descriptors.add(descriptor);

        // Returns a typed array of the list's size. Two inherited descriptors would give three,
        // value last, and the result is cached for later calls.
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

        // A single tag descriptor with one name attribute, built once and cached.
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

        // Maps the component to the textField tag for text/html in /WEB-INF/jato.tld.
        htmlTagDescriptor =
            new JspTagDescriptor(
                "text/html", // NOI18N
                "textField", // NOI18N
                "/WEB-INF/jato.tld", // NOI18N
                attrs);

        tagDescriptors[0] = htmlTagDescriptor;

        return tagDescriptors;
    }

    //----------------------------------------------------------------
    // Static class variables.
    //----------------------------------------------------------------

    static Class textFieldComponentInfoClass;

    /**
     * Caches java.lang.Object for the value property once loadClass has resolved it.
     */
    static Class objectClass;

    //------------------------------------------------------
    // Needed to load classes on the class path at runtime
    //------------------------------------------------------

    static Class loadClass(String className) {
        try {
            // Loads and initializes the named class with Class.forName.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrows a missing class as an unchecked NoClassDefFoundError carrying the original
            // message, so callers need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
