/*
 * Supplies design-time metadata for a model that adapts to a JavaBean. It provides a component
 * descriptor, three config properties (bean class, scope, scope attribute name), one field group
 * whose fields are BeanPropertyFieldDescriptor objects, and one design action. Each descriptor
 * array is built on its first request and cached in an instance field. Class objects are resolved
 * by name through loadClass into static fields the first time they are needed. The UpdateFields
 * action reads the configured bean class, introspects it with java.beans, adds a model field to
 * group 0 for each property that no field maps yet, and reports the outcome in a dialog.
 */
package com.meltatra.jato.model;

import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.design.ComponentDesignActionDescriptor;
import com.meltatra.jato.component.design.ComponentDesignContext;
import com.meltatra.jato.component.design.DesignActionException;
import com.meltatra.jato.component.design.DesignableComponentInfo;
import com.meltatra.jato.component.design.objmodel.StoredObjectNode;
import com.meltatra.jato.component.design.objmodel.StoredObjectNodeException;
import com.meltatra.jato.component.design.objmodel.model.ModelFieldGroupNode;
import com.meltatra.jato.component.design.objmodel.model.ModelFieldNode;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * <p>BeanAdapterModelComponentInfo is the ComponentInfo used for the
 * BeanAdapterModel component.</p>
 *
 */
