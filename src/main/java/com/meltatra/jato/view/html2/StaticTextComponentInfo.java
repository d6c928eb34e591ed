/*
 * Supplies design-time metadata for a static text field whose runtime class is
 * com.meltatra.jato.view.BasicDisplayField. It provides a component descriptor, the inherited
 * config properties extended with an initial-value property, and one JSP tag descriptor for the
 * text tag in /WEB-INF/jato.tld. The three getters each build their result lazily on the first
 * call and cache it in an instance field. Every later call hands back that same shared object.
 * Localized texts are resolved via SimpleComponentInfo.getResourceString against this class,
 * loaded on demand through loadClass into a static field.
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
 *  Static Text component.
 */
public class StaticTextComponentInfo
    extends BasicDisplayFieldComponentInfo
    implements ViewComponentInfo
{
    /**
     * Cached component descriptor; it stays null until getComponentDescriptor first builds it, and
     * the same instance is returned afterwards.
     */
    private ComponentDescriptor         componentDescriptor;

    /** Private array of configuration property descriptors. */
    private ConfigPropertyDescriptor[]  configPropertyDescriptors;

    /** Private array of JSP tag descriptors. */
    private JspTagDescriptor[]          tagDescriptors;

    /**
     *  Constructor.
     */
    public StaticTextComponentInfo() {
        // Hands the icon file name to the inherited getIconColor16 during construction, ahead of
        // any descriptor request.
        getIconColor16("StaticText.gif"); // NOI18N
    }

    /**
     *  Returns the component descriptor.
     *
     *  @return the component descriptor
     */
    public ComponentDescriptor getComponentDescriptor() {
        // Returns the cached descriptor when an earlier call has already built it.
        if (componentDescriptor != null) {
            return componentDescriptor;
        }

        // The runtime class is given as a fully qualified name string, and the setters below fill
        // in its name, display name and description.
        componentDescriptor =
            new ComponentDescriptor(
                "com.meltatra.jato.view.BasicDisplayField"); // NOI18N

        // On first use the conditional loads this class into staticTextComponentInfoClass, and
        // later lookups reuse the stored value. Each string is found by its key in this class's
        // resources.
        componentDescriptor.setName(
            SimpleComponentInfo.getResourceString(
                (staticTextComponentInfoClass == null) ? (staticTextComponentInfoClass = loadClass("com.meltatra.jato.view.html2.StaticTextComponentInfo")) : staticTextComponentInfoClass,
                "StaticText_Name", "StaticText")); // NOI18N
        componentDescriptor.setDisplayName(
            SimpleComponentInfo.getResourceString(
                (staticTextComponentInfoClass == null) ? (staticTextComponentInfoClass = loadClass("com.meltatra.jato.view.html2.StaticTextComponentInfo")) : staticTextComponentInfoClass,
                "StaticText_DisplayName", "Static Text")); // NOI18N
        componentDescriptor.setShortDescription(
            SimpleComponentInfo.getResourceString(
                (staticTextComponentInfoClass == null) ? (staticTextComponentInfoClass = loadClass("com.meltatra.jato.view.html2.StaticTextComponentInfo")) : staticTextComponentInfoClass,
                "StaticText_Description", "")); // NOI18N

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

        // The parent's array seeds the list; the field holds it only until the merged array below
        // replaces it.
        configPropertyDescriptors = super.getConfigPropertyDescriptors();
        // The list returned by Arrays.asList cannot grow, so the elements are copied into a
        // LinkedList before value is appended.
        List descriptors = new LinkedList(Arrays.asList(configPropertyDescriptors));
        ConfigPropertyDescriptor descriptor = null;

        // Adds the value property with type java.lang.Object, which is resolved lazily into
        // objectClass.
        descriptor =
            new ConfigPropertyDescriptor("value", // NOI18N
                (objectClass == null) ? (objectClass = loadClass("java.lang.Object")) : objectClass); // NOI18N
        descriptor.setDisplayName(
            SimpleComponentInfo.getResourceString(
                (staticTextComponentInfoClass == null) ? (staticTextComponentInfoClass = loadClass("com.meltatra.jato.view.html2.StaticTextComponentInfo")) : staticTextComponentInfoClass,
                "PROP_InitialValue", "Initial Value")); // NOI18N
        // Marks the property as visible, non-expert and optional.
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        descriptors.add(descriptor);

        // Rebuilds a typed array of the list's size. For example, three inherited descriptors plus
        // value gives four entries, and this array is cached for later calls.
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

        // Builds one tag descriptor with a single name attribute; the result is cached in
        // tagDescriptors.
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

        // Maps the component to the text tag in /WEB-INF/jato.tld; the first argument here is "*"
        // rather than a single content type string.
        htmlTagDescriptor =
            new JspTagDescriptor(
                "*", // NOI18N
                "text", // NOI18N
                "/WEB-INF/jato.tld", // NOI18N
                attrs);

        tagDescriptors[0] = htmlTagDescriptor;

        return tagDescriptors;
    }

    //----------------------------------------------------------------
    // Static class variables.
    //----------------------------------------------------------------

    static Class staticTextComponentInfoClass;

    /**
     * Caches java.lang.Object for the value property's type once loadClass has resolved it.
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
            // A missing class is rethrown as an unchecked NoClassDefFoundError with the original
            // message, so the lazy lookups need no checked-exception handling.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
