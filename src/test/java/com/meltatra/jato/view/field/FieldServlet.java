package com.meltatra.jato.view.field;

import com.meltatra.jato.ApplicationServletBase;
import com.meltatra.jato.test.WebTestSupport;
import com.meltatra.jato.view.BasicChoiceDisplayField;
import com.meltatra.jato.view.Choice;
import com.meltatra.jato.view.ViewBean;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The test application's servlet: /ChoicePage and /TreePage are the pages of this package.
 */
public class FieldServlet extends ApplicationServletBase {
  static final String DB_URL = "jdbc:h2:mem:fieldtest;DB_CLOSE_DELAY=-1";

  /** Starts the application with the "colors" data source and the display page at /show. */
  static WebTestSupport start() throws Exception {
    WebTestSupport web = new WebTestSupport(FieldServlet.class,
        Collections.singletonMap("jato.dataSource.colors", DB_URL));
    web.getContext().addServlet(Show.class, "/show");
    return web.start();
  }

  /**
   * The display page (in place of a JSP): the choice fields' values and choices,
   * and the request attribute "handled" that the test commands set.
   */
  public static class Show extends HttpServlet {
    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
      ViewBean page = (ViewBean) request.getAttribute("viewBean");
      PrintWriter out = response.getWriter();
      String[] names = page.getChildNames(BasicChoiceDisplayField.class);

      for (int i = 0; i < names.length; i++) {
        BasicChoiceDisplayField field = (BasicChoiceDisplayField) page.getChild(names[i]);
        out.println("value=" + Arrays.asList(field.getValues()));
        try {
          Choice[] choices = field.getChoices();
          List list = new ArrayList();

          for (int j = 0; (choices != null) && (j < choices.length); j++) {
            list.add(choices[j].getLabel() + "=" + choices[j].getValue());
          }
          out.println("choices=" + ((choices == null) ? "none" : list.toString()));
        } catch (RuntimeException e) {
          out.println("error=" + e);
        }
      }
      out.println("handled=" + request.getAttribute("handled"));
    }
  }
}
