package com.meltatra.jato.model;

/**
 * Thrown when a model reference cannot give its model.
 */
public class ModelReferenceException extends ModelControlException
{
    public ModelReferenceException(String message) {
        super(message);
    }

    public ModelReferenceException(String message, Throwable rootCause) {
        super(message, rootCause);
    }
}
