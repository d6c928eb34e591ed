package com.meltatra.jato.view;

/**
 * Describes the JSP tag that displays a component: the content type it
 * renders, the tag name, the tag library and the tag's attributes.
 */
public class JspTagDescriptor {
    private String contentType;
    private String tagName;
    private String taglibUri;
    private JspTagAttributeDescriptor[] attributes;

    /**
     * @param contentType the content type the tag renders, or "*" for any
     */
    public JspTagDescriptor(String contentType, String tagName, String taglibUri,
            JspTagAttributeDescriptor[] attributes) {
        this.contentType = contentType;
        this.tagName = tagName;
        this.taglibUri = taglibUri;
        this.attributes = attributes;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTaglibUri() {
        return taglibUri;
    }

    public JspTagAttributeDescriptor[] getAttributes() {
        return attributes;
    }
}
