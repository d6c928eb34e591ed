package com.meltatra.jato;

/**
 * The framework's log.  Level 8 is trace output.
 */
public class Log {
  private Log() {
  }

  /**
   * Writes a log line at the given level.
   */
  public static void log(int level, String message) {
    System.err.println("[web-application-framework:" + level + "] " + message);
  }
}
