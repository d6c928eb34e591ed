package com.meltatra.jato.model;

/**
 * A model that can retrieve its data.
 */
public interface RetrievingModel extends Model
{
    /**
     * Runs a retrieve.
     */
    public Object retrieve(ModelExecutionContext context)
        throws ModelControlException;
}
