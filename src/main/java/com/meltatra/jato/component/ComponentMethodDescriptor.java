/*
 * Holds five pattern strings that describe a component method: its menu entry, name, declaration,
 * body and doc block. All are set once in the constructor and only read afterwards.
 */
package com.meltatra.jato.component;

/**
 * Describes an overridable method of a component.
 */
public class ComponentMethodDescriptor {
    private String menuPattern;
    private String methodNamePattern;
    private String methodDeclarationPattern;
    private String methodBodyPattern;
    private String methodDocBlockPattern;

    /**
     * The menu pattern comes before the name pattern here, unlike the first EventHandlerDescriptor
     * constructor, which takes the name pattern first.
     */
    public ComponentMethodDescriptor(String menuPattern, String namePattern,
            String declarationPattern, String bodyPattern, String docBlockPattern) {
        this.menuPattern = menuPattern;
        this.methodNamePattern = namePattern;
        this.methodDeclarationPattern = declarationPattern;
        this.methodBodyPattern = bodyPattern;
        this.methodDocBlockPattern = docBlockPattern;
    }

    public String getMenuPattern() {
        return menuPattern;
    }

    public String getMethodNamePattern() {
        return methodNamePattern;
    }

    public String getMethodDeclarationPattern() {
        return methodDeclarationPattern;
    }

    public String getMethodBodyPattern() {
        return methodBodyPattern;
    }

    public String getMethodDocBlockPattern() {
        return methodDocBlockPattern;
    }
}
