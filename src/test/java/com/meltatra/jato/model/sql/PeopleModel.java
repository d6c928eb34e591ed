package com.meltatra.jato.model.sql;

/**
 * A query model as an application configures one: data source, select
 * template with the WHERE token, modifying table and field schema.
 */
public class PeopleModel extends QueryModelBase {
    public PeopleModel() {
        setName("people");
        setDataSourceName("people");
        setSelectSQLTemplate("SELECT ID, NAME, AGE FROM PEOPLE __WHERE__ ORDER BY ID");
        setModifyingQueryTableName("PEOPLE");

        QueryFieldSchema schema = new QueryFieldSchema();
        schema.addFieldDescriptor(field("id", "ID", Integer.class, true));
        schema.addFieldDescriptor(field("name", "NAME", String.class, false));
        schema.addFieldDescriptor(field("age", "AGE", Integer.class, false));
        setFieldSchema(schema);
    }

    private static QueryFieldDescriptor field(String name, String column,
        Class type, boolean key) {
        QueryFieldDescriptor fd = new QueryFieldDescriptor();
        fd.setName(name);
        fd.setColumnName(column);
        fd.setQualifiedColumnName("PEOPLE." + column);
        fd.setFieldClass(type);
        fd.setKey(key);
        return fd;
    }
}
