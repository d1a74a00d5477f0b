/*
 * Stand-in for the Carto Mobile SDK's map view (the real one renders the map natively; not served here).
 * A plain View that keeps the camera and does the screen maths of a north-up Web-Mercator map: the
 * world is 256 * 2^zoom pixels wide and the focus position sits at the centre of the view; a rotation
 * turns the map around that centre. Camera changes are clamped to the options' zoom range and pan
 * bounds and applied at once (durations are ignored); each change calls onMapMoved, and once changes
 * stop for IDLE_DELAY_MS, onMapIdle follows on the main thread. Dragging a finger pans the map while
 * user input is on. Nothing is drawn. Safe to call from any thread.
 */
package com.carto.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.carto.components.Layers;
import com.carto.components.Options;
import com.carto.core.MapBounds;
import com.carto.core.MapPos;
import com.carto.core.MapRange;
import com.carto.core.ScreenPos;

public class MapView extends View {
    static final long IDLE_DELAY_MS = 250;

    private final Options options = new Options();
    private final Layers layers = new Layers();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable idleCall = this::notifyIdle;
    private MapPos focusPos = new MapPos(0, 0);
    private float zoom;
    private float rotation;
    private volatile MapEventListener listener;
    private float touchX, touchY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void registerLicense(String licenseKey, Context context) {
    }

    public Options getOptions() {
        return options;
    }

    public Layers getLayers() {
        return layers;
    }

    public void setMapEventListener(MapEventListener listener) {
        this.listener = listener;
    }

    public synchronized MapPos getFocusPos() {
        return focusPos;
    }

    public synchronized float getZoom() {
        return zoom;
    }

    public synchronized float getMapRotation() {
        return rotation;
    }

    /** The view looks straight down. */
    public float getTilt() {
        return 90;
    }

    public void setFocusPos(MapPos pos, float durationSeconds) {
        double x = pos.getX(), y = pos.getY();
        MapBounds bounds = options.getPanBounds();
        if (bounds != null) {
            x = Math.max(bounds.getMin().getX(), Math.min(bounds.getMax().getX(), x));
            y = Math.max(bounds.getMin().getY(), Math.min(bounds.getMax().getY(), y));
        }
        MapPos focus = new MapPos(x, y);
        synchronized (this) {
            if (focus.equals(focusPos)) return;
            focusPos = focus;
        }
        moved();
    }

    public void setZoom(float zoom, float durationSeconds) {
        MapRange range = options.getZoomRange();
        if (range != null) {
            zoom = Math.max(range.getMin(), Math.min(range.getMax(), zoom));
        }
        synchronized (this) {
            if (zoom == this.zoom) return;
            this.zoom = zoom;
        }
        moved();
    }

    public void setMapRotation(float rotation, float durationSeconds) {
        synchronized (this) {
            if (rotation == this.rotation) return;
            this.rotation = rotation;
        }
        moved();
    }

    public ScreenPos mapToScreen(MapPos pos) {
        MapPos focus;
        double scale, angle;
        synchronized (this) {
            focus = focusPos;
            scale = pixelsPerUnit();
            angle = Math.toRadians(rotation);
        }
        double dx = (pos.getX() - focus.getX()) * scale, dy = (focus.getY() - pos.getY()) * scale;
        double cos = Math.cos(angle), sin = Math.sin(angle);
        return new ScreenPos((float) (getWidth() / 2.0 + dx * cos + dy * sin),
                (float) (getHeight() / 2.0 - dx * sin + dy * cos));
    }

    public MapPos screenToMap(ScreenPos pos) {
        MapPos focus;
        double scale, angle;
        synchronized (this) {
            focus = focusPos;
            scale = pixelsPerUnit();
            angle = Math.toRadians(rotation);
        }
        double sx = pos.getX() - getWidth() / 2.0, sy = pos.getY() - getHeight() / 2.0;
        double cos = Math.cos(angle), sin = Math.sin(angle);
        double dx = sx * cos - sy * sin, dy = sx * sin + sy * cos;
        return new MapPos(focus.getX() + dx / scale, focus.getY() - dy / scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!options.isUserInput()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setFocusPos(screenToMap(new ScreenPos(getWidth() / 2f - (event.getX() - touchX),
                    getHeight() / 2f - (event.getY() - touchY))), 0);
        }
        touchX = event.getX();
        touchY = event.getY();
        return true;
    }

    private double pixelsPerUnit() {
        return 256 * Math.pow(2, zoom) / options.getBaseProjection().getWorldWidth();
    }

    private void moved() {
        MapEventListener l = listener;
        if (l != null) {
            l.onMapMoved();
        }
        mainHandler.removeCallbacks(idleCall);
        mainHandler.postDelayed(idleCall, IDLE_DELAY_MS);
    }

    private void notifyIdle() {
        MapEventListener l = listener;
        if (l != null) {
            l.onMapIdle();
        }
    }
}
