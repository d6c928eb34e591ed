package com.meltatra.jato.view;

import com.meltatra.jato.command.CommandDescriptor;

/**
 * The request invocation of a command field in one tile of a tiled view.
 */
public class TiledViewInvocation {

    private TiledViewBase tiledView;
    private String childName;
    private String qualifiedChildName;
    private int tileIndex;
    private int imageX;
    private int imageY;
    private CommandDescriptor commandDescriptor;

    /**
     * Class Constructor.
     *
     * @param view   the tiled view.
     * @param childName   the name of the command field child.
     * @param qualifiedChildName   its qualified name without tile indices.
     * @param tileIndex   the tile the command was submitted from.
     * @param imageX   the x coordinate of an image button click, else -1.
     * @param imageY   the y coordinate of an image button click, else -1.
     * @param descriptor   the command descriptor of the field; may be null.
     */
    public TiledViewInvocation(TiledViewBase view, String childName,
                               String qualifiedChildName, int tileIndex,
                               int imageX, int imageY,
                               CommandDescriptor descriptor) {
        this.tiledView = view;
        this.childName = childName;
        this.qualifiedChildName = qualifiedChildName;
        this.tileIndex = tileIndex;
        this.imageX = imageX;
        this.imageY = imageY;
        this.commandDescriptor = descriptor;
    }

    public TiledViewBase getTiledView() {
        return tiledView;
    }

    public String getChildName() {
        return childName;
    }

    public String getQualifiedChildName() {
        return qualifiedChildName;
    }

    public int getTileIndex() {
        return tileIndex;
    }

    public int getImageX() {
        return imageX;
    }

    public int getImageY() {
        return imageY;
    }

    public CommandDescriptor getCommandDescriptor() {
        return commandDescriptor;
    }
}
