package com.meltatra.jato.view;

/**
 * Ties a token of a JSP tag's body content to a component property.
 */
public class JspTagContentTokenDescriptor {
    private String token;
    private String propertyName;
    private String defaultValue;

    /**
     * @param defaultValue the text for the token when the property has no
     *        value, or null
     */
    public JspTagContentTokenDescriptor(String token, String propertyName,
            String defaultValue) {
        this.token = token;
        this.propertyName = propertyName;
        this.defaultValue = defaultValue;
    }

    public String getToken() {
        return token;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
