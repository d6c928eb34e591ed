/*
 * Describes a validating text field component through three lazily built, cached descriptors: the
 * component itself, its configuration properties and its JSP tag. Each getter builds its result on
 * the first call, stores it in an instance field and returns that same object on later calls. The
 * property list is the parent's list plus three validation properties. Class objects used for
 * property types and resource lookups are resolved by name through loadClass and kept in static
 * fields shared by all instances.
 */
package com.meltatra.jato.view.html2;

import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;
import com.meltatra.jato.view.JspTagAttributeDescriptor;
import com.meltatra.jato.view.JspTagDescriptor;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 *  Component info class for ValidatingTextField component.
 */
public class ValidatingTextFieldComponentInfo extends TextFieldComponentInfo{
    
    // Property descriptor for the component's configuration properties.
    private ConfigPropertyDescriptor[] configPropertyDescriptors;
    
    // Descriptor of the component itself.
    private ComponentDescriptor componentDescriptor;
    
    
    // Property descriptor for the component's JSP tag
    private JspTagDescriptor[] tagDescriptors;

    /**
     *  Construct a ValidatingTextFieldComponentInfo
     */
    public ValidatingTextFieldComponentInfo() {
        // Passes this component's icon file name to the inherited getIconColor16; the returned
        // value is not kept.
        getIconColor16("ValidatingTextField.gif");
    }

    /**
     *  Gets the ComponentDescriptor
     */
    public ComponentDescriptor getComponentDescriptor() {
        // After the first build, every call returns the same descriptor instance.
        if (componentDescriptor != null) {
            return componentDescriptor;
        }
        
        // The descriptor names the runtime view class, not this info class.
        ComponentDescriptor desc =
            new ComponentDescriptor(
                    "com.meltatra.jato.view.ValidatingDisplayField");
        // The conditional resolves this class's Class object on first use, stores it in the static
        // field and reuses it afterwards; each resource lookup here repeats that pattern.
        desc.setName(SimpleComponentInfo.getResourceString(validatingTextFieldComponentInfoClass==null?(validatingTextFieldComponentInfoClass=loadClass("com.meltatra.jato.view.html2.ValidatingTextFieldComponentInfo")):validatingTextFieldComponentInfoClass, "ValidatingTextField_Name",
                        "ValidatingTextField"));
        desc.setDisplayName(
                SimpleComponentInfo.getResourceString(validatingTextFieldComponentInfoClass==null?(validatingTextFieldComponentInfoClass=loadClass("com.meltatra.jato.view.html2.ValidatingTextFieldComponentInfo")):validatingTextFieldComponentInfoClass, "ValidatingTextField_DisplayName",
                        "Validating Text Field"));
        desc.setShortDescription(
                SimpleComponentInfo.getResourceString(validatingTextFieldComponentInfoClass==null?(validatingTextFieldComponentInfoClass=loadClass("com.meltatra.jato.view.html2.ValidatingTextFieldComponentInfo")):validatingTextFieldComponentInfoClass, "ValidatingTextField_Description", ""));
        // The cache field is set only after the name, display name and description are all filled
        // in.
        componentDescriptor = desc;
        return componentDescriptor;
    }
    
