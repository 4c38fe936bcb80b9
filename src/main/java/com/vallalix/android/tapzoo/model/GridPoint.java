/*
 * Grid cell position kept as floats, mapped to and from screen points on an isometric layout of
 * tiles 62 wide and 34 high.
 */
package com.vallalix.android.tapzoo.model;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A cell position on the isometric game grid.
 */
public class GridPoint extends CGPoint {
    public static float TILE_WIDTH = (float) 62;
    public static float TILE_HEIGHT = (float) 34;
    /**
     * These are computed once at class load, so later changes to the non-final tile sizes leave
     * them as they were.
     */
    public static float HALF_TILE_WIDTH = TILE_WIDTH / 2f;
    public static float HALF_TILE_HEIGHT = TILE_HEIGHT / 2f;

    public GridPoint(float x, float y) {
        set(x, y);
    }

    public GridPoint(int col, int row) {
        this((float) col, (float) row);
    }

    /**
     * Inverse of toScreenPoint, floored to the containing cell: screen (31, 17) gives floor(0.5 +
     * 0.5) = 1 and floor(0.5 - 0.5) = 0, so cell (1, 0).
     */
    public GridPoint(CGPoint p) {
        this((float) Math.floor(p.y / TILE_HEIGHT + p.x / TILE_WIDTH),
                 (float) Math.floor(p.y / TILE_HEIGHT - p.x / TILE_WIDTH));
    }

    public GridPoint(CGSize p) {
        this(p.width, p.height);
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o instanceof GridPoint) {
            GridPoint other = (GridPoint) o;
            if (x == other.x && y == other.y) {
                ret = true;
            }
        }
        return ret;
    }

    public CGPoint toScreenPoint() {
        float x1 = (x - y) * HALF_TILE_WIDTH;
        float y1 = (x + y) * HALF_TILE_HEIGHT;
        return CGPoint.ccp(x1, y1);
    }

    @Override
    public int hashCode() {
        // Truncates both coordinates, so equal points hash alike; (2, 3) gives 2 * 31000 + 3000 =
        // 65000.
        return (int) x * 1000 * 31 + (int) y * 1000;
    }

    /**
     * Returns the distance from this point to the specified point.
     * 
     * @param point to get the distance to
     * @return distance to the specified point
     */
    public int distanceTo(GridPoint point) {
        float dX = (x - point.x);
        float dY = (y - point.y);
        // Euclidean distance truncated toward zero: (0, 0) to (1, 1) gives 1.
        return (int) Math.sqrt(dX * dX + dY * dY);
    }
}
