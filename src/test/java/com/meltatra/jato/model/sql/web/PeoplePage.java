/*
 * Page that gets PeopleModel from the request context's model manager, optionally adds a user
 * criterion on name, retrieves from offset 0 with the requested size, and prints each row's name
 * followed by ';'.
 */
package com.meltatra.jato.model.sql.web;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.model.DatasetModelExecutionContextImpl;
import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.model.sql.PeopleModel;
import com.meltatra.jato.view.ViewBean;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;

/**
 * Retrieves the request's PeopleModel, adding a user criterion for the
 * parameter "name", and writes the names of the rows ("size" sets the
 * dataset size).
 */
public class PeoplePage extends ViewBean {
    public PeoplePage() {
        super("PeoplePage");
    }

    public void forwardTo(RequestContext context) throws IOException {
        HttpServletRequest request = context.getRequest();
        PrintWriter out = context.getResponse().getWriter();
        PeopleModel model = (PeopleModel)getRequestContext().getModelManager()
            .getModel(PeopleModel.class);

        if (request.getParameter("name") != null)
            model.addUserWhereCriterion("name", request.getParameter("name"));

        String size = request.getParameter("size");
        try {
            // Without a size parameter, size -1 retrieves every row.
            model.retrieve(new DatasetModelExecutionContextImpl("retrieve", 0,
                size == null ? -1 : Integer.parseInt(size)));
            // Rewinds before iterating so every retrieved row is printed.
            model.beforeFirst();
            while (model.next())
                out.print(model.getValue("name") + ";");
        } catch (ModelControlException e) {
            // Model errors go into the page as text, which UserCriteriaWebTest matches.
            out.print("error: " + e.getMessage());
        }
    }
}
