/*
 * Describes a container view component to tooling by building descriptors: a component descriptor
 * with resource-bundle names, configuration properties appended to the inherited ones, one JSP
 * body tag, and two static tables of event handler method patterns. The instance getters build
 * their result on the first call, store it in a field and return that same object afterwards. The
 * event handler getters return the static arrays filled once by the static initializer. Class
 * objects are resolved by name through loadClass and kept in static fields, so each name is looked
 * up only while its field is still null.
 */
package com.meltatra.jato.view;

import com.meltatra.jato.component.CommandConfigPropertyDescriptor;
import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.EventHandlerDescriptor;
import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.meltatra.jato.component.IndexedConfigPropertyDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;

import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * This is the component information class for the BasicContainerView
 * component.
 *
 * @see SimpleComponentInfo
 */
public class BasicContainerViewComponentInfo extends SimpleComponentInfo implements ContainerViewComponentInfo, ExtensibleComponentInfo {
    /**
     * These values are the same strings passed literally as property names in
     * getConfigPropertyDescriptors, so renaming one side without the other makes the constant name
     * a property that the descriptors no longer declare.
     */
    public static final String PROP_AUTO_RETRIEVING_MODELS="autoRetrievingModels";
    public static final String PROP_AUTO_UPDATING_MODELS="autoUpdatingModels";
    public static final String PROP_AUTO_DELETING_MODELS="autoDeletingModels";
    public static final String PROP_AUTO_INSERTING_MODELS="autoInsertingModels";
    public static final String PROP_AUTO_EXECUTING_MODELS="autoExecutingModels";
    public static final String PROP_VALIDATION_EXCEPTION_HANDLER="validationExceptionHandler";
    public static final String PROP_VISIBLE="visible";
    /**
     * Each group of five holds the menu label, method name, declaration, body and doc block of one
     * handler, the same strings written inline in the static initializer; in the child groups
     * __NAME__ is a placeholder token kept inside the method name and declaration.
     */
    private static final String BEGIN_DISPLAY_EVENT_MENU_PATTERN="beginComponentDisplay";
    private static final String BEGIN_DISPLAY_EVENT_NAME_PATTERN="beginComponentDisplay";
    private static final String BEGIN_DISPLAY_EVENT_DECLARATION_PATTERN="public void beginComponentDisplay(DisplayEvent event) throws ModelControlException";
    private static final String BEGIN_DISPLAY_EVENT_BODY_PATTERN="";
    private static final String BEGIN_DISPLAY_EVENT_DOC_BLOCK_PATTERN="";
    private static final String END_DISPLAY_EVENT_MENU_PATTERN="endComponentDisplay";
    private static final String END_DISPLAY_EVENT_NAME_PATTERN="endComponentDisplay";
    private static final String END_DISPLAY_EVENT_DECLARATION_PATTERN="public void endComponentDisplay(DisplayEvent event)";
    private static final String END_DISPLAY_EVENT_BODY_PATTERN="";
    private static final String END_DISPLAY_EVENT_DOC_BLOCK_PATTERN="";
    private static final String BEGIN_CHILD_DISPLAY_EVENT_MENU_PATTERN="beginDisplay";
    private static final String BEGIN_CHILD_DISPLAY_EVENT_NAME_PATTERN="begin__NAME__Display";
    private static final String BEGIN_CHILD_DISPLAY_EVENT_DECLARATION_PATTERN="public boolean begin__NAME__Display(ChildDisplayEvent event) throws Exception";
    private static final String BEGIN_CHILD_DISPLAY_EVENT_BODY_PATTERN="return true;";
    private static final String BEGIN_CHILD_DISPLAY_EVENT_DOC_BLOCK_PATTERN="";
    private static final String END_CHILD_DISPLAY_EVENT_MENU_PATTERN="endDisplay";
    private static final String END_CHILD_DISPLAY_EVENT_NAME_PATTERN="end__NAME__Display";
    private static final String END_CHILD_DISPLAY_EVENT_DECLARATION_PATTERN="public String end__NAME__Display(ChildContentDisplayEvent event) throws Exception";
    private static final String END_CHILD_DISPLAY_EVENT_BODY_PATTERN="String result=event.getContent();\nreturn result;";
    private static final String END_CHILD_DISPLAY_EVENT_DOC_BLOCK_PATTERN="";
    private static final String REQUEST_EVENT_MENU_PATTERN="handleRequest";
    private static final String REQUEST_EVENT_NAME_PATTERN="handle__NAME__Request";
    private static final String REQUEST_EVENT_DECLARATION_PATTERN="public void handle__NAME__Request(RequestInvocationEvent event) throws Exception";
    private static final String REQUEST_EVENT_BODY_PATTERN="getParentViewBean().forwardTo(getRequestContext());";
    private static final String REQUEST_EVENT_DOC_BLOCK_PATTERN="";
    /**
     * Shared by every instance and returned as is by the getters, so a caller that replaces an
     * element changes what all instances report.
     */
    private static EventHandlerDescriptor[] EVENT_HANDLER_DESCRIPTORS;
    private static EventHandlerDescriptor[] CHILD_EVENT_HANDLER_DESCRIPTORS;
    /**
     * Null until the matching getter first runs; afterwards each getter returns the stored object
     * instead of rebuilding it.
     */
    private ComponentDescriptor componentDescriptor;
    private ConfigPropertyDescriptor[] configPropertyDescriptors;
    private JspTagDescriptor[] tagDescriptors;
    /**
     * Each field stays null until the first expression that tests it calls loadClass; later tests
     * find it set and reuse it.
     */
    static Class beanInfoClass;
    static Class modelReferenceClass;
    static Class commandDescriptorClass;
    static Class viewClass;
    static Class commandFieldClass;
    static {
        // The sizes must match the assignments below: nine top-level and three child handlers. One
        // more assignment would throw ArrayIndexOutOfBoundsException during class initialization,
        // and one fewer would leave a null slot in the returned array.
        EVENT_HANDLER_DESCRIPTORS=new EventHandlerDescriptor[9];
        CHILD_EVENT_HANDLER_DESCRIPTORS=new EventHandlerDescriptor[3];
        EVENT_HANDLER_DESCRIPTORS[0]=new EventHandlerDescriptor("afterHandleRequestCommandExecution","afterHandleRequestCommandExecution","public void afterHandleRequestCommandExecution(CommandExecutionEvent event)","","");
        EVENT_HANDLER_DESCRIPTORS[1]=new EventHandlerDescriptor("afterAllWebActionModelsExecute","afterAllWebActionModelsExecute","public void afterAllWebActionModelsExecute(WebActionEvent event)","","");
        EVENT_HANDLER_DESCRIPTORS[2]=new EventHandlerDescriptor("afterWebActionModelExecutes","afterWebActionModelExecutes","public void afterWebActionModelExecutes(WebActionExecutionEvent event)","","");
        EVENT_HANDLER_DESCRIPTORS[3]=new EventHandlerDescriptor("beforeHandleRequestCommandExecution","beforeHandleRequestCommandExecution","public void beforeHandleRequestCommandExecution(CommandExecutionEvent event)","","");
        // A boolean declaration needs a body that returns a value, so this pattern supplies return
        // true, unlike the void handlers whose body is empty.
        EVENT_HANDLER_DESCRIPTORS[4]=new EventHandlerDescriptor("beforeWebActionModelExecutes","beforeWebActionModelExecutes","public boolean beforeWebActionModelExecutes(WebActionExecutionEvent event)","\treturn true;","");
        EVENT_HANDLER_DESCRIPTORS[5]=new EventHandlerDescriptor("beginComponentDisplay","beginComponentDisplay","public void beginComponentDisplay(DisplayEvent event) throws ModelControlException","","");
        EVENT_HANDLER_DESCRIPTORS[6]=new EventHandlerDescriptor("endComponentDisplay","endComponentDisplay","public void endComponentDisplay(DisplayEvent event)","","");
        // The error handlers default to rethrowing the event's exception, so a generated handler
        // keeps the error propagating until the body is changed.
        EVENT_HANDLER_DESCRIPTORS[7]=new EventHandlerDescriptor("onHandleRequestCommandExecutionError","onHandleRequestCommandExecutionError","public void onHandleRequestCommandExecutionError(CommandExecutionErrorEvent event) throws Exception","\tthrow event.getException();","");
        EVENT_HANDLER_DESCRIPTORS[8]=new EventHandlerDescriptor("onWebActionExecutionError","onWebActionExecutionError","public void onWebActionExecutionError(WebActionExecutionErrorEvent event) throws ModelControlException","\tthrow event.getException();","");
        // The six-argument form first names the child type a handler applies to: View for the two
        // display handlers and CommandField for the request handler. The static Class fields are
        // null when the block starts, so the first entry loads View and the second reuses it.
        CHILD_EVENT_HANDLER_DESCRIPTORS[0]=new EventHandlerDescriptor(viewClass==null ? viewClass=loadClass("com.meltatra.jato.view.View") : viewClass,"beginDisplay","begin__NAME__Display","public boolean begin__NAME__Display(ChildDisplayEvent event) throws Exception","return true;","");
        CHILD_EVENT_HANDLER_DESCRIPTORS[1]=new EventHandlerDescriptor(viewClass==null ? viewClass=loadClass("com.meltatra.jato.view.View") : viewClass,"endDisplay","end__NAME__Display","public String end__NAME__Display(ChildContentDisplayEvent event) throws Exception","String result=event.getContent();\nreturn result;","");
        CHILD_EVENT_HANDLER_DESCRIPTORS[2]=new EventHandlerDescriptor(commandFieldClass==null ? commandFieldClass=loadClass("com.meltatra.jato.view.CommandField") : commandFieldClass,"handleRequest","handle__NAME__Request","public void handle__NAME__Request(RequestInvocationEvent event) throws Exception","getParentViewBean().forwardTo(getRequestContext());","");
    }

