/*
 * A ScrollView with a single child that is stretched to fill the viewport when it is shorter than
 * the view and scrolls when it is taller; replaceContent swaps that child, since a ScrollView
 * accepts only one direct child.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public final class WrappingScrollView extends ScrollView {
    public WrappingScrollView(Context context) {
        super(context);
    }

    public WrappingScrollView(Context context, View view) {
        super(context);
        addContent(view);
    }

    private void addContent(View view) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        // Needed because a MATCH_PARENT height alone does not make the child fill the viewport
        // inside a ScrollView.
        setFillViewport(true);
        addView(view, layoutParams);
    }

    public final void replaceContent(View view) {
        // Must run first, because ScrollView.addView throws IllegalStateException if a child is
        // already present.
        removeAllViews();
        addContent(view);
    }
}
