package com.meltatra.jato.view;

import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.util.validation.ValidationException;
import com.meltatra.jato.view.event.DisplayEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Base implementation of a container view: its name and parent, the
 * registry of its children, qualified names, display and the mapping of
 * submitted request values onto its fields.
 */
public class ContainerViewBase implements ContainerView {

    private View parent;
    private String name;
    private Map children = new LinkedHashMap();
    private boolean visible = true;

    /**
     * Class Constructor.
     */
    public ContainerViewBase() {}

    /**
     * Class Constructor.
     *
     * @param parent   the parent view; null for a page.
     * @param name   the name of this view.
     */
    public ContainerViewBase(View parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public View getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    /**
     * Registers a child that was created with this container as its parent.
     *
     * @param child   the child view.
     */
    public void addChild(View child) {
        children.put(child.getName(), child);
    }

    /**
     * Returns the named child.
     *
     * @throws IllegalArgumentException   if there is no child of that name.
     */
    public View getChild(String name) {
        View child = (View)children.get(name);

        if (child == null) {
            throw new IllegalArgumentException("No child named \"" + name +
                "\" in view " + getQualifiedName());
        }

        return child;
    }

    /**
     * Returns the names of all children, in the order they were added.
     */
    public String[] getChildNames() {
        return (String[])children.keySet().toArray(new String[children.size()]);
    }

    /**
     * Returns the names of the children that are instances of the type;
     * an array of zero size if there are none.
     */
    public String[] getChildNames(Class type) {
        List result = new ArrayList();

        for (Iterator i = children.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry)i.next();

            if (type.isInstance(entry.getValue())) {
                result.add(entry.getKey());
            }
        }

        return (String[])result.toArray(new String[result.size()]);
    }

    /**
     * Returns the class of the named child.
     */
    public Class getChildType(String name) {
        return getChild(name).getClass();
    }

    public String getQualifiedName() {
        if (getParent() == null) {
            return getName();
        }

        return getParent().getQualifiedName() + "." + getName();
    }

    /**
     * Returns the qualified name without tile indices.
     */
    public String getNonIndexedQualifiedName() {
        return removeQualifiedNameIndices(getQualifiedName());
    }

    /**
     * Removes every bracketed tile index ("[n]") from a qualified name.
     */
    public String removeQualifiedNameIndices(String name) {
        StringBuffer result = new StringBuffer(name.length());
        int depth = 0;

        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);

            if (c == '[') {
                depth++;
            } else if (c == ']') {
                depth--;
            } else if (depth == 0) {
                result.append(c);
            }
        }

        return result.toString();
    }

    /**
     * Returns the page that contains this view.
     */
    public ViewBean getParentViewBean() {
        View view = getParent();

        while ((view != null) && !(view instanceof ViewBean)) {
            view = view.getParent();
        }

        return (ViewBean)view;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    /**
     * Begins the display of this view: the child container views begin
     * their display.
     *
     * @param event   the display event.
     */
    public void beginDisplay(DisplayEvent event) throws ModelControlException {
        String[] names = getChildNames(ContainerViewBase.class);

        for (int i = 0; i < names.length; i++) {
            ((ContainerViewBase)getChild(names[i])).beginDisplay(event);
        }
    }

    /**
     * Maps the submitted values onto the fields of this view: each display
     * field child takes the values of the parameter named by its qualified
     * name, when the request has it; child containers map their own.
     *
     * @param request   the submitted request.
     */
    public void mapRequestParameters(HttpServletRequest request) {
        String[] names = getChildNames();

        for (int i = 0; i < names.length; i++) {
            View child = getChild(names[i]);

            if (child instanceof DisplayField) {
                DisplayField field = (DisplayField)child;
                String[] values = request.getParameterValues(field.getQualifiedName());

                if (values != null) {
                    try {
                        field.setValues(values);
                    } catch (ValidationException e) {
                        onValidationException(field, values, e);
                    }
                }
            } else if (child instanceof ContainerViewBase) {
                ((ContainerViewBase)child).mapRequestParameters(request);
            }
        }
    }

    /**
     * Called when a field of this view rejects a submitted value. The
     * default rethrows the exception.
     *
     * @param failedLeaf   the field that rejected the values.
     * @param invalidValues   the submitted values.
     * @param exception   the validation exception.
     */
    protected void onValidationException(DisplayField failedLeaf,
                                         Object[] invalidValues,
                                         RuntimeException exception) {
        throw exception;
    }
}
