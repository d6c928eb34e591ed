package com.meltatra.jato.model.sql;

import com.meltatra.jato.model.DatasetModelExecutionContext;
import com.meltatra.jato.model.DefaultModel;
import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.model.PaginatingModel;
import com.meltatra.jato.util.TypeConverter;
import com.meltatra.jato.util.WrapperRuntimeException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ResultSetModelBase
    extends DefaultModel
    implements PaginatingModel
{
//-----------------------------------------------------------------------------
// Constructors
//-----------------------------------------------------------------------------

    /**
     *  ResultSetModelBase class constructor.
     */
    public ResultSetModelBase() {
        // the ResultSetModelBase should *always* initialize itself from
        //  the result set and never from the model component info defaults
        setUseDefaultValues(false);
    }

    public ResultSetModelBase(QueryFieldSchema schema) {
        this();
        setFieldSchema(schema);
    }

//-----------------------------------------------------------------------------
// Basic field value setter/getter methods
//-----------------------------------------------------------------------------
    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet value) {
        resultSet = value;
        resultSetColumns = null;
    }

    /**
     * Determine which columns are present in the current ResultSet and
     * cache them in a private field allowing us to query, at a later
     * time, getObject() for only those items that are present in the
     * result set.
     *
     * @throws SQLException is thrown if the column set cannot be
     *      determined
     */
    protected void resolveResultSetColumnSet() throws SQLException {
        if (getResultSet() != null) {
            resultSetColumns = new TreeSet(String.CASE_INSENSITIVE_ORDER);
            ResultSetMetaData metadata = getResultSet().getMetaData();
            for (int i = 1; i <= metadata.getColumnCount(); i++) {
                resultSetColumns.add(metadata.getColumnLabel(i));
            }
        } else {
            resultSetColumns = null;
        }
    }

    public QueryFieldSchema getFieldSchema() {
        return fieldSchema;
    }

    public void setFieldSchema(QueryFieldSchema value) {
        fieldSchema = value;
    }

    /**
     * <b>[ResultSetModel OVERRIDE]</b>
     */
    public int getSize() throws ModelControlException {
        if (getResultSet() == null)
            // report how many cached rows we have
            return super.getSize();
        else
            // indicate that we don't know how many rows are available
            return -1;
    }

    /**
     * <b>[ResultSetModel OVERRIDE]</b>
     */
    public void setSize(int value) throws ModelControlException {
        throw new ModelControlException("Cannot set size of a model of type"
            + getClass().getName());
    }

    /**
     * Overridden from DefaultModel in order to expose the location
     * method, otherwise hidden by PaginatingModel
     */
    public int getLocation() throws ModelControlException {
        return super.getLocation();
    }

    /**
     * Overridden from DefaultModel in order to synchronize up the
     * result set with the specified location
     */
    public void setLocation(int location) throws ModelControlException  {
        super.setLocation(location);

        // attempt to synchronize underlying result set w/specified location
        try {
            synchronizeRow(location);
        } catch (SQLException e) {
            throw new ModelControlException(e);
        }
    }

    /**
     * Causes the underlying result set to synchronize to the specified
     * row.  In black-box terms, this is equivalent to causing the
     * model to "sync" to a row index.  This requires advancing the
     * row cursor of the underlying result set forward and initializing
     * the values of the model based on the new row index.  <p>
     *
     * Note that this operation is only valid for forward synchronization.
     * If the rowIndex argument is less than an integer describing a
     * previous model row then a cached model row value will be used.
     *
     * @return the status of the synchronization! This is a constant
     * from this class, indicating whether or not additional rows are
     * available or not.
     *
     * @throws SQLException if an error occurred while reading from
     *   the underlying result set
     */
    protected int synchronizeRow(int row) throws SQLException {
        // Case I: we wish to position ourselves to some (unknown) row
        //          between the most recently sync'd row and the next,
        //          unused row
        int diffRows = row - maxInitializedRow;
        if (diffRows > 0)
        {
            // SUBCASE I[a]: we are accessing cached values ...
            if (getResultSet() == null) {
                // ( already fully initialized )
                int result = 0;
                if (row < super.getNumRows()) {
                    result = SYNCROW_ALREADY_SYNCHRONIZED;
                    setRowIndex(row);
                } else {
                    result = SYNCROW_NO_MORE_DATA;
                }
                return result;
            }

            // SUBCASE I[b]: we are accessing result set values
            // ( first reset the row index to where we are located )
            setRowIndex(maxInitializedRow);

            int result = SYNCROW_NO_MORE_DATA;

            // initialize values from result set..
            for (int i=0; i < diffRows; i++) {
                if (getResultSet().next()) {
                    result = SYNCROW_FOUND_DATA;

                    // SYNC'ing THE MODEL ----------------------------------

                    // insert row
                    ensureRow(maxInitializedRow + 1);

                    try {
                        // this will actually sync up the underlying model
                        super.next();
                    } catch (ModelControlException e) {
                        // should never get here
                        throw new Error("ASSERT FAILED: next() should have " +
                                        "been possible on this model");
                    }

                    // copy the current result set row into the model
                    updateModel();

                    // ... synchronized!
                    maxInitializedRow++;
                } else {
                    // the result set has run out of data
                    break;
                }
            }

            return result;

        } else {
            // Case II: we wish to position ourselves to a row that has already
            //          been fully instantiated -- i.e. one of the
            //          previously loaded models

            int result = SYNCROW_ALREADY_SYNCHRONIZED;
            setRowIndex(row);
            return result;
        }
    }

    /**
     * <b>[ResultSetModel OVERRIDE]</b>
     */
    public void beforeFirst() throws ModelControlException {
        setRowIndex(-1);
    }

    /**
     * <b>[ResultSetModel OVERRIDE]</b>
     */
    public boolean first() throws ModelControlException {
        try {
            synchronizeRow(0);
            setRowIndex(0);
            return checkRowIndex();
        } catch (SQLException e) {
            throw new ModelControlException(e);
        }
    }

    /**
     * <b>[ResultSetModel OVERRIDE]</b>
     */
    public boolean last() throws ModelControlException {
        while (next())
        {};
        return checkRowIndex();
    }

    /**
     * <b>[ResultSetModel OVERRIDE]</b>
     */
    public boolean next() throws ModelControlException {
        try {
            int newRowIndex = getRowIndex()+ 1;
            int syncResult = synchronizeRow(newRowIndex);

            // evaluate the result of the syncrow operation
            boolean result = false;
            switch (syncResult) {
                case SYNCROW_NO_MORE_DATA:
                    result = false;
                    break;
                case SYNCROW_ALREADY_SYNCHRONIZED:
                    result = true;
                    break;
                case SYNCROW_FOUND_DATA:
                    result = true;
                    break;
                default:
                        result = false;
            };

            return result;
        } catch (SQLException e) {
            throw new ModelControlException(e);
        }
    }

    /**
     * <b>[ResultSetModel OVERRIDE]</b>
     */
    public boolean previous() throws ModelControlException {
        return super.previous();
    }

    /**
     * <b>[ResultSetModel OVERRIDE]</b>
     */
    protected boolean checkRowIndex()
    {
        if ( getNumRows() <= 0 ) {
            setRowIndex(-1);
            // cannot get to first element if there are no rows
            return false;
        }

        if ( getRowIndex() >= getNumRows() ) {
            setRowIndex(getNumRows()-1);
            return false;
        }

        if ( getRowIndex() < 0 ) {
            setRowIndex(0);
            return false;
        }

        return true;
    }

    public Class getFieldClass(String name) {
        QueryFieldDescriptor fd = getFieldSchema().getFieldDescriptor(name);
        if ( fd != null ) {
            return fd.getFieldClass();
        } else {
            return null;
        }
    }

    public boolean hasValue(String name) {
        if ( super.hasValue(name) ) {
            return TypeConverter.asType(getFieldClass(name),
                getValue(name)) != null;
        }
        return false;
    }

    public void setValue(String name, Object value) {
        value = TypeConverter.asType(getFieldClass(name), value);

        super.setValues(name, new Object[] {value});
    }

    public void setValues(String name, Object[] values) {
        if ( values.length > 0 ) {
            Object[] newValues = new Object[values.length];

            for ( int i = 0; i < values.length; i++ ) {
                newValues[i] = TypeConverter.asType(getFieldClass(name),
                    values[i]);
            }
            values = newValues;
        }
        super.setValues(name, values);
    }

    /**
     * <b>[ResultSetModel OVERRIDE]</b>
     */

    public void clear() {
        super.clear();
        clearResultSet();
    }

    /**
     * <b>[ResultSetModel OVERRIDE]</b>
     */

    protected void clearResultSet() {
        // clear the row cursor
        setResultSet(null);

        // reset row location state
        maxInitializedRow = -1;
    }

    public int getLocationOffset() {
        return firstRowOffset;
    }

    protected void setLocationOffset(int value) {
        firstRowOffset = value;
    }

    /**
     * Positions the result set to the location described by the specified
     * execution context.
     *
     * @param context an {@link DatasetModelExecutionContext} that describes
     *   the positioning and size of the data set to consume from an
     *   adapted result set
     *
     * @throws SQLException if an internal error occurred while attempting
     *   to position the model
     */
    protected void positionResultSet(DatasetModelExecutionContext context)
        throws SQLException {

        // get the initial offset from the context
        int offset = 0;
        if (context != null) {
            offset = context.getDatasetOffset();
        }

        // get the dataset size from the context
        int numRows = -1;
        if (context != null) {
            numRows = context.getDatasetSize();
        }

        // positionResultSet() handles the rest
        positionResultSet(offset, numRows);
    }

    /**
     * Positions the result set to the location described by the specified
     * parameters.
     *
     * @param offset the row offset to start from; negative values position
     *   relative to the end of the result set
     * @param numRows the number of rows to consume, or -1 to fetch all rows,
     *   or -2 to fetch rows incrementally
     *
     * @throws SQLException if an internal error occurred while attempting
     *   to position the model
     */
    protected void positionResultSet(int offset, int numRows)
        throws SQLException {

        // safety check
        ResultSet resultSet = getResultSet();
        if (resultSet == null) return;

        // STEP A: setup initial conditions
        // ==============================================================

        // assume that results do exist -- this may be changed to
        // false when we position ourselves to an offset value (below)
        boolean resultsAvailable = true;

        // we know (conservatively) that we do not yet have previous
        // results and that we do have more results
        setPreviousResults(false);
        setMoreResults(true);

        // record the model's new offset value
        setLocationOffset(offset);

        // STEP B: handle offset requests > 0
        // ==============================================================
        if (offset > 0) {
            // jump to the row specified by the offset
            int rowIndex = 0;
            boolean hadRow = resultSet.next();
            while (hadRow && (++rowIndex < offset))
                    hadRow = resultSet.next();

            if (hadRow) {
                setLocationOffset(rowIndex);
            } else {
                // the offset couldn't be reached
                resultsAvailable = false;

                setLocationOffset(offset - numRows);

                // explicilty remember that we have no more results
                setMoreResults(false);
            }

            // STEP C: remember whether rows were skipped
            // ===================================================================
            setPreviousResults(rowIndex > 0);
        }

        try {
            if ((resultsAvailable && (offset == DatasetModelExecutionContext.DATASET_OFFSET_END))
                || (offset < 0))
            {
                // - user has passed in an end offset or
                // - user has passed in a negative dataset offset

                if ((numRows == DatasetModelExecutionContext.DATASET_SIZE_ALL_INCREMENTAL)
                    || (numRows == DatasetModelExecutionContext.DATASET_SIZE_ALL_PREFETCH))
                    throw new IllegalArgumentException(
                        "An offset of DATASET_OFFSET_END cannot be combined"
                        + " with the DATASET_SIZE_ALL_INCREMENTAL or"
                        + " DATASET_SIZE_ALL_PREFETCH directives");

                last();
                setMoreResults(false);

                // step backwards until we encounter the specified
                // number of previous rows in the result set
                int rowIndex = 0;
                if (numRows > 1) {
                    boolean hadRow = previous();
                    while (hadRow && (++rowIndex < (numRows - 1))) {
                        hadRow = previous();
                    }
                    setPreviousResults(hadRow);
                }

                // force the cached model to remove everything before
                // the control row index
                List rowList = super.getRowList();
                int currentRow = getRowIndex();
                if (!(rowList instanceof DefaultModel.RowValueArrayList)) {
                    Iterator iterator = rowList.iterator();

                    for ( int i = 0; i < currentRow; i++ ) {
                        iterator.next();
                        iterator.remove();
                    }
                } else {
                    if ( currentRow > 0 ) {
                        ((DefaultModel.RowValueArrayList)
                            rowList).removeRange(0, currentRow );
                    }
                }
                maxInitializedRow -= currentRow;

                // set the location offset to the new control row
                setLocationOffset(currentRow);
            }
            else if (resultsAvailable
                // load all rows one at a time
                && (numRows == DatasetModelExecutionContext.DATASET_SIZE_ALL_INCREMENTAL)) {
                setPreviousResults (false);
                setMoreResults(true);
            }
            else if (resultsAvailable
                     // load all rows
                     && (numRows == DatasetModelExecutionContext.DATASET_SIZE_ALL_PREFETCH)) {
                // get to the end
                last();
                setPreviousResults(false);
                setMoreResults(false);
            } else if (resultsAvailable && (numRows >= 0)) {
                // row offset constraint
                for (int i=0; i < numRows; i++) {
                    if (next() == false) {
                        // out of data, this IS the end
                        setMoreResults(false);
                        break;
                    }
                }
            }

            // unless rows are loaded incrementally, reset the row index
            // and discard the result set
            if (numRows != DatasetModelExecutionContext.DATASET_SIZE_ALL_INCREMENTAL) {
                beforeFirst();

                setResultSet(null);
            }
        }
        catch (ModelControlException e)
        {
            // re-throw this as an SQLException
            if ( e.getRootCause() instanceof SQLException ) {
                throw (SQLException)e.getRootCause();
            } else {
                // create a new SQLException from the ModelControlException
                throw new SQLException("Unexpected ModelControlException while"
                    + " position result set: " + e);
            }
        }
    }

    /**
     * <b>[ResultSetModel OVERRIDE]</b>
     */
    public boolean hasPreviousData() throws ModelControlException {
        return hasPreviousResults();
    }

    /**
     * Provides access to the 'previous results' flag determined by the
     * underlying mechanism of this model
     *
     * This value is defined to be <code>true</code> indicating that this
     * model IS positioned over a dataset that has a cursor over data
     * previously retrieved.  <p>
     */
    public boolean hasPreviousResults() {
        return hasPreviousResults;
    }

    protected void setPreviousResults(boolean value) {
        hasPreviousResults = value;
    }

    /**
     * <b>[ResultSetModel OVERRIDE]</b>
     */
    public boolean hasMoreData() throws ModelControlException {
        return hasMoreResults();
    }

    /**
     * Provides access to the 'more results' flag determined by the
     * underlying mechanism of this model
     *
     * This value is defined to be <code>true</code> indicating that this
     * model IS positioned over a dataset that has possibly more data.
     *
     */
    public boolean hasMoreResults() {
        return hasMoreResults;
    }

    protected void setMoreResults(boolean value) {
        hasMoreResults = value;
    }

    /**
     * <b>[ResultSetModel OVERRIDE]</b>
     */
    public int getTotalDataSize() throws ModelControlException {
        // the total size is not known
        return -1;
    }

    /**
     * <b>[ResultSetModel OVERRIDE]</b>
     */
    protected Map getValueMap(int row) {
        if (row == -1) {
            // copy a default tuple set over the model
            Map result = super.getValueMap(row);

            // position the ResultSet at the first row
            try {
                synchronizeRow(0);
                return result;
            } catch (SQLException e) {
                throw new WrapperRuntimeException(e);
            }
        }
        return super.getValueMap(row);
    }

