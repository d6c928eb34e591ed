package com.meltatra.jato.model.sql;

import java.io.Serializable;

/**
 * Describes one field of a query model: its name in the model, its column,
 * its Java type and how it takes part in SELECT, INSERT, UPDATE and DELETE.
 */
public class QueryFieldDescriptor implements Serializable
{
    /** Query-type bits of {@link #isQueryTypeEnabled} */
    public static final int QUERY_TYPE_BIT_SELECT = 1;
    public static final int QUERY_TYPE_BIT_INSERT = 2;
    public static final int QUERY_TYPE_BIT_UPDATE = 4;
    public static final int QUERY_TYPE_BIT_DELETE = 8;
    public static final int QUERY_TYPE_BITS_ALL = 15;

    /** Insert value sources: the model's value, or the insert formula */
    public static final int INSERT_VALUE_SOURCE_MODEL = 1;
    public static final int INSERT_VALUE_SOURCE_FORMULA = 3;

    /** Policies for a field without a value: ignore it, NULL, or the formula */
    public static final int ON_EMPTY_VALUE_IGNORE = 1;
    public static final int ON_EMPTY_VALUE_NULL = 2;
    public static final int ON_EMPTY_VALUE_FORMULA = 3;

    public QueryFieldDescriptor() {
    }

    /**
     * The logical field name in the model.
     */
    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    /**
     * The column name in SQL and in the result set.
     */
    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String value) {
        columnName = value;
    }

    /**
     * The qualified column name used in WHERE criteria; the column name
     * when none is set.
     */
    public String getQualifiedColumnName() {
        if (qualifiedColumnName == null)
            return getColumnName();

        return qualifiedColumnName;
    }

    public void setQualifiedColumnName(String value) {
        qualifiedColumnName = value;
    }

    /**
     * The Java type of the field's values; String values are quoted in SQL.
     */
    public Class getFieldClass() {
        return fieldClass;
    }

    public void setFieldClass(Class value) {
        fieldClass = value;
    }

    /**
     * Sets the query-type bits the field takes part in (QUERY_TYPE_BIT_*).
     */
    public void setQueryTypes(int value) {
        queryTypes = value;
    }

    public boolean isQueryTypeEnabled(int queryTypeBit) {
        return (queryTypes & queryTypeBit) != 0;
    }

    /**
     * Whether the field is a key: an UPDATE takes it as a WHERE criterion.
     */
    public boolean isKey() {
        return key;
    }

    public void setKey(boolean value) {
        key = value;
    }

    /**
     * Whether the field's value is an SQL expression, used without quotes.
     */
    public boolean isComputedField() {
        return computedField;
    }

    public void setComputedField(boolean value) {
        computedField = value;
    }

    public int getInsertValueSource() {
        return insertValueSource;
    }

    public void setInsertValueSource(int value) {
        insertValueSource = value;
    }

    public String getInsertFormula() {
        return insertFormula;
    }

    public void setInsertFormula(String value) {
        insertFormula = value;
    }

    public int getOnEmptyValuePolicy() {
        return onEmptyValuePolicy;
    }

    public void setOnEmptyValuePolicy(int value) {
        onEmptyValuePolicy = value;
    }

    /**
     * The SQL text an INSERT uses for the field when it has no value.
     */
    public String getEmptyValue() {
        return emptyValue;
    }

    public void setEmptyValue(String value) {
        emptyValue = value;
    }

    /**
     * The SQL expression an UPDATE uses for the field when it has no value.
     */
    public String getEmptyFormula() {
        return emptyFormula;
    }

    public void setEmptyFormula(String value) {
        emptyFormula = value;
    }

    private String name;
    private String columnName;
    private String qualifiedColumnName;
    private Class fieldClass = String.class;
    private int queryTypes = QUERY_TYPE_BITS_ALL;
    private boolean key;
    private boolean computedField;
    private int insertValueSource = INSERT_VALUE_SOURCE_MODEL;
    private String insertFormula;
    private int onEmptyValuePolicy = ON_EMPTY_VALUE_IGNORE;
    private String emptyValue;
    private String emptyFormula;
}
