package com.meltatra.jato.component;

/**
 * Describes an event handler method generated on a component, or on the
 * component for each of its children of a given type (the token
 * "__NAME__" in the patterns stands for the child name).
 */
public class EventHandlerDescriptor {
    private Class childType;
    private String displayName;
    private String name;
    private String menuPattern;
    private String methodNamePattern;
    private String methodDeclarationPattern;
    private String methodBodyPattern;
    private String methodDocBlockPattern;

    /**
     * Creates the descriptor of a handler method of the component.
     */
    public EventHandlerDescriptor(String namePattern, String menuPattern,
            String declarationPattern, String bodyPattern, String docBlockPattern) {
        this(null, menuPattern, namePattern, declarationPattern, bodyPattern, docBlockPattern);
    }

    /**
     * Creates the descriptor of a handler method for each child of the
     * given type.
     */
    public EventHandlerDescriptor(Class childType, String menuPattern, String namePattern,
            String declarationPattern, String bodyPattern, String docBlockPattern) {
        this.childType = childType;
        this.menuPattern = menuPattern;
        this.name = namePattern;
        this.methodNamePattern = namePattern;
        this.methodDeclarationPattern = declarationPattern;
        this.methodBodyPattern = bodyPattern;
        this.methodDocBlockPattern = docBlockPattern;
    }

    /**
     * Creates a named handler descriptor; its method patterns are set
     * afterwards. The method name pattern starts as the name.
     */
    public EventHandlerDescriptor(String displayName, String name) {
        this.displayName = displayName;
        this.name = name;
        this.methodNamePattern = name;
    }

    /**
     * Returns the child type the handler is generated for, or null for a
     * handler of the component itself.
     */
    public Class getChildType() {
        return childType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public String getMenuPattern() {
        return menuPattern;
    }

    public String getMethodNamePattern() {
        return methodNamePattern;
    }

    public void setMethodNamePattern(String value) {
        methodNamePattern = value;
    }

    public String getMethodDeclarationPattern() {
        return methodDeclarationPattern;
    }

    public void setMethodDeclarationPattern(String value) {
        methodDeclarationPattern = value;
    }

    public String getMethodBodyPattern() {
        return methodBodyPattern;
    }

    public void setMethodBodyPattern(String value) {
        methodBodyPattern = value;
    }

    public String getMethodDocBlockPattern() {
        return methodDocBlockPattern;
    }
}
