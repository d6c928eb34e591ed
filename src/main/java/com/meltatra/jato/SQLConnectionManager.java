package com.meltatra.jato;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Gives connections to the application's data sources.
 */
public interface SQLConnectionManager {
  public Connection getConnection(String dataSourceName) throws SQLException;

  public Connection getConnection(String dataSourceName, String user, String password)
      throws SQLException;
}
