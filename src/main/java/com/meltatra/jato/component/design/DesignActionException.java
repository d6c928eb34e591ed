package com.meltatra.jato.component.design;

/**
 * Thrown when a design action fails.
 */
public class DesignActionException extends Exception {
    public DesignActionException(Throwable cause) {
        super(cause);
    }
}
