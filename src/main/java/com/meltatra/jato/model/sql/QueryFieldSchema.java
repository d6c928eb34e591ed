package com.meltatra.jato.model.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ordered field descriptors of a query model.
 */
public class QueryFieldSchema implements Serializable
{
    public QueryFieldSchema() {
    }

    public void addFieldDescriptor(QueryFieldDescriptor descriptor) {
        fieldDescriptors.add(descriptor);
    }

    /**
     * Returns all descriptors, in the order they were added.
     */
    public QueryFieldDescriptor[] getFieldDescriptors() {
        return (QueryFieldDescriptor[])fieldDescriptors.toArray(
            new QueryFieldDescriptor[fieldDescriptors.size()]);
    }

    /**
     * Returns the descriptor of the logical field name, or null.
     */
    public QueryFieldDescriptor getFieldDescriptor(String fieldName) {
        for (int i = 0; i < fieldDescriptors.size(); i++) {
            QueryFieldDescriptor descriptor =
                (QueryFieldDescriptor)fieldDescriptors.get(i);
            if (descriptor.getName() != null
                && descriptor.getName().equals(fieldName))
                return descriptor;
        }

        return null;
    }

    private List fieldDescriptors = new ArrayList();
}