    /**
     *  Gets property descriptor for the component's configuration properties. 
     *  Calls super and adds local properties.
     */
    public ConfigPropertyDescriptor[] getConfigPropertyDescriptors() {
        if (configPropertyDescriptors != null) {
            return configPropertyDescriptors;
        }
        
        // The field holds the parent's array only until it is replaced by the extended array at
        // the end of this method.
        configPropertyDescriptors = super.getConfigPropertyDescriptors();
        
        // Arrays.asList is fixed-size, so the copy into a LinkedList is what lets the add calls
        // below succeed instead of throwing UnsupportedOperationException.
        List configPropertyList =
            new LinkedList(Arrays.asList(configPropertyDescriptors));
        
        ConfigPropertyDescriptor property = null;
        
        // The property type is resolved by name; if the Validator class cannot be found, loadClass
        // throws NoClassDefFoundError.
        property = new ConfigPropertyDescriptor("validator", validatorClass==null?(validatorClass=loadClass("com.meltatra.jato.util.validation.Validator")):validatorClass);

        property.setDisplayName(
                SimpleComponentInfo.getResourceString(validatingTextFieldComponentInfoClass==null?(validatingTextFieldComponentInfoClass=loadClass("com.meltatra.jato.view.html2.ValidatingTextFieldComponentInfo")):validatingTextFieldComponentInfoClass, "PROP_Validator", "Validator"));
        property.setHidden(false);
        property.setExpert(false);
        property.setMandatory(false);
        configPropertyList.add(property);
        
        // Typed as Object, so this property's type imposes no restriction on the message value.
        property = new ConfigPropertyDescriptor("validationFailureMessage", objectClass==null?(objectClass=loadClass("java.lang.Object")):objectClass);
        property.setDisplayName(
                SimpleComponentInfo.getResourceString(validatingTextFieldComponentInfoClass==null?(validatingTextFieldComponentInfoClass=loadClass("com.meltatra.jato.view.html2.ValidatingTextFieldComponentInfo")):validatingTextFieldComponentInfoClass, "PROP_ValidationFailureMessage", "Validation Failure Message"));
        property.setHidden(false);
        property.setExpert(false);
        property.setMandatory(false);
        configPropertyList.add(property);
        
        
        // Boolean.TYPE is the primitive boolean class, not java.lang.Boolean.
        property = new ConfigPropertyDescriptor("showValidationFailureMessage", Boolean.TYPE);
        property.setDisplayName(
                SimpleComponentInfo.getResourceString(validatingTextFieldComponentInfoClass==null?(validatingTextFieldComponentInfoClass=loadClass("com.meltatra.jato.view.html2.ValidatingTextFieldComponentInfo")):validatingTextFieldComponentInfoClass, "PROP_ShowValidationFailureMessage", "Show Validation Failure Message"));
        property.setHidden(false);
        property.setExpert(false);
        property.setMandatory(false);
        configPropertyList.add(property);
	
        // Parent properties keep their order and are followed by validator,
        // validationFailureMessage and showValidationFailureMessage; for example, 5 inherited
        // properties give an array of 8.
        configPropertyDescriptors =
            (ConfigPropertyDescriptor[]) configPropertyList.toArray(
                                                     new ConfigPropertyDescriptor[configPropertyList.size()]);
        return configPropertyDescriptors;
    }
    
    /**
     * Returns a list of JspTagDescriptor objects one per tag.
     * @return the tag descriptors.
     */
    public JspTagDescriptor[] getJspTagDescriptors() {
        
        //If the tags have already been constructed, return them.
        if(tagDescriptors != null)
            return tagDescriptors;
        
        // This component describes exactly one tag.
        tagDescriptors = new JspTagDescriptor[1] ;
        
        JspTagAttributeDescriptor[] attributeDescriptors =
            new JspTagAttributeDescriptor[1];
        // The tag declares a single attribute, name, mapped to the name property.
        attributeDescriptors[0] =
            new JspTagAttributeDescriptor("name",  //NOI18N
            "name",         //NOI18N
            null);
        
        // The HTML tag is named validatingTextField and is looked up in the tag library at
        // /WEB-INF/jato.tld.
        JspTagDescriptor htmlTagDescriptor =
            new JspTagDescriptor("text/html",
            "validatingTextField",    //NOI18N
            "/WEB-INF/jato.tld", //NOI18N
            attributeDescriptors);
        tagDescriptors[0] = htmlTagDescriptor;
        
        return tagDescriptors;
    }

   // Loads a class by name, turning a missing class into NoClassDefFoundError.
   static Class loadClass( String className ) {
       // Class.forName loads and initializes the named class.
       try {
           return Class.forName( className );
       } catch( java.lang.ClassNotFoundException e ) {
           // Turning the checked exception into an Error lets the conditional expressions above
           // call this method without a try block; only the message is carried over.
           throw new java.lang.NoClassDefFoundError( e.getMessage() );
       }
   }
    

   /**
    * Static Class caches, each null until its first loadClass call fills it.
    */
   static Class validatingTextFieldComponentInfoClass;
   
   static Class validatorClass;
   
   static Class objectClass;
   
}
