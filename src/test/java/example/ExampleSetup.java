/*
 * Recreates the ITEM and CATEGORY tables and fills them when the servlet context starts, then
 * closes its connection; contextDestroyed does nothing. Each category gets the ID given by its
 * array position plus one. The seven items get auto-increment IDs in array order, and
 * ITEM_CATEGORIES gives each item's category ID by position. Any driver or SQL failure stops the
 * start with an IllegalStateException.
 */
package example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Creates and seeds the example's H2 tables when the application starts.
 * The JDBC URL is the context parameter jato.dataSource.example.
 */
public class ExampleSetup implements ServletContextListener {

    /**
     * Position i gets ID i + 1: Tools 1, Books 2, Garden 3.
     */
    private static final String[] CATEGORIES = {"Tools", "Books", "Garden"};

    private static final String[] ITEMS =
        {"Hammer", "Saw", "Novel", "Atlas", "Rake", "Hose", "Drill"};

    /**
     * Parallel to ITEMS: Hammer and Saw in Tools, Novel and Atlas in Books, Rake and Hose in
     * Garden, Drill in Tools. It must be at least as long as ITEMS, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] ITEM_CATEGORIES = {1, 1, 2, 2, 3, 3, 1};

    public void contextInitialized(ServletContextEvent event) {
        // A missing parameter yields null here, and getConnection then fails with an SQLException.
        String url = event.getServletContext().getInitParameter("jato.dataSource.example");

        try {
            // Loads the driver so that DriverManager can find it; without H2 on the class path
            // this ends in the IllegalStateException below.
            Class.forName("org.h2.Driver");
            Connection connection = DriverManager.getConnection(url);

            try {
                Statement statement = connection.createStatement();
                // ITEM is dropped first and created last because its CATEGORY_ID references
                // CATEGORY.
                statement.execute("DROP TABLE IF EXISTS ITEM");
                statement.execute("DROP TABLE IF EXISTS CATEGORY");
                statement.execute("CREATE TABLE CATEGORY (ID INT PRIMARY KEY, NAME VARCHAR(40))");
                // AUTO_INCREMENT numbers the items in insertion order, and ItemModel sorts by that
                // ID.
                statement.execute("CREATE TABLE ITEM (ID INT AUTO_INCREMENT PRIMARY KEY, "
                    + "NAME VARCHAR(40), CATEGORY_ID INT REFERENCES CATEGORY(ID))");
                statement.close();

                PreparedStatement insert = connection.prepareStatement(
                    "INSERT INTO CATEGORY (ID, NAME) VALUES (?, ?)");
                for (int i = 0; i < CATEGORIES.length; i++) {
                    insert.setInt(1, i + 1);
                    insert.setString(2, CATEGORIES[i]);
                    insert.executeUpdate();
                }
                insert.close();

                insert = connection.prepareStatement(
                    "INSERT INTO ITEM (NAME, CATEGORY_ID) VALUES (?, ?)");
                for (int i = 0; i < ITEMS.length; i++) {
                    insert.setString(1, ITEMS[i]);
                    insert.setInt(2, ITEM_CATEGORIES[i]);
                    insert.executeUpdate();
                }
                insert.close();
            } finally {
                // Closes the connection whether or not the seeding succeeded.
                connection.close();
            }
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked because contextInitialized declares no checked exceptions.
            throw new IllegalStateException("The H2 driver is missing", e);
        } catch (SQLException e) {
            throw new IllegalStateException("Could not seed the example database", e);
        }
    }

    public void contextDestroyed(ServletContextEvent event) {
    }
}
