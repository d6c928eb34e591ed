/*
 * A plain stand-in for the design tool, an IDE that can't be had. For a component info class named on
 * the command line it prints the descriptors the info gives the tool, creates the runtime class its
 * component descriptor names and applies each described property's default through its setter, then
 * runs the info's design actions (the bean class for a BeanAdapterModel's UpdateFields may follow).
 *
 * Usage: DesignToolRunner <component info class> [<bean class>]
 */
package designtool;

import com.meltatra.jato.component.CommandConfigPropertyDescriptor;
import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ComponentMethodDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.EventHandlerDescriptor;
import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.meltatra.jato.component.IndexedConfigPropertyDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;
import com.meltatra.jato.component.design.ComponentDesignAction;
import com.meltatra.jato.component.design.ComponentDesignActionDescriptor;
import com.meltatra.jato.component.design.DesignableComponentInfo;
import com.meltatra.jato.component.design.objmodel.model.ModelFieldGroupNode;
import com.meltatra.jato.component.design.objmodel.model.ModelFieldNode;
import com.meltatra.jato.component.design.objmodel.model.ModelNode;
import com.meltatra.jato.model.BeanAdapterModelComponentInfo;
import com.meltatra.jato.model.BeanPropertyFieldDescriptor;
import com.meltatra.jato.model.ExtensibleModelComponentInfo;
import com.meltatra.jato.model.ModelFieldGroupDescriptor;
import com.meltatra.jato.util.ClassUtil;
import com.meltatra.jato.view.ContainerViewComponentInfo;
import com.meltatra.jato.view.JspBodyTagDescriptor;
import com.meltatra.jato.view.JspTagAttributeDescriptor;
import com.meltatra.jato.view.JspTagContentDescriptor;
import com.meltatra.jato.view.JspTagContentTokenDescriptor;
import com.meltatra.jato.view.JspTagDescriptor;
import com.meltatra.jato.view.ViewComponentInfo;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Runs a component info through the design tool stand-in.
 */
