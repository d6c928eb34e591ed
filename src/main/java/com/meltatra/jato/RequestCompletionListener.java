package com.meltatra.jato;

/**
 * An object told when the processing of the request is complete.
 */
public interface RequestCompletionListener {
  public void requestComplete();
}
