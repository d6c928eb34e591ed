package com.meltatra.jato.model;

import java.io.Serializable;

/**
 * Binds to a named field of a referenced model.
 */
public class ModelFieldBinding implements Serializable
{
    public ModelFieldBinding(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Returns the field's value in the current row of the referenced model.
     */
    public Object getValue(ModelReference model) throws ModelControlException {
        return model.getModel().getValue(fieldName);
    }

    private String fieldName;
}
