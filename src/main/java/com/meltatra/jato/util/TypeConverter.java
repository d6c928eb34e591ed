/*
 * Converts a value to a requested class: asType first maps primitive classes to wrappers through
 * wrapperType, returns values already of that class, and otherwise tries String, Boolean,
 * Character and then numeric targets parsed through BigDecimal, turning each conversion failure
 * into an IllegalArgumentException.
 */
package com.meltatra.jato.util;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Converts values between the common Java types.
 */
public class TypeConverter {
  private TypeConverter() {
  }

  /**
   * Converts the value to the given type.  A null type or value, or a value
   * that already is of the type, is returned unchanged.
   *
   * @throws IllegalArgumentException if the value can't be converted
   */
  public static Object asType(Class type, Object value) {
    if (type == null || value == null) {
      return value;
    }
    // Class.isInstance is false for every primitive class, so without this step a request for
    // int.class would never accept an Integer.
    if (type.isPrimitive()) {
      type = wrapperType(type);
    }
    if (type.isInstance(value)) {
      return value;
    }
    if (type == String.class) {
      return asString(value);
    }
    try {
      if (type == Boolean.class) {
        // Only "true", in any case, gives true; other text such as "yes" gives false rather than
        // an error.
        return Boolean.valueOf(asString(value).trim());
      }
      if (type == Character.class) {
        return Character.valueOf(asString(value).charAt(0));
      }
      if (Number.class.isAssignableFrom(type)) {
        // Narrowing truncates and keeps the low-order bits: "2.9" to Integer gives 2, and 300 to
        // Byte gives 44.
        BigDecimal number = value instanceof Number
          ? new BigDecimal(value.toString())
          : new BigDecimal(asString(value).trim());
        if (type == Integer.class) {
          return Integer.valueOf(number.intValue());
        }
        if (type == Long.class) {
          return Long.valueOf(number.longValue());
        }
        if (type == Short.class) {
          return Short.valueOf(number.shortValue());
        }
        if (type == Byte.class) {
          return Byte.valueOf(number.byteValue());
        }
        if (type == Double.class) {
          return Double.valueOf(number.doubleValue());
        }
        if (type == Float.class) {
          return Float.valueOf(number.floatValue());
        }
        if (type == BigInteger.class) {
          return number.toBigInteger();
        }
        // Other Number subclasses match no branch here and reach the final throw.
        if (type == BigDecimal.class || type == Number.class) {
          return number;
        }
      }
    } catch (RuntimeException e) {
      // Reached by parse errors, such as "abc" to Integer, and by an empty string converted to
      // Character.
      throw new IllegalArgumentException("Cannot convert \"" + value + "\" to " + type.getName());
    }
    throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to " + type.getName());
  }

  /**
   * Returns the value as a String, or null for null.
   */
  public static String asString(Object value) {
    return value == null ? null : value.toString();
  }

  private static Class wrapperType(Class type) {
    if (type == Integer.TYPE) {
      return Integer.class;
    } else if (type == Long.TYPE) {
      return Long.class;
    } else if (type == Boolean.TYPE) {
      return Boolean.class;
    } else if (type == Double.TYPE) {
      return Double.class;
    } else if (type == Float.TYPE) {
      return Float.class;
    } else if (type == Short.TYPE) {
      return Short.class;
    } else if (type == Byte.TYPE) {
      return Byte.class;
    } else if (type == Character.TYPE) {
      return Character.class;
    }
    return type;
  }
}
