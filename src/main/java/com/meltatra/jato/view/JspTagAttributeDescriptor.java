package com.meltatra.jato.view;

/**
 * Describes an attribute of a JSP tag: the component property it is bound
 * to, or the literal value it takes.
 */
public class JspTagAttributeDescriptor {
    private String attributeName;
    private String boundPropertyName;
    private String literalValue;

    /**
     * @param boundPropertyName the component property the attribute is
     *        bound to, or null
     * @param literalValue the value used if the attribute is not included
     *        in the tag element, or null
     */
    public JspTagAttributeDescriptor(String attributeName, String boundPropertyName,
            String literalValue) {
        this.attributeName = attributeName;
        this.boundPropertyName = boundPropertyName;
        this.literalValue = literalValue;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getBoundPropertyName() {
        return boundPropertyName;
    }

    public String getLiteralValue() {
        return literalValue;
    }
}