public class DesignToolRunner {
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("Usage: DesignToolRunner <component info class> [<bean class>]");
            System.exit(2);
        }
        SimpleComponentInfo info = loadInfo(args[0]);
        describe(info, System.out);
        createComponent(info, System.out);

        Class beanClass = args.length > 1 ? Class.forName(args[1]) : null;
        StandInDesignContext context = createContext(info, beanClass);
        try {
            runDesignActions(info, context, System.out);
        } finally {
            context.dispose();
        }
    }

    /**
     * Loads and creates the component info of the given class name.
     */
    public static SimpleComponentInfo loadInfo(String infoClassName) throws Exception {
        return (SimpleComponentInfo)ClassUtil.instantiate(Class.forName(infoClassName));
    }

    /**
     * Prints every descriptor the info gives the design tool.
     */
    public static void describe(SimpleComponentInfo info, PrintStream out) throws Exception {
        ComponentDescriptor cd = info.getComponentDescriptor();
        out.println("Component " + cd.getName() + " (" + cd.getDisplayName() + "): " +
            cd.getComponentClassName() + " - " + cd.getShortDescription());
        Image icon = info.getIconColor16();
        if (icon != null) {
            out.println("  icon " + icon.getWidth(null) + "x" + icon.getHeight(null));
        }

        ConfigPropertyDescriptor[] props = info.getConfigPropertyDescriptors();
        for (int i = 0; i < props.length; i++) {
            ConfigPropertyDescriptor p = props[i];
            out.println("  property " + p.getName() + " : " + p.getPropertyType().getName() +
                " \"" + p.getDisplayName() + "\" hidden=" + p.isHidden() + " expert=" + p.isExpert() +
                " mandatory=" + p.isMandatory() + " policy=" + p.getValuePolicy() +
                " default=" + p.getDefaultValue() +
                (p.getPropertyEditorClass() == null ? "" : " editor=" + p.getPropertyEditorClass().getName()) +
                (p.getValue("unsetValueLabel") == null ? "" : " unset=\"" + p.getValue("unsetValueLabel") + "\""));
            if (p instanceof IndexedConfigPropertyDescriptor) {
                out.println("    indexed, of " + ((IndexedConfigPropertyDescriptor)p).getElementType().getName());
            }
            if (p instanceof CommandConfigPropertyDescriptor &&
                ((CommandConfigPropertyDescriptor)p).getEventHandlerDescriptor() != null) {
                printHandler("    handler ", ((CommandConfigPropertyDescriptor)p).getEventHandlerDescriptor(), out);
            }
        }

        if (info instanceof ViewComponentInfo) {
            JspTagDescriptor[] tags = ((ViewComponentInfo)info).getJspTagDescriptors();
            for (int i = 0; i < tags.length; i++) {
                out.print("  tag <" + tags[i].getTagName() + "> of " + tags[i].getTaglibUri() +
                    " for " + tags[i].getContentType());
                JspTagAttributeDescriptor[] attrs = tags[i].getAttributes();
                for (int j = 0; j < attrs.length; j++) {
                    out.print(" " + attrs[j].getAttributeName() + "=" +
                        (attrs[j].getBoundPropertyName() != null
                            ? "{" + attrs[j].getBoundPropertyName() + "}" : "\"" + attrs[j].getLiteralValue() + "\""));
                }
                out.println();
                if (tags[i] instanceof JspBodyTagDescriptor) {
                    JspTagContentDescriptor content = ((JspBodyTagDescriptor)tags[i]).getContent();
                    out.println("    body \"" + content.getContent() + "\" tokenized=" + content.isTokenized());
                    JspTagContentTokenDescriptor[] tokens = content.getTokens();
                    for (int j = 0; tokens != null && j < tokens.length; j++) {
                        out.println("    token " + tokens[j].getToken() + " = {" + tokens[j].getPropertyName() +
                            "} or \"" + tokens[j].getDefaultValue() + "\"");
                    }
                }
            }
        }
        if (info instanceof ContainerViewComponentInfo) {
            EventHandlerDescriptor[] handlers = ((ContainerViewComponentInfo)info).getChildEventHandlerDescriptors();
            for (int i = 0; i < handlers.length; i++) {
                printHandler("  child handler ", handlers[i], out);
            }
        }
        if (info instanceof ExtensibleComponentInfo) {
            ExtensibleComponentInfo ext = (ExtensibleComponentInfo)info;
            printHandlers(ext.getEventHandlerDescriptors(), out);
            out.println("  source template (" + ext.getPrimaryTemplateEncoding() + "):");
            out.println(readTemplate(ext));
        }
        if (info instanceof ExtensibleModelComponentInfo) {
            ExtensibleModelComponentInfo model = (ExtensibleModelComponentInfo)info;
            printHandlers(model.getEventHandlerDescriptors(), out);
            ComponentMethodDescriptor[] methods = model.getComponentMethodDescriptors();
            for (int i = 0; i < methods.length; i++) {
                out.println("  method " + methods[i].getMethodNamePattern() + " [" +
                    methods[i].getMenuPattern() + "]: " + methods[i].getMethodDocBlockPattern() +
                    methods[i].getMethodDeclarationPattern() + " { " + methods[i].getMethodBodyPattern() + " }");
            }
            ModelFieldGroupDescriptor[] groups = model.getModelFieldGroupDescriptors();
            for (int i = 0; i < groups.length; i++) {
                out.println("  field group " + groups[i].getGroupName() + " (" + groups[i].getGroupDisplayName() +
                    "): " + groups[i].getFieldGroupClass().getName() + "." + groups[i].getAddFieldMethodName() +
                    "(" + groups[i].getFieldDescriptorClass().getName() + "), model." +
                    groups[i].getSetGroupMethodName() + ", field \"" + groups[i].getFieldTypeDisplayName() +
                    "\" named " + groups[i].getFieldBaseName() + ", " + groups[i].getGroupProperties().length +
                    " group properties, field editor " + groups[i].getFieldPropertyEditorClass());
            }
        }
        if (info instanceof DesignableComponentInfo) {
            ComponentDesignActionDescriptor[] actions =
                ((DesignableComponentInfo)info).getComponentDesignActionDescriptors();
            for (int i = 0; i < actions.length; i++) {
                out.println("  design action " + actions[i].getName() + " (" + actions[i].getDisplayName() +
                    "): " + actions[i].getActionClass().getName() + " - " + actions[i].getShortDescription());
            }
        }
    }

    /**
     * Reads the source template of the info, or returns null if it has none.
     */
    public static String readTemplate(ExtensibleComponentInfo info) throws Exception {
        InputStream in = info.getPrimaryTemplateAsStream();
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(info.getPrimaryTemplateEncoding().equals("ascii")
                ? "US-ASCII" : info.getPrimaryTemplateEncoding());
        } finally {
            in.close();
        }
    }

    /**
     * Creates the runtime class the component descriptor names and applies
     * each described property's default (a primitive's zero without one)
     * through its setter.
     *
     * @throws NoSuchMethodException if a described property has no setter
     */
    public static Object createComponent(SimpleComponentInfo info, PrintStream out) throws Exception {
        Class type = Class.forName(info.getComponentDescriptor().getComponentClassName());
        Object component = ClassUtil.instantiate(type);
        out.println("Created " + type.getName());

        ConfigPropertyDescriptor[] props = info.getConfigPropertyDescriptors();
        for (int i = 0; i < props.length; i++) {
            Method setter = findSetter(type, props[i]);
            Object value = props[i].getDefaultValue();
            if (value == null && props[i].getPropertyType().isPrimitive()) {
                value = Array.get(Array.newInstance(props[i].getPropertyType(), 1), 0);
            }
            setter.invoke(component, new Object[] {value});
            out.println("  " + setter.getName() + "(" + value + ")");
        }
        return component;
    }

    /**
     * Returns the public setter of the property that takes its type.
     */
    static Method findSetter(Class type, ConfigPropertyDescriptor property) throws NoSuchMethodException {
        String name = "set" + Character.toUpperCase(property.getName().charAt(0)) +
            property.getName().substring(1);
        Method[] methods = type.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == 1 &&
                methods[i].getParameterTypes()[0].isAssignableFrom(property.getPropertyType())) {
                return methods[i];
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name + "(" +
            property.getPropertyType().getName() + ")");
    }

    /**
     * Creates the design context of the component: its property defaults,
     * the bean class if given, and an empty model node with one field group
     * node per field group of a model.
     */
    public static StandInDesignContext createContext(SimpleComponentInfo info, Class beanClass) {
        ModelNode modelNode = null;
        if (info instanceof ExtensibleModelComponentInfo) {
            modelNode = new ModelNode();
            int groups = ((ExtensibleModelComponentInfo)info).getModelFieldGroupDescriptors().length;
            for (int i = 0; i < groups; i++) {
                modelNode.addModelFieldGroupNode(new ModelFieldGroupNode());
            }
        }
        StandInDesignContext context =
            new StandInDesignContext(info.getComponentDescriptor().getName() + "1", modelNode);
        ConfigPropertyDescriptor[] props = info.getConfigPropertyDescriptors();
        for (int i = 0; i < props.length; i++) {
            context.setPropertyValue(props[i].getName(), props[i].getDefaultValue());
        }
        if (beanClass != null) {
            context.setPropertyValue(BeanAdapterModelComponentInfo.BEAN_CLASS, beanClass);
        }
        return context;
    }

    /**
     * Runs each design action of the info on the context, then prints the
     * model's fields.
     */
    public static void runDesignActions(SimpleComponentInfo info, StandInDesignContext context,
            PrintStream out) throws Exception {
        if (!(info instanceof DesignableComponentInfo)) {
            return;
        }
        ComponentDesignActionDescriptor[] actions =
            ((DesignableComponentInfo)info).getComponentDesignActionDescriptors();
        for (int i = 0; i < actions.length; i++) {
            out.println("Running design action " + actions[i].getName());
            ComponentDesignAction action =
                (ComponentDesignAction)ClassUtil.instantiate(actions[i].getActionClass());
            action.performAction(context);
        }
        if (context.getModelNode() != null && info instanceof ExtensibleModelComponentInfo) {
            int groups = ((ExtensibleModelComponentInfo)info).getModelFieldGroupDescriptors().length;
            for (int g = 0; g < groups; g++) {
                ModelFieldNode[] fields = context.getModelNode().getModelFieldGroupNode(g).getModelFieldNode();
                for (int i = 0; i < fields.length; i++) {
                    Object value = fields[i].getStoredObjectNode().value();
                    out.println("  model field " + fields[i].getModelFieldId() +
                        (value instanceof BeanPropertyFieldDescriptor
                            ? " -> bean property " + ((BeanPropertyFieldDescriptor)value).getPropertyName() : ""));
                }
            }
        }
    }

    private static void printHandlers(EventHandlerDescriptor[] handlers, PrintStream out) {
        for (int i = 0; i < handlers.length; i++) {
            printHandler("  handler ", handlers[i], out);
        }
    }

    private static void printHandler(String prefix, EventHandlerDescriptor h, PrintStream out) {
        out.println(prefix + h.getName() + " " + h.getMethodNamePattern() +
            (h.getChildType() == null ? "" : " for each " + h.getChildType().getName()) +
            (h.getMenuPattern() == null ? "" : " [" + h.getMenuPattern() + "]") +
            (h.getDisplayName() == null ? "" : " \"" + h.getDisplayName() + "\"") +
            ": " + (h.getMethodDocBlockPattern() == null ? "" : h.getMethodDocBlockPattern()) +
            h.getMethodDeclarationPattern() +
            " { " + h.getMethodBodyPattern() + " }");
    }
}
