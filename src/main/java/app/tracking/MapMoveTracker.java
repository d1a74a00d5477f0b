package app.tracking;

import android.os.Handler;
import android.os.Looper;

import app.map.CabMapController;

/**
 * Watches a moving map. Once no move has been seen for IDLE_TIME_MS, the controller is told the
 * map is idle and the watch ends; the controller starts it again on its next move.
 */
public class MapMoveTracker {
    private static final long IDLE_TIME_MS = 500;
    private final CabMapController controller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            final long timeSinceMove = controller.getTimeSinceMove();
            if (timeSinceMove >= IDLE_TIME_MS) {
                controller.onMapIdle();
            } else {
                handler.postDelayed(this, IDLE_TIME_MS - timeSinceMove);
            }
        }
    };

    public MapMoveTracker(CabMapController controller) {
        this.controller = controller;
    }

    public void start() {
        handler.removeCallbacks(check);
        handler.postDelayed(check, IDLE_TIME_MS);
    }
}
