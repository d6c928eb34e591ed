package com.meltatra.jato.util.validation;

/**
 * Decides whether a value is valid.
 */
public interface Validator {
  /**
   * Returns true if the value is valid.
   */
  public boolean validate(Object value);
}
