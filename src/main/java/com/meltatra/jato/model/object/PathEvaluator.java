package com.meltatra.jato.model.object;

import com.meltatra.jato.Log;
import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.util.ClassUtil;
import com.meltatra.jato.util.TypeConverter;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PathEvaluator class is a utility used to navigate and assign values via a 
 * path expression for POJO type objects.
 */
public class PathEvaluator
{
  private static boolean toggleTrace = false;

  public static final boolean TRACE = true;

  private long _epoch = System.currentTimeMillis ();

  private Object _object = null;
  private PathContext _pathContext = null;

  private String _key = null;
  
  /**
   * Create an evaluator for the given root object, path context and key.
   */
  public PathEvaluator (PathContext ctx, Object obj, String key)
  {
    if (isTrace ())
      log ("constructor", "context=" + ctx.getName () + ";objType=" +
        ((null == obj) ? "null" : obj.getClass ().getName ()) + 
        ";key=" + ((null == key) ? "null" : key));
    _pathContext = ctx;
    _key = key;
    setObject (obj);
  }
  
  public PathEvaluator (PathContext ctx, Object obj) {
    this(ctx, obj, null);
  }
  
  
  protected void setObject (Object obj)
  {
    if (null == obj)
      throw new IllegalArgumentException ("object param may not be null");
    _object = obj;
  }
  

  protected Class getJavaType (ObjectPath path)
  {
    try {
      return _pathContext.getJavaType (new KeyPath (getKey(), path));
    }
    catch (Exception ex) {
      if (isTrace ())
        log ("getJavaType", "ObjectPath=" + path + " exception=" + ex);
      return null;
    }
  }


  protected Class getJavaType (String path)
  {
    return getJavaType (new Path (path));
  }
  
  
  public Object getObject ()
  {
    return _object;
  }
  

  public String getKey () {
    return _key;
  }
  

  /**
   * Find the position of the popChar which matches an already opened pushChar.
   * <P>
   * @param arr The array to traverse
   * @param  currPosition The position to start scanning from, just past the opening character.
   * @param  pushChar The opening character.
   * @param  popChar The matching closing character.
   * @return The position of the matching brace, or -1 if no matching brace found.
   */
  protected static int getBracePosition (char[] arr, int currPosition, 
                                         char pushChar, char popChar)
  {
    int count = 0;
    int len = arr.length;
    for (; (currPosition < len) && (count != -1); currPosition++)
    {
      if (arr[currPosition] == popChar)
        count--;
      else if (arr[currPosition] == pushChar)
        count++;
    }
    
    currPosition--;
    return (count == -1)?currPosition:-1;
  }

  
  /**
   * Create the name of the getter method given the field name.
   */
  protected static String createGetterName (String fieldName, boolean isFlag) {
    StringBuffer buf = new StringBuffer ();
    buf.append (isFlag ? "is" : "get");
    buf.append (Character.toUpperCase (fieldName.charAt (0)));
    buf.append (fieldName.substring (1));
    return buf.toString ();
  }
  
  
  /**
   * Create the name of the setter method given the field name.
   */
  protected static String createSetterName (String fieldName) {
    StringBuffer buf = new StringBuffer ();
    buf.append ("set");
    buf.append (Character.toUpperCase (fieldName.charAt (0)));
    buf.append (fieldName.substring (1));
    return buf.toString ();
  }
  
  
  /**
   * Called in eval method to get field value by field name.
   */
  protected Object getFieldValue (Object obj, String fieldName)
  {
    Class clzz = obj.getClass ();
    try {
      return clzz.getMethod (createGetterName (fieldName, false)
                             ).invoke (obj, null);
    }
    catch (Exception ex) {
      try {
        return clzz.getMethod (createGetterName (fieldName, true)
                               ).invoke (obj, null);
      }
      catch (Exception getterEx) {
        if (isTrace ())
          log ("getFieldValue", 
               "unable to find or invoke getter for fieldName=" + fieldName);
        try {
          Field field = clzz.getField (fieldName);
          return field.get (obj);
        }
        catch (Exception fieldEx) {
          throw new PathEvaluatorException (
            "PathEvaluator.getFieldValue(Object, String): " +
            "fieldName ('" + fieldName + 
            "') not found on '" + obj.getClass ().getName () + 
            "' object.",
            fieldEx
          );
        }
      }
    }
  }

  
  /**
   * Gets parameter types for method invocation.
   */
  protected Class [] getParameterTypes (Object [] params)
  {
    if (params == null)
      return new Class [0];
      
    Class clzz = null;
    Class[] types = new Class[params.length];

    for (int count = 0; count < params.length; count++) {
      if (params[count] != null) {
        clzz = params[count].getClass ();
        if (clzz == (integerType == null ?
          (integerType = classForName("java.lang.Integer")) : integerType))
        {
          clzz = int.class;
        }
      } else {
        clzz = stringType == null ? (stringType = classForName("java.lang.String")) : stringType;
      }

      types[count] = clzz;
    }
    
    return types;
  }
  
