package com.payu.android.sdk.internal;

import java.util.List;

/**
 * Decides which list rows a swipe may remove, and hears of the rows swiped away.
 */
public interface ListSelectionCallback {

    void onItemsDismissed(List<Integer> items);

    boolean canDismiss(int index);
}
