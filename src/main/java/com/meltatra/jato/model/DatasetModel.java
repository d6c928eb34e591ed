package com.meltatra.jato.model;

/**
 * A model of several rows with a row cursor.  The location is the index
 * of the current row among the model's rows; -1 is before the first row.
 */
public interface DatasetModel extends Model
{
    public int getSize() throws ModelControlException;

    public void setSize(int value) throws ModelControlException;

    public int getLocation() throws ModelControlException;

    public void setLocation(int location) throws ModelControlException;

    /**
     * Returns the offset of the model's row 0 in the whole data set.
     */
    public int getLocationOffset();

    public void beforeFirst() throws ModelControlException;

    public boolean first() throws ModelControlException;

    public boolean last() throws ModelControlException;

    /**
     * Moves to the next row.
     * @return false when there is no next row
     */
    public boolean next() throws ModelControlException;

    public boolean previous() throws ModelControlException;
}
