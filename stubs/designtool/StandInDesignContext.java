/*
 * A plain stand-in for the design tool, an IDE that can't be had: the design context the tool gives
 * the design actions of the component being designed. It holds the configured property values, the
 * component's object-model node and a real main window for the actions' dialogs.
 */
package designtool;

import com.meltatra.jato.component.design.ComponentDesignContext;
import com.meltatra.jato.component.design.ConfigPropertyContext;
import com.meltatra.jato.component.design.objmodel.model.ModelNode;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * The design context of one component in the design tool stand-in.
 */
public class StandInDesignContext implements ComponentDesignContext, ConfigPropertyContext {
    private String componentLogicalName;
    private ModelNode modelNode;
    private Map propertyValues = new HashMap();
    private JFrame mainWindow;

    /**
     * @param modelNode the component's model node, or null if it is no model
     */
    public StandInDesignContext(String componentLogicalName, ModelNode modelNode) {
        this.componentLogicalName = componentLogicalName;
        this.modelNode = modelNode;
    }

    public String getComponentLogicalName() {
        return componentLogicalName;
    }

    public ConfigPropertyContext getConfigPropertyContext() {
        return this;
    }

    public Object getPropertyValue(String propertyName) {
        return propertyValues.get(propertyName);
    }

    public void setPropertyValue(String propertyName, Object value) {
        propertyValues.put(propertyName, value);
    }

    /**
     * Returns the tool's main window, shown on first use.
     */
    public Component getMainWindow() {
        if (mainWindow == null) {
            mainWindow = new JFrame("Design tool stand-in: " + componentLogicalName);
            mainWindow.setSize(400, 120);
            mainWindow.setVisible(true);
        }
        return mainWindow;
    }

    public ModelNode getModelNode() {
        return modelNode;
    }

    /**
     * Closes the main window if it was shown.
     */
    public void dispose() {
        if (mainWindow != null) {
            mainWindow.dispose();
            mainWindow = null;
        }
    }
}