public class BeanAdapterModelComponentInfo
    extends ExtensibleModelComponentInfo
    implements DesignableComponentInfo
{
    // +-----------------------------------------------------------------------+
    // |                                                                       |
    // |                        Public Methods                                 |
    // |                                                                       |
    // +-----------------------------------------------------------------------+

    /**
     * This method implements method <code>getComponentDescriptor</code>
     * of the <code>DesignableComponentInfo</code> interface.
     */
    public ComponentDescriptor getComponentDescriptor()
    {
        // The runtime component class is given to ComponentDescriptor as a fully qualified string
        // rather than as a class literal.
        String CLASS_NAME = "com.meltatra.jato.model.BeanAdapterModel";
        ComponentDescriptor descriptor =
            new ComponentDescriptor(CLASS_NAME);

        descriptor.setName("BeanAdapterModel");
        // The ternary resolves this class's Class object once and keeps it in a static field.
        // labelValue receives that class, a key and the literal default text for the display name.
        descriptor.setDisplayName(ModelComponentInfoSupport.labelValue(beanAdapterModelComponentInfoClass == null ? (beanAdapterModelComponentInfoClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo")) : beanAdapterModelComponentInfoClass, "DISPLAY_NAME", "Bean Adapter Model"));

        // Same lookup pattern as the display name, with the "DESCRIPTION" key and its own default
        // text.
        descriptor.setShortDescription(ModelComponentInfoSupport.labelValue(beanAdapterModelComponentInfoClass == null ? (beanAdapterModelComponentInfoClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo")) : beanAdapterModelComponentInfoClass, "DESCRIPTION", "Model that adapts to a Java Bean properties"));

        return descriptor;
    }

    /**
     * This method implements method <code>getConfigPropertyDescriptors</code>
     * of the <code>DesignableComponentInfo</code> interface.
     */
    public ConfigPropertyDescriptor[] getConfigPropertyDescriptors()
    {
        // After the first build, every later call returns the same cached array instance, not a
        // fresh copy.
        if (null != configPropertyDescriptors)
            return configPropertyDescriptors;

        List descriptors = new ArrayList();

        // The add order sets the order of the returned array: bean class, then scope, then scope
        // attribute name.
        descriptors.add(createBeanClassDescriptor());
        descriptors.add(createBeanScopeDescriptor());
        descriptors.add(createBeanScopeAttributeNameDescriptor());

        // Passing a presized array makes toArray return a typed ConfigPropertyDescriptor[] that
        // the cast can accept.
        configPropertyDescriptors = (ConfigPropertyDescriptor[])descriptors.toArray(
            new ConfigPropertyDescriptor[descriptors.size()]);

        return configPropertyDescriptors;
    }

    /**
     * This method implements method <code>getModelFieldGroupDescriptors</code>
     * of <code>ExtensibleModelComponentInfo</code>.
     */
    public ModelFieldGroupDescriptor[] getModelFieldGroupDescriptors()
    {
        // Same lazy cache as the config property descriptors. A null field means the array has not
        // been built yet.
        if (null != modelFieldGroupDescriptors)
            return modelFieldGroupDescriptors;

        List descriptors = new ArrayList();
        ModelFieldGroupDescriptor descriptor = null;

        // The group is keyed by MODEL_FIELD_GROUP_FIELDS, uses ModelFieldGroup as its group class,
        // has no group-level config properties, and uses BeanPropertyFieldDescriptor for its
        // fields. The two method names are passed as plain strings, so the compiler does not check
        // them against those classes.
        descriptor = new ModelFieldGroupDescriptor(MODEL_FIELD_GROUP_FIELDS,
                                           modelFieldGroupClass == null ? (modelFieldGroupClass = loadClass("com.meltatra.jato.model.ModelFieldGroup")) : modelFieldGroupClass,
                                           new ConfigPropertyDescriptor[0],
                                           beanPropertyFieldDescriptorClass == null ? (beanPropertyFieldDescriptorClass = loadClass("com.meltatra.jato.model.BeanPropertyFieldDescriptor")) : beanPropertyFieldDescriptorClass,
                                           "addFieldDescriptor",
                                           "setFieldGroup");
        // The base name is fetched with textValue, not labelValue, and defaults to "property".
        descriptor.setFieldBaseName(ModelComponentInfoSupport.textValue(beanAdapterModelComponentInfoClass == null ? (beanAdapterModelComponentInfoClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo")) : beanAdapterModelComponentInfoClass, "FIELD_BASE_NAME", "property"));
        descriptor.setFieldTypeDisplayName(ModelComponentInfoSupport.labelValue(beanAdapterModelComponentInfoClass == null ? (beanAdapterModelComponentInfoClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo")) : beanAdapterModelComponentInfoClass, "PROPERTY", "Property"));
        descriptor.setGroupDisplayName(ModelComponentInfoSupport.labelValue(beanAdapterModelComponentInfoClass == null ? (beanAdapterModelComponentInfoClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo")) : beanAdapterModelComponentInfoClass, "PROPERTIES", "Properties"));
        // No property editor is set for the fields of this group.
        descriptor.setFieldPropertyEditorClass(null);
        // This is the only group, so the array has exactly one element. ensurePropertyField always
        // works on field group 0 of the model node.
        descriptors.add(descriptor);

        modelFieldGroupDescriptors =
            (ModelFieldGroupDescriptor[])descriptors.toArray(
                new ModelFieldGroupDescriptor[descriptors.size()]);

        return modelFieldGroupDescriptors;
    }

    // +-----------------------------------------------------------------------+
    // |                                                                       |
    // |                        Protected Methods                              |
    // |                                                                       |
    // +-----------------------------------------------------------------------+

    /**
     * <p>Create the Bean Class ConfigPropertyDescriptor.</p>
     */
    protected static ConfigPropertyDescriptor createBeanClassDescriptor()
    {
        // The property is typed java.lang.Class. UpdateFields later reads this value by BEAN_CLASS
        // and casts it to Class.
        ConfigPropertyDescriptor descriptor = new ConfigPropertyDescriptor(BEAN_CLASS,
                                              classClass == null ? (classClass = loadClass("java.lang.Class")) : classClass);

        descriptor.setDisplayName(ModelComponentInfoSupport.labelValue(beanAdapterModelComponentInfoClass == null ? (beanAdapterModelComponentInfoClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo")) : beanAdapterModelComponentInfoClass, "BEAN_CLASS", "Bean Class"));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        // Among the three config properties, only this one is given the DEDICATED_VALUE policy.
        descriptor.setValuePolicy(ConfigPropertyDescriptor.DEDICATED_VALUE);

        return descriptor;
    }

    /**
     * <p>Create the Bean Scope ConfigPropertyDescriptor.</p>
     */
    protected static ConfigPropertyDescriptor createBeanScopeDescriptor()
    {
        // A primitive class literal needs no name-based loading, so int.class is used directly.
        // The stored int values are the ones that BeanScopePropertyEditor converts to and from its
        // tags.
        ConfigPropertyDescriptor descriptor =
            new ConfigPropertyDescriptor(BEAN_SCOPE, int.class);

        descriptor.setDisplayName(ModelComponentInfoSupport.labelValue(beanAdapterModelComponentInfoClass == null ? (beanAdapterModelComponentInfoClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo")) : beanAdapterModelComponentInfoClass, "BEAN_SCOPE", "Bean Scope"));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        // The nested editor is loaded by its binary name with '$', which Class.forName requires
        // for nested classes. A dotted name would throw ClassNotFoundException, which loadClass
        // turns into NoClassDefFoundError.
        descriptor.setPropertyEditorClass(beanScopePropertyEditorClass == null ? (beanScopePropertyEditorClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo$BeanScopePropertyEditor")) : beanScopePropertyEditorClass);

        return descriptor;
    }

    /**
     * <p>Create the Bean Scope Attribute Name ConfigPropertyDescriptor.</p>
     */
    protected static ConfigPropertyDescriptor
        createBeanScopeAttributeNameDescriptor()
    {
        // The value is a plain String. No editor or value policy is set, so it keeps the
        // descriptor's defaults.
        ConfigPropertyDescriptor descriptor =
            new ConfigPropertyDescriptor(BEAN_SCOPE_ATTRIBUTE_NAME,
                                         stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);

        descriptor.setDisplayName(ModelComponentInfoSupport.labelValue(beanAdapterModelComponentInfoClass == null ? (beanAdapterModelComponentInfoClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo")) : beanAdapterModelComponentInfoClass, "BEAN_SCOPE_ATTRIBUTE_NAME", "Bean Scope Attribute Name"));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);

        return descriptor;
    }

    // +-----------------------------------------------------------------------+
    // |                                                                       |
    // |                       Implements DesignableComponentInfo                  |
    // |                                                                       |
    // +-----------------------------------------------------------------------+

    /**
     * This method adds the UpdateFields ComponentDesignActionDescriptor for
     * the BeanAdapterModel component.
     */
    public ComponentDesignActionDescriptor[] getComponentDesignActionDescriptors()
    {
        // Cached like the other descriptor arrays, so the static DESCRIPTOR is read only on the
        // first call.
        if (null != designActionDescriptors)
            return designActionDescriptors;

        List descriptors = new ArrayList();

        // Reading UpdateFields.DESCRIPTOR triggers static initialization of UpdateFields, so its
        // static block has already set the name and display texts when the descriptor is added
        // here.
        descriptors.add(UpdateFields.DESCRIPTOR);

        designActionDescriptors = (ComponentDesignActionDescriptor[])
            descriptors.toArray(
              new ComponentDesignActionDescriptor[descriptors.size()]);

        return designActionDescriptors;
    }

    // +-----------------------------------------------------------------------+
    // |                                                                       |
    // |                        Constants                                      |
    // |                                                                       |
    // +-----------------------------------------------------------------------+

    public static final String BEAN_CLASS =
        "beanClass";

    /**
     * Config property key for the integer scope value edited by BeanScopePropertyEditor.
     */
    public static final String BEAN_SCOPE =
        "beanScope";

    /**
     * Config property key for the String set up by createBeanScopeAttributeNameDescriptor.
     */
    public static final String BEAN_SCOPE_ATTRIBUTE_NAME =
        "beanScopeAttributeName";

    /**
     * Name of the single field group built in getModelFieldGroupDescriptors.
     */
    public static final String MODEL_FIELD_GROUP_FIELDS =
        "Properties";

    public static final String MODEL_FIELD =
        "Property";

    /**
     * Per-instance caches. Each stays null until its getter runs for the first time.
     */
    private ConfigPropertyDescriptor[] configPropertyDescriptors;

    private ModelFieldGroupDescriptor[] modelFieldGroupDescriptors;

    private ComponentDesignActionDescriptor[] designActionDescriptors;

	/**
	 * These static Class caches are shared by the outer class and both nested classes. Each stays
	 * null until its first loadClass call.
	 */
	static Class beanAdapterModelComponentInfoClass;

	static Class modelFieldGroupClass;

	static Class beanPropertyFieldDescriptorClass;

	static Class classClass;

	static Class beanScopePropertyEditorClass;

	static Class stringClass;

	static Class updateFieldsClass;

    /**
     * Class.forName here uses the class loader of this class. The checked ClassNotFoundException
     * becomes NoClassDefFoundError, an Error, so the caching ternaries can be used in field
     * initializers and static blocks without try blocks.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
	}

    /**
     * <p>BeanScopePropertyEditor is a custom PropertyEditor used for
     * editing the Bean Scope property for the BeanAdapterModel component.</p>
     */
    public static class BeanScopePropertyEditor
        extends PropertyEditorSupport
    {
        /**
         * Returns the shared TAGS array, so the choice list appears in the order None, Request,
         * Session, Application, Any.
         */
        public String[] getTags()
        {
            return TAGS;
        }

        public String getAsText()
        {
            // A null value is shown as None, the same text used for 0.
            if (getValue() == null)
                return TAG_NONE;

            // The value must be an Integer, since any other type throws ClassCastException at the
            // cast. Only 0, the three BeanAdapterModel scope constants and 7 are accepted; for
            // example, Integer 7 gives TAG_ANY, and any other number throws
            // IllegalArgumentException.
            switch (((Integer)getValue()).intValue()) {
                case 0:
                    return TAG_NONE;
                case BeanAdapterModel.SCOPE_REQUEST:
                    return TAG_REQUEST;
                case BeanAdapterModel.SCOPE_SESSION:
                    return TAG_SESSION;
                case BeanAdapterModel.SCOPE_APPLICATION:
                    return TAG_APPLICATION;
                case 7:
                    return TAG_ANY;
                default:
                    throw new IllegalArgumentException();
            }
        }

        public void setAsText(String value)
        {
            // Input is compared with the localized tag text, so only the exact strings from
            // getTags are accepted. A null argument throws NullPointerException at value.equals.
            // For example, the session tag text sets Integer SCOPE_SESSION, and "Any" sets Integer
            // 7.
            if (value.equals(TAG_NONE))
                setValue(new Integer(0));
            else if (value.equals(TAG_REQUEST))
                setValue(new Integer(BeanAdapterModel.SCOPE_REQUEST));
            else if (value.equals(TAG_SESSION))
                setValue(new Integer(BeanAdapterModel.SCOPE_SESSION));
            else if (value.equals(TAG_APPLICATION))
                setValue(new Integer(BeanAdapterModel.SCOPE_APPLICATION));
            else if (value.equals(TAG_ANY))
                setValue(new Integer(7));
            else
                throw new IllegalArgumentException();
        }

        ///////////////////////////////////////////////////////////////////////
        //                                                                   //
        //                        Constants                                  //
        //                                                                   //
        ///////////////////////////////////////////////////////////////////////

        public static final String TAG_NONE =
            ModelComponentInfoSupport.labelValue(beanAdapterModelComponentInfoClass == null ? (beanAdapterModelComponentInfoClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo")) : beanAdapterModelComponentInfoClass, "TAG_NONE", "None");

        /**
         * Each tag is resolved once, when BeanScopePropertyEditor is initialized, with the outer
         * class as the lookup class. A later change to the label source is not picked up.
         */
        public static final String TAG_REQUEST =
            ModelComponentInfoSupport.labelValue(beanAdapterModelComponentInfoClass == null ? (beanAdapterModelComponentInfoClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo")) : beanAdapterModelComponentInfoClass, "TAG_REQUEST", "Request");

        public static final String TAG_SESSION =
            ModelComponentInfoSupport.labelValue(beanAdapterModelComponentInfoClass == null ? (beanAdapterModelComponentInfoClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo")) : beanAdapterModelComponentInfoClass, "TAG_SESSION", "Session");

        public static final String TAG_APPLICATION =
            ModelComponentInfoSupport.labelValue(beanAdapterModelComponentInfoClass == null ? (beanAdapterModelComponentInfoClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo")) : beanAdapterModelComponentInfoClass, "TAG_APPLICATION", "Application");

        public static final String TAG_ANY =
            ModelComponentInfoSupport.labelValue(beanAdapterModelComponentInfoClass == null ? (beanAdapterModelComponentInfoClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo")) : beanAdapterModelComponentInfoClass, "TAG_ANY", "Any");

        /**
         * The order here is the order shown to the user. getAsText and setAsText match tags by
         * value, not by position.
         */
        public static final String[] TAGS =
        {
            TAG_NONE,
            TAG_REQUEST,
            TAG_SESSION,
            TAG_APPLICATION,
            TAG_ANY
        };
    }

    /**
     * <p>UpdateFields is the ComponentDesignAction for updating the
     * field definitions of the BeanAdapterModel.</p>
     */
    public static class UpdateFields
        extends ModelComponentDesignActionSupport
    {
        // +-------------------------------------------------------------------+
        // |                                                                   |
        // |                        Public Method                              |
        // |                                                                   |
        // +-------------------------------------------------------------------+

        public UpdateFields()
        {
            // The same constant is used as the name of DESCRIPTOR, so the instance and its
            // descriptor carry the same action name.
            setName(UPDATE_FIELDS_ACTION);
        }

        /**
         * <p>Effect the action, by calling the doUpdateFields() method.</p>
         * @throws DesignActionException
         */
        public void performAction(ComponentDesignContext context)
            throws DesignActionException
        {
            // The superclass runs first with the design context. doUpdateFields then reads it back
            // through getContext() and getModelNode().
            super.performAction(context);

            doUpdateFields();
        }

        // +-------------------------------------------------------------------+
        // |                                                                   |
        // |                        Protected Method                           |
        // |                                                                   |
        // +-------------------------------------------------------------------+

        /**
         * <p>Update the Model Field definitions to match the current
         * Bean Class.</p>
         * @throws DesignActionException
         */
        protected void doUpdateFields()
            throws DesignActionException
        {
            // show context
            debugContextInfo();

            // Logs the logical name of the component being updated before the bean class is read.
            verboseDebug("Updating Fields for [" + getContext().
		                                       getComponentLogicalName() +
			         "]");

            // get the Bean Class
			Class beanClass =
			  (Class)getContext().getConfigPropertyContext().
			      getPropertyValue(BeanAdapterModelComponentInfo.
				                         BEAN_CLASS);

			// If no bean class is configured, a warning dialog is shown and the method returns
			// without touching the model.
			if (null == beanClass) {
                JOptionPane.showMessageDialog(getContext().getMainWindow(),
                                              ModelComponentInfoSupport.labelValue(updateFieldsClass == null ? (updateFieldsClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo$UpdateFields")) : updateFieldsClass, "NOBEANCLASS", "No Bean Class"),
                                              COMPLETEDLABEL,
                                              JOptionPane.WARNING_MESSAGE);
                return;
            }

            // ensure each property of the bean has a Model Field definition
            try {
                // Introspector.getBeanInfo without a stop class also reports inherited properties,
                // including "class" from Object.getClass(). Such a property gets a field like any
                // other.
                BeanInfo bi = Introspector.getBeanInfo(beanClass);

                 // Introspection finishes before any field is added, so an IntrospectionException
                 // leaves the model unchanged.
                 PropertyDescriptor[] pds = bi.getPropertyDescriptors();

                 // Counts only the properties for which a new field was created. For example,
                 // properties "a" and "b" with "a" already mapped give numAdded 1.
                 int numAdded = 0;
                 for (int i=0; i < pds.length; i++) {
                     // Each call looks up the field group and its fields again rather than using a
                     // list captured before the loop.
                     if (ensurePropertyField(pds[i]))
                         numAdded++;
                 }

                 // The count is passed as a String, so MessageFormat inserts it as plain text with
                 // no number formatting. For 3 added fields the default pattern gives "3 New Model
                 // Fields Added".
                 if (numAdded > 0) {
                     String message = MessageFormat.format(ModelComponentInfoSupport.messageValue(updateFieldsClass == null ? (updateFieldsClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo$UpdateFields")) : updateFieldsClass, "ADDEDFIELDS", "{0} New Model Fields Added"),
                                                          new String[]{"" + numAdded});
                     JOptionPane.
                         showMessageDialog(getContext().getMainWindow(),
                                           message,
                                           COMPLETEDLABEL,
                                           JOptionPane.INFORMATION_MESSAGE);
                 } else {
                     // Zero additions is reported as information, not as a warning.
                     JOptionPane.showMessageDialog(getContext().getMainWindow(),
                                                   ModelComponentInfoSupport.labelValue(updateFieldsClass == null ? (updateFieldsClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo$UpdateFields")) : updateFieldsClass, "NONEADDED", "No Model Changes"),
                                                   COMPLETEDLABEL,
                                                   JOptionPane.INFORMATION_MESSAGE);
                 }
            } catch (IntrospectionException ie) {
                // Introspection failure ends in an error dialog and a normal return. No exception
                // reaches the caller.
                JOptionPane.showMessageDialog(getContext().getMainWindow(),
                                              ModelComponentInfoSupport.labelValue(updateFieldsClass == null ? (updateFieldsClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo$UpdateFields")) : updateFieldsClass, "NOBEANINFO", "No Bean Info"),
                                              COMPLETEDLABEL,
                                              JOptionPane.ERROR_MESSAGE);
            } catch (StoredObjectNodeException sone) {
                // Storage failures are wrapped and rethrown. Fields added in earlier loop
                // iterations are not removed here.
                throw new DesignActionException(sone);
            }
        }

        /**
         * <p>Ensure that a Model Field exists for the BeanInfo Property
         * Descriptor.</p>
         * @param pd the PropertyDescriptor
         * @return true if the property field descriptor for the property
         *         descriptor was added, false otherwise (ie. it already exists)
         * @throws StoredObjectNodeException
         */
        protected boolean ensurePropertyField(PropertyDescriptor pd)
            throws StoredObjectNodeException
        {
            // Always uses field group 0, whatever other groups the model node may hold.
            ModelFieldGroupNode fgn = getModelNode().getModelFieldGroupNode(0);

            ModelFieldNode[] fns = fgn.getModelFieldNode();

            // see if a field already uses the property
            for (int i=0; i < fns.length; i++) {
                // Every existing field's stored value is cast to BeanPropertyFieldDescriptor. A
                // field holding any other type throws ClassCastException.
                StoredObjectNode son = fns[i].getStoredObjectNode();

                BeanPropertyFieldDescriptor pfd =
                    (BeanPropertyFieldDescriptor)son.value();

                // Matching uses the property's programmatic name with case-sensitive equals.
                // Fields whose property name is null are skipped and never count as a match.
                String name = pfd.getPropertyName();
                if (name != null &&
                    name.equals(pd.getName())) {
                    verboseDebug("Bean Property " + pd.getName() +
                                 " already used by ModelField " +
                                 fns[i].getModelFieldId());

                    return false;
                }
            }

            // create a new Model Field
            ModelFieldNode fn = fgn.createModelFieldNode();

            // For properties found by introspection, getDisplayName returns the programmatic name
            // unless a BeanInfo sets another one. Uniqueness is checked against fns, the fields
            // that existed before this node was created.
            String fieldId = getUniqueFieldName(fns, pd.getDisplayName());
            // The node gets its id and its stored object before addModelFieldNode attaches it to
            // the group.
            fn.setModelFieldId(fieldId);

            BeanPropertyFieldDescriptor pfd = new BeanPropertyFieldDescriptor();
            // The descriptor's name is the field id, which can differ from the property name. For
            // example, property "name" may get field id "name1" when "name" is taken.
            pfd.setName(fieldId);
            pfd.setPropertyName(pd.getName());

            StoredObjectNode son = fn.createStoredObjectNode();
            son.value(pfd);

            fn.setStoredObjectNode(son);

            fgn.addModelFieldNode(fn);

            verboseDebug("New Model Field " + pfd.getName() +
                         " for Bean Property " + pfd.getPropertyName() +
                         " added");

            return true;
        }

        /**
         * return a Unique name for the specified suggested name for a
         * Model Field.
         * @param fns the Array of Model Field Nodes for the current model field
         * @param fieldName the requested field name of the model
         *        field
         */
        protected String getUniqueFieldName(ModelFieldNode[] fns, String fieldName)
        {
            // Tries the bare name first, then fieldName1, fieldName2 and so on, returning the
            // first candidate that no existing id matches. Comparison ignores case, and every
            // existing field id must be non-null.
            int suffixNum = 0;
            String n = null;
            boolean nameMatches = false;

            while (n == null) {
                // A suffix of 0 means no suffix, so the first candidate is fieldName itself.
                n = (0 == suffixNum ? fieldName : fieldName + suffixNum);

                nameMatches = false;
                for (int i=0; i < fns.length; i++) {
                    String en = fns[i].getModelFieldId();
                    // Example: with existing ids "Name" and "name1", the candidate "name" matches
                    // "Name" and gives suffix 1. Then "name1" matches and gives suffix 2, and
                    // "name2" is returned.
                    if (en.equalsIgnoreCase(n)) {
                        nameMatches = true;
                        // The suffix grows only on a match. The break stops the scan so the next
                        // candidate is tried right away.
                        suffixNum++;
                        break;
                    }
                }

                // With no match the loop ends and n is kept. Setting n back to null keeps the
                // outer while loop going.
                if (!nameMatches)
                    break;
                else
                    n = null;
            }

            return n;
        }

        // +-------------------------------------------------------------------+
        // |                                                                   |
        // |                        Constants                                  |
        // |                                                                   |
        // +-------------------------------------------------------------------+

        public static final String COMPLETEDLABEL =
            ModelComponentInfoSupport.labelValue(updateFieldsClass == null ? (updateFieldsClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo$UpdateFields")) : updateFieldsClass, "COMPLETED", "Update Fields Action Completed");

        /**
         * Shared by the constructor and DESCRIPTOR, so both report the same action name.
         */
        public static final String UPDATE_FIELDS_ACTION =
            "UpdateFields";

        /**
         * A single static descriptor is shared by all callers, built while UpdateFields is
         * initialized. The static block below runs after this initializer in textual order, so
         * DESCRIPTOR is already non-null there.
         */
        static ComponentDesignActionDescriptor DESCRIPTOR =
            new ComponentDesignActionDescriptor(updateFieldsClass == null ? (updateFieldsClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo$UpdateFields")) : updateFieldsClass);

        static {
            // Uses the same name the constructor sets on each action instance.
            DESCRIPTOR.setName(UPDATE_FIELDS_ACTION);

            // These keys are looked up against UpdateFields, not the outer class. The outer
            // class's "DISPLAY_NAME" and "DESCRIPTION" keys therefore stay separate from these.
            DESCRIPTOR.setDisplayName(ModelComponentInfoSupport.labelValue(updateFieldsClass == null ? (updateFieldsClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo$UpdateFields")) : updateFieldsClass, "DISPLAY_NAME", "Update Fields"));

            // The short description is also looked up against UpdateFields, with its own default
            // text.
            DESCRIPTOR.setShortDescription(ModelComponentInfoSupport.labelValue(updateFieldsClass == null ? (updateFieldsClass = loadClass("com.meltatra.jato.model.BeanAdapterModelComponentInfo$UpdateFields")) : updateFieldsClass, "DESCRIPTION", "Ensure all fields are defined for the adapted bean type"));
        }
    }
}
