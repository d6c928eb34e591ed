package com.meltatra.jato.util;

/**
 * Measures the time an operation takes.
 */
public class ProfileTimer {
  private long startTime = -1;

  public ProfileTimer() {
  }

  /**
   * Starts timing.
   */
  public void start() {
    startTime = System.currentTimeMillis();
  }
}
