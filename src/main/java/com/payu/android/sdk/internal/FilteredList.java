package com.payu.android.sdk.internal;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The items a CollectionStream kept.
 */
public final class FilteredList<T> extends ArrayList<T> {

    FilteredList(Collection<? extends T> items) {
        super(items);
    }
}
