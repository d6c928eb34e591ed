package com.meltatra.jato.component;

import java.beans.FeatureDescriptor;

/**
 * Describes a configurable design-time property of a component. The
 * property is a bean property of the component's runtime class.
 */
public class ConfigPropertyDescriptor extends FeatureDescriptor {
    /** Each component instance has its own value */
    public static final int DEDICATED_VALUE = 0;

    /** The value is shared with the other users of the same value */
    public static final int SHARED_VALUE = 1;

    private Class propertyType;
    private boolean mandatory;
    private int valuePolicy = DEDICATED_VALUE;
    private Class propertyEditorClass;
    private Object defaultValue;

    /**
     * Creates the descriptor of the named property of the given type.
     */
    public ConfigPropertyDescriptor(String name, Class propertyType) {
        setName(name);
        this.propertyType = propertyType;
    }

    public Class getPropertyType() {
        return propertyType;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean value) {
        mandatory = value;
    }

    /**
     * Returns how the value is held, {@link #DEDICATED_VALUE} or
     * {@link #SHARED_VALUE}.
     */
    public int getValuePolicy() {
        return valuePolicy;
    }

    public void setValuePolicy(int value) {
        valuePolicy = value;
    }

    /**
     * Returns the custom property editor class, or null if none.
     */
    public Class getPropertyEditorClass() {
        return propertyEditorClass;
    }

    public void setPropertyEditorClass(Class value) {
        propertyEditorClass = value;
    }

    /**
     * Returns the value the property takes when none is configured, or
     * null.
     */
    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object value) {
        defaultValue = value;
    }
}
