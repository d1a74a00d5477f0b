/*
 * Lets the user swipe rows of a payment method list sideways. A down picks a candidate row. A move
 * that is mostly horizontal and past the touch slop becomes a swipe: the list loses the gesture
 * and the row follows the finger through the shared swipe state. Letting go far enough adds the
 * position to the shared removal set and reports it to the adapter's selection callback.
 * ScrollListener stops new candidates while the user drags the list.
 */
package com.payu.android.sdk.internal;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Collections;
import java.util.Set;

/**
 * Swipes a row of the list aside; a row let go more than half the list's width away is dismissed.
 * Rows the callback may not dismiss, and rows already dismissed, stay. No swipe starts while the
 * list scrolls.
 */
public final class ListTouchHandler implements View.OnTouchListener {

    private final ListView listView;
    private final PaymentMethodListAdapter adapter;
    private final PaymentMethodListAdapter.SwipeState swipeState;
    /**
     * Positions already dismissed; this set is filled here and passed in by the caller, so both
     * see the same rows.
     */
    private final Set<Integer> removalState;
    private final int touchSlop;
    private boolean enabled = true;
    /**
     * The row the current gesture may swipe, or INVALID_POSITION when the gesture is not a
     * possible swipe.
     */
    private int candidate = AbsListView.INVALID_POSITION;
    private float downX;
    private float downY;
    private boolean swiping;

    public ListTouchHandler(ListView listView, PaymentMethodListAdapter adapter, PaymentMethodListAdapter.SwipeState swipeState,
                            Set<Integer> removalState) {
        this.listView = listView;
        this.adapter = adapter;
        this.swipeState = swipeState;
        this.removalState = removalState;
        touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // While disabled, no row becomes a candidate, so a swipe cannot start during a
                // touch scroll.
                int position = enabled ? listView.pointToPosition((int) event.getX(), (int) event.getY()) : AbsListView.INVALID_POSITION;
                boolean dismissible = position != AbsListView.INVALID_POSITION && !removalState.contains(position)
                        && adapter.selectionCallback.canDismiss(position);
                candidate = dismissible ? position : AbsListView.INVALID_POSITION;
                downX = event.getX();
                downY = event.getY();
                // Returns false so the list still gets the down and can scroll or click if no
                // swipe follows.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (candidate == AbsListView.INVALID_POSITION) {
                    return false;
                }
                float offset = event.getX() - downX;
                // For example, moving 40 px sideways and 10 px down starts a swipe if the slop is
                // under 40; moving 40 px down and 30 px sideways does not.
                if (!swiping && Math.abs(offset) > touchSlop && Math.abs(offset) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    // Stops parents from taking the gesture, and the cancel makes the list drop
                    // its own press and scroll tracking.
                    listView.requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    move(offset);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = swiping;
                int dismissed = candidate;
                // A cancel never dismisses; with a width of 1080 the finger must end more than 540
                // px from where it went down.
                boolean dismiss = swiping && event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getX() - downX) > listView.getWidth() / 2;
                if (swiping) {
                    // Runs before candidate is cleared because move finds the row through
                    // candidate.
                    move(0);
                }
                swiping = false;
                candidate = AbsListView.INVALID_POSITION;
                if (dismiss) {
                    removalState.add(dismissed);
                    adapter.selectionCallback.onItemsDismissed(Collections.singletonList(dismissed));
                }
                return handled;
            default:
                return false;
        }
    }

    private void move(float offset) {
        // An offset of zero clears the swiped position so the adapter draws the row unshifted.
        swipeState.position = offset == 0 ? AbsListView.INVALID_POSITION : candidate;
        swipeState.offset = offset;
        View row = listView.getChildAt(candidate - listView.getFirstVisiblePosition());
        // Only a row with more than one child is shifted; other rows are left alone.
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            swipeState.apply((ViewGroup) row, offset);
        }
    }

    /**
     * Turns swiping off while the list scrolls.
     */
    public static final class ScrollListener implements AbsListView.OnScrollListener {

        private final ListTouchHandler touchHandler;

        public ScrollListener(ListTouchHandler touchHandler) {
            this.touchHandler = touchHandler;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Flings and idle states keep swiping on; only a touch scroll turns it off.
            touchHandler.enabled = scrollState != SCROLL_STATE_TOUCH_SCROLL;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
