package com.meltatra.jato.model;

/**
 * Thrown when a model operation fails; it may wrap the exception that
 * caused it.
 */
public class ModelControlException extends Exception
{
    public ModelControlException(String message) {
        super(message);
    }

    public ModelControlException(Throwable rootCause) {
        super(rootCause);
    }

    public ModelControlException(String message, Throwable rootCause) {
        super(message, rootCause);
    }

    /**
     * Returns the wrapped exception, or null.
     */
    public Throwable getRootCause() {
        return getCause();
    }
}