  /**
   * Gets actual parameters from the character array.
   */
  protected Object [] getParameters (char[] paramArr, int paramStart, int paramEnd) {
    ArrayList params = new ArrayList ();
    int start = -1;

    for (int count = paramStart; count < paramEnd; count++) {
      switch (paramArr[count]) {
        case '"' :
          start = ++count;
          for (; count < paramEnd && paramArr[count] != '"'; count++);
          params.add (new String (paramArr, start, count - start));
          break;
        case ',' :
        case '/':
          break;
        default :
          start = count;
          for (; count < paramEnd && paramArr[count] != ','; count++);
          params.add (new Integer (new String (
              paramArr, start, count - start).trim ()));
      }
    }
    return params.toArray ();
  }
  

  /**
   * Get the method value by method name.
   *
   * @param obj Object to get the method from.
   * @param methodName Name of the method.
   * @param paramArr array of parameter string 
   * @param paramStart start offset for paramArr
   * @param paramEnd end offset for paramArr
   */
  protected Object getMethodValue (Object obj, String methodName, 
      char[] paramArr, int paramStart, int paramEnd)
  {
    Class clzz = obj.getClass ();
    try {
      Object[] params = getParameters (paramArr, paramStart, paramEnd);
      return clzz.getMethod (methodName, 
        getParameterTypes (params)).invoke (obj, params);
    }
    catch (Exception ex) {
      throw new PathEvaluatorException ("Unable to get method \"" +
        methodName + "\". ", ex);
    }
  }


