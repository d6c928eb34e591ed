package com.meltatra.jato.model.object;

/**
 * A path given as text, such as "/a/b[1]/c".
 */
public class Path implements ObjectPath {
  private String path;

  public Path(String path) {
    this.path = path;
  }

  public String lastElement() {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  /**
   * Returns the path up to the last '/'; "/" (the root) for a path of
   * one element.
   */
  public ObjectPath getParent() {
    int end = path.lastIndexOf('/');
    return new Path((end > 0) ? path.substring(0, end) : "/");
  }

  public String toString() {
    return path;
  }
}
