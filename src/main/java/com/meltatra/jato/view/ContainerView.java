package com.meltatra.jato.view;

/**
 * A view that holds named child views.
 */
public interface ContainerView extends View {

    public View getChild(String name);

    public String[] getChildNames();
}
