/*
 * Builds the option list of a choice display field from the rows of a dataset model. The list can
 * be cached as an attribute in the servlet context, the session or the request, or kept out of any
 * cache. getChoices returns choices already held by the superclass; failing that, it tries the
 * cache, and failing that, it calls retrieveChoices. retrieveChoices may execute the model, then
 * walks every row, builds each label from one or more bound fields and stores the list through
 * setChoices, which also writes the cache. Failures during retrieval go to a configurable command,
 * or are rethrown.
 */
package com.meltatra.jato.view;

import com.meltatra.jato.RequestManager;
import com.meltatra.jato.command.Command;
import com.meltatra.jato.command.CommandDescriptor;
import com.meltatra.jato.command.CommandException;
import com.meltatra.jato.command.CommandFactory;
import com.meltatra.jato.command.ExceptionCommandEvent;
import com.meltatra.jato.model.DatasetModel;
import com.meltatra.jato.model.Model;
import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.model.ModelExecutionContext;
import com.meltatra.jato.model.ModelFieldBinding;
import com.meltatra.jato.model.ModelReference;
import com.meltatra.jato.model.RetrievingModel;
import com.meltatra.jato.util.TypeConverter;
import com.meltatra.jato.util.WrapperRuntimeException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class DataDrivenChoiceDisplayField extends BasicChoiceDisplayField {
  /**
   * Policies 0 to 3 execute the model before reading rows, and 4 to 7 read whatever rows it
   * already holds. Under either manual policy, getChoices never loads or reads the cache, and the
   * cache helpers do nothing.
   */
  public static final int CACHE_POLICY_MANUAL = 0;
  public static final int CACHE_POLICY_APPLICATION = 1;
  public static final int CACHE_POLICY_SESSION = 2;
  public static final int CACHE_POLICY_REQUEST = 3;
  public static final int CACHE_POLICY_MANUAL_NO_EXECUTE = 4;
  public static final int CACHE_POLICY_APPLICATION_NO_EXECUTE = 5;
  public static final int CACHE_POLICY_SESSION_NO_EXECUTE = 6;
  public static final int CACHE_POLICY_REQUEST_NO_EXECUTE = 7;
  /**
   * Inclusive bounds that setChoicesCachePolicy uses to reject anything outside 0..7.
   */
  private static final int FIRST_CACHE_POLICY_TYPE = CACHE_POLICY_MANUAL;
  private static final int LAST_CACHE_POLICY_TYPE = CACHE_POLICY_REQUEST_NO_EXECUTE;
  private static final int FIRST_EXECUTE_MODEL_POLICY_TYPE = CACHE_POLICY_MANUAL;
  private static final int LAST_EXECUTE_MODEL_POLICY_TYPE = CACHE_POLICY_REQUEST;
  protected static final String DEFAULT_CHOICES_ATTRIBUTE_PREFIX = "jato:";
  protected static final String DEFAULT_CHOICES_ATTRIBUTE_DELIMITER = "/";
  private ModelReference choicesModelReference;
  private ModelFieldBinding choicesValueBinding;
  private ModelFieldBinding[] choicesLabelBinding;
  private CommandDescriptor choicesExceptionHandler;
  private ModelExecutionContext choicesRetrievalExecutionContext;
  /**
   * When null or empty, a label is the plain concatenation of the bound field strings.
   */
  private String choicesLabelMessageFormat = null;
  /**
   * Filled lazily by getCachedChoicesAttributeName when null or blank.
   */
  private String cachedChoicesAttributeName = null;
  /**
   * Defaults to request scope with model execution.
   */
  private int choicesCachePolicy = CACHE_POLICY_REQUEST;
  /**
   * Loaded on first use and only read to build error messages.
   */
  static Class datasetModelClass;
  static Class retrievingModelClass;

  public DataDrivenChoiceDisplayField() {
  }

  public DataDrivenChoiceDisplayField(View parent, String name) {
    super(parent, name);
  }

  public ModelReference getChoicesModelReference() {
    return choicesModelReference;
  }

  public void setChoicesModelReference(ModelReference value) {
    choicesModelReference = value;
  }

  public ModelFieldBinding[] getChoicesLabelBinding() {
    return choicesLabelBinding;
  }

  public void setChoicesLabelBinding(ModelFieldBinding[] value) {
    choicesLabelBinding = value;
  }

  public ModelFieldBinding getChoicesValueBinding() {
    return choicesValueBinding;
  }

  public void setChoicesValueBinding(ModelFieldBinding value) {
    choicesValueBinding = value;
  }

  public Choice[] getChoices() {
    Choice[] choices = super.getChoices();

    // A null list under a manual policy stays null; the caller must set choices explicitly.
    if ((choices == null) && (getChoicesCachePolicy() != CACHE_POLICY_MANUAL) && (getChoicesCachePolicy() != CACHE_POLICY_MANUAL_NO_EXECUTE)) {
      if ((choices = getCachedChoices()) != null) {
        // A cache hit goes straight to the superclass, skipping this class's setChoices, so the
        // attribute is not rewritten.
        super.setChoices(choices);
      } else {
        try {
          // retrieveChoices ends in setChoices, so the new list reaches both the superclass and
          // the cache. If a handler absorbs a failure, no choices are set and null is returned.
          retrieveChoices();
        } catch (ModelControlException e) {
          // The checked exception is wrapped because getChoices declares none.
          throw new WrapperRuntimeException("Exception getting choices", e);
        }
      }
      return super.getChoices();
    }
    return choices;
  }

  public void setChoices(Choice[] value) {
    // Keeps the cache in step: a non-null list is stored, while null removes the attribute from
    // the current policy's scope.
    if (value != null) {
      setCachedChoices(value);
    } else {
      removeCachedChoices();
    }
    super.setChoices(value);
  }

  public String getChoicesLabelMessageFormat() {
    return choicesLabelMessageFormat;
  }

  public void setChoicesLabelMessageFormat(String value) {
    choicesLabelMessageFormat = value;
  }

  public int getChoicesCachePolicy() {
    return choicesCachePolicy;
  }

  public void setChoicesCachePolicy(int policy) {
    // For example, 8 or -1 fails here and the previous policy is kept.
    if ((policy < FIRST_CACHE_POLICY_TYPE) || (policy > LAST_CACHE_POLICY_TYPE)) {
      throw new IllegalArgumentException("Unrecognized choices retrieve policy (value = " + policy + ")");
    } else {
      choicesCachePolicy = policy;
    }
  }

  public String getCachedChoicesAttributeName() {
    // Check if null or empty string
    if ((cachedChoicesAttributeName == null) || (cachedChoicesAttributeName.trim().length() == 0)) {
      // The generated name is stored, so later changes to the parent or name do not change the
      // key.
      cachedChoicesAttributeName = generateCachedChoicesAttributeName();
    }
    return cachedChoicesAttributeName;
  }

  public void setCachedChoicesAttributeName(String name) {
    cachedChoicesAttributeName = name;
  }

  protected Choice[] getCachedChoices() {
    Choice[] result = null;
    String attribute = getCachedChoicesAttributeName();

    if (attribute == null) {
      return null;
    }
    // Each pair of policies shares a scope. Manual policies fall to the default case and yield
    // null.
    switch (getChoicesCachePolicy()) {
      case CACHE_POLICY_APPLICATION:
      case CACHE_POLICY_APPLICATION_NO_EXECUTE:
        result = (Choice[]) RequestManager.getRequestContext().getServletContext().getAttribute(attribute);
        break;

      case CACHE_POLICY_SESSION:
      case CACHE_POLICY_SESSION_NO_EXECUTE:
        result = (Choice[]) RequestManager.getRequestContext().getRequest().getSession().getAttribute(attribute);
        break;

      case CACHE_POLICY_REQUEST:
      case CACHE_POLICY_REQUEST_NO_EXECUTE:
        result = (Choice[]) RequestManager.getRequestContext().getRequest().getAttribute(attribute);
        break;

      default:
        break;
    }
    return result;
  }

  /**
   * Does nothing for a null list or a manual policy.
   */
  protected void setCachedChoices(Choice[] choices) {
    String attribute = getCachedChoicesAttributeName();

    if ((attribute == null) || (choices == null)) {
      return;
    }
    switch (getChoicesCachePolicy()) {
      case CACHE_POLICY_APPLICATION:
      case CACHE_POLICY_APPLICATION_NO_EXECUTE:
        RequestManager.getRequestContext().getServletContext().setAttribute(attribute, choices);
        break;

      case CACHE_POLICY_SESSION:
      case CACHE_POLICY_SESSION_NO_EXECUTE:
        RequestManager.getRequestContext().getRequest().getSession().setAttribute(attribute, choices);
        break;

      case CACHE_POLICY_REQUEST:
      case CACHE_POLICY_REQUEST_NO_EXECUTE:
        RequestManager.getRequestContext().getRequest().setAttribute(attribute, choices);
        break;

      default:
        break;
    }
  }

  protected void removeCachedChoices() {
    String attribute = getCachedChoicesAttributeName();

    if (attribute == null) {
      return;
    }

    switch (getChoicesCachePolicy()) {
      case CACHE_POLICY_APPLICATION:
      case CACHE_POLICY_APPLICATION_NO_EXECUTE:
        RequestManager.getRequestContext().getServletContext().removeAttribute(attribute);
        break;

      case CACHE_POLICY_SESSION:
      case CACHE_POLICY_SESSION_NO_EXECUTE:
        RequestManager.getRequestContext().getRequest().getSession().removeAttribute(attribute);
        break;

      case CACHE_POLICY_REQUEST:
      case CACHE_POLICY_REQUEST_NO_EXECUTE:
        RequestManager.getRequestContext().getRequest().removeAttribute(attribute);
        break;

      default:
        break;
    }
  }

  public ModelExecutionContext getChoicesRetrievalExecutionContext() {
    return choicesRetrievalExecutionContext;
  }

  public void setChoicesRetrievalExecutionContext(ModelExecutionContext value) {
    choicesRetrievalExecutionContext = value;
  }

  /**
   * Assumes the model is a RetrievingModel, which retrieveChoices checks first. The configured
   * execution context is passed as is, even if never set.
   */
  protected void executeChoicesModel(Model model) throws ModelControlException {
    ((RetrievingModel) model).retrieve(getChoicesRetrievalExecutionContext());
  }

  public void retrieveChoices() throws ModelControlException {
    // A model reference, a value binding and at least one label binding are required. Without
    // them, this fails before the model is touched.
    if ((getChoicesModelReference() == null) || (getChoicesValueBinding() == null) || (getChoicesLabelBinding() == null) || (getChoicesLabelBinding().length == 0)) {
      throw new UnsupportedOperationException("Component <" + getName() + "> " + " Choice configuration is incomplete. " + " Make sure required properties are all set"
          + " to valid values");
    }

    Model m = getChoicesModelReference().getModel();

    if (m instanceof DatasetModel) {
      try {
        // Only the executing policies 0..3 retrieve here; the NO_EXECUTE policies read rows
        // already loaded.
        if ((getChoicesCachePolicy() >= CACHE_POLICY_MANUAL) && (getChoicesCachePolicy() <= CACHE_POLICY_REQUEST)) {
          if (!(m instanceof RetrievingModel)) {
            throw new UnsupportedOperationException("Component <" + getName() + "> " + "Current choices cache policy requires this component to "
                + " be configured with a choice model of type " + ((retrievingModelClass == null) ? (retrievingModelClass = loadClass("com.meltatra.jato.model.RetrievingModel")) : retrievingModelClass).getName());
          }
          executeChoicesModel(m);
        }

        List items = new ArrayList();
        DatasetModel model = (DatasetModel) m;

        // Rewinds so every row is read whatever the cursor's current position.
        model.beforeFirst();

        while (model.next()) {
          // Bindings resolve through the model reference and read the row the cursor is on.
          Object choiceValue = getChoicesValueBinding().getValue(getChoicesModelReference());
          String formattedLabel = "";

          List labelList = new ArrayList();

          for (int i = 0; i < getChoicesLabelBinding().length; ++i) {
            // Each label field becomes a string in binding order, and its list index is its
            // MessageFormat argument index.
            labelList.add(TypeConverter.asString(getChoicesLabelBinding()[i].getValue(getChoicesModelReference())));
          }

          if ((getChoicesLabelMessageFormat() != null) && (getChoicesLabelMessageFormat().length() > 0)) {
            // For example, format "{1} ({0})" with labels "US" and "United States" gives "United
            // States (US)".
            formattedLabel = MessageFormat.format(getChoicesLabelMessageFormat(), (String[]) labelList.toArray(new String[labelList.size()]));
          } else {
            // With no format, labels are joined without a separator, so "US" and "United States"
            // give "USUnited States".
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < labelList.size(); ++i) {
              buffer.append(labelList.get(i));
            }
            formattedLabel = buffer.toString();
          }

          items.add(new SimpleChoice(formattedLabel, choiceValue));
        }
        // Rewinds again so the next reader of the model starts before the first row.
        model.beforeFirst();
        // Goes through this class's setChoices, so the list is also cached under the current
        // policy.
        setChoices((Choice[]) items.toArray(new Choice[items.size()]));
      } catch (ModelControlException e) {
        onRetrieveChoicesException(e);
      } catch (RuntimeException e) {
        onRetrieveChoicesException(e);
      }
    } else {
      throw new UnsupportedOperationException("Component <" + getName() + "> " + " Choice model must be of type " + ((datasetModelClass == null) ? (datasetModelClass = loadClass("com.meltatra.jato.model.DatasetModel")) : datasetModelClass).getName());
    }
  }

  public CommandDescriptor getRetrieveChoicesExceptionHandler() {
    return choicesExceptionHandler;
  }

  public void setRetrieveChoicesExceptionHandler(CommandDescriptor value) {
    choicesExceptionHandler = value;
  }

  /**
   * Uses the descriptor's command instance, or else one from the factory by class. If that command
   * runs without throwing, the failure counts as handled and retrieval ends with no choices set. A
   * CommandException is wrapped with the original exception attached. With no descriptor or
   * command, the original is rethrown unchanged.
   */
  protected void onRetrieveChoicesException(Exception exception) throws ModelControlException {
    CommandDescriptor descriptor = getRetrieveChoicesExceptionHandler();

    if (descriptor != null) {
      Command command = descriptor.getCommand();

      if (command == null) {
        command = CommandFactory.getCommand(descriptor.getCommandClass());
      }

      if (command != null) {
        try {
          command.execute(new ExceptionCommandEvent(this, RequestManager.getRequestContext(), descriptor.getOperationName(), descriptor.getParameters(), exception));

          return;
        } catch (CommandException e) {
          throw new WrapperRuntimeException("Exception executing" + "choice retrieval exception handler", e, new Throwable[]{exception});
        }
      }
    }

    // Exception not handled here. Rethrow
    if (exception instanceof ModelControlException) {
      throw (ModelControlException) exception;
    }

    // Runtime exceptions are thrown as is, not wrapped in a WrapperRuntimeException
    if (exception instanceof RuntimeException) {
      throw (RuntimeException) exception;
    }
  }

  /**
   * For a parent of class com.example.MyView and a field named "country", this yields
   * "jato:com.example.MyView/country".
   */
  protected String generateCachedChoicesAttributeName() {
    StringBuffer buffer = new StringBuffer();

    buffer.append(DEFAULT_CHOICES_ATTRIBUTE_PREFIX);
    // Needs a parent; the key is unique per parent view class and field name, so instances of the
    // same view share one cached list.
    buffer.append(getParent().getClass().getName());
    buffer.append(DEFAULT_CHOICES_ATTRIBUTE_DELIMITER);
    buffer.append(getName());

    return buffer.toString();
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError with the same message, so
   * the lookup can sit inside an expression that builds an error message.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
