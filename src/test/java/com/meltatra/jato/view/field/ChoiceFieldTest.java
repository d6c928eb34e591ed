/*
 * Checks the data-driven list box of ChoicePage against a COLORS table that the test creates and
 * fills in FieldServlet's shared H2 database. setUp recreates the table with two rows before it
 * starts the server, and some tests add rows later to see whether the choices are read again.
 * choices cuts the choice list out of the text printed by FieldServlet's display page. Request
 * parameters on /ChoicePage set the cache policy, drop the value binding, break the query or add
 * an exception handler.
 */
package com.meltatra.jato.view.field;

import static org.junit.Assert.*;

import com.meltatra.jato.test.WebTestSupport;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A list box of ChoicePage takes its choices from the COLORS query model.
 */
public class ChoiceFieldTest {
  /**
   * Stays open while the server runs so that rows can be added mid-test; tearDown closes it after
   * the server stops.
   */
  private Connection connection;
  private WebTestSupport web;

  @Before
  public void setUp() throws Exception {
    connection = DriverManager.getConnection(FieldServlet.DB_URL);
    Statement s = connection.createStatement();
    // Dropped first because DB_URL sets DB_CLOSE_DELAY=-1, so the table outlives each test.
    s.execute("DROP TABLE IF EXISTS COLORS");
    s.execute("CREATE TABLE COLORS (ID INT PRIMARY KEY, NAME VARCHAR(20), CODE VARCHAR(5))");
    s.close();
    addColor(1, "Red", "R");
    addColor(2, "Green", "G");
    web = FieldServlet.start();
  }

  @After
  public void tearDown() throws Exception {
    web.stop();
    connection.close();
  }

  private void addColor(int id, String name, String code) throws Exception {
    PreparedStatement insert = connection.prepareStatement("INSERT INTO COLORS VALUES (?, ?, ?)");
    insert.setInt(1, id);
    insert.setString(2, name);
    insert.setString(3, code);
    insert.executeUpdate();
    insert.close();
  }

  /**
   * Returns the text after "choices=" up to the end of that line. When there is no such line, for
   * example on an error, it returns the whole page so the failing assertion shows it.
   */
  private static String choices(String page) {
    int start = page.indexOf("choices=");
    // 8 is the length of "choices=". trim also drops a carriage return that println may write
    // before the newline.
    return (start < 0) ? page : page.substring(start + 8, page.indexOf('\n', start)).trim();
  }

  @Test
  public void choicesAreBuiltFromTheModelRows() throws Exception {
    String page = web.get("/ChoicePage");
    // Labels are name and code filled into "{0} ({1})", values are the id, in ID order: row 1
    // gives "Red (R)=1".
    assertEquals("[Red (R)=1, Green (G)=2]", choices(page));
    // Nothing has been posted yet, so the field has no value.
    assertTrue(page, page.contains("value=[]"));

    // the submitted value reaches the session model the field is bound to, and shows from it
    web.post("/ChoicePage", new String[]{"ChoicePage.color", "2"});
    assertTrue(web.get("/ChoicePage").contains("value=[2]"));
    // Two values for one field, which setAllowMultipleValues permits; both must show.
    page = web.post("/ChoicePage", new String[]{"ChoicePage.color", "1", "ChoicePage.color", "2"});
    assertTrue(page, page.contains("value=[1, 2]"));
  }

  @Test
  public void choicesAreCachedByPolicy() throws Exception {
    // A second client. The test expects it to see rows that the first client's session-cached
    // choices do not.
    WebTestSupport.Client other = web.newClient();
    assertEquals("[Red (R)=1, Green (G)=2]", choices(web.get("/ChoicePage?policy=2")));
    // Added after the first read, so Blue shows only where the choices are queried again.
    addColor(3, "Blue", "B");
    // session: kept for this session only
    assertEquals("[Red (R)=1, Green (G)=2]", choices(web.get("/ChoicePage?policy=2")));
    assertEquals("[Red (R)=1, Green (G)=2, Blue (B)=3]", choices(other.get("/ChoicePage?policy=2")));
    // request: read again on every request
    assertEquals("[Red (R)=1, Green (G)=2, Blue (B)=3]", choices(web.get("/ChoicePage?policy=3")));
    // application: kept for every session
    assertEquals("[Red (R)=1, Green (G)=2, Blue (B)=3]", choices(web.get("/ChoicePage?policy=1")));
    // Added after the application-wide choices were read, so even a new client must not see Black.
    addColor(4, "Black", "K");
    assertEquals("[Red (R)=1, Green (G)=2, Blue (B)=3]", choices(web.newClient().get("/ChoicePage?policy=1")));
    // manual: never read from the model
    assertEquals("none", choices(web.get("/ChoicePage?policy=0")));
  }

  @Test
  public void incompleteConfigurationIsRefused() throws Exception {
    // The handler parameter makes no difference here. The missing value binding is expected as an
    // UnsupportedOperationException on the error line, and handled stays null.
    String page = web.get("/ChoicePage?incomplete=1&handler=1");
    assertTrue(page, page.contains("error=java.lang.UnsupportedOperationException"));
    assertTrue(page, page.contains("Choice configuration is incomplete"));
    assertTrue(page, page.contains("handled=null"));
  }

  @Test
  public void retrievalFailureRunsTheHandlerCommand() throws Exception {
    // With the query broken, the handler records the operation report with ModelControlException,
    // and the field has no choices.
    String page = web.get("/ChoicePage?broken=1&handler=1");
    assertTrue(page, page.contains("handled=report:ModelControlException"));
    assertEquals("none", choices(page));

    // Without a handler, the same failure is expected to surface from getChoices as a
    // WrapperRuntimeException.
    page = web.get("/ChoicePage?broken=1");
    assertTrue(page, page.contains("error=com.meltatra.jato.util.WrapperRuntimeException: Exception getting choices"));
  }
}
