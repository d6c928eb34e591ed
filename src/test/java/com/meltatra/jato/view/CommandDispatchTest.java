/*
 * Drives a page that holds a request-handling tiled view with two command fields through real HTTP
 * posts, and checks the text the commands print. One embedded server, started once for the class,
 * serves Page, whose constructor builds Tiles, which ties each button to a CommandDescriptor. A
 * posted parameter such as Page.tiles[1].report picks both the tile and the command. ReportCommand
 * reads the TiledViewInvocation from its ViewCommandEvent, while FailingCommand throws and the
 * view's error hook answers instead. All of them print through write, and the assertions compare
 * the whole response body with that text.
 */
package com.meltatra.jato.view;

import static org.junit.Assert.assertEquals;

import com.meltatra.jato.ApplicationServletBase;
import com.meltatra.jato.command.Command;
import com.meltatra.jato.command.CommandDescriptor;
import com.meltatra.jato.command.CommandEvent;
import com.meltatra.jato.command.CommandException;
import com.meltatra.jato.test.WebTestSupport;
import com.meltatra.jato.view.event.CommandExecutionErrorEvent;
import com.meltatra.jato.view.event.ViewCommandEvent;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A tiled view's command fields through real requests: the invocation the
 * command gets, and a failing command.
 */
public class CommandDispatchTest {

    /**
     * Shared by every test: created in start and stopped in stop, so all tests use one server.
     */
    private static WebTestSupport web;

    /**
     * The tests post to /CommandDispatchTest$Page, which is the binary name of the nested Page
     * class.
     */
    public static class Servlet extends ApplicationServletBase {}

    public static class Page extends ViewBean {
        public Page() {
            // The root name "Page" is the first segment of every posted parameter, as in
            // Page.tiles[1].report.x.
            super("Page");
            addChild(new Tiles(this));
        }
    }

    public static class Tiles extends RequestHandlingTiledViewBase {
        public Tiles(View parent) {
            // Named "tiles", so its buttons post as Page.tiles[n].<button>, where the index n
            // picks the tile the command runs for.
            super(parent, "tiles");
            addChild(button("report", new ReportCommand()));
            addChild(button("fail", new FailingCommand()));
        }

        /**
         * Uses the same name for the field and as the descriptor's second argument, and passes the
         * command instance itself.
         */
        private BasicCommandField button(String name, Command command) {
            BasicCommandField field = new BasicCommandField(this, name);
            field.setCommandDescriptor(new CommandDescriptor(command, name, null));
            return field;
        }

        /**
         * commandFailureReachesTheErrorHandler expects the thrown CommandException's message to
         * arrive here, so the whole body is "error: refused".
         */
        public void onHandleRequestCommandExecutionError(CommandExecutionErrorEvent event)
                throws Exception {
            write(event.getCommandEvent(), "error: " + event.getException().getMessage());
        }
    }

    public static class ReportCommand implements Command {
        public void execute(CommandEvent event) throws CommandException {
            // The cast assumes the event came from the tiled view. Per the first test, the
            // invocation carries 12,34 from the .x and .y parameters, and -1,-1 when the field was
            // posted by its plain name.
            TiledViewInvocation invocation = ((ViewCommandEvent)event).getInvocation();
            write(event, invocation.getChildName() + " tile " + invocation.getTileIndex()
                + " at " + invocation.getImageX() + "," + invocation.getImageY());
        }
    }

    public static class FailingCommand implements Command {
        public void execute(CommandEvent event) throws CommandException {
            throw new CommandException("refused");
        }
    }

    /**
     * Prints with no newline so the body equals the text. The IOException is rethrown unchecked
     * because the commands' execute methods declare only CommandException.
     */
    static void write(CommandEvent event, String text) {
        try {
            event.getRequestContext().getResponse().getWriter().print(text);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        // null because this application needs no context parameters.
        web = new WebTestSupport(Servlet.class, null).start();
    }

    @AfterClass
    public static void stop() throws Exception {
        web.stop();
    }

    @Test
    public void imageButtonCoordinatesReachTheInvocation() throws Exception {
        // An image button posts name.x and name.y instead of its name; tile 1 and the point 12,34
        // must reach the invocation.
        assertEquals("report tile 1 at 12,34", web.post("/CommandDispatchTest$Page",
            new String[] {"Page.tiles[1].report.x", "12", "Page.tiles[1].report.y", "34"}));
        // The same field submitted by name alone, with no coordinates, is expected to report
        // -1,-1.
        assertEquals("report tile 0 at -1,-1", web.post("/CommandDispatchTest$Page",
            new String[] {"Page.tiles[0].report", "Go"}));
    }

    @Test
    public void commandFailureReachesTheErrorHandler() throws Exception {
        assertEquals("error: refused", web.post("/CommandDispatchTest$Page",
            new String[] {"Page.tiles[0].fail", "Go"}));
    }
}