//-----------------------------------------------------------------------------
// protected void updateModel()
//-----------------------------------------------------------------------------

    /**
     * Synchronize the model state (values) with the current ResultSet
     *
     */
    protected void updateModel() throws SQLException {

        // get a handle to the result set
        ResultSet resultSet = getResultSet();
        if (resultSet == null)
        {
            return;
        }
        if (getFieldSchema() == null)
            throw new SQLException("No field schema has been provided");
        if (resultSetColumns == null)
            resolveResultSetColumnSet();

        QueryFieldDescriptor[] fieldDescriptors =
            getFieldSchema().getFieldDescriptors();
        for (int i=0; i < fieldDescriptors.length; i++) {
            // cache the field descriptor
            QueryFieldDescriptor fd = fieldDescriptors[i];

            // only fields enabled for select queries and present in the
            // result set
            if (fd.isQueryTypeEnabled(QueryFieldDescriptor.QUERY_TYPE_BIT_SELECT)
                && resultSetColumns.contains(fd.getColumnName())) {
                Object value = getResultSetValue(resultSet, fd);

                super.setValues( fieldDescriptors[i].getName(), new Object[] {value});
            }
        }
    }

    /**
     * Acquires a runtime-resolved property value from the specified
     * result set
     *
     */
    protected Object getResultSetValue(ResultSet resultSet,
        QueryFieldDescriptor fd) throws SQLException {

        return resultSet.getObject(fd.getColumnName());
    }