    /**
     * Returns the java.bean style descriptor for this component.
     *
     * @return The bean descriptor for this component.
     */
    @Override
    public ComponentDescriptor getComponentDescriptor() {
        // Only the class name string is given to the descriptor; this method does not load that
        // class.
        final String CLASS_NAME="com.meltatra.jato.view.BasicContainerView";
        // Because the stored descriptor is returned, setters a caller applies to it persist for
        // later calls on this instance.
        if(componentDescriptor!=null) {
            return componentDescriptor;
        }
        componentDescriptor=new ComponentDescriptor(CLASS_NAME);
        // The third argument of getResourceString is the fallback text, here the name used when
        // the bundle key is absent.
        componentDescriptor.setName(SimpleComponentInfo.getResourceString(beanInfoClass==null ? beanInfoClass=loadClass("com.meltatra.jato.view.BasicContainerViewComponentInfo") : beanInfoClass,"BasicContainerViewComponentInfo_Name","BasicContainerView"));
        componentDescriptor.setDisplayName(SimpleComponentInfo.getResourceString(beanInfoClass==null ? beanInfoClass=loadClass("com.meltatra.jato.view.BasicContainerViewComponentInfo") : beanInfoClass,"BasicContainerViewComponentInfo_DisplayName","Basic Container View"));
        componentDescriptor.setShortDescription(SimpleComponentInfo.getResourceString(beanInfoClass==null ? beanInfoClass=loadClass("com.meltatra.jato.view.BasicContainerViewComponentInfo") : beanInfoClass,"BasicContainerViewComponentInfo_Description","A basic container view"));
        return componentDescriptor;
    }

