package com.payu.android.sdk.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Lays each row of the saved methods over its delete view, so a row swiped aside shows it. The
 * row being swiped (swipeState) and the rows swiped away but still listed (removalState) are shared
 * with the touch handler.
 */
public final class PaymentMethodListAdapter extends BaseAdapter {

    final SwipeState swipeState = new SwipeState();
    final Set<Integer> removalState = new HashSet<Integer>();
    ListSelectionCallback selectionCallback;
    private final PaymentMethodAdapter adapter;
    private final Context context;

    public PaymentMethodListAdapter(PaymentMethodAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                removalState.clear();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                removalState.clear();
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout row = convertView instanceof FrameLayout ? (FrameLayout) convertView : new FrameLayout(context);
        View front = adapter.getView(position, row.getChildCount() > 1 ? row.getChildAt(1) : null, row);
        row.removeAllViews();
        row.addView(adapter.getDeleteView(position, null, row), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        row.addView(front, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        swipeState.apply(row, position == swipeState.position ? swipeState.offset : 0);
        return row;
    }

    /**
     * The row being swiped and how far.
     */
    static final class SwipeState {
        int position = -1;
        float offset;

        /**
         * Moves the row aside by offset, showing its delete view while it is moved.
         */
        void apply(ViewGroup row, float offset) {
            row.getChildAt(0).setVisibility(offset == 0 ? View.INVISIBLE : View.VISIBLE);
            row.getChildAt(1).setTranslationX(offset);
        }
    }
}
