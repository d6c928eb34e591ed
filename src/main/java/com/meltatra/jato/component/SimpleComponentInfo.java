package com.meltatra.jato.component;

import com.meltatra.jato.util.WrapperRuntimeException;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

/**
 * The base of the component information classes: the component descriptor,
 * the configuration property descriptors, the component's icon and the
 * localised resource strings.
 */
public abstract class SimpleComponentInfo {
    private Image iconColor16;

    public SimpleComponentInfo() {
    }

    /**
     * Returns the descriptor of the component.
     */
    public abstract ComponentDescriptor getComponentDescriptor();

    /**
     * Returns the configuration property descriptors common to all
     * components: none.
     */
    public ConfigPropertyDescriptor[] getConfigPropertyDescriptors() {
        return new ConfigPropertyDescriptor[0];
    }

    /**
     * Loads the 16-pixel colour icon from the file of the given name beside
     * this info class and keeps it as the component's icon.
     *
     * @return the icon, or null if there is no such file
     */
    public Image getIconColor16(String iconFileName) {
        URL url = getClass().getResource(iconFileName);
        if (url == null) {
            iconColor16 = null;
            return null;
        }
        try {
            iconColor16 = ImageIO.read(url);
        } catch (IOException e) {
            throw new WrapperRuntimeException("Could not read icon " + url, e);
        }
        return iconColor16;
    }

    /**
     * Returns the 16-pixel colour icon last loaded, or null.
     */
    public Image getIconColor16() {
        return iconColor16;
    }

    /**
     * Returns the string for the key from the bundle "Resources" in the
     * package of the owner class, or the default value if there is none.
     */
    public static String getResourceString(Class owner, String key, String defaultValue) {
        String className = owner.getName();
        String bundleName = className.substring(0, className.lastIndexOf('.') + 1) + "Resources";
        try {
            return ResourceBundle.getBundle(bundleName, Locale.getDefault(),
                owner.getClassLoader()).getString(key);
        } catch (MissingResourceException e) {
            return defaultValue;
        }
    }
}
