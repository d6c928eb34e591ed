package com.meltatra.jato.model;

/**
 * The root model type: named field values.
 */
public interface Model
{
    /**
     * Returns the value of the named field.
     */
    public Object getValue(String name);

    /**
     * Sets the value of the named field.
     */
    public void setValue(String name, Object value);
}
