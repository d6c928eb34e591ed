package com.meltatra.jato.component;

import java.io.InputStream;

/**
 * Component information of a component that an application extends with a
 * generated subclass: its event handler descriptors and the source template
 * of the subclass.
 */
public interface ExtensibleComponentInfo {
    /**
     * Returns the event handler descriptors. When a component descriptor is
     * first initialized, its event handlers are filled in from this list.
     */
    public EventHandlerDescriptor[] getEventHandlerDescriptors();

    /**
     * Returns the character encoding of the source template.
     */
    public String getPrimaryTemplateEncoding();

    /**
     * Opens the source template of the generated subclass.
     */
    public InputStream getPrimaryTemplateAsStream();
}
