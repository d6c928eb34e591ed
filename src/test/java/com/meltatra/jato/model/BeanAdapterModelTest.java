/*
 * Tests BeanAdapterModel two ways: through a servlet in an embedded Jetty server, where the scope
 * parameter sets the bean scope and the quantity is written and read back, and directly on a model
 * used outside any request. Each servlet request installs a RequestContextImpl in RequestManager
 * before getting the model and clears it afterwards. Clients with separate session cookies show
 * which scopes share the bean.
 */
package com.meltatra.jato.model;

import static org.junit.Assert.*;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import com.meltatra.jato.RequestContextImpl;
import com.meltatra.jato.RequestManager;
import com.meltatra.jato.test.WebTestSupport;

public class BeanAdapterModelTest {

    @Test
    public void readsAndWritesTheBeanInItsScope() throws Exception {
        WebTestSupport web = new WebTestSupport(OrderServlet.class, null).start();
        try {
            // A second client with its own session cookie.
            WebTestSupport.Client other = web.newClient();
            // session: the bean created in the first request is found in the second
            assertEquals("5", web.get("/?scope=2&qty=5"));
            assertEquals("5", web.get("/?scope=2"));
            assertEquals("0", other.get("/?scope=2"));
            // request: each request creates its own bean
            assertEquals("3", web.get("/?scope=1&qty=3"));
            assertEquals("0", web.get("/?scope=1"));
            // any: looks in the session before the application
            assertEquals("9", web.get("/?scope=4&qty=9"));
            // A fresh client has no session bean, so scope 7 finds the bean of quantity 9 stored
            // under scope 4.
            assertEquals("9", web.newClient().get("/?scope=7"));
            // The request at scope 2 above created a bean in this client's session, so scope 7
            // finds that one, with quantity 0, first.
            assertEquals("0", other.get("/?scope=7"));
        }
        finally {
            web.stop();
        }
    }

    @Test
    public void keepsItsOwnBeanWithoutScope() {
        BeanAdapterModel model = new OrderModel();
        // The text "4" comes back as Integer 4; price is not a field of the group, so reading it
        // throws.
        model.setValue("quantity", "4");
        assertEquals(Integer.valueOf(4), model.getValue("quantity"));
        assertThrows(IllegalArgumentException.class, () -> model.getValue("price"));
    }

    public static class Order {
        private int quantity;

        public int getQuantity() { return quantity; }
        public void setQuantity(int value) { quantity = value; }
    }

    /**
     * One field quantity bound to Order's property; the bean is kept under the attribute name
     * order in whatever scope is set.
     */
    public static class OrderModel extends BeanAdapterModel {
        public OrderModel() {
            BeanPropertyFieldDescriptor field = new BeanPropertyFieldDescriptor();
            field.setName("quantity");
            field.setPropertyName("quantity");
            ModelFieldGroup group = new ModelFieldGroup();
            group.addFieldDescriptor(field);
            setFieldGroup(group);
            setBeanClass(Order.class);
            setBeanScopeAttributeName("order");
        }
    }

    public static class OrderServlet extends HttpServlet {
        protected void service(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
            RequestContextImpl context =
                new RequestContextImpl(getServletContext(), request, response);
            // Set before the model manager is used and cleared in finally, so the request thread
            // does not keep this context.
            RequestManager.setRequestContext(context);
            try {
                BeanAdapterModel model = (BeanAdapterModel)
                    context.getModelManager().getModel(OrderModel.class);
                // The scope parameter is required here; parseInt throws if it is missing.
                model.setBeanScope(Integer.parseInt(request.getParameter("scope")));
                if (request.getParameter("qty") != null)
                    model.setValue("quantity", request.getParameter("qty"));
                response.getWriter().print(model.getValue("quantity"));
            }
            finally {
                RequestManager.setRequestContext(null);
            }
        }
    }
}
