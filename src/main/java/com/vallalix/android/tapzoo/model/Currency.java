/*
 * Maps the in-game currencies to and from integer codes by ordinal.
 */
package com.vallalix.android.tapzoo.model;

/**
 * The two in-game currencies. Data files and analytics use the ordinal as the code: 0 is coins,
 * 1 is bells.
 */
public enum Currency {
    coins,
    bells;

    public static Currency forUnit(int unit) {
        return fromCode(unit);
    }

    public static Currency fromCode(int code) {
        // A code other than 0 or 1 throws ArrayIndexOutOfBoundsException.
        return values()[code];
    }

    public int getCode() {
        return ordinal();
    }
}
