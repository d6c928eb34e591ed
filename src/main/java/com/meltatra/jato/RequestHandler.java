package com.meltatra.jato;

import javax.servlet.http.HttpServletRequest;

/**
 * An object that may accept and handle a submitted request.
 */
public interface RequestHandler extends RequestParticipant, RequestCompletionListener {
  /**
   * Returns the invocation of a dispatchable event in the request, or null
   * if the request holds none for this handler.
   */
  public Object acceptRequest(HttpServletRequest request);

  /**
   * Handles the invocation returned by {@link #acceptRequest}.
   */
  public void handleRequest(Object invocation) throws Exception;
}
