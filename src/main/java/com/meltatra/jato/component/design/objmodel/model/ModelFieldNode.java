package com.meltatra.jato.component.design.objmodel.model;

import com.meltatra.jato.component.design.objmodel.StoredObjectNode;

/**
 * The design-time object-model node of one model field: its id and the
 * node that stores its field descriptor.
 */
public class ModelFieldNode {
    private String modelFieldId;
    private StoredObjectNode storedObjectNode;

    public String getModelFieldId() {
        return modelFieldId;
    }

    public void setModelFieldId(String value) {
        modelFieldId = value;
    }

    public StoredObjectNode getStoredObjectNode() {
        return storedObjectNode;
    }

    public void setStoredObjectNode(StoredObjectNode value) {
        storedObjectNode = value;
    }

    /**
     * Creates a stored object node that is not yet attached to the field.
     */
    public StoredObjectNode createStoredObjectNode() {
        return new StoredObjectNode();
    }
}
