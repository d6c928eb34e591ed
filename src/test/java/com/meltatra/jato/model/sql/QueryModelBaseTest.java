/*
 * Tests QueryModelBase through PeopleModel on an in-memory H2 database without a request: each
 * test hands the model an execution context holding its own JDBC connection, an operation name, a
 * dataset offset and a dataset size. Before each test PEOPLE is rebuilt with five fixed rows, and
 * the connection is closed after. Tests cover static and user WHERE criteria, insert, update and
 * delete keyed by the key field, paging, quoting of string values, and refusal of updates and
 * deletes without criteria.
 */
package com.meltatra.jato.model.sql;

import static org.junit.Assert.*;

import com.meltatra.jato.model.DatasetModelExecutionContextImpl;
import com.meltatra.jato.model.ModelControlException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs PeopleModel on H2 with its own connection, without a request.
 */
public class QueryModelBaseTest {
    /** An application's context that hands the model its own connection. */
    static class OwnConnection extends DatasetModelExecutionContextImpl
        implements SQLModelExecutionContext {
        private Connection connection;

        OwnConnection(Connection connection, String operation, int offset, int size) {
            super(operation, offset, size);
            this.connection = connection;
        }

        public Connection getConnection() {
            return connection;
        }

        public Statement getStatement() {
            return null;
        }
    }

    private Connection connection;

