package com.vallalix.android.tapzoo.util;

/**
 * Static helper functions for doing common operations on integers.
 */
public class IntUtils {
    /**
     * With no arguments the result is Integer.MIN_VALUE.
     */
    public static int max(int... v) {
        int max = Integer.MIN_VALUE;
        for (int x : v) {
            max = Math.max(x, max);
        }
        return max;
    }
}
