/*
 * Debounces typed input on the main thread. A single Runnable reads the processor's time since its
 * last input; if that is less than INPUT_DELAY_MS, the Runnable posts itself again for the time
 * still missing, and once the delay has passed it completes.
 */
package handlers;

import android.os.Handler;
import android.os.Looper;

import listeners.InputProcessor;

/**
 * Waits until no input has come for INPUT_DELAY_MS, then tells the processor once. Each start
 * begins one wait; cancel drops it.
 */
public class AddressInputHandler {
    private static final long INPUT_DELAY_MS = 500;
    private final InputProcessor processor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            final long timeSinceLastInput = processor.getTimeSinceLastInput();
            // Example: if a check runs 200 ms after the last keystroke, it reposts itself for 300
            // ms more, and once 500 ms have gone by it calls the processor and stops.
            if (timeSinceLastInput >= INPUT_DELAY_MS) {
                processor.onInputProcessingComplete();
            } else {
                handler.postDelayed(this, INPUT_DELAY_MS - timeSinceLastInput);
            }
        }
    };

    public AddressInputHandler(InputProcessor processor) {
        this.processor = processor;
    }

    public void start() {
        // Removing the pending check first means at most one is ever queued, so repeated starts
        // still end in a single completion.
        handler.removeCallbacks(check);
        handler.postDelayed(check, INPUT_DELAY_MS);
    }

    public void cancel() {
        handler.removeCallbacks(check);
    }
}
