/*
 * Opens JDBC connections through DriverManager, reading each data source's URL from the servlet
 * context's init parameters; both getConnection forms share the lookup in getURL.
 */
package com.meltatra.jato;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.servlet.ServletContext;

/**
 * Maps a data source name to the JDBC URL held in the web application's
 * context parameter <code>jato.dataSource.&lt;name&gt;</code> and opens it.
 */
public class SQLConnectionManagerImpl implements SQLConnectionManager {
  public static final String DATA_SOURCE_PARAMETER_PREFIX = "jato.dataSource.";
  private ServletContext servletContext;

  public SQLConnectionManagerImpl(ServletContext servletContext) {
    this.servletContext = servletContext;
  }

  public Connection getConnection(String dataSourceName) throws SQLException {
    return DriverManager.getConnection(getURL(dataSourceName));
  }

  public Connection getConnection(String dataSourceName, String user, String password)
      throws SQLException {
    return DriverManager.getConnection(getURL(dataSourceName), user, password);
  }

  /**
   * The name is appended to the prefix, so "orders" reads the parameter jato.dataSource.orders; a
   * missing parameter raises SQLException before any driver is tried.
   */
  protected String getURL(String dataSourceName) throws SQLException {
    String url = servletContext.getInitParameter(DATA_SOURCE_PARAMETER_PREFIX + dataSourceName);
    if (url == null) {
      throw new SQLException("No data source named \"" + dataSourceName + "\"");
    }
    return url;
  }
}
