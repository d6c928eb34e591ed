package com.meltatra.jato.model;

/**
 * Describes one execution of a model.
 */
public interface ModelExecutionContext
{
    /**
     * Returns the operation name, such as "retrieve", "insert", "update",
     * "delete" or "execute".
     */
    public String getOperationName();
}