  /**
   * Set the field value on the parent object.
   * <OL>
   *   <LI>Check to see if the parent is a Map, if so insert using Map.put and exit.</LI>
   *   <LI>If the Class type passed in is null, obtain it from the getter return type,</LI>
   *   <LI>OR from the public Field member,</LI>
   *   <LI>OR from the instance type of the value.</LI>
   *   <LI>Use TypeConverter to convert the value if necessary</LI>
   *   <LI>Attempt to find the setter method for fieldName, if successful invoke it and exit.</LI>
   *   <LI>If no setter, or invocation fails, then attempt to access member field and assign value</LI>
   * </OL>
   */
  protected void setFieldValue (Object parent, String fieldName, Class type, 
                                Object value) 
  {
    if (parent instanceof Map) {
      ((Map)parent).put (fieldName, value);
      if (isTrace ())
        log ("setFieldValue", "putting value into map fieldName=" + fieldName);
      return;
    }

    Class clzz = parent.getClass ();
    Field field = null;

    if (type == null) {
      try {
        Method getter;
        try {
          getter = clzz.getMethod (createGetterName (fieldName, false));
        }
        catch (Exception getterEx) {
          getter = clzz.getMethod (createGetterName (fieldName, true));
        }
        type = getter.getReturnType ();
        if (isTrace ()) 
          log ("setFieldValue", "return type of getter for fieldName=" 
            + fieldName  + " is " + type.getName ());
      }
      catch (Exception ex) {
        if (isTrace ())
          log ("setFieldValue", 
               "unable to find or invoke getter for fieldName=" +
               fieldName + " -> " + ex);
      }
      if (type == null) {
        try {
          type = clzz.getField (fieldName).getType ();
          if (isTrace ())
            log ("setFieldValue", "type of field member for fieldName=" +
                 fieldName  + " is " + type.getName ());
        }
        catch (Exception ex) {
          if (isTrace ())
            log ("setFieldValue", 
               "unable to find or invoke getter for fieldName=" +
               fieldName + " -> " + ex);
        }
        if (type == null) {
          if (value == null) {
            throw new PathEvaluatorException (
              "PathEvaluator.setFieldValue(Object, String, Class, Object): " +
              "Field ('" + fieldName + 
              "') not found on object (" + clzz.getName() + ")!"
            );              
          } else {
            type = value.getClass ();
          }
        }
      }
    }

    if (!type.isInstance (value)) 
      value = TypeConverter.asType (type, value);

    try {
      Method setter = clzz.getMethod (createSetterName (fieldName), 
                                      new Class [] { type });
      setter.invoke (parent, new Object [] { value });
      if (isTrace ())
        log ("setFieldValue", "found and invoked setter for fieldName=" 
          + fieldName);
      return;
    }
    catch (Exception ex) {
      if (isTrace ()) 
        log ("setFieldValue", 
             "unable to find or invoke setter for fieldName=" + fieldName + " -> " + ex);
      if (field == null) {
        try {
          field = clzz.getField (fieldName);
          field.set (parent, value);
          if (isTrace ()) 
            log ("setFieldValue", "found and assigned field member for fieldName=" + fieldName);
          return;
        }
        catch (Exception fieldEx) {
          throw new PathEvaluatorException (
            "PathEvaluator.setFieldValue(Object, String, Class, Object): " +
            "Field ('" + fieldName + 
            "') not found on object (" + clzz.getName() + ")!",
            fieldEx
          );          
        }
      }
    }
  }

  
  /**
   * Attempt to instantiate the next object in the evaluation chain, and update
   * the parent object.
   * <P>
   * @param parent The parent of the field value.
   * @param fieldName The name of the field to obtain.
   */
  protected Object instantiate (Object parent, String fieldName)
  {
    //Determine the field type from its getter
    Class type = null;
    try {
      Method getter;
      try {
        getter = parent.getClass ().getMethod (createGetterName (fieldName, false));
      }
      catch (Exception getterEx) {
        getter = parent.getClass ().getMethod (createGetterName (fieldName, true));
      }
      type = getter.getReturnType ();
      if (isTrace () && (type != null))
        log ("instantiate", "found getter for fieldName=" + fieldName);
    }
    catch (Exception ex) {
      if (isTrace ())
        log ("instantiate", "unable to find getter for fieldName=" + fieldName + " -> " + ex);
    }
    
    if (type == null) {
      Field field = null;
      try {
        field = parent.getClass ().getField (fieldName);
        if (isTrace ())
          log ("instantiate", "found field member for fieldName=" + fieldName);
      }
      catch (Exception ex) {
        throw new PathEvaluatorException ("PathEvaluator.instantiate(Object, String): " +
          "Field ('" + fieldName + 
          "') not found on object (" + parent.getClass ().getName() + ")!", ex);
      }
      if (field != null)
        type = field.getType ();
      if (isTrace () && type != null)
        log ("instantiate", "found field");
    }

    if (_pathContext != null)
      type = _pathContext.getMappedJavaType (type.getName ());
    if (type == null) {
      if (isTrace ())
        log ("instantiate", "unable to instantiate " + fieldName);
      return null;
    }

    Object newObject = null;

    try {
      newObject = ClassUtil.instantiate (type);
    }
    catch (InstantiationException ex) {
      throw new PathEvaluatorException (ex);
    }

    if (newObject != null) 
      setFieldValue (parent, fieldName, type, newObject);

    return newObject;
  }
  

