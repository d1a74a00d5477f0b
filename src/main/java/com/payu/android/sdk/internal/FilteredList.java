/*
 * An ArrayList copy of the given collection, so later changes to the source collection do not
 * reach it.
 */
package com.payu.android.sdk.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The items a CollectionStream kept.
 */
public final class FilteredList<T> extends ArrayList<T> {

    FilteredList(Collection<? extends T> items) {
        super(items);
    }

    public static <T> FilteredList<T> copyOf(Collection<? extends T> items) {
        return new FilteredList<T>(items);
    }

    public Iterator<T> newIterator() {
        return iterator();
    }
}
