package com.meltatra.jato.view;

import com.meltatra.jato.RequestCompletionListener;
import com.meltatra.jato.RequestContext;
import com.meltatra.jato.RequestHandler;
import com.meltatra.jato.command.Command;
import com.meltatra.jato.command.CommandDescriptor;
import com.meltatra.jato.command.CommandEvent;
import com.meltatra.jato.command.CommandFactory;
import com.meltatra.jato.model.DatasetModel;
import com.meltatra.jato.model.DatasetModelExecutionContext;
import com.meltatra.jato.model.DatasetModelExecutionContextImpl;
import com.meltatra.jato.model.DeletingModel;
import com.meltatra.jato.model.ExecutingModel;
import com.meltatra.jato.model.InsertingModel;
import com.meltatra.jato.model.Model;
import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.model.ModelExecutionContext;
import com.meltatra.jato.model.ModelExecutionContextBase;
import com.meltatra.jato.model.ModelReference;
import com.meltatra.jato.model.ModelReferenceException;
import com.meltatra.jato.model.RetrievingModel;
import com.meltatra.jato.model.SimpleModelReference;
import com.meltatra.jato.model.UpdatingModel;
import com.meltatra.jato.util.WrapperRuntimeException;
import com.meltatra.jato.view.command.DefaultTiledRequestHandlingCommand;
import com.meltatra.jato.view.event.CommandExecutionErrorEvent;
import com.meltatra.jato.view.event.CommandExecutionEvent;
import com.meltatra.jato.view.event.DisplayEvent;
import com.meltatra.jato.view.event.ViewCommandEvent;
import com.meltatra.jato.view.event.WebActionEvent;
import com.meltatra.jato.view.event.WebActionExecutionErrorEvent;
import com.meltatra.jato.view.event.WebActionExecutionEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 *
 * Base implementation of a tiled view object.
 * <p>
 * This class provides the data connection logic for
 * the tiled view- it retrieves and accesses the
 * appropriate {@link DatasetModel} for this view
 * to display the data.
 *
 */
