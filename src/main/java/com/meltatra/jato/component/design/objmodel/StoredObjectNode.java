package com.meltatra.jato.component.design.objmodel;

/**
 * A design-time object-model node that stores one object.
 */
public class StoredObjectNode {
    private Object value;

    /**
     * Returns the stored object.
     */
    public Object value() {
        return value;
    }

    /**
     * Stores the object.
     */
    public void value(Object value) {
        this.value = value;
    }
}
