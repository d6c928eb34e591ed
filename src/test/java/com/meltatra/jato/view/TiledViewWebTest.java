/*
 * Runs the example application in an embedded server with a fresh in-memory H2 database for each
 * test, and checks which items the tiled view shows after each request. start points the example
 * data source at a new database, lets ExampleSetup seed it, and maps RowsDisplay at ItemsPage's
 * display URL. Displaying the page therefore prints the view's model offset and the names of the
 * tiles it renders, as offset:name,name,... Paging, delete, insert and update can then be checked
 * against the seven seeded items in ID order.
 */
package com.meltatra.jato.view;

import static org.junit.Assert.assertEquals;

import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.test.WebTestSupport;

import example.ExampleServlet;
import example.ExampleSetup;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The example's items page through real requests: its tiled view of seven
 * seeded items, three per page.
 */
public class TiledViewWebTest {

    /**
     * Static, so it survives the new instance JUnit creates for each test and every test gets a
     * new database name. DB_CLOSE_DELAY=-1 keeps an in-memory H2 database alive after its last
     * connection closes, so reusing a name would reuse old rows.
     */
    private static int databases;
    private WebTestSupport web;

    @Before
    public void start() throws Exception {
        Map parameters = new HashMap();
        parameters.put("jato.dataSource.example",
            "jdbc:h2:mem:tiledView" + (++databases) + ";DB_CLOSE_DELAY=-1");
        web = new WebTestSupport(ExampleServlet.class, parameters);
        // Registered before start so that the listener runs as the context starts and seeds the
        // database named in the parameter above.
        web.getContext().addEventListener(new ExampleSetup());
        // Mapped at the display URL that ItemsPage sets, so displaying the page runs RowsDisplay.
        web.getContext().addServlet(RowsDisplay.class, "/WEB-INF/jsp/ItemsPage.jsp");
        web.start();
    }

    @After
    public void stop() throws Exception {
        web.stop();
    }

    /**
     * Stands in for the example's JSP: "offset:name,name,..." of the tiles.
     */
    public static class RowsDisplay extends HttpServlet {
        protected void service(HttpServletRequest request, HttpServletResponse response)
                throws IOException {
            // The displayed page is read from the request attribute viewBean; the tiled view is
            // its child "rows".
            ViewBean page = (ViewBean)request.getAttribute("viewBean");
            RequestHandlingTiledViewBase rows =
                (RequestHandlingTiledViewBase)page.getChild("rows");
            StringBuilder out = new StringBuilder();
            out.append(rows.getWebActionModelOffset()).append(':');
            try {
                // Resets first so the loop begins at the first shown tile. nextTile turns false
                // after the last shown one, which is at most three with the maxDisplayTiles that
                // ItemsPage sets.
                rows.resetTileIndex();
                while (rows.nextTile()) {
                    out.append(((DisplayField)rows.getChild("name")).getValue()).append(',');
                }
            } catch (ModelControlException e) {
                throw new IOException(e);
            }
            response.getWriter().print(out);
        }
    }

    private String press(String button) throws IOException {
        // Presses the named button on tile 0; the posted value is simply the button's name.
        return web.post("/ItemsPage", new String[] {"ItemsPage.rows[0]." + button, button});
    }

    // The delete button of the second tile deletes that tile's row
    @Test
    public void deleteButtonOfATileDeletesItsRow() throws Exception {
        // Seven items, three per page: offset 0 shows IDs 1 to 3.
        assertEquals("0:Hammer,Saw,Novel,", web.get("/ItemsPage"));
        // Every tile posts its id. Delete on tile 1 removes item 2 (Saw), so offset 0 now shows
        // Hammer, Novel, Atlas.
        assertEquals("0:Hammer,Novel,Atlas,", web.post("/ItemsPage", new String[] {
            "ItemsPage.rows[0].id", "1", "ItemsPage.rows[1].id", "2",
            "ItemsPage.rows[2].id", "3", "ItemsPage.rows[1].delete", "Delete"}));
    }

    // Paging keeps the offset in the page session; insert and update refresh it
    @Test
    public void pagingAndInsertShowTheRightRows() throws Exception {
        web.get("/ItemsPage");
        // next moves the offset from 0 to 3.
        assertEquals("3:Atlas,Rake,Hose,", press("next"));
        // Insert adds Spade with category 3. As the eighth item it sorts last by ID, and the
        // offset stays 3.
        assertEquals("3:Atlas,Rake,Hose,", web.post("/ItemsPage", new String[] {
            "ItemsPage.newName", "Spade", "ItemsPage.newCategory", "3",
            "ItemsPage.rows[0].insert", "Add"}));
        // With eight items, last shows the final three, from offset 5.
        assertEquals("5:Hose,Drill,Spade,", press("last"));
        // previous steps back three, from 5 to 2.
        assertEquals("2:Novel,Atlas,Rake,", press("previous"));
        assertEquals("0:Hammer,Saw,Novel,", press("first"));
        // update: the tile's submitted name, its key as the criterion
        assertEquals("0:Hammer,Handsaw,Novel,", web.post("/ItemsPage", new String[] {
            "ItemsPage.rows[1].id", "2", "ItemsPage.rows[1].name", "Handsaw",
            "ItemsPage.rows[1].update", "Save"}));
    }

    @Test
    public void previousOnTheFirstPageStaysAtOffsetZero() throws Exception {
        web.get("/ItemsPage");
        // From offset 0, previous must stay at 0 rather than go negative.
        assertEquals("0:Hammer,Saw,Novel,", press("previous"));
    }
}
