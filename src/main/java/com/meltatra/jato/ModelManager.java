package com.meltatra.jato;

import com.meltatra.jato.model.Model;
import com.meltatra.jato.util.ClassUtil;
import com.meltatra.jato.util.WrapperRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Gives the models of a request: one instance per class and name.
 */
public class ModelManager implements RequestCompletionListener {
  public static final String SESSION_KEY_PREFIX = "jato.model.";
  private RequestContext requestContext;
  private Map models = new HashMap();
  private List created = new ArrayList();

  public ModelManager(RequestContext requestContext) {
    this.requestContext = requestContext;
  }

  public Model getModel(Class modelClass) {
    return getModel(modelClass, null, false, false);
  }

  /**
   * Returns the request's instance of the model class under the name,
   * looking in and saving to the HTTP session when the flags say so.
   */
  public Model getModel(Class modelClass, String name, boolean lookInSession, boolean saveInSession) {
    String key = SESSION_KEY_PREFIX + modelClass.getName() + (name == null ? "" : "." + name);
    Model model = (Model) models.get(key);
    if (model != null) {
      return model;
    }
    if (lookInSession) {
      HttpSession session = requestContext.getRequest().getSession(false);
      if (session != null) {
        model = (Model) session.getAttribute(key);
      }
    }
    if (model == null) {
      try {
        model = (Model) ClassUtil.instantiate(modelClass);
      } catch (InstantiationException e) {
        throw new WrapperRuntimeException("Could not create model " + modelClass.getName(), e);
      }
    }
    if (model instanceof RequestParticipant) {
      ((RequestParticipant) model).setRequestContext(requestContext);
    }
    if (saveInSession) {
      requestContext.getRequest().getSession(true).setAttribute(key, model);
    }
    models.put(key, model);
    created.add(model);
    return model;
  }

  /**
   * Tells every model of the request that the request is complete.
   */
  public void requestComplete() {
    for (Iterator i = created.iterator(); i.hasNext();) {
      Object model = i.next();
      if (model instanceof RequestCompletionListener) {
        ((RequestCompletionListener) model).requestComplete();
      }
    }
  }
}
