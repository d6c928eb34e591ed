package com.meltatra.jato.view;

import com.meltatra.jato.model.DatasetModel;
import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.model.ModelReference;
import com.meltatra.jato.util.WrapperRuntimeException;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

/**
 * Base implementation of a tiled view: a container view whose children
 * repeat once per row (tile) of its primary {@link DatasetModel}.
 * <p>
 * While a tile index is set, the qualified name of the view (and so of its
 * children) carries it: <code>Page.rows[2].name</code>.
 */
public class TiledViewBase extends ContainerViewBase {

    private ModelReference primaryModelReference;
    private int maxDisplayTiles = 10;
    private int tileIndex = -1;

    /**
     * Class Constructor.
     */
    public TiledViewBase() {}

    /**
     * Class Constructor.
     */
    public TiledViewBase(View parent, String name) {
        super(parent, name);
    }

    public ModelReference getPrimaryModelReference() {
        return primaryModelReference;
    }

    public void setPrimaryModelReference(ModelReference value) {
        primaryModelReference = value;
    }

    /**
     * Returns the primary model, or null if no primary model is registered.
     */
    public DatasetModel getPrimaryModel() throws ModelControlException {
        if (getPrimaryModelReference() == null) {
            return null;
        }

        return (DatasetModel)getPrimaryModelReference().getModel();
    }

    /**
     * Returns the number of tiles (rows) shown per page.
     */
    public int getMaxDisplayTiles() {
        return maxDisplayTiles;
    }

    public void setMaxDisplayTiles(int value) {
        maxDisplayTiles = value;
    }

    /**
     * Returns the current tile index; -1 when none is set.
     */
    public int getTileIndex() {
        return tileIndex;
    }

    /**
     * Sets the current tile index and positions the primary model on that
     * row.
     */
    public void setTileIndex(int value) throws ModelControlException {
        tileIndex = value;

        DatasetModel model = getPrimaryModel();

        if ((model != null) && (value >= 0)) {
            model.setLocation(value);
        }
    }

    /**
     * Starts the tile loop: no tile index, the primary model before its
     * first row.
     */
    public void resetTileIndex() throws ModelControlException {
        tileIndex = -1;

        DatasetModel model = getPrimaryModel();

        if (model != null) {
            model.beforeFirst();
        }
    }

    /**
     * Moves to the next tile.
     *
     * @return false when the primary model has no further row or the
     *     maximum number of tiles has been shown.
     */
    public boolean nextTile() throws ModelControlException {
        DatasetModel model = getPrimaryModel();

        if ((model == null) || (tileIndex + 1 >= getMaxDisplayTiles())
                || !model.next()) {
            tileIndex = -1;
            return false;
        }

        tileIndex++;
        return true;
    }

    /**
     * Returns the qualified name, with "[tileIndex]" while a tile index is
     * set.
     */
    public String getQualifiedName() {
        if (tileIndex >= 0) {
            return super.getQualifiedName() + "[" + tileIndex + "]";
        }

        return super.getQualifiedName();
    }

    /**
     * Returns the names of the children that are command fields.
     */
    public String[] getCommandChildNames() {
        return getChildNames(CommandField.class);
    }

    /**
     * Returns the qualified names, without tile indices, of the command
     * children, in the order of {@link #getCommandChildNames}.
     */
    public String[] getQualifiedCommandChildNames() {
        String[] names = getCommandChildNames();
        String prefix = getNonIndexedQualifiedName() + ".";

        for (int i = 0; i < names.length; i++) {
            names[i] = prefix + names[i];
        }

        return names;
    }

    /**
     * Maps the submitted values tile by tile: parameters named
     * <code>&lt;view&gt;[i].&lt;field&gt;</code> go to the fields of tile
     * <code>i</code>, the primary model's row <code>i</code>.
     */
    public void mapRequestParameters(HttpServletRequest request) {
        String prefix = getQualifiedName() + "[";
        TreeSet indices = new TreeSet();

        for (Enumeration e = request.getParameterNames(); e.hasMoreElements(); ) {
            String name = (String)e.nextElement();
            int end = name.indexOf(']', prefix.length());

            if (name.startsWith(prefix) && (end > prefix.length())) {
                indices.add(Integer.valueOf(name.substring(prefix.length(), end)));
            }
        }

        try {
            for (Iterator i = indices.iterator(); i.hasNext(); ) {
                setTileIndex(((Integer)i.next()).intValue());
                super.mapRequestParameters(request);
            }
        } catch (ModelControlException e) {
            throw new WrapperRuntimeException("Exception mapping the request onto "
                + getQualifiedName(), e);
        } finally {
            tileIndex = -1;
        }
    }
}
