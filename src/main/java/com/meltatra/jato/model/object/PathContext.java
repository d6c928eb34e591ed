package com.meltatra.jato.model.object;

import com.meltatra.jato.model.ModelControlException;

/**
 * Tells a PathEvaluator what a path alone does not: the types to create
 * along a path and the index an empty "[]" stands for.
 */
public interface PathContext {
  /**
   * Returns the name of the context (used in trace output).
   */
  public String getName();

  /**
   * Returns the Java type registered for the key and path, or null.
   */
  public Class getJavaType(KeyPath path);

  /**
   * Returns the concrete class to instantiate for a declared type name;
   * the named class itself when no other is mapped to it.
   */
  public Class getMappedJavaType(String className);

  /**
   * Returns the index that an empty "[]" at the end of the path stands for.
   */
  public int getIndex(KeyPath path) throws ModelControlException;
}
