package com.meltatra.jato.util.validation;

/**
 * Thrown when a validator rejects a value.
 */
public class ValidationException extends RuntimeException {
  public ValidationException(String message) {
    super(message);
  }
}
