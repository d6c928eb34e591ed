/*
 * Keeps the operation name fixed at construction; there is no setter, and null is stored and
 * returned as given.
 */
package com.meltatra.jato.model;

/**
 * An execution context that names an operation.
 */
public class ModelExecutionContextBase implements ModelExecutionContext
{
    public ModelExecutionContextBase(String operationName) {
        this.operationName = operationName;
    }

    public String getOperationName() {
        return operationName;
    }

    private String operationName;
}
