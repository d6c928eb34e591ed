package com.meltatra.jato.view;

/**
 * A named element of a page's view tree.
 */
public interface View {

    /**
     * Returns the parent view; null at the root.
     */
    public View getParent();

    public String getName();

    /**
     * Returns the name that identifies this view in a request: the
     * parent's qualified name, a dot and this view's name.
     */
    public String getQualifiedName();
}
