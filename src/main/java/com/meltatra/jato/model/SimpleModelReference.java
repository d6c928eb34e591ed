package com.meltatra.jato.model;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.RequestManager;

import java.io.Serializable;

/**
 * Refers to a model by class (and instance name) and gets it from the
 * model manager of the current request.
 */
public class SimpleModelReference implements ModelReference, Serializable
{
    public SimpleModelReference(Class modelClass) {
        this(modelClass, null, false, false);
    }

    /**
     * @param modelClass the model's class
     * @param name the instance name, or null
     * @param lookInSession boolean flag to set session look mode
     * @param saveInSession boolean flag to set save to session mode
     */
    public SimpleModelReference(Class modelClass, String name,
        boolean lookInSession, boolean saveInSession) {
        this.modelClass = modelClass;
        this.name = name;
        this.lookInSession = lookInSession;
        this.saveInSession = saveInSession;
    }

    public Class getModelClass() {
        return modelClass;
    }

    /**
     * Returns the current request's instance of the model.
     */
    public Model getModel() throws ModelReferenceException {
        RequestContext context = RequestManager.getRequestContext();
        if (context == null)
            throw new ModelReferenceException("No current request to get the model "
                + modelClass.getName() + " from");

        return context.getModelManager().getModel(modelClass, name,
            lookInSession, saveInSession);
    }

    private Class modelClass;
    private String name;
    private boolean lookInSession;
    private boolean saveInSession;
}
