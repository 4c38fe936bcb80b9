/*
 * Wraps Guava's lazy filter and transform views in ArrayList copies, so results are computed once
 * and can be changed without touching the source.
 */
package com.vallalix.android.tapzoo.util;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

/** Filtering and mapping of collections into new, mutable lists. */
public class CollectionUtils {
    public static <T> List<T> filter(Collection<T> items, Predicate<? super T> predicate) {
        return Lists.newArrayList(Collections2.filter(items, predicate));
    }

    /**
     * The function runs on each element once, while the copy is built, because the view is read
     * right away.
     */
    public static <F, T> List<T> transform(Collection<F> items, Function<? super F, T> function) {
        return Lists.newArrayList(Collections2.transform(items, function));
    }
}
