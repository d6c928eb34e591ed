package com.meltatra.jato.component.design.objmodel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The design-time object-model node of a model: its field groups, in the
 * order of the model's field group descriptors.
 */
public class ModelNode {
    private List groupNodes = new ArrayList();

    public void addModelFieldGroupNode(ModelFieldGroupNode node) {
        groupNodes.add(node);
    }

    /**
     * Returns the field group node at the index.
     */
    public ModelFieldGroupNode getModelFieldGroupNode(int index) {
        return (ModelFieldGroupNode)groupNodes.get(index);
    }
}
