package com.meltatra.jato.view;

/**
 * Component information of the BasicChoiceDisplayField component. It
 * describes the properties of BasicDisplayFieldComponentInfo.
 */
public abstract class BasicChoiceDisplayFieldComponentInfo extends BasicDisplayFieldComponentInfo {
    public BasicChoiceDisplayFieldComponentInfo() {
    }
}
