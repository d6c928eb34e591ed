/*
 * Tests PathEvaluator reading and writing an object graph by slash-separated paths: bean
 * properties, public fields, map keys, array and list indexes, method calls with arguments, and
 * empty indexes whose value a PathContext supplies. The test Context gives element types by path
 * string, maps java.util.Map to HashMap, and records the path it was asked to index. Errors
 * surface as PathEvaluatorException, matched by substring of the message.
 */
package com.meltatra.jato.model.object;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class PathEvaluatorTest {

  @Test
  public void readsAndWritesAnObjectGraphByPath() {
    Context context = new Context();
    Dept dept = new Dept();
    // The name dept becomes the prefix of the path the context sees, dept/emps[].
    PathEvaluator evaluator = new PathEvaluator(context, dept, "dept");

    // emps starts empty, so writing index 1 grows it to length 2 and creates the Emp there.
    evaluator.setValue(new Path("/emps[1]/name"), "Ann");
    evaluator.setValue(new Path("/emps[1]/age"), "42");
    // attrs starts null; the test expects a HashMap to be created for the Map field.
    evaluator.setValue(new Path("/attrs/color"), "red");
    evaluator.setValue(new Path("/note"), "public field");

    assertEquals(2, dept.getEmps().length);
    assertEquals(42, dept.getEmps()[1].getAge());
    assertTrue(dept.attrs instanceof HashMap);
    assertEquals("public field", dept.note);
    assertEquals("Ann", evaluator.eval(new Path("/emps[1]/name")));
    assertEquals("red", evaluator.eval(new Path("/attrs/color")));
    // emp(1) calls Dept.emp with an int and get("nick") calls Emp.get, giving "nick=Ann".
    assertEquals("nick=Ann", evaluator.eval(new Path("/emp(1)/get(\"nick\")")));

    // An empty index asks the context, which answers 1, so emps[1].age is read as Integer 42.
    context.index = 1;
    assertEquals(Integer.valueOf(42), evaluator.eval(new Path("/emps[]/age")));
    assertEquals("dept/emps[]", context.indexPath);
  }

  @Test
  public void growsArraysAndListsOnWrite() {
    Context context = new Context();
    Dept dept = new Dept();
    PathEvaluator evaluator = new PathEvaluator(context, dept);

    // codes is {"a"}; writing index 2 grows it to length 3 and leaves index 1 null.
    evaluator.setValue(new Path("/codes[2]"), "c");
    assertArrayEquals(new String[] {"a", null, "c"}, dept.getCodes());

    // A list gives no element type, so the context supplies Integer and "7" becomes Integer 7.
    context.types.put("/tags[2]", Integer.class);
    evaluator.setValue(new Path("/tags[2]"), "7");
    assertEquals(Arrays.asList(new Object[] {"t0", null, Integer.valueOf(7)}), dept.getTags());
    assertNull(evaluator.eval(new Path("/tags[1]")));

    // a list element's type must come from the context
    assertFails("component type", () -> evaluator.setValue(new Path("/tags[4]"), "x"));
  }

  @Test
  public void badPathsThrow() {
    Dept dept = new Dept();
    dept.setName("x");
    // No context, so an empty index cannot be resolved.
    PathEvaluator evaluator = new PathEvaluator(null, dept);

    assertFails("not found", () -> evaluator.eval(new Path("/nosuch")));
    assertFails("not found", () -> evaluator.setValue(new Path("/nosuch"), "v"));
    // Writing an index into a String property and reading one give different messages.
    assertFails("not an indexable type", () -> evaluator.setValue(new Path("/name[0]"), "v"));
    assertFails("non-array", () -> evaluator.eval(new Path("/name[0]")));
    assertFails("No path context", () -> evaluator.eval(new Path("/codes[]")));
    assertFails("out of bounds", () -> evaluator.eval(new Path("/codes[9]")));
    // A path must start with '/'.
    assertFails("'/' expected", () -> evaluator.eval(new Path("codes")));
  }

  /**
   * Passes the message as the assertion text so a failed match shows it.
   */
  private static void assertFails(String text, ThrowingRunnable runnable) {
    PathEvaluatorException e = assertThrows(PathEvaluatorException.class, runnable);
    assertTrue(e.getMessage(), e.getMessage().contains(text));
  }

  static class Context implements PathContext {
    Map types = new HashMap();
    int index;
    String indexPath;

    public String getName() {
      return "test";
    }

    public Class getJavaType(KeyPath path) {
      // Null for paths with no registered type.
      return (Class)types.get(path.toString());
    }

    public Class getMappedJavaType(String className) {
      try {
        // Only the Map interface is replaced by a concrete class; other names load as they stand.
        return className.equals("java.util.Map") ? HashMap.class : Class.forName(className);
      }
      catch (ClassNotFoundException e) {
        throw new IllegalArgumentException(className);
      }
    }

    public int getIndex(KeyPath path) {
      indexPath = path.toString();
      return index;
    }
  }

  public static class Dept {
    public Map attrs;
    public String note;
    private Emp[] emps = new Emp[0];
    private String[] codes = {"a"};
    private List tags = new ArrayList(Arrays.asList(new Object[] {"t0"}));
    private String name;

    public Emp[] getEmps() { return emps; }
    public void setEmps(Emp[] value) { emps = value; }
    public String[] getCodes() { return codes; }
    public void setCodes(String[] value) { codes = value; }
    public List getTags() { return tags; }
    public void setTags(List value) { tags = value; }
    public String getName() { return name; }
    public void setName(String value) { name = value; }

    public Emp emp(int index) {
      return emps[index];
    }
  }

  public static class Emp {
    private String name;
    private int age;

    public String getName() { return name; }
    public void setName(String value) { name = value; }
    public int getAge() { return age; }
    public void setAge(int value) { age = value; }

    public String get(String key) {
      return key + "=" + name;
    }
  }
}