public class RequestHandlingTiledViewBase
        extends TiledViewBase
        implements RequestHandler, WebActionHandler {

    private RequestContext requestContext;

    // Is auto retrieve enabled for this.
    private boolean autoRetrieveEnabled = true;

    // Execution context used for auto retrieve of models.
    private DatasetModelExecutionContext autoRetrieveExecutionContext;

    private ModelReference[] retrievingModels = new ModelReference[0];
    private ModelReference[] updatingModels = new ModelReference[0];
    private ModelReference[] deletingModels = new ModelReference[0];
    private ModelReference[] insertingModels = new ModelReference[0];
    private ModelReference[] executingModels = new ModelReference[0];

    /**
     * Class Constructor.
     */
    public RequestHandlingTiledViewBase() {}

    /**
     * Class Constructor.
     */
    public RequestHandlingTiledViewBase(View parent, String name) {
        super(parent, name);
    }

    /**
     * Gets the class of the primary model for this view.
     *
     * @return the primary model object; will be null if no primary model
     *     is registered.
     */
    public Class getPrimaryModelClass() {
        if (getPrimaryModelReference() != null) {
            return getPrimaryModelReference().getModelClass();
        }

        return null;
    }

    /**
     * Sets the primary model class to use for this view.
     *
     * @param value   the class object value.
     * @throws IllegalArgumentException   if the specified class is not of
     *      type {@link DatasetModel}.
     */
    public void setPrimaryModelClass(Class value) {
        setPrimaryModelClass(value, false, false);
    }

    /**
     * Sets the primary model class to use for this view.
     *
     * @param value   the class object value.
     * @param lookInSession   boolean flag to set session look mode.
     * @param saveInSession   boolean flag to set save to session mode.
     * @throws IllegalArgumentException   if the specified class is not of
     *      type {@link DatasetModel}.
     */
    public void setPrimaryModelClass(Class value,
                                     boolean lookInSession,
                                     boolean saveInSession) {
        if (!((datasetModelClass == null)
              ? datasetModelClass = classForName("com.meltatra.jato.model.DatasetModel")
              : datasetModelClass).isAssignableFrom(value)) {
            throw new IllegalArgumentException(
                "The primary model class must be of type " +
                ((datasetModelClass == null)
                 ? datasetModelClass = classForName("com.meltatra.jato.model.DatasetModel")
                 : datasetModelClass).getName());
        }

        setPrimaryModelReference(
            new SimpleModelReference(value, null, lookInSession, saveInSession));
    }

    /**
     * Retrieves the names of the children of this view that implement
     * {@link RequestParticipant}.
     *
     * @return an array of child names; if there are no children implementing
     *     {@link RequestParticipant} then an array of zero size will be
     *     returned.
     */
    public String[] getRequestParticipantChildNames() {
        return getChildNames((requestParticipantClass == null)
                             ? requestParticipantClass = classForName("com.meltatra.jato.RequestParticipant")
                             : requestParticipantClass);
    }

    /**
     * Retrieves the names of the children of this view that implement
     * {@link RequestCompletionListener}.
     *
     * @return an array of child names; if there are no children
     *     implementing {@link RequestCompletionListener} then array
     *     of zero size will be returned.
     */
    public String[] getRequestCompletionListenerChildNames() {
        return getChildNames((requestCompletionListenerClass == null)
                             ? requestCompletionListenerClass = classForName("com.meltatra.jato.RequestCompletionListener")
                             : requestCompletionListenerClass);
    }

    /**
     * Retrieves a reference to the parent's <code>RequestContext</code>
     * object.
     *
     * @return the <code>RequestContext</code> object.
     */
    public RequestContext getRequestContext() {
        if (requestContext == null) {
            View view = getParent();

            while (view != null) {
                if (view instanceof RequestHandler) {
                    requestContext = ((RequestHandler)view).getRequestContext();

                    if (requestContext != null) {
                        break;
                    }

                    view = view.getParent();
                } else {
                    view = view.getParent();
                }
            }
        }

        return requestContext;
    }

    /**
     * Sets the request context for this instance.
     *
     * @param value   the <code>RequestContext</code> instance.
     */
    public void setRequestContext(RequestContext value) {
        this.requestContext = value;
    }

    /**
     * Notifies this view that the request processing is complete.
     */
    public void requestComplete() {
        // Inform all children implementing RequestCompletionListener
        // that the request processing is complete.
        String[] requestCompletionListenerChildren =
            getRequestCompletionListenerChildNames();

        for (int i = 0; i < requestCompletionListenerChildren.length; i++) {
            ((RequestCompletionListener)getChild(
                requestCompletionListenerChildren[i])).requestComplete();
        }
    }

    /**
     * An object is returned for any dispatchable event determined from
     * the submitted request from the client.  A <code>null</code>
     * value indicates that no dispatchable event could be determined
     * from the submitted request.  Otherwise a <code>TiledViewInvocation</code>
     * instance is returned containing the command to dispatch against.
     *
     *
     * @param request   the servlet request
     * @return the object containing the necessary information to
     *      dispatch
     * @see #handleRequest
     */
    public Object acceptRequest(HttpServletRequest request) {
        String[] commands = getCommandChildNames();
        String[] qualifiedCommands = getQualifiedCommandChildNames();
        boolean isImageButton = false;

        // Scan the request parameters for a parameter name that matches
        // one of the commands registered with DisplayField children.
        for (Enumeration e = request.getParameterNames(); e.hasMoreElements(); ) {
            String name = (String)e.nextElement();

            // If a parameter with the name ".x" exists, we assume it comes from a button image button,
            // in this case, ".x" is appended by the browser so we have to chop the last 2 chars to remove it.
            if (name.endsWith(".x")) {
                name = name.substring(0, name.length() - 2);
                isImageButton = request.getParameter(name + ".y") != null;
            }

            for (int i = 0; i < commands.length; i++) {
                if (name.endsWith(commands[i])) {
                    // Compare the name without tile indices to the qualified command name
                    String qualifiedName = removeQualifiedNameIndices(name);
                    if (qualifiedName.equals(qualifiedCommands[i])) {
                        String shortCommandName = commands[i];
                        CommandField commandField = (CommandField)getChild(shortCommandName);

                        // Get the command descriptor of the command field that got us here
                        CommandDescriptor commandDescriptor = commandField.getCommandDescriptor();

                        // If the request came from an image button click, get
                        // the coordinates and create the invocation accordingly.
                        int imageX = -1;
                        int imageY = -1;

                        if (isImageButton) {
                            imageX = new Integer(request.getParameter(name + ".x")).intValue();
                            imageY = new Integer(request.getParameter(name + ".y")).intValue();
                        }

                        return new TiledViewInvocation(
                            this, commands[i], qualifiedCommands[i],
                            getQualifiedNameIndex(name), imageX, imageY, commandDescriptor);
                    }
                }
            }
        }

        return null;
    }

    // Extracts the tile index from the last bracketed part of a qualified name.
    private int getQualifiedNameIndex(String name) {
        int i = name.lastIndexOf('[');

        if (i == -1) {
            throw new IllegalArgumentException(
                "Supplied name doesn't contain an index");
        }

        int j = name.lastIndexOf(']');

        if (j == -1) {
            throw new IllegalArgumentException(
                "Supplied name doesn't contain an index");
        }

        return new Integer(name.substring(i + 1, j)).intValue();
    }

    /**
     * Handles the event for the given action.
     * <p>
     * The default implementation will use a <code>Command</code> to
     * process the request.
     *
     *
     * @param anInvocation   The <code>TiledViewInvocation</code> object
     *      containing the command and source control information.
     * @exception Exception   an exception can be thrown if the command fails.
     * @see #acceptRequest
     */
    public void handleRequest(Object anInvocation) throws Exception {
        TiledViewInvocation invocation = (TiledViewInvocation)anInvocation;

        // Get the command descriptor to use.
        CommandDescriptor cmdDescriptor = invocation.getCommandDescriptor();

        if (cmdDescriptor == null) {
            cmdDescriptor = DefaultTiledRequestHandlingCommand.COMMAND_DESCRIPTOR;
        }

        // If we have a command instance, use it. Otherwise, get one from
        // the factory.
        Command command = cmdDescriptor.getCommand();

        if (command == null) {
            Class cmdClass = cmdDescriptor.getCommandClass();

            if (cmdClass == null) {
                cmdClass = (defaultTiledRequestHandlingCommandClass == null)
                           ? defaultTiledRequestHandlingCommandClass = classForName("com.meltatra.jato.view.command.DefaultTiledRequestHandlingCommand")
                           : defaultTiledRequestHandlingCommandClass;
            }

            command = CommandFactory.getCommand(cmdClass);
        }

        // Before the event, give the target command field a chance
        // to handle any synchronization before the command is fired.
        CommandField childField = (CommandField)getChild(
                                      invocation.getChildName());
        CommandEvent event = new ViewCommandEvent(childField,
                                  getRequestContext(),
                                  cmdDescriptor.getOperationName(),
                                  cmdDescriptor.getParameters(), invocation);

        childField.beforeCommand(event);

        //
        // Create a command execution event.
        //
        CommandExecutionEvent commandEvent =
            new CommandExecutionEvent(this, command, event);

        // Allow for pre-processing.
        beforeHandleRequestCommandExecution(commandEvent);

        // Now execute the command.
        try {
            command.execute(event);
            afterHandleRequestCommandExecution(commandEvent);
        } catch (Exception e) {
            // Report command execution error to registered listeners.
            onHandleRequestCommandExecutionError(new CommandExecutionErrorEvent(
                    this, command, event, e));
        }
    }

    /**
     * Provides callback when commands are about to be executed in the
     * context of <code>RequestParticipant.handleRequest</code>.
     *
     * @param event The <code>CommandExecutionEvent</code> object
     *        containing details about the command that is about to
     *        be executed.
     */
    public void beforeHandleRequestCommandExecution(
        CommandExecutionEvent event) {}

    /**
     * Provides callback when commands are executed in the
     * context of <code>RequestParticipant.handleRequest</code>.
     *
     * @param event The <code>CommandExecutionEvent</code> object
     *        containing details about the command that is about to
     *        be executed.
     */
    public void afterHandleRequestCommandExecution(CommandExecutionEvent event) {}

    /**
     * Provides callback when an error occurs during command execution in
     * the context of <code>RequestParticipant.handleRequest</code>.
     *
     * @param event The <code>CommandExecutionErrorEvent</code> object
     *        containing details about the command that was executed.
     */
    public void onHandleRequestCommandExecutionError(CommandExecutionErrorEvent event)
            throws Exception {
        throw event.getException();
    }

    /**
     * The method will perform any appropriate auto-retrieval action.
     *
     * @param event   event to be processed; will not be <code>null</code>.
     * @exception ModelControlException   an exception can occur during
     *      auto-retrieval processing.
     */
    public void beginDisplay(DisplayEvent event)
            throws ModelControlException  {
        // Call the super's implementation.
        super.beginDisplay(event);

        // If auto retrieve is enabled, execute the auto retrieving models.
        if (isAutoRetrieveEnabled()) {
            executeAutoRetrievingModels();
        }

        // Report that all retrieving models have executed.
        afterAllModelsExecute(EXECUTION_TYPE_RETRIEVE);
    }

    public boolean beforeModelExecutes(Model model, int executionContext) {
        return true;
    }

    public void afterModelExecutes(Model model, int executionContext) {}

    public void afterAllModelsExecute(int executionContext) {}

    public final void onNoModelDataAvailable(Model model, int executionContext) {}

    public void onModelError(Model model, int executionContext,
                             ModelControlException exception)
            throws ModelControlException {
        throw exception;
    }

    // WebActionHandler methods /////////////////////////////////////////////

    public boolean beforeWebActionModelExecutes(WebActionExecutionEvent event) {
        return true;
    }

    public void afterWebActionModelExecutes(WebActionExecutionEvent event) {}

    public void afterAllWebActionModelsExecute(WebActionEvent event) {}

    public void onWebActionExecutionError(WebActionExecutionErrorEvent event)
            throws ModelControlException {
        throw event.getException();
    }

    // WebAction Model APIs //////////////////
    public ModelReference[] getAutoRetrievingModels() {
        return retrievingModels;
    }

    public void setAutoRetrievingModels(ModelReference[] models) {
        retrievingModels = models;
    }

    public ModelReference[] getAutoUpdatingModels() {
        return updatingModels;
    }

    public void setAutoUpdatingModels(ModelReference[] models) {
        updatingModels = models;
    }

    public ModelReference[] getAutoDeletingModels() {
        return deletingModels;
    }

    public void setAutoDeletingModels(ModelReference[] models) {
        deletingModels = models;
    }

    public ModelReference[] getAutoInsertingModels() {
        return insertingModels;
    }

    public void setAutoInsertingModels(ModelReference[] models) {
        insertingModels = models;
    }

    public ModelReference[] getAutoExecutingModels() {
        return executingModels;
    }

    public void setAutoExecutingModels(ModelReference[] models) {
        executingModels = models;
    }

    public Model[] getWebActionModels(int executionType) {
        ModelReference[] modelRefs = null;

        switch (executionType) {
        case EXECUTION_TYPE_RETRIEVE:
            modelRefs = getAutoRetrievingModels();

            break;

        case EXECUTION_TYPE_UPDATE:
            modelRefs = getAutoUpdatingModels();

            break;

        case EXECUTION_TYPE_DELETE:
            modelRefs = getAutoDeletingModels();

            break;

        case EXECUTION_TYPE_INSERT:
            modelRefs = getAutoInsertingModels();

            break;

        case EXECUTION_TYPE_EXECUTE:
            modelRefs = getAutoExecutingModels();

            break;

        default:
            return new Model[] {};
        }

        if ((modelRefs == null) || (modelRefs.length == 0)) {
            return new Model[] {};
        }

        ArrayList models = new ArrayList();

        try {
            for (int i = 0; i < modelRefs.length; i++) {
                models.add(modelRefs[i].getModel());
            }
        } catch (ModelReferenceException e) {
            throw new WrapperRuntimeException("Exception getting model instance",
                                              e);
        }

        return (Model[])models.toArray(new Model[models.size()]);
    }

    /**
     * Returns whether or not auto retrieve is enabled for this view.
     * When enabled, the auto retrieving models are retrieved when the
     * view begins display.
     *
     * @return boolean  the auto retrieve enablement status.
     */
    public boolean isAutoRetrieveEnabled() {
        return autoRetrieveEnabled;
    }

    /**
     * Sets whether or not auto retrieve is enabled for this view. The
     * setting is propagated to all children implementing
     * {@link WebActionHandler}.
     *
     * @param autoRetrieve  use true to enable auto retrieve,
     *      false to disable auto retrieve.
     */
    public void setAutoRetrieveEnabled(boolean autoRetrieve) {
        this.autoRetrieveEnabled = autoRetrieve;

        // Propagate settings to all children implementing WebActionHandler.
        String[] children = getChildNames();

        for (int i = 0; i < children.length; i++) {
            if (((webActionHandlerClass == null)
                 ? webActionHandlerClass = classForName("com.meltatra.jato.view.WebActionHandler")
                 : webActionHandlerClass).isAssignableFrom(
                       getChildType(children[i]))) {
                ((WebActionHandler)getChild(children[i]))
                .setAutoRetrieveEnabled(autoRetrieve);
            }
        }
    }

    /**
     * Returns a session attribute key name to save the web action row offset in
     * session.
     */
    protected String getWebActionRowOffsetSessionKey() {
        return "jato." + getNonIndexedQualifiedName() + ".webAction.currentRowOffset";
    }

    /**
     * Returns the current view row offset.  This value should normally correspond
     * to the get and set when web actions are processed so that the data manager
     * provides scrollable paging of data. The implementation should employ a session
     * variable to maintain state since the values are maintained across web action
     * calls which imply stateless request.
     * <p>
     * This method together with {@link #getWebActionModelMaxDisplayTiles} are useful for
     * creating a new execution context to refetch the data demanded by the view.
     * <p>
     * Note:  Do not confuse this one with {@link #getTileIndex}; those are for
     * the interation of view objects, not the rows of data being returned from
     * the data manager.
     *
     * @return the current web action row offset.
     */
    public int getWebActionModelOffset() {
        String currentRowKey = getWebActionRowOffsetSessionKey();
        Object value = this.getParentViewBean().getPageSessionAttribute(currentRowKey);

        if (value != null) {
            return new Integer((String)value).intValue();
        } else {
            return 0;
        }
    }

    /**
     * Sets the current view row offset.  This value should normally correspond
     * to the get and set when web actions are processed so that the data manager
     * provides scrollable paging of data. The implementation should employ a session
     * variable to maintain state since the values are maintained across web action
     * calls which imply stateless request.
     * <p>
     * This method together with {@link #setWebActionModelMaxDisplayTiles} are useful for
     * creating a new execution context to refetch the data demanded by the view.
     * <p>
     * Note:  Do not confuse this one with {@link #setTileIndex}; those are for
     * the iteration of view objects, not the rows of data being returned from
     * the data manager.
     *
     * @param <code>value</code> web action row offset value.
     */
    protected void setWebActionModelOffset(int value) {
        String currentRowKey = getWebActionRowOffsetSessionKey();
        this.getParentViewBean().setPageSessionAttribute(currentRowKey, "" + value);
    }

    /**
     * Returns the session attribute key name to save the web action maximum
     * display rows in session.
     */
    protected String getWebActionMaxDisplayRowsSessionKey() {
        return "jato." + getNonIndexedQualifiedName() + ".webAction.maxDisplayRows";
    }

    /**
     * Returns the current view maximum rows to display.  This value should normally
     * corresponds to the value set when web actions are processed so that the data
     * manager provides scrollable paging of data. The implementation should employ
     * a session variable to maintain state.
     * <p>
     * This method together with {@link #getWebActionModelOffset} are useful for
     * creating a new execution context to re-fetch the data demanded by the view.
     * <p>
     * Note:  Do not confuse this one with {@link #getMaxDisplayTiles}; those are for
     * the interation of view objects, not the total rows to display being returned from
     * the data manager.
     *
     * @return the current web action maximum displayed rows.
     */
    public int getWebActionModelMaxDisplayTiles() {
        String maxDisplayTilesKey = getWebActionMaxDisplayRowsSessionKey();
        Object value = this.getParentViewBean().getPageSessionAttribute(
                           maxDisplayTilesKey);

        if (value != null) {
            return new Integer((String)value).intValue();
        } else {
            return getMaxDisplayTiles();
        }
    }

    /**
     * Sets the current view maximum rows to display.  This value should normally
     * correspond to the value set when web actions are processed so that the data
     * manager provides scrollable paging of data. The implementation should employ
     * a session variable to maintain state.
     * <p>
     * This method together with {@link #setWebActionModelOffset} are useful for
     * creating a new execution context to re-fetch the data demanded by the view.
     * <p>
     * Note:  Do not confuse this one with {@link #setMaxDisplayTiles}; those are for
     * the interation of view objects, not the rows being returned from the data
     * manager.
     *
     * @param <code>value</code> the current web action maximum displayed rows.
     */
    protected void setWebActionModelMaxDisplayTiles(int value) {
        String maxDisplayTilesKey = getWebActionMaxDisplayRowsSessionKey();
        this.getParentViewBean()
        .setPageSessionAttribute(maxDisplayTilesKey, "" + value);
    }

    /**
     * Returns a <code>DatasetModelExecutionContext</code> that represents
     * a default execution context for the "retrieve" operation.
     *
     * @return DatasetModelExecutionContext instance that is suited for
     *    the derived class
     */
    protected DatasetModelExecutionContext createDefaultExecutionContext() {
        DatasetModelExecutionContextImpl result =
            new DatasetModelExecutionContextImpl("retrieve",
                0, getMaxDisplayTiles());

        return result;
    }

    /**
     * Get the auto retrieve execution context.
     */
    protected DatasetModelExecutionContext getAutoRetrieveExecutionContext() {
        return this.autoRetrieveExecutionContext;
    }

    /**
     * Set the auto retrieve execution context.
     */
    protected void setAutoRetrieveExecutionContext(DatasetModelExecutionContext value) {
        this.autoRetrieveExecutionContext = value;
    }

    /**
     * Default implementation for the refresh command.
     *
     * @return DatasetModelExecutionContext instance that may be used
     *      by the refresh action.
     */
    public DatasetModelExecutionContext getRefreshActionExecutionContext() {
        DatasetModelExecutionContext context =
            new DatasetModelExecutionContextImpl("retrieve",
                getWebActionModelOffset(),
                getWebActionModelMaxDisplayTiles());

        return context;
    }

    /**
     * Default implementation for getting the execution context
     * for the <code>ACTION_FIRST</code> type.
     *
     * @return DatasetModelExecutionContext instance that is suited for
     *    the derived class
     */
    public DatasetModelExecutionContext getFirstActionExecutionContext() {
        DatasetModelExecutionContext context =
            new DatasetModelExecutionContextImpl("retrieve",
                0,
                getWebActionModelMaxDisplayTiles());

        return context;
    }

    /**
     * Default implementation for getting the execution context
     * for the <code>ACTION_NEXT</code> type.
     *
     * @return DatasetModelExecutionContext instance that is suited for
     *    the derived class
     */
    public DatasetModelExecutionContext getNextActionExecutionContext() {
        DatasetModelExecutionContext context =
            new DatasetModelExecutionContextImpl("retrieve",
                getWebActionModelOffset() + getWebActionModelMaxDisplayTiles(),
                getWebActionModelMaxDisplayTiles());

        return context;
    }

    /**
     * Default implementation for getting the execution context
     * for the <code>ACTION_PREVIOUS</code> type.
     *
     * @return DatasetModelExecutionContext instance that is suited for
     *    the derived class
     */
    public DatasetModelExecutionContext getPreviousActionExecutionContext() {
        int offset = getWebActionModelOffset() -
                     getWebActionModelMaxDisplayTiles();

        if (offset < 0) {
            offset = 0;
        }

        DatasetModelExecutionContext context =
            new DatasetModelExecutionContextImpl("retrieve",
                offset,
                getWebActionModelMaxDisplayTiles());

        return context;
    }

    /**
     * Default implementation for getting the execution context
     * for the <code>ACTION_LAST</code> type.  An offset of <code>-1</code>
     * is used to position at the end of the data.
     *
     * @return DatasetModelExecutionContext instance that is suited for
     *    the derived class
     */
    public DatasetModelExecutionContext getLastActionExecutionContext() {
        DatasetModelExecutionContext context =
            new DatasetModelExecutionContextImpl("retrieve",
                DatasetModelExecutionContext.DATASET_OFFSET_END,
                getWebActionModelMaxDisplayTiles());

        return context;
    }

    /**
     * Handles web actions representing a navigation or data modification
     * request. Navigation actions set the execution context used by the
     * next auto retrieve of the <code>DatasetModel</code> retrieving models;
     * update, insert, delete and execute actions run the corresponding
     * auto models.
     * <p>
     * Implementations should override this method when looking to provide
     * other navigational features.
     *
     * @param actionType   the web action type.
     * @throws ServletException   exception thrown when web action cannot
     *      be completed.
     */
    public void handleWebAction(int actionType)
        throws IOException, ServletException {
        try {
            switch (actionType) {
            case ACTION_FIRST:
                setAutoRetrieveExecutionContext(getFirstActionExecutionContext());

                break;

            case ACTION_LAST:
                setAutoRetrieveExecutionContext(getLastActionExecutionContext());

                break;

            case ACTION_NEXT:
                setAutoRetrieveExecutionContext(getNextActionExecutionContext());

                break;

            case ACTION_PREVIOUS:
                setAutoRetrieveExecutionContext(getPreviousActionExecutionContext());

                break;

            case ACTION_SELECT:
                System.out.println("actionType [ACTION_SELECT] not supported");

                break;

            case ACTION_UPDATE: {
                // Update the models that implement the UpdatingModel type.
                ModelExecutionContext autoUpdateExecutionContext =
                    new ModelExecutionContextBase(
                        "update");
                executeAutoUpdatingModels(autoUpdateExecutionContext);

                // Report model results to registered view listeners.
                afterAllModelsExecute(EXECUTION_TYPE_UPDATE);

                // Report Web action execution results to registered
                // WebActionExecutionListeners.
                afterAllWebActionModelsExecute(
                    new WebActionEvent(this,
                        EXECUTION_TYPE_UPDATE));

                // Auto retrieve.
                setAutoRetrieveExecutionContext(getRefreshActionExecutionContext());
                break;
            }
            case ACTION_INSERT: {
                // Insert the models that implement the InsertingModel type.
                ModelExecutionContext autoInsertExecutionContext =
                    new ModelExecutionContextBase(
                        "insert");
                // Execute auto inserting models
                executeAutoInsertingModels(autoInsertExecutionContext);

                // Report model results to registered view listeners.
                afterAllModelsExecute(EXECUTION_TYPE_INSERT);

                // Report Web action execution results to registered
                // WebActionExecutionListeners.
                afterAllWebActionModelsExecute(
                    new WebActionEvent(this,
                        EXECUTION_TYPE_INSERT));

                // Auto retrieve.
                setAutoRetrieveExecutionContext(getRefreshActionExecutionContext());
                break;
            }
            case ACTION_DELETE: {
                ModelExecutionContext autoDeleteExecutionContext =
                    new ModelExecutionContextBase(
                        "delete");

                // Execute auto deleting models
                executeAutoDeletingModels(autoDeleteExecutionContext);

                // Report model results to registered view listeners.
                afterAllModelsExecute(EXECUTION_TYPE_DELETE);

                // Report Web action execution results to registered
                // WebActionExecutionListeners.
                afterAllWebActionModelsExecute(
                    new WebActionEvent(this,
                        EXECUTION_TYPE_DELETE));

                // Auto retrieve.
                setAutoRetrieveExecutionContext(getRefreshActionExecutionContext());
                break;
            }
            case 9: {
                break;
            }

            case ACTION_EXECUTE: {
                // Create an execution context for the defined models that
                // implement the ExecutingModel type.
                DatasetModelExecutionContext autoExecuteExecutionContext =
                    new DatasetModelExecutionContextImpl(
                        "execute",
                        0,
                        DatasetModelExecutionContext.DATASET_SIZE_ALL_INCREMENTAL);

                // Execute the auto execute models.
                executeAutoExecutingModels(autoExecuteExecutionContext);

                // Report model results to registered view listeners.
                afterAllModelsExecute(EXECUTION_TYPE_EXECUTE);

                // Report Web action execution results to registered
                // WebActionExecutionListeners.
                afterAllWebActionModelsExecute(
                    new WebActionEvent(this,
                        EXECUTION_TYPE_EXECUTE));

                // Turn autoretrieve off since it is not meaningful at this
                // point.
                setAutoRetrieveEnabled(false);

                break;
            }
            case ACTION_REFRESH: {
                setAutoRetrieveExecutionContext(getRefreshActionExecutionContext());
                break;
            }
            default:
                throw new UnsupportedOperationException(
                    "Unkown action type " + actionType);
            }
        } catch (com.meltatra.jato.model.ModelControlException e) {
            throw new ServletException("Model control error during web action handling: " +
                                       e, e);
        }
    }

    //---------------------------------------------------------------------------
    // Execution of Models.
    //---------------------------------------------------------------------------

    /**
     * This method executes all models that implement the
     * {@link RetrievingModel} and {@link DatasetModel} types, using the
     * auto retrieve execution context or a default one.
     *
     * @exception IllegalArgumentException   if a model does not
     *      implement both {@link RetrievingModel} and {@link DatasetModel}.
     * @exception UnsupportedOperationException   can be thrown if a
     *      model is not of type {@link DatasetModel}.
     * @exception ModelControlException   an exception can be thrown during auto
     *      retrieve processing.
     */
    public void executeAutoRetrievingModels()
        throws ModelControlException {
        // Get execution context if exists or create one to execute
        // Auto retrieving models.
        DatasetModelExecutionContext executionContext =
            getAutoRetrieveExecutionContext();

        if (executionContext == null) {
            executionContext = createDefaultExecutionContext();
        }

        executeAutoRetrievingModels(executionContext);
    }

    /**
     * This method executes all models that implement the
     * {@link RetrievingModel} and {@link DatasetModel} types.
     *
     * @param executionContext   the <code>DatasetModelExecutionContext</code>
     *     object used during model execution.
     * @exception IllegalArgumentException   if a model does not
     *      implement both {@link RetrievingModel} and {@link DatasetModel}.
     * @exception UnsupportedOperationException   can be thrown if a
     *      model is not of type {@link DatasetModel}.
     * @exception ModelControlException   an exception can be thrown during auto
     *      retrieve processing.
     */
    public void executeAutoRetrievingModels(DatasetModelExecutionContext executionContext)
        throws ModelControlException {
        // Get models to automatically retrieve.
        Model[] models = getWebActionModels(
                             EXECUTION_TYPE_RETRIEVE);

        for (int i = 0; i < models.length; i++) {
            // Auto retrieving models must be of type
            // DatasetModel
            if (models[i] instanceof DatasetModel) {
                // Auto retrieve the model.
                executeAutoRetrievingModel(executionContext, models[i]);

                // The position of the first model should be stored to the
                // view.
                if (i == 0) {
                    int offset = ((DatasetModel)models[i]).getLocationOffset();
                    setWebActionModelOffset(offset);
                    setWebActionModelMaxDisplayTiles(getMaxDisplayTiles());
                }
            } else {
                throw new UnsupportedOperationException(
                    "Auto executed retrieving models must be of type " +
                    ((datasetModelClass == null)
                     ? datasetModelClass = classForName("com.meltatra.jato.model.DatasetModel")
                     : datasetModelClass).getName());
            }
        }
    }

    /**
     * This method executes all models that are instances of
     * {@link UpdatingModel}.
     *
     * @param executionContext   the <code>ModelExecutionContext</code>
     *      object used during model execution.
     * @exception ModelControlException   an exception can be thrown during auto
     *      updating processing.
     */
    public void executeAutoUpdatingModels(ModelExecutionContext executionContext)
        throws ModelControlException {
        // Get all models that accept update.
        Model[] models = getWebActionModels(EXECUTION_TYPE_UPDATE);

        for (int i = 0; i < models.length; i++) {
            executeAutoUpdatingModel(executionContext, models[i]);
        }
    }

    /**
     * This method executes all models that are instances of
     * {@link InsertingModel}.
     *
     * @param executionContext   the <code>ModelExecutionContext</code>
     *      object used during model execution.
     * @exception ModelControlException   an exception can be thrown during auto
     *      inserting processing.
     */
    public void executeAutoInsertingModels(ModelExecutionContext executionContext)
        throws ModelControlException {
        // Get models that accept insert.
        Model[] models = getWebActionModels(EXECUTION_TYPE_INSERT);

        for (int i = 0; i < models.length; i++) {
            executeAutoInsertingModel(executionContext, models[i]);
        }
    }

    /**
     * Executes all models that are instances of {@link DeletingModel}.
     *
     * @param executionContext   the <code>ModelExecutionContext</code>
     *      object used during model execution.
     * @exception ModelControlException   an exception can be thrown during auto
     *      deleting processing.
     */
    public void executeAutoDeletingModels(ModelExecutionContext executionContext)
        throws ModelControlException {
        // Get the models to delete.
        Model[] models = getWebActionModels(EXECUTION_TYPE_DELETE);

        for (int i = 0; i < models.length; i++) {
            executeAutoDeletingModel(executionContext, models[i]);
        }
    }

    /**
     * Executes all models that are instances of {@link ExecutingModel}.
     *
     * @param executionContext   the <code>ModelExecutionContext</code>
     *      object used during model execution.
     * @exception ModelControlException   an exception can be thrown during auto
     *      executing processing.
     */
    public void executeAutoExecutingModels(ModelExecutionContext executionContext)
        throws ModelControlException {
        // Get the models to process.
        Model[] models = getWebActionModels(
                             EXECUTION_TYPE_EXECUTE);

        for (int i = 0; i < models.length; i++) {
            executeAutoExecutingModel(executionContext, models[i]);
        }
    }

    /**
     * This method executes a model that implements types {@link RetrievingModel}
     * and {@link DatasetModel}.
     *
     * @param executionContext   the <code>DatasetModelExecutionContext</code>
     *     object used during model execution.
     * @param m   the model to execute.
     * @return the result of the model execution.
     * @exception IllegalArgumentException   if the specified model does not
     *      implement both {@link RetrievingModel} and {@link DatasetModel}.
     * @exception ModelControlException   an exception can be thrown during auto
     *      retrieve processing.
     */
    public Object executeAutoRetrievingModel(
        DatasetModelExecutionContext executionContext, Model m)
        throws ModelControlException {
        if ((m instanceof RetrievingModel) && (m instanceof DatasetModel)) {
            Object result = null;

            try {
                // Turn control over to the data source to perform model
                // population.
                boolean proceed = beforeModelExecutes(m,
                                                      EXECUTION_TYPE_RETRIEVE);

                if (proceed) {
                    WebActionExecutionEvent event = new WebActionExecutionEvent(this,
                                                                                EXECUTION_TYPE_RETRIEVE,
                                                                                m);
                    proceed = beforeWebActionModelExecutes(event);

                    if (proceed) {
                        result = ((RetrievingModel)m).retrieve(executionContext);

                        // Allow for processing after data retrieval.
                        afterModelExecutes(m,
                                           EXECUTION_TYPE_RETRIEVE);

                        afterWebActionModelExecutes(event);
                    }
                }
            } catch (ModelControlException e) {
                // Report model execution errors to registered view listeners.
                onModelError(m, EXECUTION_TYPE_RETRIEVE, e);

                // Report Web action execution errors to registered
                // WebActionExecutionListeners.
                onWebActionExecutionError(new WebActionExecutionErrorEvent(
                                              this,
                                              EXECUTION_TYPE_RETRIEVE,
                                              m, e));
            }

            return result;
        } else {
            throw new IllegalArgumentException("Model must implement both " +
                                               ((retrievingModelClass == null)
                                                ? retrievingModelClass = classForName("com.meltatra.jato.model.RetrievingModel")
                                                : retrievingModelClass).getName() +
                                               " and " +
                                               ((datasetModelClass == null)
                                                ? datasetModelClass = classForName("com.meltatra.jato.model.DatasetModel")
                                                : datasetModelClass).getName());
        }
    }

    /**
     * This method executes a model that implement type {@link UpdatingModel}.
     *
     * @param executionContext   the <code>ModelExecutionContext</code> object
     *      used during model execution.
     * @param m   the model to update.
     * @return the result of the model execution.
     * @throws IllegalArgumentException   if the specified model is not of type
     *      {@link UpdatingModel}.
     * @throws ModelControlException   any exception that occurs during model
     *      execution.
     */
    public Object executeAutoUpdatingModel(ModelExecutionContext executionContext,
                                           Model m)
        throws ModelControlException {
        if (m instanceof UpdatingModel) {
            Object result = null;

            try {
                // Turn control over to the data source to perform model
                // update.
                boolean proceed = beforeModelExecutes(m,
                                                      EXECUTION_TYPE_UPDATE);

                if (proceed) {
                    WebActionExecutionEvent event = new WebActionExecutionEvent(this,
                                                                                EXECUTION_TYPE_UPDATE,
                                                                                m);
                    proceed = beforeWebActionModelExecutes(event);

                    if (proceed) {
                        result = ((UpdatingModel)m).update(executionContext);

                        // Allow for processing after data update.
                        afterModelExecutes(m,
                                           EXECUTION_TYPE_UPDATE);

                        afterWebActionModelExecutes(event);
                    }
                }
            } catch (ModelControlException e) {
                // Report model execution errors to registered view listeners.
                onModelError(m, EXECUTION_TYPE_UPDATE, e);

                // Report Web action execution errors to registered
                // WebActionExecutionListeners.
                onWebActionExecutionError(new WebActionExecutionErrorEvent(this,
                                                                           EXECUTION_TYPE_UPDATE,
                                                                           m, e));
            }

            return result;
        } else {
            throw new IllegalArgumentException("Model must implement " +
                                               ((updatingModelClass == null)
                                                ? updatingModelClass = classForName("com.meltatra.jato.model.UpdatingModel")
                                                : updatingModelClass).getName());
        }
    }

    /**
     * This method executes a model that implement types
     * {@link InsertingModel}.
     *
     * @param executionContext   the <code>ModelExecutionContext</code> object
     *      used during model execution.
     * @param m   the model to insert.
     * @return the result of the model execution.
     * @exception IllegalArgumentException   if the specified model is not of
     *      type {@link InsertingModel}.
     * @exception ModelControlException   an exception can be thrown during auto
     *      inserting.
     */
    public Object executeAutoInsertingModel(
        ModelExecutionContext executionContext, Model m)
        throws ModelControlException {
        if (m instanceof InsertingModel) {
            Object result = null;

            try {
                // Turn control over to the data source to perform model
                // insertion.
                boolean proceed = beforeModelExecutes(m,
                                                      EXECUTION_TYPE_INSERT);

                if (proceed) {
                    WebActionExecutionEvent event = new WebActionExecutionEvent(this,
                                                                                EXECUTION_TYPE_INSERT,
                                                                                m);
                    proceed = beforeWebActionModelExecutes(event);

                    if (proceed) {
                        result = ((InsertingModel)m).insert(executionContext);

                        // Allow for processing after data insertion.
                        afterModelExecutes(m,
                                           EXECUTION_TYPE_INSERT);

                        afterWebActionModelExecutes(event);
                    }
                }
            } catch (ModelControlException e) {
                // Report model execution errors to registered view listeners.
                onModelError(m, EXECUTION_TYPE_INSERT, e);

                // Report Web action execution errors to registered
                // WebActionExecutionListeners.
                onWebActionExecutionError(new WebActionExecutionErrorEvent(this,
                                                                           EXECUTION_TYPE_INSERT,
                                                                           m, e));
            }

            return result;
        } else {
            throw new IllegalArgumentException("Model must implement " +
                                               ((insertingModelClass == null)
                                                ? insertingModelClass = classForName("com.meltatra.jato.model.InsertingModel")
                                                : insertingModelClass).getName());
        }
    }

    /**
     * This method executes a model that implement the
     * {@link DeletingModel} type.
     *
     * @param executionContext   the <code>ModelExecutionContext</code> object
     *      used during model execution.
     * @param m   the model to delete.
     * @return the result of the model execution.
     * @exception IllegalArgumentException   if the specified model is not of
     *      type {@link DeletingModel}.
     * @exception ModelControlException   an exception can occur during auto
     *      deleting.
     */
    public Object executeAutoDeletingModel(
        ModelExecutionContext executionContext, Model m)
        throws ModelControlException {
        if (m instanceof DeletingModel) {
            Object result = null;

            try {
                // Turn control over to the data source to perform the model
                // deletion.
                boolean proceed = beforeModelExecutes(m,
                                                      EXECUTION_TYPE_DELETE);

                if (proceed) {
                    WebActionExecutionEvent event = new WebActionExecutionEvent(this,
                                                                                EXECUTION_TYPE_DELETE,
                                                                                m);
                    proceed = beforeWebActionModelExecutes(event);

                    if (proceed) {
                        result = ((DeletingModel)m).delete(executionContext);

                        // Allow for processing after data delete.
                        afterModelExecutes(m,
                                           EXECUTION_TYPE_DELETE);

                        afterWebActionModelExecutes(event);
                    }
                }
            } catch (ModelControlException e) {
                // Report model execution errors to registered view listeners.
                onModelError(m, EXECUTION_TYPE_DELETE, e);

                // Report Web action execution errors to registered
                // WebActionExecutionListeners.
                onWebActionExecutionError(new WebActionExecutionErrorEvent(this,
                                                                           EXECUTION_TYPE_DELETE,
                                                                           m, e));
            }

            return result;
        } else {
            throw new IllegalArgumentException("Model must implement " +
                                               ((deletingModelClass == null)
                                                ? deletingModelClass = classForName("com.meltatra.jato.model.DeletingModel")
                                                : deletingModelClass).getName());
        }
    }

    /**
     * This method executes a model that implement the
     * {@link ExecutingModel} type.
     *
     * @param executionContext   the <code>ModelExecutionContext</code> object
     *      used during model execution.
     * @param m   the model to execute.
     * @return the result of the model execution.
     * @exception IllegalArgumentException   if the specified model is not of
     *      type {@link ExecutingModel}.
     * @exception ModelControlException   an exception can occur during auto
     *      executing.
     */
    public Object executeAutoExecutingModel(
        ModelExecutionContext executionContext, Model m)
        throws ModelControlException {
        if (m instanceof ExecutingModel) {
            Object result = null;

            try {
                // Turn control over to the data source to perform model
                // execution.
                boolean proceed = beforeModelExecutes(m,
                                                      EXECUTION_TYPE_EXECUTE);

                if (proceed) {
                    WebActionExecutionEvent event = new WebActionExecutionEvent(this,
                                                                                EXECUTION_TYPE_EXECUTE,
                                                                                m);
                    proceed = beforeWebActionModelExecutes(event);

                    if (proceed) {
                        result = ((ExecutingModel)m).execute(executionContext);

                        // Allow for processing after model execution.
                        afterModelExecutes(m,
                                           EXECUTION_TYPE_EXECUTE);

                        afterWebActionModelExecutes(event);
                    }
                }
            } catch (ModelControlException e) {
                // Report model execution errors to registered view listeners.
                onModelError(m, EXECUTION_TYPE_EXECUTE, e);

                // Report Web action execution errors to registered
                // WebActionExecutionListeners.
                onWebActionExecutionError(new WebActionExecutionErrorEvent(this,
                                                                           EXECUTION_TYPE_EXECUTE,
                                                                           m, e));
            }

            return result;
        } else {
            throw new IllegalArgumentException("Model must implement " +
                                               ((executingModelClass == null)
                                                ? executingModelClass = classForName("com.meltatra.jato.model.ExecutingModel")
                                                : executingModelClass).getName());
        }
    }

    /**
     * Convenience method to retrieve a <code>ViewBean</code> from the
     * <code>ViewBeanManager</code> of the <code>RequestContext</code>.
     *
     * @param <code>beanClass</code> specifies the ViewBean class that
     *        the returned instance will be an instance of.
     * @return ViewBean instance that corresponding to the specified
     *         class.
     */
    public ViewBean getViewBean(Class beanClass) {
        return getRequestContext().getViewBeanManager().getViewBean(beanClass);
    }

    /**
     * Object retrieval based on class name.  Useful for access
     * to retrieving model instances.
     *
     * @return a corresponding Model instance for the provided Model class
     */
    public Model getModel(Class modelClass) {
        return getRequestContext().getModelManager().getModel(modelClass);
    }

    /**
     * Obtains an HTTP session bound to the current request.
     *
     * @return HttpSession reference, creates a new one if necessary.
     */
    public javax.servlet.http.HttpSession getSession() {
        return getRequestContext().getRequest().getSession(true);
    }

    /**
     * Output messages to the webapp container to which this servlet belongs.
     *
     * @param msg Message to display.
     */
    public void appMessage(String msg) {
        getRequestContext().getMessageWriter().println(msg);
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class datasetModelClass;
    static Class requestParticipantClass;
    static Class requestCompletionListenerClass;
    static Class defaultTiledRequestHandlingCommandClass;
    static Class webActionHandlerClass;
    static Class retrievingModelClass;
    static Class updatingModelClass;
    static Class insertingModelClass;
    static Class deletingModelClass;
    static Class executingModelClass;

}
