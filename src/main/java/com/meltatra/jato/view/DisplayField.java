package com.meltatra.jato.view;

/**
 * A view that holds a value: the leaf of a view tree.
 */
public interface DisplayField extends View {
  /**
   * Returns the field's value.
   */
  public Object getValue();

  /**
   * Sets the field's value.
   */
  public void setValue(Object value);

  /**
   * Returns the field's values; an empty array when the value is null.
   */
  public Object[] getValues();

  /**
   * Sets the field's values, as submitted in a request.
   */
  public void setValues(Object[] values);
}
