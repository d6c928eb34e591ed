package com.meltatra.jato.model.object;

/**
 * A path into an object graph, such as "/a/b[1]/c" or "/map/get(\"k\")".
 * Each element starts with '/' and may carry "[n]" indexes or "(params)".
 */
public interface ObjectPath {
  /**
   * Returns the last element, without its '/' (it may end with "[n]").
   */
  public String lastElement();

  /**
   * Returns the path without its last element.
   */
  public ObjectPath getParent();

  /**
   * Returns the path text.
   */
  public String toString();
}
