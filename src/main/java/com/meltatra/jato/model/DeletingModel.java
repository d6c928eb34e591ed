package com.meltatra.jato.model;

/**
 * A model that can delete its data.
 */
public interface DeletingModel extends Model
{
    /**
     * Runs a delete.
     */
    public Object delete(ModelExecutionContext context)
        throws ModelControlException;
}
