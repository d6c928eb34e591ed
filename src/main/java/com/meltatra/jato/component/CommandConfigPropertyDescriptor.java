package com.meltatra.jato.component;

import com.meltatra.jato.command.CommandDescriptor;

/**
 * Describes a configurable property whose value is a CommandDescriptor,
 * with the event handler method generated for the command.
 */
public class CommandConfigPropertyDescriptor extends ConfigPropertyDescriptor {
    private EventHandlerDescriptor eventHandlerDescriptor;

    /**
     * Creates the descriptor of the named command property.
     *
     * @param defaultValue the default command descriptor, or null
     */
    public CommandConfigPropertyDescriptor(String name, Class propertyType,
            CommandDescriptor defaultValue) {
        super(name, propertyType);
        setDefaultValue(defaultValue);
    }

    public EventHandlerDescriptor getEventHandlerDescriptor() {
        return eventHandlerDescriptor;
    }

    public void setEventHandlerDescriptor(EventHandlerDescriptor value) {
        eventHandlerDescriptor = value;
    }
}
