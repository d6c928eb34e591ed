package com.meltatra.jato.model;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.RequestManager;
import com.meltatra.jato.model.object.Path;
import com.meltatra.jato.model.object.PathEvaluator;
import com.meltatra.jato.util.ClassUtil;
import com.meltatra.jato.util.WrapperRuntimeException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * A model whose fields are properties of a Java bean.  Each field's
 * descriptor in the field group names the bean property that the field
 * reads and writes.
 * <p>
 * The bean is looked up under the bean scope attribute name in the scopes
 * the bean scope bits allow (request, session, application of the current
 * request); when none holds it, it is created from the bean class and
 * stored in the first allowed scope.  With no scope the model keeps the
 * bean itself.
 */
public class BeanAdapterModel implements Model
{
    /** Bean scope bits; 0 is no scope, 7 any scope */
    public static final int SCOPE_REQUEST = 1;
    public static final int SCOPE_SESSION = 2;
    public static final int SCOPE_APPLICATION = 4;

    public BeanAdapterModel() {
    }

    public Class getBeanClass() {
        return beanClass;
    }

    public void setBeanClass(Class value) {
        beanClass = value;
    }

    public int getBeanScope() {
        return beanScope;
    }

    public void setBeanScope(int value) {
        beanScope = value;
    }

    public String getBeanScopeAttributeName() {
        return beanScopeAttributeName;
    }

    public void setBeanScopeAttributeName(String value) {
        beanScopeAttributeName = value;
    }

    public ModelFieldGroup getFieldGroup() {
        return fieldGroup;
    }

    public void setFieldGroup(ModelFieldGroup value) {
        fieldGroup = value;
    }

    /**
     * Returns the value of the bean property the field maps to.
     */
    public Object getValue(String name) {
        return new PathEvaluator(null, getBean()).eval(getPropertyPath(name));
    }

    /**
     * Sets the bean property the field maps to, converting the value to
     * the property's type.
     */
    public void setValue(String name, Object value) {
        new PathEvaluator(null, getBean()).setValue(getPropertyPath(name), value);
    }

    /**
     * Returns the path of the bean property of the named field.
     */
    protected Path getPropertyPath(String name) {
        BeanPropertyFieldDescriptor descriptor =
            (fieldGroup == null) ? null : fieldGroup.getFieldDescriptor(name);
        if (descriptor == null)
            throw new IllegalArgumentException(
                "No field \"" + name + "\" in the bean adapter model");

        return new Path("/" + descriptor.getPropertyName());
    }

    /**
     * Returns the bean from the allowed scopes, or a new one stored in the
     * first allowed scope.
     */
    protected Object getBean() {
        if ((beanScope & (SCOPE_REQUEST | SCOPE_SESSION | SCOPE_APPLICATION)) == 0) {
            if (bean == null)
                bean = createBean();
            return bean;
        }

        RequestContext context = RequestManager.getRequestContext();
        HttpServletRequest request = context.getRequest();
        HttpSession session = request.getSession(false);
        ServletContext application = context.getServletContext();

        Object result = null;
        if ((beanScope & SCOPE_REQUEST) != 0)
            result = request.getAttribute(beanScopeAttributeName);
        if (result == null && (beanScope & SCOPE_SESSION) != 0 && session != null)
            result = session.getAttribute(beanScopeAttributeName);
        if (result == null && (beanScope & SCOPE_APPLICATION) != 0)
            result = application.getAttribute(beanScopeAttributeName);
        if (result != null)
            return result;

        result = createBean();
        if ((beanScope & SCOPE_REQUEST) != 0)
            request.setAttribute(beanScopeAttributeName, result);
        else if ((beanScope & SCOPE_SESSION) != 0)
            request.getSession().setAttribute(beanScopeAttributeName, result);
        else
            application.setAttribute(beanScopeAttributeName, result);

        return result;
    }

    private Object createBean() {
        try {
            return ClassUtil.instantiate(beanClass);
        }
        catch (InstantiationException e) {
            throw new WrapperRuntimeException(
                "Unable to create the bean of the bean adapter model", e);
        }
    }

    private Class beanClass;
    private int beanScope;
    private String beanScopeAttributeName;
    private ModelFieldGroup fieldGroup;
    private Object bean;
}
