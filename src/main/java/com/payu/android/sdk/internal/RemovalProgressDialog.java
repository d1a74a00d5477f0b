/*
 * Shows one undo bar at a time over the window's content view and removes it on undo, on timeout
 * or on request. The setters only store values: show reads message, style, translucency and
 * duration when it builds the bar, while listener and token are read when the action is clicked. A
 * main-looper Handler posts the timeout, and every removal goes through dismiss, which also
 * cancels that pending post.
 */
package com.payu.android.sdk.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.internal.widget.undo.UndoBarView;

/**
 * Shows an undo bar at the bottom of the window for duration milliseconds. Its action hides the bar
 * and hands the token to the listener's onUndo; when the time lapses the bar only goes away.
 */
public final class RemovalProgressDialog {

    private final Window window;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread, where the bar may be
     * removed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dismiss(true);
        }
    };
    private RemovalListener listener;
    private Parcelable token;
    private CharSequence message;
    /**
     * Milliseconds before the bar is removed; if setDuration is never called it stays 0 and the
     * timeout is posted with no delay.
     */
    private long duration;
    private ViewStyler<TextView> style;
    private boolean translucent;
    /**
     * Used as the bar's alpha only when translucent is true.
     */
    private float backgroundAlpha;
    private UndoBarView bar;

    public RemovalProgressDialog(Window window) {
        this.window = window;
    }

    public void setListener(RemovalListener listener) {
        this.listener = listener;
    }

    public void setToken(Parcelable token) {
        this.token = token;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(ViewStyler<TextView> style) {
        this.style = style;
    }

    public void setTranslucent(boolean translucent) {
        this.translucent = translucent;
    }

    public void setBackgroundAlpha(float backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    public void show(boolean animate) {
        // Removes any bar already shown and its pending timeout first, so at most one bar and one
        // timeout exist at a time.
        dismiss(false);
        bar = new UndoBarView(window.getContext());
        bar.setMessage(message);
        bar.actionView.setText(TranslationFactory.getInstance().translate(TranslationKey.CANCEL));
        if (style != null) {
            style.apply(bar.actionView);
        }
        if (translucent) {
            bar.setAlpha(backgroundAlpha);
        }
        bar.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar goes away before the listener runs, so onUndo may call show again
                // without the new bar being removed; token is whatever was set when the click
                // happens.
                dismiss(false);
                if (listener != null) {
                    listener.onUndo(token);
                }
            }
        });
        ((ViewGroup) window.getDecorView().findViewById(android.R.id.content)).addView(bar, UndoBarView.createLayoutParams(window.getContext()));
        // For example, after setDuration(5000) the timeout calls dismiss(true) five seconds later
        // unless undo or dismiss comes first.
        handler.postDelayed(timeout, duration);
    }

    public void dismiss(boolean animate) {
        // Cancels the timeout even when no bar is shown, so calling dismiss twice, or before show,
        // only clears the post.
        handler.removeCallbacks(timeout);
        // The parent check covers a bar already taken out of the view tree some other way.
        if (bar != null && bar.getParent() != null) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
        // Cleared so a later dismiss finds nothing to remove.
        bar = null;
    }

    /**
     * The settings each new undo bar of a page is shown with.
     */
    public static final class RemovalDialogConfig {

        public final Window window;
        public RemovalListener listener;
        public Parcelable token;
        public CharSequence message;
        /**
         * Five seconds, in the milliseconds that setDuration takes.
         */
        public long duration = 5000;
        public ViewStyler<TextView> style;
        public boolean translucent;
        /**
         * 1f is fully opaque; it is used only when translucent is set.
         */
        public float backgroundAlpha = 1f;

        public RemovalDialogConfig(Window window) {
            this.window = window;
        }
    }

    public interface RemovalListener {
        void onUndo(Parcelable token);
    }
}
