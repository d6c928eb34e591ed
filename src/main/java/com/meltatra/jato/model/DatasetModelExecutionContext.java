package com.meltatra.jato.model;

/**
 * An execution context that tells which part of a data set to load.
 */
public interface DatasetModelExecutionContext extends ModelExecutionContext
{
    /** The offset of the end of the data set */
    public static final int DATASET_OFFSET_END = -1;

    /** The size that loads all rows at once */
    public static final int DATASET_SIZE_ALL_PREFETCH = -1;

    /** The size that loads rows one at a time as they are read */
    public static final int DATASET_SIZE_ALL_INCREMENTAL = -2;

    /**
     * Returns the row offset to start from; negative values count from
     * the end.
     */
    public int getDatasetOffset();

    /**
     * Returns the number of rows to load, or DATASET_SIZE_ALL_PREFETCH or
     * DATASET_SIZE_ALL_INCREMENTAL.
     */
    public int getDatasetSize();
}
