/*
 * Holds an operation name and a row window; the base class keeps the name, and this class keeps
 * the offset and size.
 */
package com.meltatra.jato.model;

/**
 * An execution context with a dataset offset and size.
 */
public class DatasetModelExecutionContextImpl
    extends ModelExecutionContextBase
    implements DatasetModelExecutionContext
{
    public DatasetModelExecutionContextImpl(String operationName,
        int datasetOffset, int datasetSize) {
        super(operationName);
        // Stored unchecked, so negative sentinels such as -1 pass through.
        this.datasetOffset = datasetOffset;
        this.datasetSize = datasetSize;
    }

    public int getDatasetOffset() {
        return datasetOffset;
    }

    public int getDatasetSize() {
        return datasetSize;
    }

    private int datasetOffset;
    private int datasetSize;
}
