package com.meltatra.jato.component.design.objmodel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The design-time object-model node of one group of model fields.
 */
public class ModelFieldGroupNode {
    private List fieldNodes = new ArrayList();

    /**
     * Returns the field nodes of the group.
     */
    public ModelFieldNode[] getModelFieldNode() {
        return (ModelFieldNode[])fieldNodes.toArray(new ModelFieldNode[fieldNodes.size()]);
    }

    /**
     * Creates a field node that is not yet attached to the group.
     */
    public ModelFieldNode createModelFieldNode() {
        return new ModelFieldNode();
    }

    /**
     * Attaches the field node to the group.
     */
    public void addModelFieldNode(ModelFieldNode node) {
        fieldNodes.add(node);
    }
}
