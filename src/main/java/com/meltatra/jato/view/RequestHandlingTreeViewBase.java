package com.meltatra.jato.view;

import com.meltatra.jato.command.CommandDescriptor;

/**
 * Base implementation of a tree view: a request handling tiled view with
 * the tree's described properties.
 */
public class RequestHandlingTreeViewBase extends RequestHandlingTiledViewBase {

    private String stateDataLookupName = "jato.treeStateData";
    private CommandDescriptor treeHandleCommandDescriptor;

    /**
     * Class Constructor.
     */
    public RequestHandlingTreeViewBase() {}

    /**
     * Class Constructor.
     */
    public RequestHandlingTreeViewBase(View parent, String name) {
        super(parent, name);
    }

    /**
     * Returns the name under which the per session tree state keeper
     * object is looked up; "jato.treeStateData" by default.
     */
    public String getStateDataLookupName() {
        return stateDataLookupName;
    }

    public void setStateDataLookupName(String value) {
        stateDataLookupName = value;
    }

    public CommandDescriptor getTreeHandleCommandDescriptor() {
        return treeHandleCommandDescriptor;
    }

    public void setTreeHandleCommandDescriptor(CommandDescriptor value) {
        treeHandleCommandDescriptor = value;
    }
}