    /**
     * Returns the configuration property descriptors for this component.
     *
     * @return The configuration property descriptors for this component.
     */
    @Override
    public ConfigPropertyDescriptor[] getConfigPropertyDescriptors() {
        // Repeated calls return the same array, built once per instance.
        if(configPropertyDescriptors!=null) {
            return configPropertyDescriptors;
        }
        // Inherited descriptors come first and this class's seven are appended in order: five
        // model lists, the validation handler, then visible. If the superclass returns 3
        // descriptors, the result holds 10.
        configPropertyDescriptors=super.getConfigPropertyDescriptors();
        // A LinkedList copy is needed because the list from Arrays.asList has a fixed size and its
        // add throws UnsupportedOperationException.
        java.util.List descriptors=new LinkedList<>(Arrays.asList(configPropertyDescriptors));
        ConfigPropertyDescriptor descriptor=null;
        // Each of the five auto-model properties is an indexed property whose elements are
        // ModelReference; they differ only in property name and display-name key, and none is
        // hidden, expert or mandatory.
        descriptor=new IndexedConfigPropertyDescriptor("autoExecutingModels",modelReferenceClass==null ? modelReferenceClass=loadClass("com.meltatra.jato.model.ModelReference") : modelReferenceClass);
        descriptor.setDisplayName(SimpleComponentInfo.getResourceString(beanInfoClass==null ? beanInfoClass=loadClass("com.meltatra.jato.view.BasicContainerViewComponentInfo") : beanInfoClass,"PROP_Auto_ExecutingModels","Auto Executing Models"));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        descriptors.add(descriptor);
        descriptor=new IndexedConfigPropertyDescriptor("autoDeletingModels",modelReferenceClass==null ? modelReferenceClass=loadClass("com.meltatra.jato.model.ModelReference") : modelReferenceClass);
        descriptor.setDisplayName(SimpleComponentInfo.getResourceString(beanInfoClass==null ? beanInfoClass=loadClass("com.meltatra.jato.view.BasicContainerViewComponentInfo") : beanInfoClass,"PROP_Auto_DeletingModels","Auto Deleting Models"));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        descriptors.add(descriptor);
        descriptor=new IndexedConfigPropertyDescriptor("autoInsertingModels",modelReferenceClass==null ? modelReferenceClass=loadClass("com.meltatra.jato.model.ModelReference") : modelReferenceClass);
        descriptor.setDisplayName(SimpleComponentInfo.getResourceString(beanInfoClass==null ? beanInfoClass=loadClass("com.meltatra.jato.view.BasicContainerViewComponentInfo") : beanInfoClass,"PROP_Auto_InsertingModels","Auto Inserting Models"));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        descriptors.add(descriptor);
        descriptor=new IndexedConfigPropertyDescriptor("autoRetrievingModels",modelReferenceClass==null ? modelReferenceClass=loadClass("com.meltatra.jato.model.ModelReference") : modelReferenceClass);
        descriptor.setDisplayName(SimpleComponentInfo.getResourceString(beanInfoClass==null ? beanInfoClass=loadClass("com.meltatra.jato.view.BasicContainerViewComponentInfo") : beanInfoClass,"PROP_Auto_RetrievingModels","Auto Retrieving Models"));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        descriptors.add(descriptor);
        descriptor=new IndexedConfigPropertyDescriptor("autoUpdatingModels",modelReferenceClass==null ? modelReferenceClass=loadClass("com.meltatra.jato.model.ModelReference") : modelReferenceClass);
        descriptor.setDisplayName(SimpleComponentInfo.getResourceString(beanInfoClass==null ? beanInfoClass=loadClass("com.meltatra.jato.view.BasicContainerViewComponentInfo") : beanInfoClass,"PROP_Auto_UpdatingModels","Auto Updating Models"));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        descriptors.add(descriptor);
        // A command-typed property whose values are CommandDescriptor; the third constructor
        // argument is passed as null here.
        descriptor=new CommandConfigPropertyDescriptor("validationExceptionHandler",commandDescriptorClass==null ? commandDescriptorClass=loadClass("com.meltatra.jato.command.CommandDescriptor") : commandDescriptorClass,null);
        descriptor.setDisplayName(SimpleComponentInfo.getResourceString(beanInfoClass==null ? beanInfoClass=loadClass("com.meltatra.jato.view.BasicContainerViewComponentInfo") : beanInfoClass,"PROP_ValidationExceptionHandler_DisplayName","Validation Exception Handler"));
        descriptor.setShortDescription(SimpleComponentInfo.getResourceString(beanInfoClass==null ? beanInfoClass=loadClass("com.meltatra.jato.view.BasicContainerViewComponentInfo") : beanInfoClass,"PROP_ValidationExceptionHandler_Description",""));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        // The handler's display name comes from the bundle with an empty fallback, and its second
        // argument names it handleValidationException.
        EventHandlerDescriptor eventDescriptor=new EventHandlerDescriptor(SimpleComponentInfo.getResourceString(beanInfoClass==null ? beanInfoClass=loadClass("com.meltatra.jato.view.BasicContainerViewComponentInfo") : beanInfoClass,"ValidationExceptionHandler_DisplayName",""),"handleValidationException");
        // The declaration and method name patterns both carry the __NAME__ token, matching the
        // child handler patterns in the static initializer.
        eventDescriptor.setMethodDeclarationPattern("public void handle__NAME__ValidationException(CommandEvent event) throws CommandException");
        eventDescriptor.setMethodNamePattern("handle__NAME__ValidationException");
        // The default body casts the event to ExceptionCommandEvent and rethrows its exception as
        // a ValidationException, so a generated handler behaves like the unset default until
        // edited.
        eventDescriptor.setMethodBodyPattern("// Rethrow the validation exception\n\tthrow (ValidationException)((ExceptionCommandEvent)event).getException();");
        ((CommandConfigPropertyDescriptor)descriptor).setEventHandlerDescriptor(eventDescriptor);
        // Attribute values stored by key on the descriptor: a label for the unset choice, with a
        // localized fallback, and a flag that it is always shown.
        descriptor.setValue("unsetValueLabel",SimpleComponentInfo.getResourceString(beanInfoClass==null ? beanInfoClass=loadClass("com.meltatra.jato.view.BasicContainerViewComponentInfo") : beanInfoClass,"ValidationExceptionHandler_UnsetValueLabel","Default (throw ValidationException)"));
        descriptor.setValue("alwaysShowUnsetValueLabel",Boolean.TRUE);
        descriptors.add(descriptor);
        // A primitive boolean property whose default is TRUE, so a view counts as visible unless
        // configured otherwise.
        descriptor=new ConfigPropertyDescriptor("visible",boolean.class);
        descriptor.setDisplayName(SimpleComponentInfo.getResourceString(beanInfoClass==null ? beanInfoClass=loadClass("com.meltatra.jato.view.BasicContainerViewComponentInfo") : beanInfoClass,"PROP_Visible","Visible"));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        descriptor.setDefaultValue(Boolean.TRUE);
        descriptors.add(descriptor);
        // The array handed to toArray is sized to the list, so its elements are filled into that
        // array and the cast matches its type.
        configPropertyDescriptors=(ConfigPropertyDescriptor[])descriptors.toArray(new ConfigPropertyDescriptor[descriptors.size()]);
        return configPropertyDescriptors;
    }

