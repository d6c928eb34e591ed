package com.meltatra.jato.view;

import com.meltatra.jato.model.ModelReference;
import com.meltatra.jato.model.ModelReferenceException;
import com.meltatra.jato.util.WrapperRuntimeException;

/**
 * A display field that holds its own value, or that is bound to a field of a model.
 * When both a model reference and a bound name are set, the value is read from and
 * written to the model's current row.
 */
public class BasicDisplayField implements DisplayField {
  private View parent;
  private String name;
  private Object value;
  private ModelReference modelReference;
  private String boundName;

  public BasicDisplayField() {
  }

  public BasicDisplayField(View parent, String name) {
    this.parent = parent;
    this.name = name;
  }

  public View getParent() {
    return parent;
  }

  public String getName() {
    return name;
  }

  /**
   * Returns the parent's qualified name, a dot and this field's name.
   */
  public String getQualifiedName() {
    if (parent == null) {
      return name;
    }
    return parent.getQualifiedName() + "." + name;
  }

  public ModelReference getModelReference() {
    return modelReference;
  }

  public void setModelReference(ModelReference value) {
    modelReference = value;
  }

  public String getBoundName() {
    return boundName;
  }

  public void setBoundName(String value) {
    boundName = value;
  }

  /**
   * Returns the value of the bound model field, or the field's own value when unbound.
   */
  public Object getValue() {
    if (isBound()) {
      try {
        return modelReference.getModel().getValue(boundName);
      } catch (ModelReferenceException e) {
        throw new WrapperRuntimeException("Could not get the model of field " + getName(), e);
      }
    }
    return value;
  }

  /**
   * Sets the value of the bound model field, or the field's own value when unbound.
   */
  public void setValue(Object value) {
    if (isBound()) {
      try {
        modelReference.getModel().setValue(boundName, value);
      } catch (ModelReferenceException e) {
        throw new WrapperRuntimeException("Could not get the model of field " + getName(), e);
      }
    } else {
      this.value = value;
    }
  }

  /**
   * Returns the value as an array: the value itself if it is an array, else one element.
   */
  public Object[] getValues() {
    Object v = getValue();

    if (v == null) {
      return new Object[0];
    }
    if (v instanceof Object[]) {
      return (Object[]) v;
    }
    return new Object[]{v};
  }

  /**
   * Sets the first of the values, or null when there is none.
   */
  public void setValues(Object[] values) {
    setValue(((values == null) || (values.length == 0)) ? null : values[0]);
  }

  private boolean isBound() {
    return (modelReference != null) && (boundName != null) && (boundName.length() > 0);
  }
}
