package com.meltatra.jato.model;

/**
 * A dataset model that holds one page of a larger data set.
 */
public interface PaginatingModel extends DatasetModel
{
    /**
     * Whether data exists before the model's first row.
     */
    public boolean hasPreviousData() throws ModelControlException;

    /**
     * Whether data may exist after the model's last row.
     */
    public boolean hasMoreData() throws ModelControlException;

    /**
     * Returns the size of the whole data set, or -1 if it is not known.
     */
    public int getTotalDataSize() throws ModelControlException;
}
