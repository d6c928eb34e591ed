package com.meltatra.jato;

import java.io.PrintWriter;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The objects of the request being processed.
 */
public interface RequestContext {
  public HttpServletRequest getRequest();

  public HttpServletResponse getResponse();

  public ServletContext getServletContext();

  public SQLConnectionManager getSQLConnectionManager();

  public ViewBeanManager getViewBeanManager();

  public ModelManager getModelManager();

  /**
   * Returns a writer to the servlet context's log.
   */
  public PrintWriter getMessageWriter();
}
