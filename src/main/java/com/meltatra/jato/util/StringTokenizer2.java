package com.meltatra.jato.util;

/**
 * String token utilities.
 */
public class StringTokenizer2 {
  private StringTokenizer2() {
  }

  /**
   * Replaces every occurrence of the token in the source with the replacement.
   */
  public static String replace(String source, String token, String replacement) {
    if (source == null || token == null || token.length() == 0) {
      return source;
    }
    return source.replace(token, replacement == null ? "" : replacement);
  }
}
