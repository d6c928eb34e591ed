package com.meltatra.jato.model;

import com.meltatra.jato.component.ConfigPropertyDescriptor;

/**
 * Describes one group of model fields: the group class the model is given
 * through its set-group method, and the field descriptor class added to the
 * group through its add-field method.
 */
public class ModelFieldGroupDescriptor {
    private String groupName;
    private Class fieldGroupClass;
    private ConfigPropertyDescriptor[] groupProperties;
    private Class fieldDescriptorClass;
    private String addFieldMethodName;
    private String setGroupMethodName;
    private String fieldBaseName;
    private String fieldTypeDisplayName;
    private String groupDisplayName;
    private Class fieldPropertyEditorClass;

    public ModelFieldGroupDescriptor(String groupName, Class fieldGroupClass,
            ConfigPropertyDescriptor[] groupProperties, Class fieldDescriptorClass,
            String addFieldMethodName, String setGroupMethodName) {
        this.groupName = groupName;
        this.fieldGroupClass = fieldGroupClass;
        this.groupProperties = groupProperties;
        this.fieldDescriptorClass = fieldDescriptorClass;
        this.addFieldMethodName = addFieldMethodName;
        this.setGroupMethodName = setGroupMethodName;
    }

    public String getGroupName() {
        return groupName;
    }

    public Class getFieldGroupClass() {
        return fieldGroupClass;
    }

    public ConfigPropertyDescriptor[] getGroupProperties() {
        return groupProperties;
    }

    public Class getFieldDescriptorClass() {
        return fieldDescriptorClass;
    }

    public String getAddFieldMethodName() {
        return addFieldMethodName;
    }

    public String getSetGroupMethodName() {
        return setGroupMethodName;
    }

    /**
     * Returns the base name of new fields, or null.
     */
    public String getFieldBaseName() {
        return fieldBaseName;
    }

    public void setFieldBaseName(String value) {
        fieldBaseName = value;
    }

    public String getFieldTypeDisplayName() {
        return fieldTypeDisplayName;
    }

    public void setFieldTypeDisplayName(String value) {
        fieldTypeDisplayName = value;
    }

    public String getGroupDisplayName() {
        return groupDisplayName;
    }

    public void setGroupDisplayName(String value) {
        groupDisplayName = value;
    }

    /**
     * Returns the custom editor class of the fields, or null for none.
     */
    public Class getFieldPropertyEditorClass() {
        return fieldPropertyEditorClass;
    }

    public void setFieldPropertyEditorClass(Class value) {
        fieldPropertyEditorClass = value;
    }
}
