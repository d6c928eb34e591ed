package com.meltatra.jato.view.event;

import java.util.EventObject;

/**
 * The event of a view's display.
 */
public class DisplayEvent extends EventObject {

    public DisplayEvent(Object source) {
        super(source);
    }
}
