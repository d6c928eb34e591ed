package com.meltatra.jato.component;

import java.lang.reflect.Array;

/**
 * Describes a configurable indexed property. Its property type is the
 * array of the element type.
 */
public class IndexedConfigPropertyDescriptor extends ConfigPropertyDescriptor {
    private Class elementType;

    public IndexedConfigPropertyDescriptor(String name, Class elementType) {
        super(name, Array.newInstance(elementType, 0).getClass());
        this.elementType = elementType;
    }

    public Class getElementType() {
        return elementType;
    }
}