    /**
     * Returns the JSP tag descriptors for this component: a single body
     * tag named "containerView".
     *
     * @return The JSP tag descriptors for this component.
     */
    @Override
    public JspTagDescriptor[] getJspTagDescriptors() {
        // Built once per instance; later calls return the same one-element array.
        if(tagDescriptors!=null) {
            return tagDescriptors;
        }
        tagDescriptors=new JspTagDescriptor[1];
        JspTagAttributeDescriptor[] attrs=new JspTagAttributeDescriptor[1];
        // The only attribute, whose first two arguments are both "name" and whose third is null.
        attrs[0]=new JspTagAttributeDescriptor("name","name",null);
        // A body tag named containerView, tied to the JATO tag library descriptor path, with the
        // single name attribute and a content descriptor built from null and false.
        JspTagDescriptor htmlTagDescriptor=new JspBodyTagDescriptor("*","containerView","/WEB-INF/jato.tld",attrs,new JspTagContentDescriptor(null,false));
        tagDescriptors[0]=htmlTagDescriptor;
        return tagDescriptors;
    }

    /**
     * Returns the encoding of the source template, read from the
     * resource bundle (defaults to "ascii").
     *
     * @return The source template encoding value.
     */
    @Override
    public String getPrimaryTemplateEncoding() {
        // The runtime class is passed here instead of the cached beanInfoClass used elsewhere, so
        // for a subclass the lookup is made with that subclass.
        return SimpleComponentInfo.getResourceString(getClass(),"PROP_BasicContainerViewComponentInfo_SOURCE_TEMPLATE_ENCODING","ascii");
    }

