package com.meltatra.jato.view;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.RequestParticipant;
import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.view.event.DisplayEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * A page: the root of a view tree. It is displayed by forwarding the
 * request to its display URL (a JSP), and keeps page session attributes
 * in the HTTP session.
 */
public class ViewBean extends ContainerViewBase implements RequestParticipant {

    private RequestContext requestContext;
    private String displayURL;

    /**
     * Class Constructor.
     *
     * @param name   the page name.
     */
    public ViewBean(String name) {
        super(null, name);
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    /**
     * Sets the request context of the page, and of its children that
     * are request participants.
     */
    public void setRequestContext(RequestContext value) {
        requestContext = value;

        String[] names = getChildNames(RequestParticipant.class);

        for (int i = 0; i < names.length; i++) {
            ((RequestParticipant)getChild(names[i])).setRequestContext(value);
        }
    }

    /**
     * Returns the URL (a path of the web application) of the JSP that
     * displays the page.
     */
    public String getDisplayURL() {
        return displayURL;
    }

    public void setDisplayURL(String value) {
        displayURL = value;
    }

    /**
     * Returns this page.
     */
    public ViewBean getParentViewBean() {
        return this;
    }

    /**
     * Displays the page: runs the display events of the view tree, puts
     * the page into the request attribute "viewBean" and forwards the
     * request to the display URL.
     */
    public void forwardTo(RequestContext context)
            throws ServletException, IOException {
        try {
            beginDisplay(new DisplayEvent(this));
        } catch (ModelControlException e) {
            throw new ServletException("Exception displaying page " + getName(), e);
        }

        HttpServletRequest request = context.getRequest();
        request.setAttribute("viewBean", this);
        request.getRequestDispatcher(getDisplayURL()).forward(request,
            context.getResponse());
    }

    /**
     * Returns a page session attribute, or null.
     */
    public Object getPageSessionAttribute(String key) {
        HttpSession session = getRequestContext().getRequest().getSession(false);

        if (session == null) {
            return null;
        }

        Map attributes = (Map)session.getAttribute(getPageSessionKey());

        return (attributes == null) ? null : attributes.get(key);
    }

    /**
     * Sets a page session attribute; the attributes of a page are kept in
     * the HTTP session under "jato.pageSession." + page name.
     */
    public void setPageSessionAttribute(String key, Object value) {
        HttpSession session = getRequestContext().getRequest().getSession(true);
        Map attributes = (Map)session.getAttribute(getPageSessionKey());

        if (attributes == null) {
            attributes = new HashMap();
        }

        attributes.put(key, value);
        session.setAttribute(getPageSessionKey(), attributes);
    }

    private String getPageSessionKey() {
        return "jato.pageSession." + getName();
    }
}
