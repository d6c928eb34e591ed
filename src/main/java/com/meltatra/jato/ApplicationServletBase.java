package com.meltatra.jato;

import com.meltatra.jato.view.ViewBean;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The start of the framework: an application maps a subclass in its
 * <code>web.xml</code>. A request to <code>/&lt;PageName&gt;</code> is
 * handled by the page class <code>&lt;package of the subclass&gt;.&lt;PageName&gt;</code>,
 * a {@link ViewBean}: the page maps the submitted values onto its fields,
 * the first child request handler that accepts the request handles it, else
 * the page is displayed.
 */
public abstract class ApplicationServletBase extends HttpServlet {

    /**
     * Processes a request for a page.
     */
    protected void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        Class pageClass = getPageClass(request);

        if (pageClass == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        RequestContextImpl context =
            new RequestContextImpl(getServletContext(), request, response);
        RequestManager.setRequestContext(context);
        ViewBean page = null;

        try {
            page = context.getViewBeanManager().getViewBean(pageClass);

            if (!dispatchRequest(page, request)) {
                page.forwardTo(context);
            }
        } catch (ServletException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new ServletException("Exception handling the request for "
                + pageClass.getName(), e);
        } finally {
            try {
                context.getModelManager().requestComplete();

                if (page != null) {
                    String[] names = page.getChildNames(RequestCompletionListener.class);

                    for (int i = 0; i < names.length; i++) {
                        ((RequestCompletionListener)page.getChild(names[i])).requestComplete();
                    }
                }
            } finally {
                RequestManager.setRequestContext(null);
            }
        }
    }

    /**
     * Maps a request with parameters onto the page and gives it to the
     * first child request handler that accepts it.
     *
     * @return true if a child handled the request.
     */
    private boolean dispatchRequest(ViewBean page, HttpServletRequest request)
            throws Exception {
        if (!request.getParameterNames().hasMoreElements()) {
            return false;
        }

        page.mapRequestParameters(request);

        String[] names = page.getChildNames(RequestHandler.class);

        for (int i = 0; i < names.length; i++) {
            RequestHandler handler = (RequestHandler)page.getChild(names[i]);
            Object invocation = handler.acceptRequest(request);

            if (invocation != null) {
                handler.handleRequest(invocation);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the page class named by the request's path, or null if there
     * is no such page.
     */
    private Class getPageClass(HttpServletRequest request) {
        String pageName = request.getPathInfo();

        if ((pageName == null) || (pageName.length() < 2)) {
            return null;
        }

        try {
            Class pageClass = Class.forName(getClass().getPackage().getName()
                + "." + pageName.substring(1));

            return ViewBean.class.isAssignableFrom(pageClass) ? pageClass : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
