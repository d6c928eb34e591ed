package com.meltatra.jato;

/**
 * An object bound to the request being processed.
 */
public interface RequestParticipant {
  public void setRequestContext(RequestContext value);

  public RequestContext getRequestContext();
}