    /**
     * Opens the source template whose resource path is read from the
     * resource bundle.
     *
     * @return The source template input stream.
     */
    @Override
    public InputStream getPrimaryTemplateAsStream() {
        // The path comes from the bundle and is resolved through this class's class loader;
        // getResourceAsStream returns null when no resource matches, and a returned stream must be
        // closed by the caller.
        return (beanInfoClass==null ? beanInfoClass=loadClass("com.meltatra.jato.view.BasicContainerViewComponentInfo") : beanInfoClass).getClassLoader().getResourceAsStream(SimpleComponentInfo.getResourceString(getClass(),"RES_BasicContainerViewComponentInfo_SOURCE_TEMPLATE",""));
    }

    /**
     * Returns the event handler descriptors for this component.
     *
     * When a component descriptor is first initialized, the
     * event handler descriptors will be filled in based on this
     * returned list.
     *
     * @return A set of event handler descriptors.
     */
    @Override
    public EventHandlerDescriptor[] getEventHandlerDescriptors() {
        // Returns the shared static array itself rather than a copy.
        return EVENT_HANDLER_DESCRIPTORS;
    }

    /**
     * Returns the child event handler descriptors for this component.
     *
     * @return A set of event handler descriptors for the children
     * of this component.
     */
    @Override
    public EventHandlerDescriptor[] getChildEventHandlerDescriptors() {
        // Returns the shared static child array itself, covering View display handlers and the
        // CommandField request handler.
        return CHILD_EVENT_HANDLER_DESCRIPTORS;
    }

    // Resolves a class by name, turning a missing class into a NoClassDefFoundError
    static Class loadClass(String className) {
        // Class.forName resolves the name with the class loader of this class. Turning the checked
        // ClassNotFoundException into NoClassDefFoundError lets callers use this inside
        // expressions and the static initializer without try blocks. Since NoClassDefFoundError is
        // an Error, a failure during static initialization propagates as that error and is not
        // wrapped in ExceptionInInitializerError.
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
