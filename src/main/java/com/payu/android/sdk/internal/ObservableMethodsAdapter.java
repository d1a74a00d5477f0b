/*
 * Exposes a PaymentMethodSource's item list as a list adapter and keeps it in step: an observer
 * registered on the source's observable turns its change and invalidation signals into this
 * adapter's own notifications. One source is observed at a time, and setDataSource moves the
 * observer from the old source to the new one.
 */
package com.payu.android.sdk.internal;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

public abstract class ObservableMethodsAdapter extends BaseAdapter {

    private PaymentMethodSource dataSource;
    private final DataSourceObserver observer = new DataSourceObserver();

    @Override
    public int getCount() {
        // Zero rows until a source is set.
        return (dataSource == null) ? 0 : dataSource.getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return getPaymentMethod(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final PaymentMethodItem getPaymentMethod(int position) {
        return dataSource.getItems().get(position);
    }

    public final void setDataSource(PaymentMethodSource source) {
        if (source == dataSource) {
            return;
        }
        if (dataSource != null) {
            dataSource.observable.unregisterObserver(observer);
        }
        dataSource = source;
        // Tells views to redraw for the new source before listening to it.
        notifyDataSetChanged();
        source.observable.registerObserver(observer);
    }

    final class DataSourceObserver extends DataSetObserver {

        private DataSourceObserver() {
        }

        @Override
        public final void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public final void onInvalidated() {
            notifyDataSetInvalidated();
        }
    }
}
