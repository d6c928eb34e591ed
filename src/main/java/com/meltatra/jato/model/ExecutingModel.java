package com.meltatra.jato.model;

/**
 * A model that executes operations.
 */
public interface ExecutingModel extends Model
{
    /**
     * Executes the operation that the context names.
     */
    public Object execute(ModelExecutionContext context)
        throws ModelControlException;
}
