/*
 * Builds a page with one multi-value list box. Its choices come from the COLORS table through
 * ColorModel, and its selected values are bound to the field color of a DefaultModel named
 * selection. The constructor sets up the normal case. setRequestContext then changes the field or
 * the model for the current request from request parameters. Handler writes what it receives into
 * the request attribute handled, which the display page at /show prints.
 */
package com.meltatra.jato.view.field;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.command.Command;
import com.meltatra.jato.command.CommandDescriptor;
import com.meltatra.jato.command.CommandEvent;
import com.meltatra.jato.command.ExceptionCommandEvent;
import com.meltatra.jato.model.DefaultModel;
import com.meltatra.jato.model.ModelFieldBinding;
import com.meltatra.jato.model.SimpleModelReference;
import com.meltatra.jato.model.sql.QueryFieldDescriptor;
import com.meltatra.jato.model.sql.QueryFieldSchema;
import com.meltatra.jato.model.sql.QueryModelBase;
import com.meltatra.jato.view.DataDrivenChoiceDisplayField;
import com.meltatra.jato.view.ViewBean;

import javax.servlet.http.HttpServletRequest;

/**
 * A page with a list box whose choices come from COLORS and whose value is kept
 * in a session model. Request parameters adjust it for a test: policy, incomplete,
 * broken, handler.
 */
public class ChoicePage extends ViewBean {
  /**
   * Kept as a field so that setRequestContext can reconfigure it for each request.
   */
  private DataDrivenChoiceDisplayField color;

  public ChoicePage() {
    super("ChoicePage");
    setDisplayURL("/show");
    color = new DataDrivenChoiceDisplayField(this, "color");
    // ChoiceFieldTest expects a posted value to show again on a later GET, so the selection
    // outlasts the request.
    color.setModelReference(new SimpleModelReference(DefaultModel.class, "selection", true, true));
    color.setBoundName("color");
    color.setAllowMultipleValues(true);
    color.setChoicesModelReference(new SimpleModelReference(ColorModel.class));
    // Each choice's value is a row's id and its label the row's name and code in the format below,
    // so row 1 becomes "Red (R)" with value 1.
    color.setChoicesValueBinding(new ModelFieldBinding("id"));
    color.setChoicesLabelBinding(new ModelFieldBinding[]{new ModelFieldBinding("name"), new ModelFieldBinding("code")});
    color.setChoicesLabelMessageFormat("{0} ({1})");
    addChild(color);
  }

  public void setRequestContext(RequestContext context) {
    // The superclass stores the context before the parameters below adjust the field.
    super.setRequestContext(context);
    HttpServletRequest request = context.getRequest();

    if (request.getParameter("policy") != null) {
      // Integer.parseInt throws NumberFormatException for a non-numeric policy value.
      color.setChoicesCachePolicy(Integer.parseInt(request.getParameter("policy")));
    }
    if (request.getParameter("incomplete") != null) {
      // Without a value binding the configuration is incomplete; the test expects
      // UnsupportedOperationException when the choices are read.
      color.setChoicesValueBinding(null);
    }
    // Replaces the query with one on a table that does not exist, so reading the choices fails.
    // The test expects that failure as a ModelControlException.
    if (request.getParameter("broken") != null) {
      ((QueryModelBase) context.getModelManager().getModel(ColorModel.class)).setSelectSQLTemplate("SELECT ID FROM NO_SUCH_TABLE __WHERE__");
    }
    if (request.getParameter("handler") != null) {
      // Handler then runs under the operation name report when reading the choices fails.
      color.setRetrieveChoicesExceptionHandler(new CommandDescriptor(Handler.class, "report", null));
    }
  }

  public static class ColorModel extends QueryModelBase {
    public ColorModel() {
      // FieldServlet.start maps the data source colors to the H2 URL.
      setDataSourceName("colors");
      setSelectSQLTemplate("SELECT ID, NAME, CODE FROM COLORS __WHERE__ ORDER BY ID");
      QueryFieldSchema schema = new QueryFieldSchema();
      schema.addFieldDescriptor(field("id", "ID", Integer.class));
      schema.addFieldDescriptor(field("name", "NAME", String.class));
      schema.addFieldDescriptor(field("code", "CODE", String.class));
      setFieldSchema(schema);
    }

    /**
     * Describes one field: the model name, the column, the column qualified by COLORS, and the
     * Java type.
     */
    private static QueryFieldDescriptor field(String name, String column, Class type) {
      QueryFieldDescriptor descriptor = new QueryFieldDescriptor();
      descriptor.setName(name);
      descriptor.setColumnName(column);
      descriptor.setQualifiedColumnName("COLORS." + column);
      descriptor.setFieldClass(type);
      return descriptor;
    }
  }

  /** Records the operation and the failure's class in the request attribute "handled". */
  public static class Handler implements Command {
    public void execute(CommandEvent event) {
      // Used as an exception handler, so it expects an ExceptionCommandEvent; any other event type
      // fails this cast with ClassCastException.
      Exception e = ((ExceptionCommandEvent) event).getException();
      // Only the simple class name is kept, giving for example "report:ModelControlException",
      // which the test matches.
      event.getRequestContext().getRequest().setAttribute("handled", event.getOperationName() + ":" + e.getClass().getSimpleName());
    }
  }
}
