package com.meltatra.jato.model;

/**
 * Refers to a model that is looked up when needed.
 */
public interface ModelReference
{
    /**
     * Returns the class of the referenced model.
     */
    public Class getModelClass();

    /**
     * Returns the model instance.
     */
    public Model getModel() throws ModelReferenceException;
}
