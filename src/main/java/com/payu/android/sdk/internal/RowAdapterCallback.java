package com.payu.android.sdk.internal;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives the view shown behind a row while it is swiped away.
 */
public interface RowAdapterCallback {

    View getDeleteView(int itemIndex, View viewToReuse, ViewGroup parent);
}
