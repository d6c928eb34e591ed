/*
 * Builds a page with a tree view that holds one validating field, age, whose validator accepts
 * digits only. setRequestContext gives the tree a validation exception handler when the request
 * carries the handler parameter. Handler then writes the failed field's name, the rejected values,
 * the value the field kept and the message into the request attribute handled, which the display
 * page at /show prints.
 */
package com.meltatra.jato.view.field;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.command.Command;
import com.meltatra.jato.command.CommandDescriptor;
import com.meltatra.jato.command.CommandEvent;
import com.meltatra.jato.util.validation.Validator;
import com.meltatra.jato.view.BasicTreeView;
import com.meltatra.jato.view.DisplayField;
import com.meltatra.jato.view.ValidatingDisplayField;
import com.meltatra.jato.view.ViewBean;
import com.meltatra.jato.view.event.ValidationExceptionCommandEvent;

import java.util.Arrays;

/**
 * A page with a tree view holding a field that accepts digits only; the request
 * parameter "handler" gives the tree its validation exception handler.
 */
public class TreePage extends ViewBean {
  private BasicTreeView tree;

  public TreePage() {
    super("TreePage");
    setDisplayURL("/show");
    tree = new BasicTreeView(this, "tree");
    ValidatingDisplayField age = new ValidatingDisplayField(tree, "age");
    age.setValidator(new Validator() {
      public boolean validate(Object value) {
        // String.valueOf turns null into "null", which fails the pattern instead of throwing. An
        // empty string also fails, because + needs at least one digit.
        return String.valueOf(value).matches("[0-9]+");
      }
    });
    age.setValidationFailureMessage("Age must be a number");
    tree.addChild(age);
    addChild(tree);
  }

  public void setRequestContext(RequestContext context) {
    super.setRequestContext(context);
    if (context.getRequest().getParameter("handler") != null) {
      // The handler is set here only for requests that carry the handler parameter, under the
      // operation name invalid.
      tree.setValidationExceptionHandler(new CommandDescriptor(Handler.class, "invalid", null));
    }
  }

  /** Records the failed field, its values, its kept value and the message. */
  public static class Handler implements Command {
    public void execute(CommandEvent event) {
      // The cast expects the ValidationExceptionCommandEvent that a validation exception handler
      // receives.
      ValidationExceptionCommandEvent e = (ValidationExceptionCommandEvent) event;
      DisplayField leaf = e.getFailedLeaf();
      // For "abc" posted to tree[0] this gives "invalid TreePage.tree[0].age [abc] kept=abc Age
      // must be a number".
      event.getRequestContext().getRequest().setAttribute("handled", event.getOperationName() + " " + leaf.getQualifiedName() + " "
          + Arrays.asList(e.getInvalidValues()) + " kept=" + leaf.getValue() + " " + e.getException().getMessage());
    }
  }
}
