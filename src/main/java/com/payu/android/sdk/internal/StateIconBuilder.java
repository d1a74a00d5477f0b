/*
 * Set any of the four public fields, then call build; a field left null adds no entry.
 */
package com.payu.android.sdk.internal;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a state list from the drawables set; the normal one is used in any other state.
 */
public final class StateIconBuilder {

    public Drawable pressed;
    public Drawable focused;
    public Drawable selected;
    public Drawable normal;

    public StateListDrawable build() {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the order sets priority: a
        // view that is both pressed and focused shows pressed.
        if (pressed != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (focused != null) {
            drawable.addState(new int[]{android.R.attr.state_focused}, focused);
        }
        if (selected != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (normal != null) {
            // The empty state set matches every state, so normal must come last; if normal is
            // null, a view in none of the listed states draws nothing.
            drawable.addState(new int[0], normal);
        }
        return drawable;
    }
}