//-----------------------------------------------------------------------------
// INTERNAL STATE
//-----------------------------------------------------------------------------

    /**
     *
     *  @see #synchronizeRow
     */
    protected static final int SYNCROW_NO_MORE_DATA = 0;
    /**
     *
     *  @see #synchronizeRow
     */
    protected static final int SYNCROW_ALREADY_SYNCHRONIZED = 1;
    /**
     *
     *  @see #synchronizeRow
     */
    protected static final int SYNCROW_FOUND_DATA = 2;

    protected static final boolean OPTION_COERCE_VALUE_TYPES = true;

    protected static final boolean OPTION_COERCE_CACHED_RESULT_SET_VALUES = false;

    private QueryFieldSchema fieldSchema;

    protected static final boolean DEBUG_UPDATE_MODEL = false;
    protected static final boolean DEBUG_SYNCROW = false;
    protected static final boolean DEBUG_NEXTROW = false;
    protected static final boolean DEBUG_POS_RESULTSET = false;
//-----------------------------------------------------------------------------
//-----------------------------------------------------------------------------
// Cursor Module -- internal state
//-----------------------------------------------------------------------------

    /**
     * The current result set corresponding to the model contents.
     * This object may be <code>null</code>.
     */
    private transient ResultSet resultSet = null;

    /**
     * The result set is not guaranteed to contain all of the columns
     * that are mapped in the query field schema of this model.  This set
     * will contain the columns present in the current result set.
     */
    private transient Set  resultSetColumns = null;

    /**
     * Maximum row initialized in this model
     *
     * - represents the cursor index of the row which is currently synchronized
     *      with the values cached in the model
     */
    private int maxInitializedRow = -1;

    /**
     * The index of the result set value which corresponds with the
     * index of the model which is defined to be [0].
     */
    private int firstRowOffset = -1;

    /**
     * Whether there is more data beyond the current row
     *
     *   TRUE  = more data may be available
     *   FALSE = no more data (this IS the end)
     */
    private boolean hasMoreResults = false;

    /**
     * Whether there is data before the location offset
     *
     *   TRUE  = more data exists before the 'zero offset' of the location
     *           offset indicated by the data offset constraint
     *   FALSE = no data exists before the location offset
     */
    private boolean hasPreviousResults = false;
}
