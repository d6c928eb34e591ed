package com.meltatra.jato;

/**
 * Holds the context of the request that the current thread processes.
 */
public class RequestManager {
  private static final ThreadLocal currentContext = new ThreadLocal();

  private RequestManager() {
  }

  /**
   * Returns the context of the request being processed, or null.
   */
  public static RequestContext getRequestContext() {
    return (RequestContext) currentContext.get();
  }

  /**
   * Makes the context the current thread's; null clears it.
   */
  public static void setRequestContext(RequestContext context) {
    if (context == null) {
      currentContext.remove();
    } else {
      currentContext.set(context);
    }
  }
}
