/*
 * Posts an age value to TreePage's tree view and checks, through FieldServlet's display page, what
 * happens when the digits-only validator rejects it. With the handler parameter, the handler
 * command reports the failure and the page still answers with status 200. Without it, the
 * ValidationException is expected to end the request with status 500.
 */
package com.meltatra.jato.view.field;

import static org.junit.Assert.*;

import com.meltatra.jato.test.WebTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A tree view of TreePage handles its field's validation failure.
 */
public class TreeFieldTest {
  private WebTestSupport web;

  @Before
  public void setUp() throws Exception {
    web = FieldServlet.start();
  }

  @After
  public void tearDown() throws Exception {
    web.stop();
  }

  @Test
  public void rejectedValueRunsTheHandlerCommand() throws Exception {
    // "abc" fails the digits-only check. The expected text shows the operation, the field's full
    // name, the rejected values, the value the field kept and the message.
    String page = web.post("/TreePage", new String[]{"handler", "1", "TreePage.tree[0].age", "abc"});
    assertEquals(200, web.getStatus());
    assertTrue(page, page.contains("handled=invalid TreePage.tree[0].age [abc] kept=abc Age must be a number"));
  }

  @Test
  public void withoutHandlerTheValidationExceptionIsThrown() throws Exception {
    // A valid value gives 200, so the 500 below can come only from the validation.
    web.post("/TreePage", new String[]{"TreePage.tree[0].age", "42"});
    assertEquals(200, web.getStatus());

    String page = web.post("/TreePage", new String[]{"TreePage.tree[0].age", "abc"});
    assertEquals(500, web.getStatus());
    assertTrue(page, page.contains("ValidationException: Age must be a number"));
  }
}
