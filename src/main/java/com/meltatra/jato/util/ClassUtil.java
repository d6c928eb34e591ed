package com.meltatra.jato.util;

/**
 * Class utilities.
 */
public class ClassUtil {
  private ClassUtil() {
  }

  /**
   * Creates a new instance of the class through its no-argument constructor.
   */
  public static Object instantiate(Class type) throws InstantiationException {
    try {
      return type.getDeclaredConstructor().newInstance();
    } catch (InstantiationException e) {
      throw e;
    } catch (Exception e) {
      InstantiationException ex = new InstantiationException("Could not instantiate " + type.getName());
      ex.initCause(e);
      throw ex;
    }
  }
}
