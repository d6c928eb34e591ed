/*
 * Extends a JspTagDescriptor with the tag's body content, which the constructor stores unchanged
 * and getContent returns.
 */
package com.meltatra.jato.view;

/**
 * Describes a JSP tag that has body content.
 */
public class JspBodyTagDescriptor extends JspTagDescriptor {
    /**
     * Body text of the tag, possibly holding tokens to replace.
     */
    private JspTagContentDescriptor content;

    public JspBodyTagDescriptor(String contentType, String tagName, String taglibUri,
            JspTagAttributeDescriptor[] attributes, JspTagContentDescriptor content) {
        super(contentType, tagName, taglibUri, attributes);
        this.content = content;
    }

    public JspTagContentDescriptor getContent() {
        return content;
    }
}
