/*
 * Single-method interface that hands one value of type V to a consumer.
 */
package com.vallalix.android.tapzoo.util;

public interface Callback<V> {
    public void accept(V v);
}
