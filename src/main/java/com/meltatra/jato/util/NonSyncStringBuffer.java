/*
 * Accumulates text in a private StringBuilder; both append methods return this buffer so calls can
 * be chained, and toString returns everything appended so far.
 */
package com.meltatra.jato.util;

/**
 * A string buffer without synchronisation, for building text in one thread.
 */
public class NonSyncStringBuffer {
  private final StringBuilder buffer;

  public NonSyncStringBuffer(int capacity) {
    buffer = new StringBuilder(capacity);
  }

  public NonSyncStringBuffer(String initialContent, int capacity) {
    // The capacity only presizes the builder, so initialContent longer than it still fits.
    this(capacity);
    buffer.append(initialContent);
  }

  public NonSyncStringBuffer append(String value) {
    buffer.append(value);
    return this;
  }

  public NonSyncStringBuffer append(Object value) {
    buffer.append(value);
    return this;
  }

  public int length() {
    return buffer.length();
  }

  public String toString() {
    return buffer.toString();
  }
}
