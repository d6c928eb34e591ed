package com.meltatra.jato.view;

import com.meltatra.jato.util.validation.ValidationException;
import com.meltatra.jato.util.validation.Validator;

/**
 * A display field that checks submitted values with its validator. A rejected value
 * is kept, and a ValidationException is thrown to the container.
 */
public class ValidatingDisplayField extends BasicDisplayField {
  private Validator validator;
  private Object validationFailureMessage;
  private boolean showValidationFailureMessage;

  public ValidatingDisplayField() {
  }

  public ValidatingDisplayField(View parent, String name) {
    super(parent, name);
  }

  public Validator getValidator() {
    return validator;
  }

  public void setValidator(Validator value) {
    validator = value;
  }

  /**
   * Returns the message of the ValidationException thrown for a rejected value.
   */
  public Object getValidationFailureMessage() {
    return validationFailureMessage;
  }

  public void setValidationFailureMessage(Object value) {
    validationFailureMessage = value;
  }

  /**
   * Tells the page whether to show the failure message beside the field.
   */
  public boolean isShowValidationFailureMessage() {
    return showValidationFailureMessage;
  }

  public void setShowValidationFailureMessage(boolean value) {
    showValidationFailureMessage = value;
  }

  /**
   * Keeps the values, then throws a ValidationException if the validator rejects one.
   */
  public void setValues(Object[] values) {
    super.setValues(values);

    if ((validator == null) || (values == null)) {
      return;
    }
    for (int i = 0; i < values.length; i++) {
      if (!validator.validate(values[i])) {
        String message = (validationFailureMessage != null) ? validationFailureMessage.toString()
            : "Invalid value for field " + getName() + ": " + values[i];

        throw new ValidationException(message);
      }
    }
  }
}
