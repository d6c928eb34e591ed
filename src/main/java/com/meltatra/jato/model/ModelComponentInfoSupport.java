package com.meltatra.jato.model;

import com.meltatra.jato.component.SimpleComponentInfo;

/**
 * Localised strings of the model component infos, read from the bundle
 * "Resources" in the package of the owner class.
 */
public class ModelComponentInfoSupport {
    private ModelComponentInfoSupport() {
    }

    /**
     * Returns the label for the key, or the default value.
     */
    public static String labelValue(Class owner, String key, String defaultValue) {
        return SimpleComponentInfo.getResourceString(owner, key, defaultValue);
    }

    /**
     * Returns the plain text for the key, or the default value.
     */
    public static String textValue(Class owner, String key, String defaultValue) {
        return SimpleComponentInfo.getResourceString(owner, key, defaultValue);
    }

    /**
     * Returns the MessageFormat pattern for the key, or the default value.
     */
    public static String messageValue(Class owner, String key, String defaultValue) {
        return SimpleComponentInfo.getResourceString(owner, key, defaultValue);
    }
}
