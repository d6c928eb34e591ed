/*
 * Keeps field descriptors in insertion order and finds one by model field name, which
 * BeanAdapterModel uses to map a field to its bean property.
 */
package com.meltatra.jato.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The field descriptors of a BeanAdapterModel.
 */
public class ModelFieldGroup implements Serializable
{
    public ModelFieldGroup() {
    }

    public void addFieldDescriptor(BeanPropertyFieldDescriptor descriptor) {
        fieldDescriptors.add(descriptor);
    }

    /**
     * Returns the descriptor of the model field name, or null.
     */
    public BeanPropertyFieldDescriptor getFieldDescriptor(String fieldName) {
        // The scan is linear: the earliest duplicate name wins, descriptors with a null name are
        // skipped, and a null fieldName finds nothing.
        for (int i = 0; i < fieldDescriptors.size(); i++) {
            BeanPropertyFieldDescriptor descriptor =
                (BeanPropertyFieldDescriptor)fieldDescriptors.get(i);
            if (descriptor.getName() != null
                && descriptor.getName().equals(fieldName))
                return descriptor;
        }

        return null;
    }

    private List fieldDescriptors = new ArrayList();
}
