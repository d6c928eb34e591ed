package com.meltatra.jato.model.sql;

import com.meltatra.jato.Log;
import com.meltatra.jato.RequestCompletionListener;
import com.meltatra.jato.RequestContext;
import com.meltatra.jato.RequestParticipant;
import com.meltatra.jato.model.DatasetModelExecutionContext;
import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.model.ModelExecutionContext;
import com.meltatra.jato.util.NonSyncStringBuffer;
import com.meltatra.jato.util.ProfileTimer;
import com.meltatra.jato.util.StringTokenizer2;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class QueryModelBase
    extends ResultSetModelBase
    implements QueryModel, RequestParticipant, RequestCompletionListener,
               Serializable, SelectQueryModel, DeleteQueryModel,
               InsertQueryModel, UpdateQueryModel {

  // Options
  protected static final boolean OPTION_OPTIMAL_DRIVER_USAGE = false;
  protected static final boolean OPTION_CHECK_FOR_EXISTING_USER_WHERE_CRITERIA = false;

  public static final int QUERY_TYPE_SELECT = 1;
  public static final int QUERY_TYPE_INSERT = 2;
  public static final int QUERY_TYPE_UPDATE = 3;
  public static final int QUERY_TYPE_DELETE = 4;

  private String   dataSourceName;
  private boolean  traceSQL = true;
  private String   whereClauseOverride = null;
  private String   staticWhereCriteria;

  /**
   * The list of tables that participate in the following queries:
   * update, insert, delete, ...
   * The tables are delimited by comma.
   */
  private String   modifyingTableName  = "";

  private Map fieldValueCriteria = null;

  // Calculated/transient where criteria for use in UPDATE and DELETE query creation
  private transient Map  internalCriteria = null;

  // Contains WhereCriterion objects that are stored
  // in session across requests for later re-use
  private List userWhereCriteria = null;

  // Implements: RequestParticipant, RequestCompletionListener
  private transient RequestContext requestContext;

  // Result size of update statement execution
  private transient int numAffectedRows = -1;

  private String defaultUser       = null;
  private String defaultPassword   = null;

  private String selectSQLTemplate;
  private String selectSQLTemplateWhereToken = "__WHERE__";

  private String selectSQL, insertSQL, updateSQL, deleteSQL; // override automatic SQL generation when set

  public QueryModelBase() {
  }


  // SQLModel methods

  /**
   * Returns the name of the data source to retrieve a connection from.
   *
   * @return the name of the data source to retrieve a connection from.
   */
  public String getDataSourceName() {
    return this.dataSourceName;
  }

  /**
   * Sets the name of the data source to retrieve a connection from.
   *
   * @param value the name of the data source to retrieve a connection from.
   */
  public void setDataSourceName(String value) {
    this.dataSourceName = value;
  }

  /**
   * Controls the logging of the final SQL for this model to log output.
   *
   * @return true if the final SQL is to be traced; otherwise false
   */
  public boolean getTraceSQL() {
    return this.traceSQL;
  }

  /**
   * Binds the logging of the final SQL for this model to the log output.
   *
   * @param value true to log the final SQL; false to disable logging of final SQL
   */
  public void setTraceSQL(boolean value) {
    this.traceSQL = value;
  }

  /**
   * Returns a type of sql statement for the specified operation code.
   *
   * @param type one of the following
   * <ul>
   * <li>QueryModel.QUERY_TYPE_SELECT   (1)
   * <li>QueryModel.QUERY_TYPE_INSERT  (2)
   * <li>QueryModel.QUERY_TYPE_UPDATE (3)
   * <li>QueryModel.QUERY_TYPE_DELETE  (4)
   * </ul>
   * @return the sql statement for the specified type
   */
  public String getSQL(int type) {
    String result = null;

    switch(type)
    {
    case QUERY_TYPE_SELECT:
      result = getSelectSQL();
      break;

    case QUERY_TYPE_INSERT:
      result = getInsertSQL();
      break;

    case QUERY_TYPE_UPDATE:
      result = getUpdateSQL();
      break;

    case QUERY_TYPE_DELETE:
      result = getDeleteSQL();
      break;

    default:
      throw new IllegalArgumentException("Invalid SQL type code \"" + type + "\"");
    }

    if (getTraceSQL())
      Log.log(8, "SQL [modelName = " +
              getName() + "]: " + result);

    return result;
  }

  /**
   *  Returns the template SQL Select statement.
   */
  public String getSelectSQLTemplate() {
    return this.selectSQLTemplate;
  }

  /**
   * Sets the template SQL Select statement to the given string.
   */
  public void setSelectSQLTemplate(String value) {
    this.selectSQLTemplate = value;
  }

  /**
   * The token that encompasses the WHERE clause in the select sql template.
   *
   * @return the caller's WHERE clause token
   */
  public String getSelectSQLTemplateWhereToken() {
    return this.selectSQLTemplateWhereToken;
  }

  /**
   * This methods allows you to change the default where clause token
   * for applications that's required to use their own token syntax.
   * The default token is "__WHERE__".
   *
   * @param value the caller's WHERE clause token
   */
  public void setSelectSQLTemplateWhereToken(String value) {
    this.selectSQLTemplateWhereToken = value;
  }

  /**
   * Returns the generated select sql statement for this model. All internal
   * state of this object is used to generated this SQL.
   *
   * @return the generated select sql statement
   */
  public String getSelectSQL() {
    if (selectSQL != null)
      return selectSQL;
    else
      return constructSelectSQL();
  }
  
  /**
   * Sets the select SQL statement for this model.
   * 
   * The select SQL statement set with this method
   * will override subsequent automatic SQL generation
   * on the execution of the query.
   */
  public void setSelectSQL(String value)
  {
    selectSQL = value;
  }  

  /**
   * Returns the generated insert sql statement for this model based on
   * the state of the row of data to be inserted.
   *
   * @return the generated insert sql.
   */
  public String getInsertSQL() {
    if (insertSQL != null)
      return insertSQL;
    else
      return constructInsertSQL();
  }
  
  /**
   * Sets the insert SQL statement for this model.
   * 
   * The insert SQL statement set with this method
   * will override subsequent automatic SQL generation
   * on the execution of the query.
   */
  public void setInsertSQL(String value)
  {
    insertSQL = value;
  }
  

  /**
   * Returns the generated update sql statement for this model based on
   * the state of the row of data to be updated.
   *
   * @return the generated update sql.
   */
  public String getUpdateSQL() {
    if (updateSQL != null)
      return updateSQL;
    else
      return constructUpdateSQL();
  }
  
  /**
   * Sets the update SQL statement for this model.
   * 
   * The update SQL statement set with this method
   * will override subsequent automatic SQL generation
   * on the execution of the query.
   */
  public void setUpdateSQL(String value)
  {
    updateSQL = value;
  }  

  
  /**
   * Returns the generated delete sql statement for this model based on
   * the state of the rows used for the query criteria.
   *
   * @return the generated delete sql.
   */
  public String getDeleteSQL() {
    if (deleteSQL != null)
      return deleteSQL;
    else
      return constructDeleteSQL();
  }
  
  /**
   * Sets the delete SQL statement for this model.
   * 
   * The delete SQL statement set with this method
   * will override subsequent automatic SQL generation
   * on the execution of the query.
   */
  public void setDeleteSQL(String value)
  {
    deleteSQL = value;
  }
  

  /**
   * Executes the operation that the model was initialized to perform.
   *
   * @param context the context to be used for the execution request;
   * @return the result of the execution operation as specified by the implementation
   * @throws com.meltatra.jato.model.ModelControlException if a centralized exception handling occurs
   */
  public Object execute(ModelExecutionContext context)
      throws ModelControlException {
    // Sanity check
    if (context == null)
      throw new IllegalArgumentException("Context passed to the execute() " +
                                         "method cannot be null because it requires specification of an operation name");

    if (context.getOperationName() == null)
      throw new IllegalArgumentException("Context operation name cannot be null");

    Object result = null;

    if (context.getOperationName().equals("retrieve"))
      result = retrieve(context);
    else
      if (context.getOperationName().equals("insert"))
        result = insert(context);
      else
        if (context.getOperationName().equals("update"))
          result = update(context);
        else
          if (context.getOperationName().equals("delete"))
            result = delete(context);
          else
            throw new IllegalArgumentException("Unknown context operation name \"" +
                                               context.getOperationName() + "\"");
    return result;
  }

  /**
   * Executes a retrieve query.
   *
   * @param context the ModelExecutionContext object or subclass defining the details of the
   * execution request; may be null
   * @return the result of the query as specified by the implementation; for a SQL implmentation this
   * will be a JDBC ResultSet.
   * @throws com.meltatra.jato.model.ModelControlException if a centralized exception handling occurs
   */
  public Object retrieve(ModelExecutionContext context)
      throws ModelControlException {
    // The context parameter is optional; if present it must be
    // a DatasetModelExecutionContext
    if (context != null && !(context instanceof DatasetModelExecutionContext))
      throw new IllegalArgumentException("Context must be a valid instance of type " +
                                         DatasetModelExecutionContext.class.getName() +
                                         " (context = " + context + ")");

    try {
      executeSelect((DatasetModelExecutionContext)context);
      return getResultSet();
    }
    catch(SQLException sqlException) {
      throw new ModelControlException(sqlException);
    }
  }

  /**
   * Executes an insert operation to the data source.
   *
   * @param context the ModelExecutionContext object or subclass defining the details of the
   * execution request; may be null
   * @return the number of rows inserted into the data source
   * @throws com.meltatra.jato.model.ModelControlException if a centralized exception handling occurs
   */
  public Object insert(ModelExecutionContext context)
      throws ModelControlException {
    try {
      return new Integer(executeInsert(context));
    }
    catch(SQLException sqlException) {
      throw new ModelControlException(sqlException);
    }
  }

  /**
   * Executes an update operation to the data source.
   *
   * @param context the ModelExecutionContext object or subclass defining the details of the
   * execution request; may be null
   * @return the number of rows updated in the data source
   * @throws com.meltatra.jato.model.ModelControlException if a centralized exception handling occurs
   */
  public Object update(ModelExecutionContext context)
      throws ModelControlException {
    try {
      return new Integer(executeUpdate(context));
    }
    catch(SQLException sqlException) {
      throw new ModelControlException(sqlException);
    }
  }

  /**
   * Executes a delete operation to the data source.
   *
   * @param context the ModelExecutionContext object or subclass defining the details of the
   * execution request; may be null
   * @return the number of rows deleted from the data source
   * @throws com.meltatra.jato.model.ModelControlException if a centralized exception handling occurs
   */
  public Object delete(ModelExecutionContext context)
      throws ModelControlException {
    try {
      return new Integer(executeDelete(context));
    }
    catch(SQLException sqlException) {
      throw new ModelControlException(sqlException);
    }
  }


  ////////////
  // QueryModelBase Implementation
  ////////////


  /**
   * Retrieves the value specified by tableNames
   *
   * @return tableNames
   */
  public String getDelimitedTableNames() {
    return getModifyingQueryTableName();
  }


  /**
   * Assigns the value specified by tableNames.
   *
   * @param value tableNames
   */
  public void setDelimitedTableNames(String value) {
    setModifyingQueryTableName(value);
  }

  /**
   * Retrieves the value specified by tableName
   *
   * @return tableName
   */
  public String getModifyingQueryTableName() {
    return this.modifyingTableName;
  }


  /**
   * Assigns the value specified by tableName.
   *
   * @param value tableName
   */
  public void setModifyingQueryTableName(String value) {
    this.modifyingTableName = value;
  }


  protected boolean shouldQuoteType(Class columnClass) {
    if (columnClass  == java.lang.String.class
        )
      return true;
    else
      return false;
  }


  protected boolean shouldQuoteValue(Class columnClass) {
    return shouldQuoteType(columnClass);
  }


  // Construct SQL
  protected String constructSelectSQL() {
    // Retrieve static template fields (String)
    String template = getSelectSQLTemplate();

    // Substitute the WHERE clause into the template
    return StringTokenizer2.replace(template,
                                    getSelectSQLTemplateWhereToken(), getWhereClause());
  }

  // Construct SQL
  protected String constructInsertSQL() {
    NonSyncStringBuffer buffer = new NonSyncStringBuffer(128*2), values = new NonSyncStringBuffer(128*2);
    boolean setValue = false;
    boolean setField = false;

    // Build INSERT statement... no static template available
    buffer.append("INSERT INTO ");
    buffer.append(getModifyingQueryTableName());
    buffer.append(" (");

    QueryFieldDescriptor fd;
    String fieldName = null, queryFieldName = null;
    Object value = null;
    QueryFieldDescriptor[] fieldDescriptors = getFieldSchema().getFieldDescriptors();

    for(int i = 0; i < fieldDescriptors.length; i++) {
      fd = fieldDescriptors[i];
      if (fd.isQueryTypeEnabled(QUERY_TYPE_INSERT)) {
        fieldName = fd.getName();
        queryFieldName = fd.getColumnName();
        boolean fieldValueSet = false;

        // Value taken from the model data
        if (fd.getInsertValueSource()			==
            QueryFieldDescriptor.INSERT_VALUE_SOURCE_MODEL) {
          if (fd.isComputedField() ||
              hasValue(fieldName)) {
            // get the value for the given field name, i.e., the column name
            value = getInsertQueryValue(fieldName);

            if (setValue)
              values.append(",");

            if (shouldQuoteType(fd.getFieldClass()    )      &&
                !(fd.isComputedField()))
              values.append("'" + escapeSingleQuotes(value.toString()) + "'");
            else
              values.append(value.toString());

            setValue			= true;
            fieldValueSet = true;
          }
        } else
          // Value taken from the insert formula
          if (fd.getInsertValueSource()			==
              QueryFieldDescriptor.INSERT_VALUE_SOURCE_FORMULA) {
            if (setValue)
              values.append(",");

            values.append(fd.getInsertFormula());

            setValue			= true;
            fieldValueSet = true;
          } else
            // Empty value policy "ignore" skips the field
            if (hasValue(fieldName)                              ||
                fd.getOnEmptyValuePolicy() == QueryFieldDescriptor.ON_EMPTY_VALUE_IGNORE)
              ;
            else {
              if (setValue)
                values.append(",");

              values.append(fd.getEmptyValue());

              setValue			= true;
              fieldValueSet = true;
            }

        // If there was a field value set for this iteration then use it
        if (fieldValueSet) {
          if (setField)
            buffer.append(",");

          buffer.append(queryFieldName);
          setField = true;
        }
      } else;
    }

    buffer.append(") VALUES (");
    buffer.append(values);
    buffer.append(")");

    return buffer.toString();
  }

  /**
   * Extension point that allows for manually deriving a non-null value for
   * a field that is part of an insert SQL operation.
   *
   * @param fieldName a field for which a non-null value must be derived
   */
  protected Object getInsertQueryValue(String fieldName) {
    return getValue(fieldName);
  }

  // Construct SQL
  protected String constructUpdateSQL() {
    NonSyncStringBuffer buffer = new NonSyncStringBuffer(128*2);
    boolean setField = false, setCriterion = false;

    // Build UPDATE statement
    buffer.append("UPDATE ");
    buffer.append(getModifyingQueryTableName());
    buffer.append(" SET ");

    QueryFieldDescriptor fd;
    String fieldName = null, queryFieldName = null;
    Object value = null;
    QueryFieldDescriptor[] fieldDescriptors = getFieldSchema().getFieldDescriptors();

    for(int i = 0; i < fieldDescriptors.length; i++)
    {
      fd = fieldDescriptors[i];
      if (fd.isQueryTypeEnabled(QueryFieldDescriptor.QUERY_TYPE_BIT_UPDATE)) {
        fieldName = fd.getName();
        queryFieldName = fd.getColumnName();

        if (fd.isKey())
        {
          // Defer to where clause specification as long as we have
          // both a key field and a key value
          if (hasValue(fieldName)) {
            setInternalWhereCriterion(fieldName, "=");
            setCriterion = true;
          }
        }
        else
          // For normal update field use
          // the values set in the model
          if (hasValue(fieldName)            ||
              fd.isComputedField()) {
            if (setField)
              buffer.append(", ");

            buffer.append(queryFieldName);
            buffer.append(" = ");

            value = getUpdateQueryValue(fieldName);

            if (shouldQuoteType(fd.getFieldClass()) &&
                !fd.isComputedField())
              buffer.append("'" + escapeSingleQuotes(value.toString()) + "'");
            else
              buffer.append(value.toString());

            setField = true;
          } else
            // Empty value policy "ignore" skips the field
            if (hasValue(fieldName) ||
                fd.getOnEmptyValuePolicy() == QueryFieldDescriptor.ON_EMPTY_VALUE_IGNORE)
              ;
            else {
              if (setField)
                buffer.append(", ");

              buffer.append(queryFieldName);
              buffer.append(" = ");

              switch(fd.getOnEmptyValuePolicy()) {
              case QueryFieldDescriptor.ON_EMPTY_VALUE_NULL: // set to NULL
                buffer.append("NULL");
                break;
              case QueryFieldDescriptor.ON_EMPTY_VALUE_FORMULA: // use the empty formula
                buffer.append(fd.getEmptyFormula());
                break;
              }

              setField = true;
            }
      } else
        // Do nothing
        ;
    }

    String whereClause = getWhereClause();

    // Bypass the key check if a where clause was already specified
    if (!setCriterion && whereClause != null && whereClause.length() > 0)
      setCriterion = true;

    buffer.append(" ");
    buffer.append(whereClause);
    clearInternalWhereCriteria();

    // There must be some criterion, otherwise the entire table would be updated
    if (!setCriterion)
      throw new Error("No update criteria specified - entire table " +
                      "would have been updated; SQL = [" + buffer + "]");

    return buffer.toString();
  }

  /**
   * Extension point that allows for manually deriving a non-null value for
   * a field that is part of an update SQL operation.
   *
   * @param fieldName a field for which a non-null value must be derived
   */
  protected Object getUpdateQueryValue(String fieldName) {
    return getValue(fieldName);
  }


  // Construct SQL
  protected String constructDeleteSQL() {
    NonSyncStringBuffer buffer = new NonSyncStringBuffer(128*2);
    boolean setValue = false;

    // Build DELETE statement... no static template available
    buffer.append("DELETE FROM ");
    buffer.append(getModifyingQueryTableName());


    QueryFieldDescriptor fd;
    String fieldName = null;
    QueryFieldDescriptor[] fieldDescriptors = getFieldSchema().getFieldDescriptors();

    for(int i = 0; i < fieldDescriptors.length; i++)
    {
      fd = fieldDescriptors[i];
      if (fd.isQueryTypeEnabled(QueryFieldDescriptor.QUERY_TYPE_BIT_DELETE)) {
        fieldName = fd.getName();

        if (hasValue(fieldName))
        {
          setInternalWhereCriterion(fieldName, "=");
          setValue = true;
        }
        else;
      }
      else
        ;
    }

    String whereClause = getWhereClause();

    // Defer to where clause specification if no values were set up
    // ...for the delete
    if (!setValue && whereClause != null && whereClause.length() > 0)
      setValue = true;

    buffer.append(" ");
    buffer.append(whereClause);
    clearInternalWhereCriteria();

    // There must be some criterion, otherwise the entire table would be deleted
    if (!setValue)
      throw new Error("No delete criteria specified - entire table would have been deleted; SQL = [" +
                      buffer + "]");

    return buffer.toString();
  }

  protected String escapeSingleQuotes(String value) {
    return StringTokenizer2.replace(value, "'", "''");
  }


  /**
   * Allows retrieving the component of the WHERE clause that is statically
   * initialized based on the state of the object. This method allows
   * derivation of the WHERE clause without specifying necessary parameters.
   *
   * @return the statically initialized WHERE clause criteria
   */
  public String getStaticWhereCriteriaString() {
    return this.staticWhereCriteria;
  }

  /**
   * Binds the component of the WHERE clause that is statically
   * initialized based on the state of the object. This method allows
   * derivation of the WHERE clause without specifying necessary parameters.
   *
   * @param value the caller's WHERE clause criteria
   */
  public void setStaticWhereCriteriaString(String value) {
    this.staticWhereCriteria = value;
  }


  /**
   * Returns the current WHERE clause for the selection operation.
   *
   * @return the WHERE clause previously specified
   */
  public String getWhereClause() {
    if (getWhereClauseOverride() != null)
      return getWhereClauseOverride();
    else {
      NonSyncStringBuffer buffer;
      String staticCriteria = getStaticWhereCriteriaString();
      boolean hasStaticCriteria = (staticCriteria != null) && (staticCriteria.trim().length() != 0);
      String fieldValueCriteria = getFieldValueWhereCriteriaString();
      boolean hasFieldValueCriteria = (fieldValueCriteria != null) && (fieldValueCriteria.trim().length() != 0);
      String internalCriteria = getInternalWhereCriteriaString();
      boolean hasInternalCriteria = (internalCriteria != null) && (internalCriteria.trim().length() != 0);
      String userCriteria = getUserWhereCriteriaString();
      boolean hasUserCriteria = (userCriteria != null) && (userCriteria.trim().length() != 0);
      boolean appendedCriteria = false;

      // Without any criteria the WHERE clause is empty
      if (hasStaticCriteria || hasFieldValueCriteria || hasUserCriteria || hasInternalCriteria) {
        // A buffer large enough for an average sql criteria statement
        buffer = new NonSyncStringBuffer("WHERE ", 256);

        if (hasStaticCriteria) {
          buffer.append(staticCriteria);
          appendedCriteria = true;
        }

        if (hasFieldValueCriteria) {
          if (appendedCriteria)
            buffer.append(" AND ");

          buffer.append(fieldValueCriteria);
          appendedCriteria = true;
        }

        if (hasInternalCriteria) {
          if (appendedCriteria)
            buffer.append(" AND ");

          buffer.append(internalCriteria);
          appendedCriteria = true;
        }

        if (hasUserCriteria) {
          if (appendedCriteria)
            buffer.append(" AND ");

          buffer.append(userCriteria);
          appendedCriteria = true;
        }

        return buffer.toString();
      } else
        return "";
    }
  }

  /**
   * Returns the WHERE clause overriding value that was set. If this value
   * is set then it overrides any static and dynamic WHERE clauses derived
   * from internal criteria calculations.
   *
   * @return the WHERE clause override specified
   */
  public String getWhereClauseOverride() {
    return this.whereClauseOverride;
  }


  /**
   * Sets the current WHERE clause for the selection and modification operations.
   *
   * @param value the caller's where clause
   */
  public void setWhereClauseOverride(String value) {
    this.whereClauseOverride = value;
  }


  // QueryModel Methods

  /**
   * Returns the current WHERE clauses for value driven criteria.
   *
   * @return the query WHERE clause criteria for value driven field criteria
   */
  public String getFieldValueWhereCriteriaString() {
    Map fieldValueCriteria = getFieldValueWhereCriteria(false);

    if (fieldValueCriteria == null)
      return null;
    else {
      NonSyncStringBuffer buffer = new NonSyncStringBuffer(256);
      String fieldName = null, operator = null, fieldValue = null;
      Object value = null;
      QueryFieldDescriptor fd;

      for(Iterator i = fieldValueCriteria.keySet().iterator(); i.hasNext();) {
        fieldName 	= (String)i.next();
        operator	= (String)fieldValueCriteria.get(fieldName);
        value				= getValue(fieldName);

        if  ( value != null)	{
          fd = getFieldSchema().getFieldDescriptor(fieldName);
          if (fd != null)
            fieldName = fd.getQualifiedColumnName();

          if (fd != null) {
            if (shouldQuoteType(fd.getFieldClass()))
              fieldValue = "'" + escapeSingleQuotes(value.toString()) + "'";
            else
              fieldValue = value.toString();
          }
          else if (shouldQuoteType(value.getClass()))
            fieldValue = "'" + escapeSingleQuotes(value.toString()) + "'";
          else
            fieldValue = value.toString();

          if (buffer.length() > 0)
            buffer.append(" AND ");

          buffer.append(fieldName);
          buffer.append(" " + operator + " ");
          buffer.append(fieldValue);
        }
      }

      return buffer.toString();
    }
  }


  /**
   * Returns the actual internal map containing field value type criteria.
   *
   * @param createIfNeeded true if the object must be initialized with a default value if
   * it has not already been set previously
   */
  protected Map getFieldValueWhereCriteria(boolean createIfNeeded) {
    if (fieldValueCriteria == null && createIfNeeded)
      fieldValueCriteria = new HashMap();

    return fieldValueCriteria;
  }


  /**
   * Adds an equals-based select criterion parameter for the given user field
   * to be used with subsequent selection operations.
   *
   * @param logicalFieldName the name of the user field having an equals criterion to be used with the
   * next selection operation(s)
   */
  public void setFieldValueWhereCriterion(String logicalFieldName) {
    setFieldValueWhereCriterion(logicalFieldName, null);
  }

  /**
   * Adds a select criterion parameter for the given user field to be used
   * with subsequent selection operations.
   *
   * @param logicalFieldName the name of the user field having an equals criterion to be used with the
   * next selection operation(s)
   * @param operator the operator to be applied on the given user field in the next selection
   * operation(s)
   */
  public void setFieldValueWhereCriterion(String logicalFieldName, String operator) {
    if (operator == null)
      operator = "=";

    getFieldValueWhereCriteria(true).put(logicalFieldName, operator);
  }


  /**
   * Removes the field value where criterion for the given user field.
   *
   * @param logicalFieldName the name of the user field that had a where criterion used with a previous
   * selection operation
   */
  public void removeFieldValueWhereCriterion(String logicalFieldName) {
    Map fieldValueCriteria = getFieldValueWhereCriteria(false);

    if (fieldValueCriteria != null)
      fieldValueCriteria.remove(logicalFieldName);
  }


  /**
   * Removes all field value where criteria.
   */
  public void clearFieldValueWhereCriteria() {
    Map fieldValueCriteria = getFieldValueWhereCriteria(false);

    if (fieldValueCriteria != null)
      fieldValueCriteria.clear();
  }


  /**
   * Returns the non-aggregated current WHERE clause for internally
   * calculated criteria.
   *
   * @return the string of query WHERE clauses created by previous calls
   */
  private String getInternalWhereCriteriaString() {
    NonSyncStringBuffer buffer = new NonSyncStringBuffer(256);
    Map criteria = getInternalWhereCriteria(false);

    if (criteria == null)
      return null;
    else {
      String fieldName = null, operator = null, fieldValue = null;
      Object value = null;
      QueryFieldDescriptor fd;

      for(Iterator i = criteria.keySet().iterator(); i.hasNext();) {
        fieldName 	= (String)i.next();
        operator	= (String)criteria.get(fieldName);
        value				= getValue(fieldName);

        if  (value != null)	{
          fd = getFieldSchema().getFieldDescriptor(fieldName);
          if (fd != null)
            fieldName = fd.getQualifiedColumnName();

          if (fd != null) {
            if (shouldQuoteType(fd.getFieldClass()))
              fieldValue = "'" + escapeSingleQuotes(value.toString()) + "'";
            else
              fieldValue = value.toString();
          }
          else if (shouldQuoteType(value.getClass()))
            fieldValue = "'" + escapeSingleQuotes(value.toString()) + "'";
          else
            fieldValue = value.toString();

          if (buffer.length() > 0)
            buffer.append(" AND ");

          buffer.append(fieldName);
          buffer.append(" = ");
          buffer.append(fieldValue);
        }
      }

      return buffer.toString();
    }
  }


  /**
   * Returns the actual internal map containing internally calculated information.
   *
   * @param createIfNeeded true if the object must be initialized with a default value if
   * it has not already been set previously
   */
  private Map getInternalWhereCriteria(boolean createIfNeeded) {
    if (internalCriteria == null && createIfNeeded)
      internalCriteria = new HashMap();

    return internalCriteria;
  }


  /**
   * Adds a select criterion parameter for the given key field to be used
   * with the subsequent modification operation.
   *
   * @param logicalFieldName the name of the user field having an equals criterion to be used with the
   * next selection operation(s)
   * @param operator the operator to be applied on the given user field in the next selection
   * operation(s)
   */
  private void setInternalWhereCriterion(String logicalFieldName, String operator) {
    if (operator == null)
      operator = "=";

    getInternalWhereCriteria(true).put(logicalFieldName, operator);
  }


  /**
   * Removes all internally calculated where criteria.
   */
  private void clearInternalWhereCriteria() {
    Map criteria = getInternalWhereCriteria(false);

    if (criteria != null)
      criteria.clear();
  }


  /**
   * Retrieves the list of WhereCriterions that are to be used in
   * building the query WHERE clause for the a selection operation on
   * the given key fields.
   *
   * @return a composite of an ordered collection of query WHERE clause specifications from criteria set
   * up for user value field controlled criteria
   */
  public String getUserWhereCriteriaString() {
    NonSyncStringBuffer buffer = new NonSyncStringBuffer(256);
    List criteria = getUserWhereCriteria(false);

    if (criteria == null)
      return null;
    else {
      String fieldValue = null;
      WhereCriterion criterion = null;

      for(Iterator i = criteria.iterator(); i.hasNext();) {
        criterion		= (WhereCriterion)i.next();

        if (criterion.fieldDescriptor == null)
          criterion.fieldDescriptor = getFieldSchema().getFieldDescriptor(criterion.logicalFieldName);

        if (criterion.fieldDescriptor == null)
          throw new IllegalArgumentException("The field \"" + criterion.logicalFieldName + "\" does not have a field descriptor");

        if (criterion.value		!= null)	{
          if (shouldQuoteType(criterion.fieldDescriptor.getFieldClass()))
            fieldValue = "'" + escapeSingleQuotes(criterion.value.toString()) + "'";
          else
            fieldValue = criterion.value.toString();

          if (buffer.length() > 0)
            buffer.append(" AND ");

          buffer.append(criterion.fieldDescriptor.getQualifiedColumnName());
          buffer.append(" ");
          buffer.append(criterion.operator);
          buffer.append(" ");
          buffer.append(fieldValue);
        }
      }

      return buffer.toString();
    }
  }


  /**
   * Returns the actual internal list containing user field value type criteria.
   *
   * @param createIfNeeded true if the object must be initialized with a default value if
   * it has not already been set previously
   */
  protected List getUserWhereCriteria(boolean createIfNeeded) {
    if (userWhereCriteria == null && createIfNeeded)
      userWhereCriteria = new ArrayList();

    return userWhereCriteria;
  }


  /**
   * Adds an equals criterion parameter for the given user field to be used with
   * subsequent selection operations.
   *
   * @param logicalFieldName the name of the user field having an equals criterion to be used with the
   * next selection operation(s)
   * @param value the object containing the data on which to search
   */
  public void addUserWhereCriterion(String logicalFieldName, Object value) {
    addUserWhereCriterion(logicalFieldName, "=", value);
  }

  /**
   * Adds a select criterion parameter for the given user field to be used
   * with the next selection operation.
   *
   * @param logicalFieldName the name of the user field having an equals criterion to be used with the
   * next selection operation(s)
   * @param operator the operator to be applied on the given user field in the next selection
   * operation(s)
   * @param value the object containing the data on which to search
   */
  public void addUserWhereCriterion(String logicalFieldName, String operator,
                                    Object value) {
    WhereCriterion criterion = createUserWhereCriterion(logicalFieldName,
                                                        operator, value);
    getUserWhereCriteria(true).add(criterion);
  }

  private WhereCriterion createUserWhereCriterion(String logicalFieldName,
                                                  String operator,
                                                  Object value) {
    if (logicalFieldName == null)
      throw new IllegalArgumentException("Parameter \"logicalFieldName\" " +
                                         "cannot be null");
    if (operator == null)
      operator = "=";

    QueryFieldDescriptor fd = getFieldSchema().getFieldDescriptor(logicalFieldName);

    if (fd == null)
      throw new IllegalArgumentException("The field \"" + logicalFieldName +
                                         "\" does not have a field descriptor");

    WhereCriterion criterion = new WhereCriterion(fd, logicalFieldName, operator, value);

    return criterion;
  }

  /**
   * Allow queries to know if they have a given user where criterion set up.
   *
   * @param logicalFieldName the name of the user field having an equals criterion to be used with the
   * next selection operation(s)
   * @param operator the operator to be applied on the given user field in the next selection
   * operation(s)
   * @param value the object containing the data on which to search
   *
   * @return true if given criterion is already set; otherwise false
   */
  public boolean hasUserWhereCriterion(String logicalFieldName,
                                       String operator, Object value) {
    WhereCriterion criterion = createUserWhereCriterion(logicalFieldName,
                                                        operator,
                                                        value);
    return hasUserWhereCriterion(criterion);
  }

  private boolean hasUserWhereCriterion(WhereCriterion criterion) {
    List criteria = getUserWhereCriteria(false);

    if (criteria == null)
      return false;
    else {
      for (int i = 0; i < criteria.size(); i++) {
        WhereCriterion otherCriterion = (WhereCriterion)criteria.get(i);
        if (otherCriterion.equals(criterion))
          return true;
      }

      return false;
    }
  }

  /**
   * Removes the criteria for the given user field name from all matching
   * previously set user criteria.
   *
   * @param logicalFieldName the name of the user field that had a user criterion used with a previous
   * selection operation
   */
  public void removeUserWhereCriteria(String logicalFieldName) {
    List criteria = getUserWhereCriteria(false);

    if (criteria != null) {
      for (Iterator i = criteria.iterator(); i.hasNext();) {
        WhereCriterion criterion = (WhereCriterion)i.next();
        if (criterion.logicalFieldName.equals(logicalFieldName))
          i.remove();
      }
    }
  }

  /**
   * Removes all user where criteria.
   */
  public void clearUserWhereCriteria() {
    List criteria = getUserWhereCriteria(false);

    if (criteria != null)
      criteria.clear();
  }


  /**
   * Returns the key required under the session object in which to store WhereCriterions.
   * This key currently must be unique across model instances as data set values
   * are kept in the session and only the model name is used to
   * identify the data set value location for a given model instance.
   *
   * @return the key under which the collection of user-driven selection criteria used on a model are stored.
   */
  protected String getUserWhereCriteriaSessionKey() {
    return "jato.model." + getName() + ".userWhereCriteria";
  }

  /**
   * Persists session-scoped user-driven where criteria to the session
   * within the request context.
   *
   * @param requestContext the request context to which the criteria's session is attached
   */
  protected void storeSessionedUserWhereCriteria(RequestContext requestContext) {
    HttpSession session = requestContext.getRequest().getSession();

    // Bypass session handling if there is no session
    if (session == null)
      return;

    List criteria = getUserWhereCriteria(false);

    // Remove stale criteria if none are present
    if (criteria == null || criteria.size() == 0)
      session.removeAttribute(getUserWhereCriteriaSessionKey());
    else
      session.setAttribute(getUserWhereCriteriaSessionKey(), criteria);
  }

  /**
   * Retrieves the session-scoped user-driven where criteria collection from the session
   * within the request context.
   *
   * @param requestContext the request context to which the criteria's session is attached
   */
  protected void restoreSessionedUserWhereCriteria(RequestContext requestContext) {
    HttpSession session = requestContext.getRequest().getSession();

    // Bypass session handling if there is no session
    if (session == null)
      return;

    userWhereCriteria = (List)session.getAttribute(getUserWhereCriteriaSessionKey());
  }



  ////////////
  // RequestParticipant
  ////////////

  /**
   * Returns the request context to which this model is bound.
   *
   * @return the request HTTP request context.
   */
  public RequestContext getRequestContext() {
    return this.requestContext;
  }


  /**
   * Sets the request context to which this object is bound.
   *
   * @param value the caller's request HTTP request context.
   */
  public void setRequestContext(RequestContext value) {
    this.requestContext = value;
    restoreSessionedUserWhereCriteria(requestContext);
  }


  ////////////
  // RequestCompletionListener
  ////////////

  public void requestComplete() {
    storeSessionedUserWhereCriteria(getRequestContext());
  }


  ////////////
  // Protected Methods
  ////////////


  // Extension hooks around query execution
  protected String beforeExecute(ModelExecutionContext context,
								 int queryType, String sql) throws ModelControlException {
    return sql;
  }

  protected void afterExecute(ModelExecutionContext context,
							  int queryType) throws ModelControlException {
    // Do nothing by default
  }

  protected void onDatabaseError(ModelExecutionContext context,
								 int queryType, SQLException exception) {
    // Do nothing by default
  }


  ////////////
  // Connection Methods
  ////////////


  // Returns a connection from the request's SQL connection manager
  public Connection getDefaultConnection() throws SQLException {
    RequestContext requestContext = getRequestContext();

    if (requestContext != null) {
      // Get a new connection from the manager
      if (getDefaultConnectionUser() == null ||
          getDefaultConnectionUser().trim().length() == 0)
        // No user specified
        return requestContext.getSQLConnectionManager().getConnection(getDataSourceName());
      else
        return requestContext.getSQLConnectionManager().getConnection(getDataSourceName(),
                                                                      getDefaultConnectionUser(),
                                                                      getDefaultConnectionPassword());
    } else
      throw new SQLException("Could not obtain connection because request context is null");
}

  /**
   * Returns the default connection user name.
   *
   * @return the user name to use with the default connection.
   */
  public String getDefaultConnectionUser() {
    return this.defaultUser;
  }

  /**
   * Sets the default connection user name.
   *
   * @param value the user name to use with the default connection.
   */
  public void setDefaultConnectionUser(String value) {
    this.defaultUser = value;
  }

  /**
   * Returns the default connection password.
   *
   * @return the password to use with the default connection.
   */
  public String getDefaultConnectionPassword() {
    return this.defaultPassword;
  }

  /**
   * Sets the default connection password.
   *
   * @param value the password to use with the default connection.
   */
  public void setDefaultConnectionPassword(String value) {
    this.defaultPassword = value;
  }


  public ResultSet executeSelect(DatasetModelExecutionContext context)
        	throws SQLException, ModelControlException {
    Statement statement = null;
    Connection connection = null;
    boolean usedDefaultConnection = false, usedDefaultStatement = false;
    ProfileTimer timer = new ProfileTimer();
    timer.start();

    String sql = getSQL(QUERY_TYPE_SELECT);

    // Last chance to modify the sql for the underlying instance
    sql = beforeExecute(context, QUERY_TYPE_SELECT, sql);

    // Drop out on a logical execution plan (null)
    if (sql == null)
      return null;

    try {
      // Check for instructions that indicate using a specific
      // ...connection or statement
      if (context != null &&
          (context instanceof SQLModelExecutionContext)) {
        // Assign existing connection if specified
        statement = ((SQLModelExecutionContext)context).getStatement();
        connection = ((SQLModelExecutionContext)context).getConnection();
      }

      // Establish a connection that we can use
      // ...be sure to CORRECTLY cleanup to avoid resource leaks
      if (statement == null) {
        if (connection == null) {
          connection = this.getDefaultConnection();
          usedDefaultConnection = true;
        }

        statement = connection.createStatement();
        usedDefaultStatement = true;
      }

      // Incremental retrieval cannot work
      // with a default connection, which is closed after execution
      if (context != null && usedDefaultConnection	&&
          (context.getDatasetSize() == DatasetModelExecutionContext.DATASET_SIZE_ALL_INCREMENTAL))
        throw new ModelControlException("Model context cannot specify " +
                                        "DatasetModelExecutionContext.DATASET_SIZE_ALL_INCREMENTAL " +
                                        "directive with use of a default connection");

      // Clear any past resultset
      clear();

      ResultSet results = statement.executeQuery(sql);
      setResultSet(results);

      // Row count is not tracked for selects
      setNumAffectedRows(-1);

      // Position
      this.positionResultSet(context);

      afterExecute(context, QUERY_TYPE_SELECT);

      // To be returned if no exceptions
      return results;
    }
    catch(SQLException sqlEx) {
      onDatabaseError(context, QUERY_TYPE_SELECT, sqlEx);
      throw sqlEx;
    }
    finally {
      // Check if need to cleanup resources
      // ...this should occur whether in exception or not condition
      if (usedDefaultConnection && usedDefaultStatement) {
        if (statement != null)
          statement.close();
      }

      if (usedDefaultConnection) {
        if (connection != null)
          connection.close();
      }
    }
  }

  public int executeUpdate(ModelExecutionContext context)
      throws SQLException, ModelControlException {
    // Always reset the current resultset
    clearResultSet();

    Statement statement = null;
    Connection connection = null;
    boolean usedDefaultConnection = false, usedDefaultStatement = false;
    String sql = getSQL(QUERY_TYPE_UPDATE);

    sql = beforeExecute(context, QUERY_TYPE_UPDATE, sql);

    // Drop out on a logical execution plan (null)
    if (sql == null)
      return -1;

    try {
      // Check for instructions that indicate using a specific
      //...connection or statement
      if (context != null &&
          (context instanceof SQLModelExecutionContext))
      {
        // Assign existing connection if specified
        statement = ((SQLModelExecutionContext)context).getStatement();
        connection = ((SQLModelExecutionContext)context).getConnection();
      }

      // Establish a connection that we can use
      //...be sure to CORRECTLY cleanup to avoid resource leaks
      if (statement == null)
      {
        if (connection == null)
        {
          connection = this.getDefaultConnection();
          usedDefaultConnection = true;
        }

        statement = connection.createStatement();
        usedDefaultStatement = true;
      }

      int result = statement.executeUpdate(sql);

      setNumAffectedRows(result);

      afterExecute(context, QUERY_TYPE_UPDATE);

      return result;
    }
    catch(SQLException sqlEx) {
      onDatabaseError(context, QUERY_TYPE_UPDATE, sqlEx);
      throw sqlEx;
    }
    finally {
      // Check if need to cleanup resources
      // ...this should occur whether in exception or not condition
      if (usedDefaultStatement) {
        if (statement != null)
          statement.close();
      }

      if (usedDefaultConnection) {
        if (connection != null)
          connection.close();
      }
    }
  }

  public int executeInsert(ModelExecutionContext context)
      throws SQLException, ModelControlException {
    // Always reset the current resultset
    clearResultSet();

    Statement statement = null;
    Connection connection = null;
    boolean usedDefaultConnection = false, usedDefaultStatement = false;
    String sql = getSQL(QUERY_TYPE_INSERT);

    sql = beforeExecute(context, QUERY_TYPE_INSERT, sql);

    // Drop out on a logical execution plan (null)
    if (sql == null)
      return -1;

    try {
      // Check for instructions that indicate using a specific
      // ...connection or statement
      if (context != null &&
          (context instanceof SQLModelExecutionContext))
      {
        // Assign existing connection if specified
        statement = ((SQLModelExecutionContext)context).getStatement();
        connection = ((SQLModelExecutionContext)context).getConnection();
      }

      // Establish a connection that we can use
      // ...be sure to CORRECTLY cleanup to avoid resource leaks
      if (statement == null)
      {
        if (connection == null)
        {
          connection = this.getDefaultConnection();
          usedDefaultConnection = true;
        }

        statement = connection.createStatement();
        usedDefaultStatement = true;
      }

      int result = statement.executeUpdate(sql);

      setNumAffectedRows(result);

      afterExecute(context, QUERY_TYPE_INSERT);

      return result;
    }
    catch(SQLException sqlEx) {
      onDatabaseError(context, QUERY_TYPE_INSERT, sqlEx);
      throw sqlEx;
    }
    finally {
      // Check if need to cleanup resources
      // ...this should occur whether in exception or not condition
      if (usedDefaultStatement) {
        if (statement != null)
          statement.close();
      }

      if (usedDefaultConnection) {
        if (connection != null)
          connection.close();
      }
    }
  }


  public int executeDelete(ModelExecutionContext context)
      throws SQLException, ModelControlException {
    // Always reset the current resultset
    clearResultSet();

    Statement statement = null;
    Connection connection = null;
    boolean usedDefaultConnection = false, usedDefaultStatement = false;
    String sql = getSQL(QUERY_TYPE_DELETE);

    sql = beforeExecute(context, QUERY_TYPE_DELETE, sql);

    // Drop out on a logical execution plan (null)
    if (sql == null)
      return -1;

    try {
      // Check for instructions that indicate using a specific
      //...connection or statement
      if (context != null &&
          (context instanceof SQLModelExecutionContext))
      {
        // Assign existing connection if specified
        statement = ((SQLModelExecutionContext)context).getStatement();
        connection = ((SQLModelExecutionContext)context).getConnection();
      }

      // Establish a connection that we can use
      //...be sure to CORRECTLY cleanup to avoid resource leaks
      if (statement == null)
      {
        if (connection == null)
        {
          connection = this.getDefaultConnection();
          usedDefaultConnection = true;
        }

        statement = connection.createStatement();
        usedDefaultStatement = true;
      }

      int result = statement.executeUpdate(sql);

      setNumAffectedRows(result);

      afterExecute(context, QUERY_TYPE_DELETE);

      return result;
    }
    catch(SQLException sqlEx) {
      onDatabaseError(context, QUERY_TYPE_DELETE, sqlEx);
      throw sqlEx;
    }
    finally {
      // Check if need to cleanup resources
      // ...this should occur whether in exception or not condition
      if (usedDefaultStatement) {
        if (statement != null)
          statement.close();
      }

      if (usedDefaultConnection) {
        if (connection != null)
          connection.close();
      }
    }
  }

  /**
   * Retrieves the number of rows affected by the last modification SQL operation on the data source.
   *
   * @return the number of rows affected by the last modification SQL operation.
   */
  public int getNumAffectedRows() {
    return this.numAffectedRows;
  }


  /**
   * Binds the number of rows affected by the last modification SQL operation.
   *
   * @param value the number of rows affected by the last modification operation.
   */
  protected void setNumAffectedRows(int value) {
    this.numAffectedRows = value;
  }

  /**
   * Inner member class used for storing field WHERE criteria state across
   * requests for use in WHERE clause construction.
   */
  public static class WhereCriterion implements Serializable {
    // Cached field descriptor; not serialized
    public transient QueryFieldDescriptor fieldDescriptor;
    public String logicalFieldName;
    public String operator;
    public Object value;

    public WhereCriterion(QueryFieldDescriptor fieldDescriptor, String logicalFieldName,
                          String operator, Object value) {
      this.fieldDescriptor = fieldDescriptor;
      this.logicalFieldName = logicalFieldName;
      this.operator = operator;
      this.value = value;
    }

    public int hashCode() {
      NonSyncStringBuffer result = new NonSyncStringBuffer(64);
      if (logicalFieldName != null)
        result.append(logicalFieldName);

      if (operator != null)
        result.append(operator);

      if (value != null)
        result.append(value);

      return result.toString().hashCode();
    }

    public boolean equals(Object other) {
      WhereCriterion otherCriterion = null;

      if (other instanceof WhereCriterion) {
        otherCriterion = (WhereCriterion)other;
        return (otherCriterion.logicalFieldName.equals(logicalFieldName) &&
                otherCriterion.operator.equals(operator) &&
                otherCriterion.value != null &&
                this.value != null) &&
            otherCriterion.value.equals(this.value);
      } else
        return false;
    }
  }


}
