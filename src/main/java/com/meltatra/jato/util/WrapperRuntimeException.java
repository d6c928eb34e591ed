package com.meltatra.jato.util;

/**
 * An unchecked exception that wraps the exception that caused it, and
 * optionally further exceptions that led to it.
 */
public class WrapperRuntimeException extends RuntimeException {
  private Throwable rootCause;
  private Throwable[] otherCauses;

  public WrapperRuntimeException() {
    super();
  }

  public WrapperRuntimeException(String message) {
    super(message);
  }

  public WrapperRuntimeException(Throwable rootCause) {
    this(rootCause == null ? null : rootCause.toString(), rootCause);
  }

  public WrapperRuntimeException(String message, Throwable rootCause) {
    this(message, rootCause, null);
  }

  public WrapperRuntimeException(String message, Throwable rootCause, Throwable[] otherCauses) {
    super(message, rootCause);
    this.rootCause = rootCause;
    this.otherCauses = otherCauses;
  }

  /**
   * Returns the wrapped exception, or null.
   */
  public Throwable getRootCause() {
    return rootCause;
  }

  /**
   * Returns the further exceptions that led to this one, or null.
   */
  public Throwable[] getOtherCauses() {
    return otherCauses;
  }
}
