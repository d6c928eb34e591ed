/*
 * Maps item rows, joined to their category's name, to the fields id, name, category and
 * categoryName, in ID order, from the example data source. The query-type bits on each descriptor
 * decide which fields take part in select, insert, update and delete statements against the table
 * ITEM, and id is the key. The static field helper is shared with CategoryModel.
 */
package example;

import com.meltatra.jato.model.sql.QueryFieldDescriptor;
import com.meltatra.jato.model.sql.QueryFieldSchema;
import com.meltatra.jato.model.sql.QueryModelBase;

/**
 * The items, with the name of their category.
 */
public class ItemModel extends QueryModelBase {

    public ItemModel() {
        setDataSourceName("example");
        // The join supplies CATEGORY_NAME, which exists only in the select. The order by ID
        // decides which items each page of the tiled view shows.
        setSelectSQLTemplate("SELECT ITEM.ID, ITEM.NAME, ITEM.CATEGORY_ID, "
            + "CATEGORY.NAME AS CATEGORY_NAME FROM ITEM "
            + "JOIN CATEGORY ON CATEGORY.ID = ITEM.CATEGORY_ID __WHERE__ ORDER BY ITEM.ID");
        // Inserts, updates and deletes target ITEM alone, since the select reads two tables.
        setModifyingQueryTableName("ITEM");

        QueryFieldSchema schema = new QueryFieldSchema();
        // id has no insert bit because the database assigns it by AUTO_INCREMENT; as the key it
        // takes part in updates and deletes.
        schema.addFieldDescriptor(field("id", "ID", Integer.class,
            QueryFieldDescriptor.QUERY_TYPE_BIT_SELECT | QueryFieldDescriptor.QUERY_TYPE_BIT_UPDATE
            | QueryFieldDescriptor.QUERY_TYPE_BIT_DELETE));
        schema.addFieldDescriptor(field("name", "NAME", String.class,
            QueryFieldDescriptor.QUERY_TYPE_BIT_SELECT | QueryFieldDescriptor.QUERY_TYPE_BIT_INSERT
            | QueryFieldDescriptor.QUERY_TYPE_BIT_UPDATE));
        schema.addFieldDescriptor(field("category", "CATEGORY_ID", Integer.class,
            QueryFieldDescriptor.QUERY_TYPE_BIT_SELECT | QueryFieldDescriptor.QUERY_TYPE_BIT_INSERT));
        // Select-only, because the column comes from CATEGORY through the join.
        schema.addFieldDescriptor(field("categoryName", "CATEGORY_NAME", String.class,
            QueryFieldDescriptor.QUERY_TYPE_BIT_SELECT));
        schema.getFieldDescriptor("id").setKey(true);
        // Qualified as ITEM.ID because CATEGORY also has an ID column, which would be ambiguous in
        // the join.
        schema.getFieldDescriptor("id").setQualifiedColumnName("ITEM.ID");
        setFieldSchema(schema);
    }

    /**
     * Package-private so that CategoryModel can reuse it. queryTypes is an OR of
     * QueryFieldDescriptor's QUERY_TYPE_BIT_ constants.
     */
    static QueryFieldDescriptor field(String name, String column, Class type, int queryTypes) {
        QueryFieldDescriptor descriptor = new QueryFieldDescriptor();
        descriptor.setName(name);
        descriptor.setColumnName(column);
        descriptor.setFieldClass(type);
        descriptor.setQueryTypes(queryTypes);
        return descriptor;
    }
}
