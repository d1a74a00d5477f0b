package handlers;

import android.os.Handler;
import android.os.Looper;

import pl.calvivio.taxi.models.api.OrderTime;
import pl.calvivio.taxi.ui.activities.BaseActivity;

/**
 * Calls the owner's requestCabUpdate() once per period while running. While the order time is
 * further ahead than the margin, the first call waits until the order time minus the margin.
 */
public class CabUpdateHandler {
    private final BaseActivity owner;
    private final long period;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OrderTime orderTime;
    private long margin;
    private boolean running;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            owner.requestCabUpdate();
            handler.postDelayed(this, period);
        }
    };

    public CabUpdateHandler(BaseActivity owner, long period) {
        this.owner = owner;
        this.period = period;
    }

    /**
     * With now set, the first update comes at once, otherwise after one period.
     */
    public void start(boolean now) {
        running = true;
        handler.removeCallbacks(update);
        long delay = now ? 0 : period;
        if (orderTime != null && orderTime.isFuture(margin)) {
            delay = orderTime.getTimestamp() - margin - System.currentTimeMillis();
        }
        handler.postDelayed(update, delay);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(update);
    }

    /**
     * Updates now; a running handler counts its next period from here.
     */
    public void forceUpdate() {
        owner.requestCabUpdate();
        if (running) {
            start(false);
        }
    }

    /**
     * Stores the order time and starts again from it.
     */
    public void scheduleForOrderTime(OrderTime orderTime, long margin) {
        setOrderTime(orderTime, margin);
        start(true);
    }

    /**
     * Only stores the order time, for the next start.
     */
    public void setOrderTime(OrderTime orderTime, long margin) {
        this.orderTime = orderTime;
        this.margin = margin;
    }
}
