/*
 * Reads the ID and NAME of every CATEGORY row from the example data source and exposes them as
 * fields id and name, which feed the newCategory list box of ItemsPage. Both descriptors come from
 * ItemModel.field and are marked for select only.
 */
package example;

import com.meltatra.jato.model.sql.QueryFieldDescriptor;
import com.meltatra.jato.model.sql.QueryFieldSchema;
import com.meltatra.jato.model.sql.QueryModelBase;

/**
 * The categories, the choices of the new item's list box.
 */
public class CategoryModel extends QueryModelBase {

    public CategoryModel() {
        setDataSourceName("example");
        // Ordered by name, so the seeded categories list as Books, Garden, Tools rather than in ID
        // order.
        setSelectSQLTemplate("SELECT ID, NAME FROM CATEGORY __WHERE__ ORDER BY NAME");

        QueryFieldSchema schema = new QueryFieldSchema();
        schema.addFieldDescriptor(ItemModel.field("id", "ID", Integer.class,
            QueryFieldDescriptor.QUERY_TYPE_BIT_SELECT));
        schema.addFieldDescriptor(ItemModel.field("name", "NAME", String.class,
            QueryFieldDescriptor.QUERY_TYPE_BIT_SELECT));
        setFieldSchema(schema);
    }
}