  /**
   * Set value which is the fully qualified path.
   * <P>
   * @param path Fully qualified pathname.
   * @param value Value to set.
   */
  public void setValue (ObjectPath path, Object value) 
  {
    if (path == null)
      throw new IllegalArgumentException ("path parameter may not be null");

    if (path.lastElement ().indexOf ('[') != -1) {
      int lastBR = path.toString ().lastIndexOf ('[');

      try {
        eval (path, true);
      }
      catch (Exception ex) { }

      Object arr = eval (new Path (path.toString ().substring (0, lastBR)), true);
      if (arr == null) {
        throw new PathEvaluatorException ("Unable to evaluate: " 
          + path.toString ().substring (0, lastBR));
      }
      int index = getIndexesFromBrackets 
        (path.toString ().toCharArray (), lastBR)[0];

      if (arr.getClass ().isArray ()) {
        Class type = getJavaType (path);
        if (type == null)
          type = arr.getClass ().getComponentType ();
        if (!type.isInstance (value))
          value = TypeConverter.asType (type, value);
        Array.set (arr, index, value);
      }
      else if (arr instanceof List) {
        Class type = getJavaType (path);
        if (type == null) 
          throw new PathEvaluatorException ("Unable to determine component type for List at path: " + path);
        if (!type.isInstance (value))
          value = TypeConverter.asType (type, value);
        ((List)arr).set (index, value);
      }
      else 
        throw new PathEvaluatorException 
          ("Object before brackets in the following path is not an indexable type: " + 
           path.toString ());
    }
    else {
      Object parent = eval (path.getParent (), true);
      if (parent == null) {
        throw new PathEvaluatorException ("Unable to create parent for: " + path);
      }
      
      setFieldValue (parent, path.lastElement (), null, value);
    }
  }
  
  
  /**
   * evaluate the specified path for the object.
   * <P>
   * @param path The path to execute for the object.
   * @param extend <tt>true</tt> to grow the path if needed, otherwise <tt>false</tt>.
   */
  protected Object eval (ObjectPath path, boolean extend)
  {
    if (path == null)
      throw new IllegalArgumentException ("path parameter may not be null");
    return eval (getObject (), path.toString ().toCharArray (), 0, extend);
  }
  
  
  /**
   * evaluate the specified path for the object.
   * <P>
   * @param path The path to execute for the object.
   */
  public Object eval (ObjectPath path)
  {
    return eval (path, false);
  }
  
  
  public static Object ensureArraySize (Object arr, int length)
  {
    if (arr == null)
      return null;

    if (!arr.getClass ().isArray ())
      throw new IllegalArgumentException ("\"arr\" must be an array, instead received: " 
                                          + arr.getClass ().getName ());

    int currLen = Array.getLength (arr);
    if (currLen >= length) 
      return arr;

    Object newArr = Array.newInstance (arr.getClass ().getComponentType (), length);

    for (int count = 0; count < currLen; count++)
      Array.set (newArr, count, Array.get (arr, count));

    return newArr;
  }

  
  public static List ensureListSize (List list, int length)
  {
    if (list == null)
      return null;

    if (!(list instanceof List))
      throw new IllegalArgumentException 
        ("\"list\" must be a List, instead received: " + 
         list.getClass ().getName ());

    int currLen = list.size ();
    if (currLen >= length) 
      return list;

    for (int count = currLen; count < length; count++)
      list.add (null);

    return list;
  }


  /**
   * Helper method to assist in evaluating the array.
   */
  protected Object evalArray (Object parent, String fieldName, Object obj, 
                              int [] indexes, boolean extend) 
  {
    if (obj == null)
      throw new PathEvaluatorException ("Cannot dereference a null value (obj cannot be null)!");

    int index = -1;
    int numIndexes = indexes.length;
    boolean isArray = false;
    int currLen = -1;

    for (int count = 0; count < numIndexes; count++) {

      if (obj == null)
        throw new PathEvaluatorException ("Cannot dereference a null value (obj cannot be null)!");

      isArray = obj.getClass ().isArray ();
      if (!isArray && !(obj instanceof List)) {
        throw new PathEvaluatorException ("Attempt to dereference a non-array object: "
          + obj.getClass ().getName ());
      }
  
      index = indexes[count];
      currLen = isArray ? Array.getLength (obj) : ((List)obj).size ();
      if ((index < 0) || (index >= currLen)) {
        if (!extend)
          throw new PathEvaluatorException ("Index (" + index + ") out of bounds!");

        obj = isArray ? ensureArraySize (obj, index + 1)
                      : ensureListSize ((List) obj, index + 1);
        if (count == 0) {
          if (parent == null)
            setObject (obj);
          else
            setFieldValue (parent, fieldName, null, obj);
        }
        else if (parent.getClass ().isArray ())
          Array.set (parent, indexes[count - 1], obj);
        else
          ((List)parent).set (indexes[count - 1], obj);
      }
  
      parent = obj;

      if (isArray) {
        obj = Array.get (obj, index);
  
        if ((obj == null) && (extend || ((count + 1) < numIndexes))) {
          Class type = parent.getClass ().getComponentType ();
          if (_pathContext != null)
            type = _pathContext.getMappedJavaType (type.getName ());
          try {
            obj = ClassUtil.instantiate (type);
          }
          catch (InstantiationException ex) {
            throw new PathEvaluatorException (ex);
          }
          Array.set (parent, index, obj);
        }
      }
      else {
        obj = ((List)obj).get (index);

        if ((obj == null) && (extend || ((count + 1) < numIndexes))) {
          throw new PathEvaluatorException ("Unable to access KeyPathMap to determine type to instantiate for List, please report this as a bug!");
        }
      }
    }

    return obj;
  }
  

