/*
 * Carries a command's source, request context, operation name and parameter map to
 * Command.execute.
 */
package com.meltatra.jato.command;

import com.meltatra.jato.RequestContext;

import java.util.EventObject;
import java.util.Map;

/**
 * The event a command runs for.
 */
public class CommandEvent extends EventObject {
  /**
   * Transient, so after the event is serialized and read back, getRequestContext returns null.
   */
  private transient RequestContext requestContext;
  private String operationName;
  private Map parameters;

  public CommandEvent(Object source, RequestContext context, String operationName, Map parameters) {
    super(source);
    this.requestContext = context;
    this.operationName = operationName;
    this.parameters = parameters;
  }

  public RequestContext getRequestContext() {
    return requestContext;
  }

  public String getOperationName() {
    return operationName;
  }

  public Map getParameters() {
    return parameters;
  }
}
