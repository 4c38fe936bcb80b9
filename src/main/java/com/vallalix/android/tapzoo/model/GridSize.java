package com.vallalix.android.tapzoo.model;

/**
 * Represents a size in grid cells.
 */
public class GridSize {
    /**
     * No setters exist, so a size cannot change after construction.
     */
    private int gridWidth;
    private int gridHeight;

    /**
     * Constructs a size instance for the given dimensions.
     * 
     * @param gridWidth horizontal dimension.
     * @param gridHeight vertical dimension.
     */
    public GridSize(int gridWidth, int gridHeight) {
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object o) {
        boolean ret = true;
        if (this != o) {
            // Requires the exact same class; width and height must both match.
            if (o == null || getClass() != o.getClass()) {
                ret = false;
            } else {
                GridSize gridSize = (GridSize) o;
                if (gridHeight != gridSize.gridHeight) {
                    ret = false;
                } else if (gridWidth != gridSize.gridWidth) {
                    ret = false;
                }
            }
        }

        return ret;
    }

    /**
     * Returns the vertical size of the object.
     * 
     * @return vertical size of the object
     */
    public int getGridHeight() {
        return gridHeight;
    }

    /**
     * Returns the horizontal size of the object.
     * 
     * @return horizontal size of the object
     */
    public int getGridWidth() {
        return gridWidth;
    }

    @Override
    public int hashCode() {
        // For example, (2, 3) hashes to 2 * 31 + 3 = 65.
        return gridWidth * 31 + gridHeight;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // For example, width 2 and height 3 print as "(2, 3)".
        return String.format("(%d, %d)", gridWidth, gridHeight);
    }
}
