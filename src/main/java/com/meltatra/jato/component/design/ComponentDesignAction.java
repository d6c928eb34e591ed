package com.meltatra.jato.component.design;

/**
 * An action the design tool performs on a component being designed.
 */
public interface ComponentDesignAction {
    public void performAction(ComponentDesignContext context)
        throws DesignActionException;
}
