/*
 * Describes the BasicTreeView component to a design or code-generation tool: its name and labels,
 * its configurable properties, its JSP tag, its event handler templates and its source template.
 * The component, property and tag descriptors are built on first request and cached in instance
 * fields. The event handler templates are built once in a static initializer and shared by every
 * instance. Classes are resolved through loadClass and kept in package-level static fields after
 * their first load. Each label is looked up by resource key, with the plain English text passed
 * alongside it.
 */
package com.meltatra.jato.view;

import com.meltatra.jato.component.CommandConfigPropertyDescriptor;
import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.EventHandlerDescriptor;
import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.meltatra.jato.component.SimpleComponentInfo;

import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as both container-view info and extensible component info. The property names in the PROP_
 * constants match the string literals used in getConfigPropertyDescriptors, so renaming one means
 * changing the other as well.
 */
public class BasicTreeViewComponentInfo
    extends SimpleComponentInfo
    implements ContainerViewComponentInfo, ExtensibleComponentInfo {

    /**
     * The <code>primaryModelReference</code> configurable property name. The
     * primary model reference is a read/write property with a shared
     * value policy.
     */

    public static final String PROP_PRIMARY_MODEL_REFERENCE = "primaryModelReference";

    /**
     * The <code>stateDataLookupName</code> configurable property name. The
     * tree view state data lookup name is a read/write property. The default
     * value of this property is <code>jato.treeStateData</code>, which refers
     * to a per session tree state keeper object
     */
    public static final String PROP_STATE_DATA_LOOKUP_NAME =
        "stateDataLookupName";

    /**
     * The <code>treeHandleCommandDescriptor</code> configurable property name. The
     * tree group handle request handler command descriptor is a read/write
     * property with no default value.
     */
    public static final String PROP_TREE_HANDLE_COMMAND =
        "treeHandleCommandDescriptor";

    /**
     * The <code>validationExceptionHandler</code> configurable property name.
     * The validation exception handler command descriptor is a read/write property
     * with no default value.
     */

    public static final String PROP_VALIDATION_EXCEPTION_HANDLER =
        "validationExceptionHandler";

    /**
     * The <code>visible</code> configurable property name. The
     * visible property determines whether the view should be rendered or not.
     */

    public static final String PROP_VISIBLE =
        "visible";

    /**
     * Each event handler template is a group of five strings: a menu label, a method name pattern,
     * a declaration, a body and a doc block. The static initializer hands each group to
     * EventHandlerDescriptor. For the view-level display events, the menu label and the method
     * name are the same text.
     */
    private static final String BEGIN_DISPLAY_EVENT_MENU_PATTERN =
        "beginComponentDisplay";

    private static final String BEGIN_DISPLAY_EVENT_NAME_PATTERN =
        "beginComponentDisplay";

    private static final String BEGIN_DISPLAY_EVENT_DECLARATION_PATTERN =
        "public void beginComponentDisplay(DisplayEvent event) throws " +
        "ModelControlException";

    private static final String BEGIN_DISPLAY_EVENT_BODY_PATTERN =
        "";

    private static final String BEGIN_DISPLAY_EVENT_DOC_BLOCK_PATTERN =
        "";

    private static final String END_DISPLAY_EVENT_MENU_PATTERN =
        "endComponentDisplay";

    private static final String END_DISPLAY_EVENT_NAME_PATTERN =
        "endComponentDisplay";

    private static final String END_DISPLAY_EVENT_DECLARATION_PATTERN =
        "public void endComponentDisplay(DisplayEvent event)";

    private static final String END_DISPLAY_EVENT_BODY_PATTERN =
        "";

    private static final String END_DISPLAY_EVENT_DOC_BLOCK_PATTERN =
        "";

    private static final String BEGIN_CHILD_DISPLAY_EVENT_MENU_PATTERN =
        "beginDisplay";

    /**
     * __NAME__ marks where a child's name goes in the generated method name and declaration, so
     * each child gets its own handler method.
     */
    private static final String BEGIN_CHILD_DISPLAY_EVENT_NAME_PATTERN =
        "begin__NAME__Display";

    private static final String BEGIN_CHILD_DISPLAY_EVENT_DECLARATION_PATTERN =
        "public boolean begin__NAME__Display(ChildDisplayEvent event) throws " +
        "Exception";

    /**
     * The generated body returns true, which satisfies the boolean return type in the declaration
     * above.
     */
    private static final String BEGIN_CHILD_DISPLAY_EVENT_BODY_PATTERN =
        "return true;";

    private static final String BEGIN_CHILD_DISPLAY_EVENT_DOC_BLOCK_PATTERN =
        "";

    private static final String END_CHILD_DISPLAY_EVENT_MENU_PATTERN =
        "endDisplay";

    private static final String END_CHILD_DISPLAY_EVENT_NAME_PATTERN =
        "end__NAME__Display";

    private static final String END_CHILD_DISPLAY_EVENT_DECLARATION_PATTERN =
        "public String end__NAME__Display(ChildContentDisplayEvent event) " +
        "throws Exception";

    /**
     * The generated end handler returns the content taken from the event unchanged. A handler
     * edited to add work must still return a string.
     */
    private static final String END_CHILD_DISPLAY_EVENT_BODY_PATTERN =
        "String result=event.getContent();\nreturn result;";

    private static final String END_CHILD_DISPLAY_EVENT_DOC_BLOCK_PATTERN =
        "";

    /**
     * The menu label stays plain handleRequest, while the generated method name carries the child
     * name.
     */
    private static final String REQUEST_EVENT_MENU_PATTERN = "handleRequest";

    private static final String REQUEST_EVENT_NAME_PATTERN =
        "handle__NAME__Request";

    private static final String REQUEST_EVENT_DECLARATION_PATTERN =
        "public void handle__NAME__Request(RequestInvocationEvent event) " +
        "throws Exception";

    /**
     * The generated request handler forwards to the parent view bean using the current request
     * context.
     */
    private static final String REQUEST_EVENT_BODY_PATTERN =
        "getParentViewBean().forwardTo(getRequestContext());";

    private static final String REQUEST_EVENT_DOC_BLOCK_PATTERN = "";

    /**
     * These are class-wide arrays with fixed sizes of five and three, and the static initializer
     * fills every slot. The getters return these same arrays to every caller, so writing into a
     * returned array changes it for all instances.
     */
    private static EventHandlerDescriptor[] EVENT_HANDLER_DESCRIPTORS =
        new EventHandlerDescriptor[5];

    private static EventHandlerDescriptor[] CHILD_EVENT_HANDLER_DESCRIPTORS =
        new EventHandlerDescriptor[3];

    /**
     * These are per-instance caches. Each stays null until its getter first builds it, and from
     * then on that getter returns the same object on every call.
     */
    private ComponentDescriptor componentDescriptor;
    private ConfigPropertyDescriptor[] configPropertyDescriptors;
    private JspTagDescriptor[] tagDescriptors;

    static {
        // This runs when the class is initialized. The arrays already exist at that point because
        // their initializers appear earlier in the text. The two request-command hooks and the
        // error hook use inline strings rather than named constants.
        EVENT_HANDLER_DESCRIPTORS[0] =
            new EventHandlerDescriptor(
                "afterHandleRequestCommandExecution",
                "afterHandleRequestCommandExecution",
                "public void afterHandleRequestCommandExecution" +
                    "(CommandExecutionEvent event)",
                "",
                "");
        EVENT_HANDLER_DESCRIPTORS[1] =
            new EventHandlerDescriptor(
                "beforeHandleRequestCommandExecution",
                "beforeHandleRequestCommandExecution",
                "public void beforeHandleRequestCommandExecution" +
                    "(CommandExecutionEvent event)",
                "",
                "");
        EVENT_HANDLER_DESCRIPTORS[2] =
            new EventHandlerDescriptor(
                BEGIN_DISPLAY_EVENT_NAME_PATTERN,
                BEGIN_DISPLAY_EVENT_MENU_PATTERN,
                BEGIN_DISPLAY_EVENT_DECLARATION_PATTERN,
                BEGIN_DISPLAY_EVENT_BODY_PATTERN,
                BEGIN_DISPLAY_EVENT_DOC_BLOCK_PATTERN);
        EVENT_HANDLER_DESCRIPTORS[3] =
            new EventHandlerDescriptor(
                END_DISPLAY_EVENT_NAME_PATTERN,
                END_DISPLAY_EVENT_MENU_PATTERN,
                END_DISPLAY_EVENT_DECLARATION_PATTERN,
                END_DISPLAY_EVENT_BODY_PATTERN,
                END_DISPLAY_EVENT_DOC_BLOCK_PATTERN);
        // The generated error handler rethrows the exception carried by the event, so an unedited
        // handler still lets the failure propagate.
        EVENT_HANDLER_DESCRIPTORS[4] =
            new EventHandlerDescriptor(
                "onHandleRequestCommandExecutionError",
                "onHandleRequestCommandExecutionError",
                "public void onHandleRequestCommandExecutionError" +
                    "(CommandExecutionErrorEvent event) throws Exception",
                "\tthrow event.getException();",
                "");

        // Child descriptors take a Class first, then the menu label before the name pattern, which
        // is the reverse of the view-level order above. viewClass is declared further down with no
        // initializer, so the value assigned here survives static initialization instead of being
        // reset to null.
        CHILD_EVENT_HANDLER_DESCRIPTORS[0] =
            new EventHandlerDescriptor(
                (BasicTreeViewComponentInfo.viewClass != null) ? BasicTreeViewComponentInfo.viewClass
                : (viewClass =
                       loadClass("com.meltatra.jato.view.View")),
                BEGIN_CHILD_DISPLAY_EVENT_MENU_PATTERN,
                BEGIN_CHILD_DISPLAY_EVENT_NAME_PATTERN,
                BEGIN_CHILD_DISPLAY_EVENT_DECLARATION_PATTERN,
                BEGIN_CHILD_DISPLAY_EVENT_BODY_PATTERN,
                BEGIN_CHILD_DISPLAY_EVENT_DOC_BLOCK_PATTERN);
        CHILD_EVENT_HANDLER_DESCRIPTORS[1] =
            new EventHandlerDescriptor(
                (BasicTreeViewComponentInfo.viewClass != null) ? BasicTreeViewComponentInfo.viewClass
                : (viewClass =
                       loadClass("com.meltatra.jato.view.View")),
                END_CHILD_DISPLAY_EVENT_MENU_PATTERN,
                END_CHILD_DISPLAY_EVENT_NAME_PATTERN,
                END_CHILD_DISPLAY_EVENT_DECLARATION_PATTERN,
                END_CHILD_DISPLAY_EVENT_BODY_PATTERN,
                END_CHILD_DISPLAY_EVENT_DOC_BLOCK_PATTERN);
        // This one is keyed to CommandField rather than View, so the request handler template is
        // tied to command field children.
        CHILD_EVENT_HANDLER_DESCRIPTORS[2] =
            new EventHandlerDescriptor(
                (BasicTreeViewComponentInfo.commandFieldClass != null) ? BasicTreeViewComponentInfo.commandFieldClass
                : (commandFieldClass =
                       loadClass("com.meltatra.jato.view.CommandField")),
                REQUEST_EVENT_MENU_PATTERN,
                REQUEST_EVENT_NAME_PATTERN,
                REQUEST_EVENT_DECLARATION_PATTERN,
                REQUEST_EVENT_BODY_PATTERN,
                REQUEST_EVENT_DOC_BLOCK_PATTERN);
    }

    /**
     * Builds the descriptor for the BasicTreeView class on the first call and returns the cached
     * instance afterwards. The name, display name and description are each resolved against this
     * class's resources.
     */
    public ComponentDescriptor getComponentDescriptor() {
        final String CLASS_NAME = "com.meltatra.jato.view.BasicTreeView";

        if (componentDescriptor != null) {
            return componentDescriptor;
        }

        // The descriptor is stored in the field before its labels are set, so the three setters
        // below act on the cached instance.
        componentDescriptor = new ComponentDescriptor(CLASS_NAME);

        componentDescriptor.setName(
            getResourceString(
                (basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
                : (basicTreeViewComponentInfoClass =
                       loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo")),
                "BasicTreeViewComponentInfo_Name",
                "BasicTreeView"));

        componentDescriptor.setDisplayName(
            getResourceString(
                (basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
                : (basicTreeViewComponentInfoClass =
                       loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo")),
                "BasicTreeViewComponentInfo_DisplayName",
                "Basic Tree View"));

        componentDescriptor.setShortDescription(
            getResourceString(
                (basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
                : (basicTreeViewComponentInfoClass =
                       loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo")),
                "BasicTreeViewComponentInfo_Description",
                "A basic container view that displays an associated model's " +
                "data as a tree"));
        return componentDescriptor;
    }

    /**
     * Appends five properties to the superclass's list, in this order: primaryModelReference,
     * stateDataLookupName, treeHandleCommandDescriptor, validationExceptionHandler and visible.
     * The result is cached, so later calls skip the rebuild and return the same array.
     */
    public ConfigPropertyDescriptor[] getConfigPropertyDescriptors() {
        if (configPropertyDescriptors != null) {
            return configPropertyDescriptors;
        }

        // The configurable properties of this view are the configurable
        // properties of the superclass and the configurable properties
        // of this class

        configPropertyDescriptors = super.getConfigPropertyDescriptors();

        // Arrays.asList gives a fixed-size list, so it is copied into a LinkedList before anything
        // is added. For example, with four inherited descriptors the final array holds nine.
        List descriptors =
            new LinkedList(Arrays.asList(configPropertyDescriptors));
        ConfigPropertyDescriptor descriptor = null;

        // The value policy is set to SHARED_VALUE, matching the shared policy documented on
        // PROP_PRIMARY_MODEL_REFERENCE.
        descriptor =
            new ConfigPropertyDescriptor(
                "primaryModelReference",
                (modelReferenceClass != null) ? modelReferenceClass
                : (modelReferenceClass =
                       loadClass("com.meltatra.jato.model.ModelReference")));
        descriptor.setDisplayName(
            getResourceString(
                (basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
                : (basicTreeViewComponentInfoClass =
                       loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo")),
                "PROP_PrimaryModelReference",
                "Primary Model Reference"));
        // Hidden, expert and mandatory are all false here, and the same holds for every property
        // this method adds.
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        descriptor.setValuePolicy(
            ConfigPropertyDescriptor.SHARED_VALUE);
        descriptors.add(descriptor);

	    // A String property whose default, jato.treeStateData, must stay in step with the default
	    // stated on PROP_STATE_DATA_LOOKUP_NAME.
	    descriptor =
	        new ConfigPropertyDescriptor("stateDataLookupName",
	                                     (stringClass != null) ? stringClass
	                                     : (stringClass =
	                                            loadClass("java.lang.String")));
	    descriptor.setDisplayName(
	        getResourceString(
	            (basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
	            : (basicTreeViewComponentInfoClass =
	                   loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo")),
	            "PROP_StateDataLookupName_DisplayName",
	            "State Data Session Attribute"));
	    descriptor.setShortDescription(
	        getResourceString(
	            (basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
	            : (basicTreeViewComponentInfoClass =
	                   loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo")),
	            "PROP_StateDataLookupName_Description",
	            ""));
	    descriptor.setHidden(false);
	    descriptor.setExpert(false);
	    descriptor.setMandatory(false);
	    descriptor.setDefaultValue("jato.treeStateData");
	    descriptors.add(descriptor);

        // A command-typed property. The event handler descriptor attached below supplies the
        // handleTreeNodeHandleRequest template for it.
        descriptor =
            new CommandConfigPropertyDescriptor(
                "treeHandleCommandDescriptor",
                (commandDescriptorClass != null) ? commandDescriptorClass
                : (commandDescriptorClass =
                       loadClass("com.meltatra.jato.command.CommandDescriptor")),
                null);
        descriptor.setDisplayName(
            getResourceString(
                (basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
                : (basicTreeViewComponentInfoClass =
                       loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo")),
                "PROP_TreeHandleCommandDescriptor_DisplayName",
                "Tree Handle Request Handler"));
        descriptor.setShortDescription(
            getResourceString(
                (basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
                : (basicTreeViewComponentInfoClass =
                       loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo")),
                "PROP_TreeHandleCommandDescriptor_Description",
                ""));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);

        // Set up the event handler descriptor

        EventHandlerDescriptor eventDescriptor =
            new EventHandlerDescriptor(
                getResourceString(
                    (basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
                : (basicTreeViewComponentInfoClass =
                       loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo")),
                    "BasicTreeViewComponentInfo_Event_DisplayName",
                    ""),
                "handleTreeNodeHandleRequest");
        eventDescriptor.setMethodDeclarationPattern(
            "public void handleTreeNodeHandleRequest(CommandEvent event) " +
            "throws CommandException");
        // The generated body runs the default tree handle command with the incoming event, so a
        // newly generated handler starts from the default command.
        eventDescriptor.setMethodBodyPattern(
            "// Execute the default command\n" +
            "\tgetDefaultTreeHandleCommandDescriptor().getCommand().execute(event);");
        ((CommandConfigPropertyDescriptor)descriptor).
        setEventHandlerDescriptor(eventDescriptor);
        // unsetValueLabel and alwaysShowUnsetValueLabel are attached to the descriptor as named
        // values. The label names the default behaviour that applies when no command is chosen.
        descriptor.setValue("unsetValueLabel",
                            getResourceString(
                                (basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
                : (basicTreeViewComponentInfoClass =
                       loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo")),
                                "BasicTreeViewComponentInfo_UnsetValueLabel",
                                "Default (expand node & reload page)"));
        descriptor.setValue("alwaysShowUnsetValueLabel",Boolean.TRUE);

        descriptors.add(descriptor);

        // This property backs BasicTreeView.setValidationExceptionHandler. When it is left unset,
        // BasicTreeView falls back to its superclass handling, which the unset label below names.
        descriptor =
            new CommandConfigPropertyDescriptor(
                "validationExceptionHandler",
                (commandDescriptorClass != null) ? commandDescriptorClass
                : (commandDescriptorClass =
                       loadClass("com.meltatra.jato.command.CommandDescriptor")),
                null);
        descriptor.setDisplayName(
            getResourceString(
                (basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
                : (basicTreeViewComponentInfoClass =
                       loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo")),
                "PROP_ValidationExceptionHandler_DisplayName",
                "Validation Exception Handler"));
        descriptor.setShortDescription(
            getResourceString(
                (basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
                : (basicTreeViewComponentInfoClass =
                       loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo")),
                "PROP_ValidationExceptionHandler_Description",
                ""));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);

        // Set up the event handler descriptor

        EventHandlerDescriptor validationEventDescriptor =
            new EventHandlerDescriptor(
                getResourceString(
                    (basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
                : (basicTreeViewComponentInfoClass =
                       loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo")),
                    "ValidationExceptionHandler_DisplayName",
                    ""),
                "handleValidationException");
        // Unlike the tree handle template, this one also sets a __NAME__ method name pattern, so
        // the generated handler's name carries a name in place of the placeholder.
        validationEventDescriptor.setMethodDeclarationPattern(
            "public void handle__NAME__ValidationException" +
            "(CommandEvent event) throws CommandException");
        validationEventDescriptor.setMethodNamePattern(
            "handle__NAME__ValidationException");
        // The generated body casts twice. It only works if the event is an ExceptionCommandEvent
        // whose exception is a ValidationException; otherwise the handler throws
        // ClassCastException.
        validationEventDescriptor.setMethodBodyPattern(
            "// Rethrow the validation exception\n" +
            "\tthrow (ValidationException)((ExceptionCommandEvent)event).getException();");
        ((CommandConfigPropertyDescriptor)descriptor).
        setEventHandlerDescriptor(validationEventDescriptor);

        descriptor.setValue(
            "unsetValueLabel",
            getResourceString(
                (basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
                : (basicTreeViewComponentInfoClass =
                       loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo")),
                "ValidationExceptionHandler_UnsetValueLabel",
                "Default (throw ValidationException)"));
        descriptor.setValue("alwaysShowUnsetValueLabel", Boolean.TRUE);

        descriptors.add(descriptor);

        // Boolean.TYPE makes this a primitive boolean property with a default of true. Its display
        // name is looked up in BasicDisplayFieldComponentInfo's resources, not in this class's
        // resources.
        descriptor =
            new ConfigPropertyDescriptor("visible",
                                         Boolean.TYPE);
        descriptor.setDisplayName(
            getResourceString(
                (basicDisplayFieldComponentInfoClass != null) ? basicDisplayFieldComponentInfoClass
                : (basicDisplayFieldComponentInfoClass =
                       loadClass("com.meltatra.jato.view.BasicDisplayFieldComponentInfo")),
                "PROP_Visible",
                "Visible"));
        descriptor.setHidden(false);
        descriptor.setExpert(false);
        descriptor.setMandatory(false);
        descriptor.setDefaultValue(Boolean.TRUE);
        descriptors.add(descriptor);

        // Replaces the field, which held the superclass array while the list was being built, with
        // the combined array that is cached from now on.
        configPropertyDescriptors =
            (ConfigPropertyDescriptor[])descriptors.
            toArray(new ConfigPropertyDescriptor[descriptors.size()]);

        return configPropertyDescriptors;
    }

    /**
     * Describes a single JSP body tag, treeView, from /WEB-INF/jato.tld, with one attribute, name.
     * It is built on the first call and cached afterwards.
     */
    public JspTagDescriptor[] getJspTagDescriptors() {
        if (tagDescriptors != null) {
            return tagDescriptors;
        }

        JspTagDescriptor htmlTagDescriptor = null;
        tagDescriptors = new JspTagDescriptor[1];

        JspTagAttributeDescriptor[] attrs =
            new JspTagAttributeDescriptor[1];
        attrs[0] =
            new JspTagAttributeDescriptor(
                "name",
                "name",
                null);

        JspTagContentDescriptor contentDescriptor =
            new JspTagContentDescriptor(
                getResourceString(
                    (basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
                : (basicTreeViewComponentInfoClass =
                       loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo")),
                    "BasicTreeViewComponentInfo_TagContent",
                    ""),
                false);

        htmlTagDescriptor =
            new JspBodyTagDescriptor(
                "*",
                "treeView",
                "/WEB-INF/jato.tld",
                attrs,
                contentDescriptor);

        tagDescriptors[0] = htmlTagDescriptor;

        return tagDescriptors;
    }

    /**
     * Returns the static array itself, shared by every instance.
     */
    public EventHandlerDescriptor[] getChildEventHandlerDescriptors() {
        return CHILD_EVENT_HANDLER_DESCRIPTORS;
    }

    /**
     * Returns the static array itself, shared by every instance.
     */
    public EventHandlerDescriptor[] getEventHandlerDescriptors() {
        return EVENT_HANDLER_DESCRIPTORS;
    }

    /**
     * Uses getClass(), the runtime class, so a subclass reads this key from its own resources;
     * ascii is the fallback. The other lookups in this class are fixed to
     * BasicTreeViewComponentInfo.
     */
    public String getPrimaryTemplateEncoding() {
        return getResourceString(
            getClass(),
            "PROP_BasicTreeViewComponentInfo_SOURCE_TEMPLATE_ENCODING",
            "ascii");
    }

    /**
     * Reads the template path from resources and opens it through the class loader of
     * BasicTreeViewComponentInfo. ClassLoader.getResourceAsStream returns null when nothing exists
     * at that path. A non-null stream belongs to the caller, who must close it.
     */
    public InputStream getPrimaryTemplateAsStream() {
        return ((basicTreeViewComponentInfoClass != null) ? basicTreeViewComponentInfoClass
                : (basicTreeViewComponentInfoClass =
                    loadClass("com.meltatra.jato.view.BasicTreeViewComponentInfo"))).
        getClassLoader().
        getResourceAsStream(
        getResourceString(
            getClass(),
            "RES_BasicTreeViewComponentInfo_SOURCE_TEMPLATE",
            ""));
    }
    /**
     * Class caches filled on demand with the pattern x != null ? x : (x = loadClass(...)). None
     * has an initializer, so values set while the static block runs are kept.
     */
    static Class basicTreeViewComponentInfoClass;
    static Class modelReferenceClass;
    static Class stringClass;
    static Class commandDescriptorClass;
    static Class basicDisplayFieldComponentInfoClass;
    static Class viewClass;
    static Class commandFieldClass;

    /**
     * Wraps Class.forName and turns the checked ClassNotFoundException into NoClassDefFoundError,
     * an Error. That lets it be called inside expressions and the static initializer without a try
     * block. A missing class surfaces as that error from whichever call first triggered the load.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
