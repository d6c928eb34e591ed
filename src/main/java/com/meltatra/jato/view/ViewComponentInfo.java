package com.meltatra.jato.view;

/**
 * Component information of a view: the JSP tags that display it.
 */
public interface ViewComponentInfo {
    /**
     * Returns one descriptor per JSP tag of the view.
     */
    public JspTagDescriptor[] getJspTagDescriptors();
}
