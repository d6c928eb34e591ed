package com.meltatra.jato.model;

/**
 * A model that can update its data.
 */
public interface UpdatingModel extends Model
{
    /**
     * Runs an update.
     */
    public Object update(ModelExecutionContext context)
        throws ModelControlException;
}
