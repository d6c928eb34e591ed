/*
 * Supplies design-time metadata for a validating text area whose runtime class is
 * com.meltatra.jato.view.ValidatingDisplayField. It builds its own component descriptor and a
 * single validatingTextArea JSP tag descriptor with only a name attribute. Because
 * getConfigPropertyDescriptors is not overridden here, config properties come from the inherited
 * implementation. Both overridden getters build lazily, cache in instance fields and return the
 * same object afterwards. Texts are looked up via SimpleComponentInfo.getResourceString against
 * this class, which loadClass resolves on demand.
 */
package com.meltatra.jato.view.html2;

import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;
import com.meltatra.jato.view.JspTagAttributeDescriptor;
import com.meltatra.jato.view.JspTagDescriptor;

/**
 *  This component info class provides all the design-time
 * information for a
 *  Validating Text Area component.
 */
public class ValidatingTextAreaComponentInfo
    extends ValidatingTextFieldComponentInfo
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
    public ValidatingTextAreaComponentInfo() {
        // Passes this component's icon file name to the inherited getIconColor16 during
        // construction.
        getIconColor16("ValidatingTextArea.gif"); // NOI18N
    }

    /**
     *  Returns the component descriptor.
     *
     *  @return the component descriptor
     */
    public ComponentDescriptor getComponentDescriptor() {
        // Reuses the descriptor built by an earlier call; only the first call constructs one.
        if (componentDescriptor != null) {
            return componentDescriptor;
        }

        // The runtime class is given as a fully qualified string, with its texts set below.
        componentDescriptor =
            new ComponentDescriptor(
                "com.meltatra.jato.view.ValidatingDisplayField"); // NOI18N

        // The conditional loads this class into validatingTextAreaComponentInfoClass once, so
        // every key resolves against this class's resources rather than the parent's.
        componentDescriptor.setName(
            SimpleComponentInfo.getResourceString(
                (validatingTextAreaComponentInfoClass == null) ? (validatingTextAreaComponentInfoClass = loadClass("com.meltatra.jato.view.html2.ValidatingTextAreaComponentInfo")) : validatingTextAreaComponentInfoClass,
                "ValidatingTextArea_Name", "ValidatingTextArea")); // NOI18N
        componentDescriptor.setDisplayName(
            SimpleComponentInfo.getResourceString(
                (validatingTextAreaComponentInfoClass == null) ? (validatingTextAreaComponentInfoClass = loadClass("com.meltatra.jato.view.html2.ValidatingTextAreaComponentInfo")) : validatingTextAreaComponentInfoClass,
                "ValidatingTextArea_DisplayName", "Validating Text Area")); // NOI18N
        componentDescriptor.setShortDescription(
            SimpleComponentInfo.getResourceString(
                (validatingTextAreaComponentInfoClass == null) ? (validatingTextAreaComponentInfoClass = loadClass("com.meltatra.jato.view.html2.ValidatingTextAreaComponentInfo")) : validatingTextAreaComponentInfoClass,
                "ValidatingTextArea_Description", "")); // NOI18N

        return componentDescriptor;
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

        // One tag descriptor with a single name attribute; it is cached in tagDescriptors, so
        // later calls return the same array.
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

        // Binds the component to the validatingTextArea tag for text/html in /WEB-INF/jato.tld.
        htmlTagDescriptor =
            new JspTagDescriptor(
                "text/html", // NOI18N
                "validatingTextArea", // NOI18N
                "/WEB-INF/jato.tld", // NOI18N
                attrs);

        tagDescriptors[0] = htmlTagDescriptor;

        return tagDescriptors;
    }

    //----------------------------------------------------------------
    // Static class variables.
    //----------------------------------------------------------------

    static Class validatingTextAreaComponentInfoClass;

    //------------------------------------------------------
    // Needed to load classes on the class path at runtime
    //------------------------------------------------------

    static Class loadClass(String className) {
        try {
            // Loads and initializes the named class with Class.forName.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A ClassNotFoundException becomes an unchecked NoClassDefFoundError holding only its
            // message, so the lazy class lookups above need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
