package com.meltatra.jato.model;

import java.io.Serializable;

/**
 * Describes one field of a BeanAdapterModel: the field's name in the model
 * and the name of the bean property it maps to.
 */
public class BeanPropertyFieldDescriptor implements Serializable
{
    public BeanPropertyFieldDescriptor() {
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String value) {
        propertyName = value;
    }

    private String name;
    private String propertyName;
}
