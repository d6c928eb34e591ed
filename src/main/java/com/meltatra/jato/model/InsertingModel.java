package com.meltatra.jato.model;

/**
 * A model that can insert its data.
 */
public interface InsertingModel extends Model
{
    /**
     * Runs an insert.
     */
    public Object insert(ModelExecutionContext context)
        throws ModelControlException;
}
