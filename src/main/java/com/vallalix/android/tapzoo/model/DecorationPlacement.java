/*
 * Value object holding one decoration's frame name and grid coordinates. Two placements are equal
 * only when the name, x and y all match.
 */
package com.vallalix.android.tapzoo.model;

public class DecorationPlacement {
    private String name;
    private int x;
    private int y;

    public DecorationPlacement(String name, int x, int y) {
        this.name = name;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj instanceof DecorationPlacement) {
            DecorationPlacement that = (DecorationPlacement) obj;
            equal = that.name.equals(this.name) && that.x == this.x && that.y == this.y;
        }
        return equal;
    }

    public String getName() {
        return name;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
