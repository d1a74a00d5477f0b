package handlers;

import android.os.Handler;
import android.os.Looper;

import pl.calvivio.taxi.ui.activities.OrderListActivity;

/**
 * Asks the activity for an order-list update at once and then every 30 s, on the main thread,
 * until stopped. The activity itself sends at most one request per 30 s.
 */
public class ListUpdateHandler {
    private static final long UPDATE_PERIOD = 30000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OrderListActivity activity;
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            activity.requestOrderListUpdate();
            handler.postDelayed(this, UPDATE_PERIOD);
        }
    };

    public ListUpdateHandler(OrderListActivity activity) {
        this.activity = activity;
    }

    public void refresh() {
        handler.removeCallbacks(update);
        update.run();
    }

    public void stop() {
        handler.removeCallbacks(update);
    }
}
