/*
 * Four unit steps on the grid; each one adds its dx and dy, scaled by a distance, to a point.
 */
package com.vallalix.android.tapzoo.model;

/**
 * A step on the grid: north is +x, south -x, east -y and west +y. values() order is the search
 * order of GameGrid.findCageNear.
 */
public enum Direction {
    north(1, 0),
    south(-1, 0),
    east(0, -1),
    west(0, 1);

    private final int dx;
    private final int dy;

    Direction(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /**
     * The point d cells away from p in this direction.
     */
    public GridPoint offset(GridPoint p, int d) {
        // The casts truncate any fractional coordinate toward zero first; north.offset of (2, 3)
        // with d = 2 gives (4, 3).
        return new GridPoint((int) p.x + dx * d, (int) p.y + dy * d);
    }
}