  /**
   * Helper method obtain index elements.
   */
  protected int[] getIndexesFromBrackets (char[] path, int start)
  {
    if (isTrace ())
      log ("getIndexesFromBrackets", "path=" + new String (path) + " start=" + start);

    int curr = start;
    int end = path.length;

    for (; curr < end; curr++) {
      if (path[curr] == '/')
        break;
    }

    end = curr;

    if (isTrace ())
      log ("getIndexesFromBrackets", "end=" + end);

    int currIndex = 0;
    for (curr = start; curr < end; curr++) {
      if (path[curr] == '[') {
        currIndex++;
        curr++;
      }
    }

    int[] indexes = new int [currIndex];
    if (isTrace ())
      log ("getIndexesFromBrackets", "dimension=" + currIndex);

    currIndex = 0;
    int endBracket;
    for (curr = start; curr < end; curr = endBracket, curr++) {
      if (Character.isWhitespace (path[curr])) 
        throw new PathEvaluatorException ("Unexpected whitespace in partial path expression '" +
                                          new String (path) + "'");

      if (path[curr] != '[') 
        throw new PathEvaluatorException ("Expected '[' but found '" + path[curr] + "' in path: '" +
          new String (path) + "'");

      endBracket = getBracePosition (path, curr + 1, '[', ']');
      if (endBracket == -1) 
        throw new PathEvaluatorException ("Unable to find matching ']' in path: " + new String (path));

      if (isTrace ())
        log ("getIndexesFromBrackets", "LOOP curr=" + curr + " endBracket=" + endBracket);

      int index = -1;
      if ((endBracket - curr) == 1) {
        if (_pathContext == null) {
          throw new PathEvaluatorException 
            ("No path context supplied!  Unable to evaluate [] in path: " 
               + new String (path));
        }
        try {
          index = _pathContext.getIndex 
            (new KeyPath (getKey (), new String (path, 0, endBracket + 1)));
        }
        catch (ModelControlException mce) {
          throw new PathEvaluatorException (mce);
        }
      }
      else {
        try {
          index = Integer.decode (new String (path, curr + 1, endBracket - (curr + 1))).intValue ();
        }
        catch (NumberFormatException nfe) {
          throw new PathEvaluatorException
            ("whole number expected as index [n] in path: " + new String (path), nfe);
        }
      }

      indexes[currIndex++] = index;
    }

    return indexes;
  }


  static Class integerType;
  static Class stringType;

