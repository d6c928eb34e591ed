package com.meltatra.jato.view;

/**
 * A choice made of a label and a value.
 */
public class SimpleChoice implements Choice {
  private String label;
  private Object value;

  public SimpleChoice(String label, Object value) {
    this.label = label;
    this.value = value;
  }

  public String getLabel() {
    return label;
  }

  public Object getValue() {
    return value;
  }
}
