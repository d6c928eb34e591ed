package com.meltatra.jato.command;

import com.meltatra.jato.RequestContext;

import java.util.Map;

/**
 * The event of a command that handles an exception.
 */
public class ExceptionCommandEvent extends CommandEvent {
  private Exception exception;

  public ExceptionCommandEvent(Object source, RequestContext context, String operationName,
      Map parameters, Exception exception) {
    super(source, context, operationName, parameters);
    this.exception = exception;
  }

  /**
   * Returns the exception being handled.
   */
  public Exception getException() {
    return exception;
  }
}
