package com.meltatra.jato.model.object;

/**
 * A path qualified by the key of the evaluator that looks it up in its
 * PathContext.  Its text is the key followed by the path, or the path
 * alone when there is no key.
 */
public class KeyPath {
  private String text;

  public KeyPath(String key, ObjectPath path) {
    this(key, path.toString());
  }

  public KeyPath(String key, String path) {
    text = (key == null) ? path : key + path;
  }

  public String toString() {
    return text;
  }
}
