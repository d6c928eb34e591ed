package com.meltatra.jato.component.design;

/**
 * The configured property values of a component being designed.
 */
public interface ConfigPropertyContext {
    /**
     * Returns the value configured for the named property, or null.
     */
    public Object getPropertyValue(String propertyName);
}
