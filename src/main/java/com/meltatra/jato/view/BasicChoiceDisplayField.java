package com.meltatra.jato.view;

/**
 * A display field whose value is chosen from a set of choices, such as a list box
 * or radio buttons.
 */
public class BasicChoiceDisplayField extends BasicDisplayField {
  private Choice[] choices;
  private boolean allowMultipleValues = false;

  public BasicChoiceDisplayField() {
  }

  public BasicChoiceDisplayField(View parent, String name) {
    super(parent, name);
  }

  /**
   * Returns the choices, or null if there are none.
   */
  public Choice[] getChoices() {
    return choices;
  }

  public void setChoices(Choice[] value) {
    choices = value;
  }

  public boolean isAllowMultipleValues() {
    return allowMultipleValues;
  }

  public void setAllowMultipleValues(boolean value) {
    allowMultipleValues = value;
  }

  /**
   * Keeps all the values when multiple values are allowed and more than one is given;
   * otherwise the first.
   */
  public void setValues(Object[] values) {
    if (allowMultipleValues && (values != null) && (values.length > 1)) {
      setValue(values);
    } else {
      super.setValues(values);
    }
  }
}