  /**
   * Returns a {@link Class} object for the class with given name.
   */
  static Class classForName (String className)
  {
    try
    {
      return Class.forName (className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError (e.getMessage ());
    }
  }

  /**
   * Recursively evaluate the path, starting at position curr, against obj.
   * <P>
   * Each path element must start with a '/'.  The element up to the next '/'
   * is read as a field name (or a Map key, or a method name followed by
   * parameters in parentheses), optionally followed by one or more bracketed
   * indexes which are resolved using evalArray.
   * <P>
   * If an element evaluates to null and extend is <tt>true</tt> (or the end of
   * the path has not been reached yet), a new object is instantiated, using the
   * type known to the path context or else the declared type of the field, and
   * assigned back to the parent.
   * <P>
   * Evaluation continues with the next element until the end of the path.
   */
  protected Object eval (Object obj, char[] path, int curr, boolean extend)
  {
    if (obj == null)
      throw new PathEvaluatorException ("PathEvaluator.eval(Object, char[], int): Object to traverse not set!");
    
    if (isTrace ()) {
      log ("eval", "path=" + new String (path) + " position=" + curr +
        " extend=" + extend);
    }

    if ((path.length == 1) && (curr == 0) &&
        (path[0] == '/')) {
      if (isTrace ())
        log ("eval", " [/] special case");
      return obj;
    }

    int len = path.length;

    if (curr >= len) {
      if (isTrace ())
        log ("eval", " done evaluating path");      

      return obj;
    }

    if (path[curr] != '/') {
      throw new PathEvaluatorException 
        ("PathEvaluator.eval(Object, char[], int): '/' expected, but found: " + 
         new String (path) + " element '" + curr + "'");
    }


    int[] braceQueue = new int [len - curr];
    int braceCount = 0;
    int endBrace = -1;
    int startIndex = ++curr;
    int endingBaseIndex = -1;

    while (curr < len) {
      if (path[curr] == '/')
        break;

      if (curr < endBrace) {
        curr++;
        continue;
      }

      switch (path[curr]) {
        case '(' :
          if (isTrace ())
            log ("eval", " found ObjectPath.OPEN_PAREN");
          braceQueue[braceCount++] = curr;
          braceQueue[braceCount++] = endBrace = getBracePosition (path, curr + 1, '(', ')');
          if (endBrace == -1) 
            throw new PathEvaluatorException
                          ("PathEvaluator.eval(Object, char [], int): matching ')' " +
                           "not found in: " + new String (path ));
          break;
        case '[' :
          if (isTrace ())
            log ("eval", " found ObjectPath.OPEN_BRACKET");
          braceQueue[braceCount++] = curr;
          braceQueue[braceCount++] = endBrace = getBracePosition (path, curr + 1, '[', ']');
          if (endBrace == -1) 
            throw new PathEvaluatorException
                          ("PathEvaluator.eval(Object, char [], int): matching ']' " +
                           "not found in: " + new String (path));
          break;
      }

      curr++;
    }

    endingBaseIndex = (braceCount == 0) ? curr : braceQueue[0];

    int currBrace = 0;

    if (curr <= startIndex) {
      if (isTrace ())
        log ("eval", " [/] special case SHOULD HAVE FIRED ALREADY");
      return obj;
    }

    String base = new String (path, startIndex, endingBaseIndex - startIndex);
    Object nextObject = obj;

    if (base.length () > 0) {
      if (obj instanceof Map) {
        nextObject = ((Map)obj).get (base);
      }
      else if ((braceCount > 0) && (path[braceQueue[0]] == '(')) {
        currBrace += 2;
        nextObject = getMethodValue (obj, base, path, braceQueue[0] + 1, braceQueue[1]);
      }
      else {
        nextObject = getFieldValue (obj, base);
      }
    }
    else {
      if (startIndex == 1)
        obj = null;
      else {
        String parentPath = new String (path, 0, startIndex);
        obj = eval (getObject (), parentPath.toCharArray (), 0, false);
      }
    }

    //Skip the following block if the member field is already set.
    if (nextObject == null) {
      if (!extend && (curr >= len)) {
        return null;
      }

      Class foundType = null;
      String currPath = new String (path, 0, curr);
      foundType = getJavaType (currPath);
      if ((foundType == null) && (currBrace < braceCount)) {
        currPath = new String (path, 0, endingBaseIndex);
        foundType = getJavaType (currPath);
      }
      if (foundType != null) {
        try {
          nextObject = ClassUtil.instantiate (foundType);
        }
        catch (InstantiationException ex) {
          throw new PathEvaluatorException (ex);
        }
      }
      else {
        nextObject = instantiate (obj, base);
      }

      if (nextObject == null)
        return null;

      setFieldValue (obj, base, null, nextObject);
    }

    if (currBrace < braceCount) {
      int[] indexes = getIndexesFromBrackets (path, braceQueue[currBrace]);
      nextObject = evalArray (obj, base, nextObject, indexes, extend);
    }

    return (nextObject == null) ? null : eval (nextObject, path, curr, extend);
  }

  
  /**
   * Get current tracing setting.
   */
  public static boolean isTrace () {
    return toggleTrace;
  }
  
  
  /**
   * Set current tracing state.
   */
  public static void setTrace (boolean flag) {
    toggleTrace = flag;
  }


  /**
   * Trace logging method.
   */
  protected void log (String context, String msg) {
    if (!isTrace ())
      return;
    StringBuffer buf = new StringBuffer ();
    buf.append ("PathEvaluator [");
    buf.append (System.currentTimeMillis () - _epoch);
    buf.append (",");
    buf.append (context);
    buf.append ("] ");
    buf.append (msg);
    String info = buf.toString ();
    Log.log (8, info);
  }
}
