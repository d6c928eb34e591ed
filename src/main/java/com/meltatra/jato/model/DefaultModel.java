package com.meltatra.jato.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A model that keeps its rows in memory.  Each row is a map from field
 * name to the field's values; the row cursor starts before the first row
 * (-1), where the model reads and writes a default tuple.  New rows start
 * as a copy of the default tuple unless default values are turned off.
 */
public class DefaultModel implements DatasetModel, Serializable
{
    public DefaultModel() {
    }

    public DefaultModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    /**
     * Sets whether new rows start with the default tuple's values.
     */
    public void setUseDefaultValues(boolean value) {
        useDefaultValues = value;
    }

////////////////////////////////////////////////////////////////////////////
// Field values of the current row
////////////////////////////////////////////////////////////////////////////

    public boolean hasValue(String name) {
        return getValue(name) != null;
    }

    public Object getValue(String name) {
        Map values = getValueMap(getRowIndex());
        if (values == null)
            return null;

        Object[] fieldValues = (Object[])values.get(name);
        if (fieldValues == null || fieldValues.length == 0)
            return null;

        return fieldValues[0];
    }

    public void setValue(String name, Object value) {
        setValues(name, new Object[] {value});
    }

    /**
     * Sets the field's values in the current row, adding the row if the
     * cursor is past the last one.
     */
    public void setValues(String name, Object[] values) {
        ensureRow(getRowIndex());
        getValueMap(getRowIndex()).put(name, values);
    }

    /**
     * Returns the value map of a row; row -1 gives the default tuple, a row
     * that does not exist gives null.
     */
    protected Map getValueMap(int row) {
        if (row == -1)
            return defaultValues;

        if (row < 0 || row >= getNumRows())
            return null;

        return (Map)rowList.get(row);
    }

////////////////////////////////////////////////////////////////////////////
// Rows and cursor
////////////////////////////////////////////////////////////////////////////

    public int getNumRows() {
        return rowList.size();
    }

    public int getRowIndex() {
        return rowIndex;
    }

    protected void setRowIndex(int value) {
        rowIndex = value;
    }

    /**
     * Adds rows until the row with the given index exists.
     */
    protected void ensureRow(int row) {
        while (rowList.size() <= row) {
            if (useDefaultValues)
                rowList.add(new HashMap(defaultValues));
            else
                rowList.add(new HashMap());
        }
    }

    protected List getRowList() {
        return rowList;
    }

    /**
     * Removes all rows and moves the cursor before the first row.
     */
    public void clear() {
        rowList.clear();
        setRowIndex(-1);
    }

    /**
     * Keeps the cursor within the rows.
     *
     * @return whether the cursor was on a row
     */
    protected boolean checkRowIndex() {
        if (getNumRows() <= 0) {
            setRowIndex(-1);
            return false;
        }

        if (getRowIndex() >= getNumRows()) {
            setRowIndex(getNumRows() - 1);
            return false;
        }

        if (getRowIndex() < 0) {
            setRowIndex(0);
            return false;
        }

        return true;
    }

////////////////////////////////////////////////////////////////////////////
// DatasetModel
////////////////////////////////////////////////////////////////////////////

    public int getSize() throws ModelControlException {
        return getNumRows();
    }

    /**
     * Adds or removes rows at the end so that the model has the given size.
     */
    public void setSize(int value) throws ModelControlException {
        if (value < getNumRows())
            rowList.removeRange(value, getNumRows());
        else
            ensureRow(value - 1);

        if (getRowIndex() >= value)
            setRowIndex(value - 1);
    }

    public int getLocation() throws ModelControlException {
        return getRowIndex();
    }

    public void setLocation(int location) throws ModelControlException {
        setRowIndex(location);
    }

    /**
     * The rows of this model are the whole data set.
     */
    public int getLocationOffset() {
        return 0;
    }

    public void beforeFirst() throws ModelControlException {
        setRowIndex(-1);
    }

    public boolean first() throws ModelControlException {
        setRowIndex(0);
        return checkRowIndex();
    }

    public boolean last() throws ModelControlException {
        setRowIndex(getNumRows() - 1);
        return checkRowIndex();
    }

    public boolean next() throws ModelControlException {
        setRowIndex(getRowIndex() + 1);
        return checkRowIndex();
    }

    public boolean previous() throws ModelControlException {
        setRowIndex(getRowIndex() - 1);
        return checkRowIndex();
    }

////////////////////////////////////////////////////////////////////////////
// Row list
////////////////////////////////////////////////////////////////////////////

    /**
     * The list of rows, with a public removeRange.
     */
    public static class RowValueArrayList extends ArrayList
    {
        public void removeRange(int fromIndex, int toIndex) {
            super.removeRange(fromIndex, toIndex);
        }
    }

    private String name;
    private boolean useDefaultValues = true;
    private RowValueArrayList rowList = new RowValueArrayList();
    private Map defaultValues = new HashMap();
    private int rowIndex = -1;
}
