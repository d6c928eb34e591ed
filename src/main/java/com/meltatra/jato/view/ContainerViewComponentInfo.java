package com.meltatra.jato.view;

import com.meltatra.jato.component.EventHandlerDescriptor;

/**
 * Component information of a container view: also the event handlers
 * generated for its children.
 */
public interface ContainerViewComponentInfo extends ViewComponentInfo {
    /**
     * Returns the event handler descriptors generated for each child of
     * the descriptor's child type.
     */
    public EventHandlerDescriptor[] getChildEventHandlerDescriptors();
}
