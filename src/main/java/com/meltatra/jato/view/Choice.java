package com.meltatra.jato.view;

import java.io.Serializable;

/**
 * One choice of a choice field: a label shown to the user and a value.
 */
public interface Choice extends Serializable {
  public String getLabel();

  public Object getValue();
}
