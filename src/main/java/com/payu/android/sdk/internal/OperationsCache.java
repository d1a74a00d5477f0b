/*
 * Keeps one registry per process and holds targets only through weak references, so registering
 * never keeps a target alive. getInstance creates the registry lazily under the class lock.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The SDK screens that run card operations in this process; a screen that is gone drops out.
 */
public final class OperationsCache {

    private static OperationsCache instance;
    private final List<WeakReference<Object>> registered = new ArrayList<WeakReference<Object>>();

    public static synchronized OperationsCache getInstance(Context context) {
        if (instance == null) {
            instance = new OperationsCache();
        }
        return instance;
    }

    /**
     * Clears dead references before adding, so the list grows only with live targets. There is no
     * duplicate check: a target added twice is listed twice.
     */
    synchronized void add(Object target) {
        for (Iterator<WeakReference<Object>> iterator = registered.iterator(); iterator.hasNext(); ) {
            if (iterator.next().get() == null) {
                iterator.remove();
            }
        }
        registered.add(new WeakReference<Object>(target));
    }
}
