package com.vallalix.android.tapzoo.model;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Represents a rectangular area in the grid coordinates.
 */
public class GridRect extends CGRect {
    /**
     * @param horizontal location of the rectangle on the x-axis.
     * @param vertical location of the rectangle on the y-axis.
     * @param widthGrid of the rectangle on x-axis.
     * @param heightGrid of the rectangle on y-axis.
     */
    public GridRect(int horizontal,
                    int vertical,
                    int widthGrid,
                    int heightGrid) {
        set(horizontal, vertical, widthGrid, heightGrid);
    }

    public GridRect(GridPoint p, GridSize size) {
        // Float coordinates are truncated to whole cells.
        this((int) p.x, (int) p.y, size.getGridWidth(), size
                .getGridHeight());
    }

    /**
     * Returns true if this rectangle fully contains the specified rectangle.
     * 
     * @param r to check for containment.
     * @return true if this rectangle contains the specified rectangle.
     */
    public boolean contains(GridRect r) {
        // Edges are inclusive, so a rect contains an equal rect.
        return minX(this) <= minX(r) &&
                minY(this) <= minY(r) &&
                maxX(this) >= maxX(r) &&
                maxY(this) >= maxY(r);
    }

    /**
     * Returns true if the specified rectangle overlaps this rectangle.
     * 
     * @param r to check for overlap.
     * @return true if the specified rectangle overlaps this rectangle
     */
    public boolean overlaps(GridRect r) {
        // This is r.origin.x - width < origin.x < r.origin.x + r.width, with the same test on y.
        // Rects that only touch do not overlap: (0,0,2,2) and (2,0,1,1) do not.
        boolean ret = origin.x > r.origin.x - size.width
                && origin.x < (r.origin.x - size.width)
                + (r.size.width + size.width);
        ret = ret
                && (origin.y > r.origin.y - size.height)
                && (origin.y < (r.origin.y - size.height)
                + (r.size.height + size.height));
        return ret;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object o) {
        boolean ret = true;
        if (this != o)
        {
            // Requires the exact same class, so a subclass instance is never equal.
            if (o == null || getClass() != o.getClass())
            {
                ret = false;
            } else {
                GridRect r = (GridRect) o;
                if (origin.x != r.origin.x || origin.y != r.origin.y ||
                        size.width != r.size.width ||
                        size.height != r.size.height)
                {
                    ret = false;
                }
            }
        }

        return ret;
    }

    public CGPoint getScreenOrigin() {
        return new GridPoint(origin.x, origin.y).toScreenPoint();
    }

    @Override
    public int hashCode() {
        // Packs the fields into byte-wide slots; (1, 2, 3, 4) gives 0x01020304. Values above 255
        // spill into the next slot, but equal rects still hash equal.
        return (int) (origin.x * 0x1000000 +
                origin.y * 0x10000 +
                size.width * 0x100 +
                size.height);
    }

    /**
     * Returns the integer grid points for this rect.
     * 
     * @return the integer grid points for this rect
     */
    public List<GridPoint> getCells() {
        List<GridPoint> cells =
                new ArrayList<GridPoint>(((int) size.getHeight() * (int) size
                        .getWidth()));
        // Column by column, width * height cells; (5, 2, 2, 1) gives (5, 2) then (6, 2).
        for (int x = 0; x < size.getWidth(); x++) {
            for (int y = 0; y < size.getHeight(); y++) {
                cells.add(new GridPoint(x + origin.x, y + origin.y));
            }
        }
        return cells;
    }

    /**
     * Returns the origin of the rectangle.
     * 
     * @return the origin of the rectangle
     */
    public CGPoint getOrigin() {
        // Returns the rect's own origin object, so changing it moves the rect.
        return origin;
    }
}