    @Before
    public void createTable() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive until the JVM exits, even with no
        // connection open.
        connection = DriverManager.getConnection("jdbc:h2:mem:qmbtest;DB_CLOSE_DELAY=-1");
        createPeople(connection);
    }

    /** Creates PEOPLE with 5 rows: 1 Ann 25, 2 Bob 35, 3 Cy 45, 4 O'Hara 30, 5 Dee 50. */
    public static void createPeople(Connection connection) throws Exception {
        Statement s = connection.createStatement();
        // The database outlives each test, so the table is dropped and recreated to give every
        // test the same five rows.
        s.execute("DROP TABLE IF EXISTS PEOPLE");
        s.execute("CREATE TABLE PEOPLE (ID INT PRIMARY KEY, NAME VARCHAR(40), AGE INT)");
        s.close();
        PreparedStatement insert = connection.prepareStatement("INSERT INTO PEOPLE VALUES (?, ?, ?)");
        Object[][] rows = {{1, "Ann", 25}, {2, "Bob", 35}, {3, "Cy", 45}, {4, "O'Hara", 30}, {5, "Dee", 50}};
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < 3; j++) {
                // JDBC parameter indexes start at 1.
                insert.setObject(j + 1, rows[i][j]);
            }
            insert.executeUpdate();
        }
        insert.close();
    }

    @After
    public void close() throws Exception {
        connection.close();
    }

    private OwnConnection context(String operation, int offset, int size) {
        return new OwnConnection(connection, operation, offset, size);
    }

    private static List ids(QueryModelBase model) throws ModelControlException {
        List ids = new ArrayList();
        // beforeFirst then next visits every row held by the model.
        model.beforeFirst();
        while (model.next()) {
            ids.add(model.getValue("id"));
        }
        return ids;
    }

    private List tableRow(int id) throws Exception {
        PreparedStatement s = connection.prepareStatement("SELECT NAME, AGE FROM PEOPLE WHERE ID = ?");
        s.setInt(1, id);
        ResultSet rs = s.executeQuery();
        // Null when no row has that id.
        List row = rs.next() ? Arrays.asList(rs.getObject(1), rs.getObject(2)) : null;
        s.close();
        return row;
    }

    @Test
    public void selectsRowsFilteredByStaticAndUserCriteria() throws Exception {
        PeopleModel model = new PeopleModel();
        model.setStaticWhereCriteriaString("AGE >= 30");
        // AGE >= 30 drops Ann (25) and age < 50 drops Dee (50), leaving ids 2, 3, 4.
        model.addUserWhereCriterion("age", "<", 50);

        // a schema field that the select leaves out stays empty
        QueryFieldDescriptor nick = new QueryFieldDescriptor();
        nick.setName("nick");
        nick.setColumnName("NICK");
        model.getFieldSchema().addFieldDescriptor(nick);

        // Offset 0 with size -1 retrieves all matching rows.
        model.retrieve(context("retrieve", 0, -1));

        assertEquals(Arrays.asList(2, 3, 4), ids(model));
        assertNull(model.getValue("nick"));
        model.first();
        assertEquals("Bob", model.getValue("name"));
        assertEquals(35, model.getValue("age"));
    }

    @Test
    public void insertsUpdatesAndDeletesRows() throws Exception {
        PeopleModel model = new PeopleModel();
        model.setValue("id", 6);
        model.setValue("name", "D'Arcy");
        // The text "41" lands in the table as the number 41.
        model.setValue("age", "41");
        model.execute(context("insert", 0, -1));
        assertEquals(1, model.getNumAffectedRows());
        assertEquals(Arrays.asList("D'Arcy", 41), tableRow(6));

        // the key field becomes the WHERE of the update
        model = new PeopleModel();
        model.setValue("id", 2);
        model.setValue("name", "Bobby");
        // Only name and key are set, yet age stays 35 and row 1 is untouched.
        assertEquals(1, model.update(context("update", 0, -1)));
        assertEquals(Arrays.asList("Bobby", 35), tableRow(2));
        assertEquals(Arrays.asList("Ann", 25), tableRow(1));

        model = new PeopleModel();
        model.setValue("id", 6);
        assertEquals(1, model.execute(context("delete", 0, -1)));
        assertNull(tableRow(6));
        assertEquals(Arrays.asList("Ann", 25), tableRow(1));
    }

    @Test
    public void pagesThroughTheResult() throws Exception {
        PeopleModel model = new PeopleModel();
        // The offset is 0-based: skipping 2 rows gives ids 3 and 4, with row 5 still after them.
        model.retrieve(context("retrieve", 2, 2));
        assertEquals(Arrays.asList(3, 4), ids(model));
        assertEquals(2, model.getLocationOffset());
        assertTrue(model.hasPreviousResults());
        assertTrue(model.hasMoreResults());

        // offset -1: the last page
        model.retrieve(context("retrieve", -1, 2));
        assertEquals(Arrays.asList(4, 5), ids(model));
        assertEquals(3, model.getLocationOffset());
        assertTrue(model.hasPreviousResults());
        assertFalse(model.hasMoreResults());

        // size -2: rows read one at a time from the open result set
        model.retrieve(context("retrieve", 0, -2));
        assertEquals(-1, model.getSize());
        // Location 2 is the third row, id 3; after reaching it three rows have been read.
        model.setLocation(2);
        assertEquals(3, model.getValue("id"));
        assertEquals(3, model.getNumRows());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids(model));
    }

    @Test
    public void stringValuesAreQuotedAndEscaped() throws Exception {
        PeopleModel model = new PeopleModel();
        // The apostrophe is escaped, so O'Hara matches exactly one row.
        model.addUserWhereCriterion("name", "O'Hara");
        model.retrieve(context("retrieve", 0, -1));
        assertEquals(Arrays.asList(4), ids(model));

        model = new PeopleModel();
        // The whole string is one quoted literal; no name equals it, so no rows return.
        model.setValue("name", "Ann' OR 'a'='a");
        model.setFieldValueWhereCriterion("name");
        model.retrieve(context("retrieve", 0, -1));
        assertEquals(Arrays.asList(), ids(model));
    }

    @Test
    public void fieldValueCriterionUsesItsOperator() throws Exception {
        PeopleModel model = new PeopleModel();
        model.setValue("age", 35);
        // With AGE > 35 only Cy (45) and Dee (50) match.
        model.setFieldValueWhereCriterion("age", ">");
        model.retrieve(context("retrieve", 0, -1));
        assertEquals(Arrays.asList(3, 5), ids(model));
    }

    @Test
    public void updateOrDeleteWithoutCriterionIsRefused() throws Exception {
        PeopleModel model = new PeopleModel();
        // Without an id there is no WHERE, so the model throws an Error rather than change every
        // row.
        model.setValue("name", "Everyone");
        try {
            model.update(context("update", 0, -1));
            fail("update without criterion ran");
        } catch (Error expected) {
            assertTrue(expected.getMessage().startsWith("No update criteria"));
        }
        try {
            new PeopleModel().delete(context("delete", 0, -1));
            fail("delete without criterion ran");
        } catch (Error expected) {
            assertTrue(expected.getMessage().startsWith("No delete criteria"));
        }
        assertEquals(Arrays.asList("Ann", 25), tableRow(1));
        assertEquals(Arrays.asList("Dee", 50), tableRow(5));
    }

    @Test
    public void offsetPastTheEndGivesNoRows() throws Exception {
        PeopleModel model = new PeopleModel();
        // Offset 10 lies past all five rows: no rows, no more data, but earlier data exists.
        model.retrieve(context("retrieve", 10, 2));
        assertEquals(Arrays.asList(), ids(model));
        assertFalse(model.hasMoreData());
        assertTrue(model.hasPreviousData());
    }
}
