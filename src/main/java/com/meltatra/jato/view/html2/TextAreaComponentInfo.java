/*
 * Supplies design-time metadata for a multi-line text area field backed at runtime by
 * com.meltatra.jato.view.BasicDisplayField. It provides a component descriptor, the inherited
 * config properties plus an initial-value property, and a textArea JSP tag descriptor in
 * /WEB-INF/jato.tld. That tag descriptor carries a name attribute and rows and cols attributes
 * whose defaults are the public constants DEFAULT_ROWS_VALUE and DEFAULT_COLS_VALUE. Each getter
 * builds its result once, caches it in an instance field and returns the same shared object on
 * every later call. Texts come from SimpleComponentInfo.getResourceString against this class,
 * which loadClass resolves lazily into a static field.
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
 *  This component info class provides all the design-time
 * information for a
 *  Text Area component.
 */
public class TextAreaComponentInfo
    extends BasicDisplayFieldComponentInfo
    implements ViewComponentInfo
{
    /**
     *  Default number of rows for the text area when
     * <code>rows</code>
     *  attribute is not specified in the JSP tag.
     */
    public static final String DEFAULT_ROWS_VALUE = "5";

    /**
     *  Default number of columns for the text area when
     *  <code>cols</code> attribute is not specified in the JSP tag.
     */
    public static final String DEFAULT_COLS_VALUE = "25";

    /**
     * Cached component descriptor; it is null until the first getComponentDescriptor call and is
     * reused after that.
     */
    private ComponentDescriptor         componentDescriptor;

    /** Private array of configuration property descriptors. */
    private ConfigPropertyDescriptor[]  configPropertyDescriptors;

    /** Private array of JSP tag descriptors. */
    private JspTagDescriptor[]          tagDescriptors;

    /**
     *  Constructor.
     */
    public TextAreaComponentInfo() {
        // Gives the icon file name to the inherited getIconColor16 during construction, before any
        // descriptor is requested.
        getIconColor16("TextArea.gif"); // NOI18N
    }

    /**
     *  Returns the component descriptor.
     *
     *  @return the component descriptor
     */
    public ComponentDescriptor getComponentDescriptor() {
        // A built descriptor is cached, so repeat calls skip construction and return the same
        // instance.
        if (componentDescriptor != null) {
            return componentDescriptor;
        }

        // The runtime class is named by string, and the setters below then attach its
        // resource-backed texts.
        componentDescriptor =
            new ComponentDescriptor(
                "com.meltatra.jato.view.BasicDisplayField"); // NOI18N

        // The conditional loads this class into textAreaComponentInfoClass the first time and
        // reuses it afterwards. Every key is resolved against this class's resources.
        componentDescriptor.setName(
            SimpleComponentInfo.getResourceString(
                (textAreaComponentInfoClass == null) ? (textAreaComponentInfoClass = loadClass("com.meltatra.jato.view.html2.TextAreaComponentInfo")) : textAreaComponentInfoClass,
                "TextArea_Name", "TextArea")); // NOI18N
        componentDescriptor.setDisplayName(
            SimpleComponentInfo.getResourceString(
                (textAreaComponentInfoClass == null) ? (textAreaComponentInfoClass = loadClass("com.meltatra.jato.view.html2.TextAreaComponentInfo")) : textAreaComponentInfoClass,
                "TextArea_DisplayName", "Text Area")); // NOI18N
        componentDescriptor.setShortDescription(
            SimpleComponentInfo.getResourceString(
                (textAreaComponentInfoClass == null) ? (textAreaComponentInfoClass = loadClass("com.meltatra.jato.view.html2.TextAreaComponentInfo")) : textAreaComponentInfoClass,
                "TextArea_Description", "")); // NOI18N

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

        // Seeds the list with the parent's descriptors; the field holds the parent array only
        // until the merged array replaces it below.
        configPropertyDescriptors = super.getConfigPropertyDescriptors();
        // The list from Arrays.asList is fixed in size and rejects add, so its elements are copied
        // into a LinkedList.
        List descriptors = new LinkedList(Arrays.asList(configPropertyDescriptors));
        ConfigPropertyDescriptor descriptor = null;

        // Appends a value property of type java.lang.Object, using objectClass, which is resolved
        // lazily.
        descriptor =
            new ConfigPropertyDescriptor("value", // NOI18N
                (objectClass == null) ? (objectClass = loadClass("java.lang.Object")) : objectClass); // NOI18N
        descriptor.setDisplayName(
            SimpleComponentInfo.getResourceString(
                (textAreaComponentInfoClass == null) ? (textAreaComponentInfoClass = loadClass("com.meltatra.jato.view.html2.TextAreaComponentInfo")) : textAreaComponentInfoClass,
                "PROP_InitialValue", "Initial Value")); // NOI18N
        // The property is visible, not expert and not mandatory.
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        descriptors.add(descriptor);

        // Produces a typed array sized to the list. Five inherited descriptors would yield six,
        // with value last, and that array is cached for later calls.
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

        // One tag descriptor with three attributes; the array length must match the three
        // assignments below, or an index would be out of range or left null.
        tagDescriptors = new JspTagDescriptor[1];
        JspTagAttributeDescriptor[] attrs =
            new JspTagAttributeDescriptor[3];
        JspTagDescriptor htmlTagDescriptor = null;

        // Set the JSP attribute descriptors.
        attrs[0] =
            new JspTagAttributeDescriptor(
                "name", // NOI18N
                "name", // NOI18N
                null);
        // rows passes null in the second position and DEFAULT_ROWS_VALUE, the string "5", in the
        // third, the value the constant's own comment says applies when the JSP tag omits rows.
        attrs[1] =
            new JspTagAttributeDescriptor(
                "rows", // NOI18N
                null,
                DEFAULT_ROWS_VALUE);
        // cols follows the same pattern, with the string "25" from DEFAULT_COLS_VALUE as the
        // default for an omitted cols attribute.
        attrs[2] =
            new JspTagAttributeDescriptor(
                "cols", // NOI18N
                null,
                DEFAULT_COLS_VALUE);

        // Maps the component to the textArea tag for text/html in /WEB-INF/jato.tld, carrying the
        // name, rows and cols attributes.
        htmlTagDescriptor =
            new JspTagDescriptor(
                "text/html", // NOI18N
                "textArea", // NOI18N
                "/WEB-INF/jato.tld", // NOI18N
                attrs);

        tagDescriptors[0] = htmlTagDescriptor;

        return tagDescriptors;
    }

    //----------------------------------------------------------------
    // Static class variables.
    //----------------------------------------------------------------

    static Class textAreaComponentInfoClass;

    /**
     * Holds java.lang.Object after loadClass first resolves it for the value property.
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
            // A ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError holding
            // only the original message, so the lazy lookups compile without a throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
