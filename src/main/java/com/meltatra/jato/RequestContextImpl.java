/*
 * Holds the servlet context, request and response of one request, and creates its SQL connection
 * manager, page manager, model manager and message writer lazily on first call, keeping each one
 * for later calls. The page and model managers are given this context, so the pages and models
 * they create share it.
 */
package com.meltatra.jato;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The request context that the servlet creates for each request.
 */
public class RequestContextImpl implements RequestContext {
  private ServletContext servletContext;
  private HttpServletRequest request;
  private HttpServletResponse response;
  private SQLConnectionManager sqlConnectionManager;
  private ViewBeanManager viewBeanManager;
  private ModelManager modelManager;
  private PrintWriter messageWriter;

  public RequestContextImpl(ServletContext servletContext, HttpServletRequest request,
      HttpServletResponse response) {
    this.servletContext = servletContext;
    this.request = request;
    this.response = response;
  }

  public HttpServletRequest getRequest() {
    return request;
  }

  public HttpServletResponse getResponse() {
    return response;
  }

  public ServletContext getServletContext() {
    return servletContext;
  }

  public SQLConnectionManager getSQLConnectionManager() {
    if (sqlConnectionManager == null) {
      sqlConnectionManager = new SQLConnectionManagerImpl(servletContext);
    }
    return sqlConnectionManager;
  }

  public ViewBeanManager getViewBeanManager() {
    if (viewBeanManager == null) {
      viewBeanManager = new ViewBeanManager(this);
    }
    return viewBeanManager;
  }

  public ModelManager getModelManager() {
    if (modelManager == null) {
      modelManager = new ModelManager(this);
    }
    return modelManager;
  }

  public PrintWriter getMessageWriter() {
    if (messageWriter == null) {
      // The anonymous StringWriter collects the printed text, and its flush sends the trimmed
      // buffer to the servlet context log and empties it; the PrintWriter is built with autoflush
      // on, so each println logs one line. An empty buffer logs nothing.
      messageWriter = new PrintWriter(new StringWriter() {
        public void flush() {
          if (getBuffer().length() > 0) {
            servletContext.log(getBuffer().toString().trim());
            getBuffer().setLength(0);
          }
        }
      }, true);
    }
    return messageWriter;
  }
}
