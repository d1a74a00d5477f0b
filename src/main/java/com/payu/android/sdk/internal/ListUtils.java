package com.payu.android.sdk.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    public static <T> List<T> newList() {
        return new ArrayList<T>();
    }

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<T>();
    }

    public static <T> ArrayList<T> newArrayList(Collection<? extends T> items) {
        return new ArrayList<T>(items);
    }

    public static <T> ArrayList<T> newArrayList(T[] items) {
        return new ArrayList<T>(Arrays.asList(items));
    }

    public static <T> List<T> asList(T[] items) {
        return new ArrayList<T>(Arrays.asList(items));
    }

    public static <T> List<T> toList(Iterator<? extends T> iterator) {
        List<T> list = new ArrayList<T>();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
