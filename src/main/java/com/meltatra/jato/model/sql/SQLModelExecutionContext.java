package com.meltatra.jato.model.sql;

import com.meltatra.jato.model.ModelExecutionContext;

import java.sql.Connection;
import java.sql.Statement;

public interface SQLModelExecutionContext extends ModelExecutionContext
{
    /**
    * Gets the connection to use for the execution's SQL.
    * @return the <code>Connection</code>
    */
    public Connection getConnection();

   /**
    * Gets the statement to use for the execution's SQL.
    * @return the <code>Statement</code>
    */
    public Statement getStatement();
}
