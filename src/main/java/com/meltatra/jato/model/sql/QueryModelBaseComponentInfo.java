/*
 * Describes the design-time metadata for a query model class that is named by the string
 * com.meltatra.jato.model.sql.QueryModelBase. The metadata is a component descriptor, four String
 * configuration properties, one "Columns" field group, no event handlers and three overridable
 * method templates. The method descriptors are static, filled once by the static initializer. The
 * property and field-group arrays are built on the first getter call and then cached in instance
 * fields. Display text comes from ModelComponentInfoSupport.labelValue, given this class, a key
 * and a fallback string. Class objects are loaded lazily through loadClass and kept in static
 * fields.
 */
package com.meltatra.jato.model.sql;

import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ComponentMethodDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.EventHandlerDescriptor;
import com.meltatra.jato.model.ExtensibleModelComponentInfo;
import com.meltatra.jato.model.ModelComponentInfoSupport;
import com.meltatra.jato.model.ModelFieldGroupDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The name constants are public so other code can refer to the same property and group names that
 * the descriptors below register.
 */
public class QueryModelBaseComponentInfo
    extends ExtensibleModelComponentInfo
{
    /**
     * Name for the data source configuration property
     */
    public final static String CONFIG_PROPERTY_DATA_SOURCE_NAME =
        "dataSourceName";
    /**
     * Name for the select template configuration property
     */
    public final static String CONFIG_PROPERTY_SELECT_SQL_TEMPLATE =
        "selectSQLTemplate";
    /**
     * Name for the modifying-query table configuration property
     */
    public final static String CONFIG_PROPERTY_MODIFYING_QUERY_TABLENAME =
        "modifyingQueryTableName";

    /**
     * Name for the static where criteria string configuration property
     */
    public final static String CONFIG_PROPERTY_STATIC_WHERE_CLAUSE =
        "staticWhereCriteriaString";
    /**
     * Name for the columns field group descriptor
     */
    public final static String MODEL_FIELD_GROUP_COLUMNS = "Columns";

    /**
     * Name for the column field type
     */
    public final static String MODEL_FIELD_COLUMN = "Column";

    /**
     * Name for the query field descriptor configuration property
     */
    public final static String CONFIG_PROPERTY_QUERY_FIELD_DESCRIPTOR =
        "queryFieldDescriptor";

    /**************************************************************************
     *
     * An empty array of event handler descriptors for this model type.
     *
     */
    private static EventHandlerDescriptor[] EVENT_HANDLER_DESCRIPTORS = {
    };

    /**************************************************************************
     * Descriptors for the overridable methods of this model type.
     */
    private static ComponentMethodDescriptor[] COMPONENT_METHOD_DESCRIPTORS = {
        null,
        null,
        null,
    };

    //--METHOD TEMPLATE CONFIG INFORMATION--------------------------------------

    /** The afterExecute method pattern constants */
    private final static String AFTER_EXECUTE_MENU_PATTERN = "afterExecute";
    /**
     * Each method template has five parts, passed to ComponentMethodDescriptor in this order:
     * menu, name, declaration, body and doc block.
     */
    private final static String AFTER_EXECUTE_NAME_PATTERN = "afterExecute";
    /**
     * The declaration is joined from two literals, so the throws clause follows the parameter list
     * after two spaces.
     */
    private final static String AFTER_EXECUTE_DECLARATION_PATTERN =
        "protected void afterExecute(ModelExecutionContext context,  int queryType)" +
        "  throws ModelControlException";
    private final static String AFTER_EXECUTE_BODY_PATTERN = "";
    private final static String AFTER_EXECUTE_DOC_BLOCK_PATTERN = "";

    /** The beforeExecute method pattern constants */
    private final static String BEFORE_EXECUTE_MENU_PATTERN = "beforeExecute";
    private final static String BEFORE_EXECUTE_NAME_PATTERN = "beforeExecute";
    private final static String BEFORE_EXECUTE_DECLARATION_PATTERN =
	"protected String beforeExecute(ModelExecutionContext context,  int queryType, String sql)" +
	"  throws ModelControlException";
    /**
     * This is the only non-empty body pattern; it returns the incoming sql argument unchanged,
     * which matches the String return type in its declaration.
     */
    private final static String BEFORE_EXECUTE_BODY_PATTERN = "return sql;";
    private final static String BEFORE_EXECUTE_DOC_BLOCK_PATTERN = "";

    /** The onDatabaseError method pattern constants */
    private final static String DATABASE_ERROR_MENU_PATTERN = "onDatabaseError";
    private final static String DATABASE_ERROR_NAME_PATTERN = "onDatabaseError";
    /**
     * Unlike the other two declarations, this one has no throws clause.
     */
    private final static String DATABASE_ERROR_DECLARATION_PATTERN =
	"protected void onDatabaseError(ModelExecutionContext context, int queryType, SQLException exception)";
    private final static String DATABASE_ERROR_BODY_PATTERN = "";
    private final static String DATABASE_ERROR_DOC_BLOCK_PATTERN = "";

    static {
        // Fills the three null placeholders in a fixed order: 0 is afterExecute, 1 is
        // beforeExecute and 2 is onDatabaseError. getComponentMethodDescriptors returns this same
        // array, so callers see exactly this order.
        COMPONENT_METHOD_DESCRIPTORS[0] =
            new ComponentMethodDescriptor(AFTER_EXECUTE_MENU_PATTERN,
                    AFTER_EXECUTE_NAME_PATTERN,
                    AFTER_EXECUTE_DECLARATION_PATTERN,
                    AFTER_EXECUTE_BODY_PATTERN,
                    AFTER_EXECUTE_DOC_BLOCK_PATTERN);
        COMPONENT_METHOD_DESCRIPTORS[1] =
            new ComponentMethodDescriptor(BEFORE_EXECUTE_MENU_PATTERN,
                    BEFORE_EXECUTE_NAME_PATTERN,
                    BEFORE_EXECUTE_DECLARATION_PATTERN,
                    BEFORE_EXECUTE_BODY_PATTERN,
                    BEFORE_EXECUTE_DOC_BLOCK_PATTERN);
        COMPONENT_METHOD_DESCRIPTORS[2] =
            new ComponentMethodDescriptor(DATABASE_ERROR_MENU_PATTERN,
                    DATABASE_ERROR_NAME_PATTERN,
                    DATABASE_ERROR_DECLARATION_PATTERN,
                    DATABASE_ERROR_BODY_PATTERN,
                    DATABASE_ERROR_DOC_BLOCK_PATTERN);
    }

    /**************************************************************************
     * The descriptor for this base model component.
     */
    public ComponentDescriptor getComponentDescriptor() {
        // The model class is referred to by its name as a string, so building the descriptor does
        // not load that class.
        String CLASS_NAME = "com.meltatra.jato.model.sql.QueryModelBase";
        ComponentDescriptor descriptor =
                new ComponentDescriptor(CLASS_NAME);
        descriptor.setName("QueryModel");
        // The ternary loads this class once and stores it in the static field for later calls;
        // labelValue receives the key DISPLAY_NAME and the literal fallback text.
        descriptor.setDisplayName(com.meltatra.jato.model.ModelComponentInfoSupport.labelValue(queryModelBaseComponentInfoClass == null ? (queryModelBaseComponentInfoClass = loadClass("com.meltatra.jato.model.sql.QueryModelBaseComponentInfo")) : queryModelBaseComponentInfoClass, "DISPLAY_NAME", "JDBC SQL Query Model"));
        descriptor.setShortDescription(com.meltatra.jato.model.ModelComponentInfoSupport.labelValue(queryModelBaseComponentInfoClass == null ? (queryModelBaseComponentInfoClass = loadClass("com.meltatra.jato.model.sql.QueryModelBaseComponentInfo")) : queryModelBaseComponentInfoClass, "DESCRIPTION", "A model for performing SQL queries against an RDBMS using JDBC"));
        return descriptor;
    }

    /**************************************************************************
     * The configuration property descriptors for the model.
     */
    public ConfigPropertyDescriptor[] getConfigPropertyDescriptors()
    {
        // After the first call, the cached array is returned as it is, and nothing below runs
        // again for this instance.
        if ( null != configPropertyDescriptors ) {
            return configPropertyDescriptors;
        }

        List descriptors = new ArrayList();

        ConfigPropertyDescriptor descriptor = null;

        // Every property here is typed String; stringClass is loaded on first use and reused for
        // the remaining three properties.
        descriptor = new ConfigPropertyDescriptor(CONFIG_PROPERTY_DATA_SOURCE_NAME,
                stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        // The label key is the same as the property name, and the property name is also the
        // fallback display text, e.g. "dataSourceName".
        descriptor.setDisplayName(com.meltatra.jato.model.ModelComponentInfoSupport.labelValue(queryModelBaseComponentInfoClass == null ? (queryModelBaseComponentInfoClass = loadClass("com.meltatra.jato.model.sql.QueryModelBaseComponentInfo")) : queryModelBaseComponentInfoClass, "dataSourceName", CONFIG_PROPERTY_DATA_SOURCE_NAME));

        // All four properties get these same flags: visible, not expert and not mandatory.
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);

        descriptors.add(descriptor);

        descriptor = new ConfigPropertyDescriptor(CONFIG_PROPERTY_SELECT_SQL_TEMPLATE,
                stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        descriptor.setDisplayName(com.meltatra.jato.model.ModelComponentInfoSupport.labelValue(queryModelBaseComponentInfoClass == null ? (queryModelBaseComponentInfoClass = loadClass("com.meltatra.jato.model.sql.QueryModelBaseComponentInfo")) : queryModelBaseComponentInfoClass, "selectSQLTemplate", CONFIG_PROPERTY_SELECT_SQL_TEMPLATE));

        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);

        descriptors.add(descriptor);

        descriptor = new ConfigPropertyDescriptor(CONFIG_PROPERTY_MODIFYING_QUERY_TABLENAME,
                stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        descriptor.setDisplayName(com.meltatra.jato.model.ModelComponentInfoSupport.labelValue(queryModelBaseComponentInfoClass == null ? (queryModelBaseComponentInfoClass = loadClass("com.meltatra.jato.model.sql.QueryModelBaseComponentInfo")) : queryModelBaseComponentInfoClass, "modifyingQueryTableName", CONFIG_PROPERTY_MODIFYING_QUERY_TABLENAME));

        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);

        descriptors.add(descriptor);

        descriptor = new ConfigPropertyDescriptor(CONFIG_PROPERTY_STATIC_WHERE_CLAUSE,
                stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        descriptor.setDisplayName(com.meltatra.jato.model.ModelComponentInfoSupport.labelValue(queryModelBaseComponentInfoClass == null ? (queryModelBaseComponentInfoClass = loadClass("com.meltatra.jato.model.sql.QueryModelBaseComponentInfo")) : queryModelBaseComponentInfoClass, "staticWhereCriteriaString", CONFIG_PROPERTY_STATIC_WHERE_CLAUSE));

        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);

        descriptors.add(descriptor);

        // The array is sized to the list, so it holds exactly four entries in insertion order:
        // dataSourceName, selectSQLTemplate, modifyingQueryTableName, staticWhereCriteriaString.
        configPropertyDescriptors = (ConfigPropertyDescriptor[])descriptors.toArray(new ConfigPropertyDescriptor[descriptors.size()]);

        return configPropertyDescriptors;
    }

    /**************************************************************************
     * The model field group descriptors for the model.
     */
    public ModelFieldGroupDescriptor[] getModelFieldGroupDescriptors()
    {
        // Uses the same lazy caching as getConfigPropertyDescriptors, through its own instance
        // field.
        if ( null != modelFieldGroupDescriptors ) {
            return modelFieldGroupDescriptors;
        }

        List descriptors = new ArrayList();

        ModelFieldGroupDescriptor descriptor = null;
        // The group pairs the QueryFieldSchema class with QueryFieldDescriptor and gives no
        // group-level properties. It also passes two method names as plain strings; setFieldSchema
        // matches the QueryFieldSchema setter that ResultSetModelBase declares.
        descriptor =
            new ModelFieldGroupDescriptor(MODEL_FIELD_GROUP_COLUMNS,
                queryFieldSchemaClass == null ? (queryFieldSchemaClass = loadClass("com.meltatra.jato.model.sql.QueryFieldSchema")) : queryFieldSchemaClass,
                new ConfigPropertyDescriptor[]{},
                queryFieldDescriptorClass == null ? (queryFieldDescriptorClass = loadClass("com.meltatra.jato.model.sql.QueryFieldDescriptor")) : queryFieldDescriptorClass,
                "addFieldDescriptor",
                "setFieldSchema");

        // The label keys are FieldType and FieldGroup, and their fallbacks are the constants
        // "Column" and "Columns".
        descriptor.setFieldTypeDisplayName(com.meltatra.jato.model.ModelComponentInfoSupport.labelValue(queryModelBaseComponentInfoClass == null ? (queryModelBaseComponentInfoClass = loadClass("com.meltatra.jato.model.sql.QueryModelBaseComponentInfo")) : queryModelBaseComponentInfoClass, "FieldType", MODEL_FIELD_COLUMN));
        descriptor.setGroupDisplayName(com.meltatra.jato.model.ModelComponentInfoSupport.labelValue(queryModelBaseComponentInfoClass == null ? (queryModelBaseComponentInfoClass = loadClass("com.meltatra.jato.model.sql.QueryModelBaseComponentInfo")) : queryModelBaseComponentInfoClass, "FieldGroup", MODEL_FIELD_GROUP_COLUMNS));

        // No field property editor class is set; null is passed explicitly.
        descriptor.setFieldPropertyEditorClass(null);

        descriptors.add(descriptor);

        // The result is a one-element array holding the Columns group, cached for later calls.
        modelFieldGroupDescriptors =
            (ModelFieldGroupDescriptor[])descriptors.toArray(new ModelFieldGroupDescriptor[descriptors.size()]);

        return modelFieldGroupDescriptors;
    }

    /**************************************************************************
     * The event handler descriptors for the model.
     */
    public EventHandlerDescriptor[] getEventHandlerDescriptors()
    {
        // Returns the shared static array, which has length zero.
        return EVENT_HANDLER_DESCRIPTORS;
    }

    /**************************************************************************
     *
     * The method descriptors for the model.
     *
     */
    public ComponentMethodDescriptor[] getComponentMethodDescriptors()
    {
        // Returns the static array itself rather than a copy, so every instance hands out the same
        // three descriptors.
        return COMPONENT_METHOD_DESCRIPTORS;
    }

    /**
     * These are per-instance caches. Each is null until its getter runs for the first time.
     */
    private ConfigPropertyDescriptor[] configPropertyDescriptors;
    private ModelFieldGroupDescriptor[] modelFieldGroupDescriptors;

    /////////////////////////////////////////////////////////////////////////
    static java.lang.Class queryModelBaseComponentInfoClass;
    /**
     * These static Class caches are package-private and are filled on the first use in any getter.
     * stringClass, queryFieldSchemaClass and queryFieldDescriptorClass each refer to a single
     * class.
     */
    static java.lang.Class stringClass;
    static java.lang.Class queryFieldSchemaClass;
    static java.lang.Class queryFieldDescriptorClass;

    /**
     * Resolves a class by its fully qualified name through Class.forName.
     */
    static Class loadClass(String className) {
     try { return Class.forName(className);
           } catch(ClassNotFoundException e) {
           // A ClassNotFoundException is turned into NoClassDefFoundError, an unchecked Error, so
           // the descriptor getters declare no checked exception. Only the message is carried
           // over; the original exception is not attached as the cause.
           throw new NoClassDefFoundError(e.getMessage());
           }
    }
}
