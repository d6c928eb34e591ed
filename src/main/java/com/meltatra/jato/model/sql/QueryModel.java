package com.meltatra.jato.model.sql;

/**
 * A SQL model built from a field schema and WHERE criteria.
 */
public interface QueryModel extends SQLModel
{
    public static final int QUERY_TYPE_SELECT = 1;
    public static final int QUERY_TYPE_INSERT = 2;
    public static final int QUERY_TYPE_UPDATE = 3;
    public static final int QUERY_TYPE_DELETE = 4;
}
