/*
 * Assembles the example page in its constructor and displays it through the JSP path set as its
 * display URL. The tiled view rows shows ItemModel rows three at a time and wires seven buttons to
 * DefaultTiledRequestHandlingCommand, with each button's name as its operation. The insert takes
 * its values from a separate ItemModel reference, newItem, which newName fills and the newCategory
 * list box fills from CategoryModel's rows. The tree view's quantity field sends rejected values
 * to RejectedValueCommand, and message is a plain field.
 */
package example;

import com.meltatra.jato.command.CommandDescriptor;
import com.meltatra.jato.model.ModelFieldBinding;
import com.meltatra.jato.model.ModelReference;
import com.meltatra.jato.model.SimpleModelReference;
import com.meltatra.jato.util.validation.Validator;
import com.meltatra.jato.view.BasicCommandField;
import com.meltatra.jato.view.BasicDisplayField;
import com.meltatra.jato.view.BasicTreeView;
import com.meltatra.jato.view.DataDrivenChoiceDisplayField;
import com.meltatra.jato.view.RequestHandlingTiledViewBase;
import com.meltatra.jato.view.ValidatingDisplayField;
import com.meltatra.jato.view.View;
import com.meltatra.jato.view.ViewBean;
import com.meltatra.jato.view.command.DefaultTiledRequestHandlingCommand;

/**
 * The example page: a tiled view of the items (three per page) with paging
 * buttons and a save and a delete button per row, a form that adds an item with its
 * category chosen from a list box, and a tree view with a validating
 * quantity field.
 */
public class ItemsPage extends ViewBean {

    public ItemsPage() {
        super("ItemsPage");
        setDisplayURL("/WEB-INF/jsp/ItemsPage.jsp");

        // The new item's values go to a model instance of its own
        ModelReference newItem = new SimpleModelReference(ItemModel.class, "new", false, false);

        RequestHandlingTiledViewBase rows = new RequestHandlingTiledViewBase(this, "rows");
        rows.setPrimaryModelClass(ItemModel.class);
        rows.setMaxDisplayTiles(3);
        // The rows' own model reference is retrieved, updated and deleted, so those operations act
        // on the rows shown; insert uses newItem instead.
        ModelReference items = rows.getPrimaryModelReference();
        rows.setAutoRetrievingModels(new ModelReference[] {items});
        rows.setAutoUpdatingModels(new ModelReference[] {items});
        rows.setAutoDeletingModels(new ModelReference[] {items});
        // Inserts read newItem, not a tile. TiledViewWebTest expects the offset to stay where it
        // was after an insert.
        rows.setAutoInsertingModels(new ModelReference[] {newItem});
        rows.addChild(boundField(rows, "id", items, "id"));
        rows.addChild(boundField(rows, "name", items, "name"));
        rows.addChild(boundField(rows, "categoryName", items, "categoryName"));
        // Each name serves as the field name and as the operation, so delete on tile 1 posts
        // ItemsPage.rows[1].delete.
        String[] actions = {"first", "previous", "next", "last", "update", "delete", "insert"};
        for (int i = 0; i < actions.length; i++) {
            BasicCommandField button = new BasicCommandField(rows, actions[i]);
            button.setCommandDescriptor(new CommandDescriptor(
                DefaultTiledRequestHandlingCommand.class, actions[i], null));
            rows.addChild(button);
        }
        addChild(rows);

        // The typed name goes into newItem's name field, which the insert then uses.
        addChild(boundField(this, "newName", newItem, "name"));
        DataDrivenChoiceDisplayField category = new DataDrivenChoiceDisplayField(this, "newCategory");
        category.setModelReference(newItem);
        // Bound to newItem's category, so the chosen category ID becomes the inserted CATEGORY_ID.
        category.setBoundName("category");
        category.setChoicesModelReference(new SimpleModelReference(CategoryModel.class));
        // The posted value is the category ID and the label is its name.
        category.setChoicesValueBinding(new ModelFieldBinding("id"));
        category.setChoicesLabelBinding(new ModelFieldBinding[] {new ModelFieldBinding("name")});
        addChild(category);

        BasicTreeView tree = new BasicTreeView(this, "tree");
        ValidatingDisplayField quantity = new ValidatingDisplayField(tree, "quantity");
        quantity.setValidator(new Validator() {
            public boolean validate(Object value) {
                // Accepts 1 to 999999: a non-zero first digit and up to five more, so 0, 007 and
                // 1000000 all fail. A null value would throw NullPointerException, since toString
                // is called on it.
                return value.toString().matches("[1-9][0-9]{0,5}");
            }
        });
        quantity.setValidationFailureMessage("The quantity must be a whole number from 1 to 999999");
        tree.addChild(quantity);
        // Rejected quantities go to RejectedValueCommand under the operation name
        // reportRejectedValue.
        tree.setValidationExceptionHandler(new CommandDescriptor(
            RejectedValueCommand.class, "reportRejectedValue", null));
        addChild(tree);

        addChild(new BasicDisplayField(this, "message"));
    }

    /**
     * Binds a display field to boundName in the given model, so the field shows that model field
     * and receives its posted value.
     */
    private static BasicDisplayField boundField(View parent, String name,
            ModelReference model, String boundName) {
        BasicDisplayField field = new BasicDisplayField(parent, name);
        field.setModelReference(model);
        field.setBoundName(boundName);
        return field;
    }
}
