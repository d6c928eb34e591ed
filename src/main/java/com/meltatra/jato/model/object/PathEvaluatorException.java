package com.meltatra.jato.model.object;

import com.meltatra.jato.util.WrapperRuntimeException;

/**
 * PathEvalutorException is thrown when eval or other PathEvaluator methods
 * cannot process properly.
 */
public class PathEvaluatorException
  extends WrapperRuntimeException
{
  public PathEvaluatorException ()
  {
    super ();
  }
  
  public PathEvaluatorException (String message)
  {
    super (message);
  }
  
  public PathEvaluatorException (Throwable rootCause)
  {
    super (rootCause);
  }
  
  public PathEvaluatorException (String message, Throwable rootCause)
  {
    super (message, rootCause);
  }
}
