/*
 * Runs PeoplePage through PeopleServlet in Jetty, with the data source given as the context
 * parameter jato.dataSource.people holding an H2 URL. Each test fills PEOPLE with
 * QueryModelBaseTest.createPeople, then requests the page as one or more clients; the server and
 * connection are stopped after.
 */
package com.meltatra.jato.model.sql.web;

import static org.junit.Assert.*;

import com.meltatra.jato.model.sql.QueryModelBaseTest;
import com.meltatra.jato.test.WebTestSupport;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * PeopleModel in PeoplePage through the servlet in Jetty, with the data
 * source given as a context parameter.
 */
public class UserCriteriaWebTest {
    /**
     * Its own database name; DB_CLOSE_DELAY keeps it alive between the server's connections.
     */
    private static final String URL = "jdbc:h2:mem:qmbweb;DB_CLOSE_DELAY=-1";

    private Connection connection;
    private WebTestSupport web;

    @Before
    public void start() throws Exception {
        connection = DriverManager.getConnection(URL);
        QueryModelBaseTest.createPeople(connection);
        Map parameters = new HashMap();
        parameters.put("jato.dataSource.people", URL);
        web = new WebTestSupport(PeopleServlet.class, parameters).start();
    }

    @After
    public void stop() throws Exception {
        web.stop();
        connection.close();
    }

    @Test
    public void userCriteriaKeptAcrossRequestsOfASession() throws Exception {
        assertEquals("O'Hara;", web.get("/PeoplePage?name=O%27Hara"));
        // No name parameter, yet the same session still gets only O'Hara, so the criterion
        // outlives the request.
        assertEquals("O'Hara;", web.get("/PeoplePage"));
        // A new client, with no session, sees all five rows.
        assertEquals("Ann;Bob;Cy;O'Hara;Dee;", web.newClient().get("/PeoplePage"));
    }

    @Test
    public void incrementalSizeWithDefaultConnectionIsRefused() throws Exception {
        // Size -2 with the servlet's default connection fails with a message naming
        // DATASET_SIZE_ALL_INCREMENTAL, unlike the own-connection case in QueryModelBaseTest.
        String page = web.get("/PeoplePage?size=-2");
        assertTrue(page, page.startsWith("error: ")
            && page.contains("DATASET_SIZE_ALL_INCREMENTAL"));
    }
}
