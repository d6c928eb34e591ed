package com.meltatra.jato.component.design.objmodel;

/**
 * Thrown when an object-model node cannot be reached.
 */
public class StoredObjectNodeException extends Exception {
    public StoredObjectNodeException(String message) {
        super(message);
    }
}
