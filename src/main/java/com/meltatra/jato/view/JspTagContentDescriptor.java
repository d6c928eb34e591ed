package com.meltatra.jato.view;

/**
 * Describes the body content of a JSP body tag. Content with tokens has
 * each token replaced by the value of the component property tied to it.
 */
public class JspTagContentDescriptor {
    private String content;
    private boolean tokenized;
    private JspTagContentTokenDescriptor[] tokens;

    public JspTagContentDescriptor(String content, boolean tokenized) {
        this(content, tokenized, null);
    }

    /**
     * @param tokenized true if the content holds tokens to replace
     * @param tokens the tokens of the content
     */
    public JspTagContentDescriptor(String content, boolean tokenized,
            JspTagContentTokenDescriptor[] tokens) {
        this.content = content;
        this.tokenized = tokenized;
        this.tokens = tokens;
    }

    public String getContent() {
        return content;
    }

    public boolean isTokenized() {
        return tokenized;
    }

    /**
     * Returns the tokens of the content, or null.
     */
    public JspTagContentTokenDescriptor[] getTokens() {
        return tokens;
    }
}
