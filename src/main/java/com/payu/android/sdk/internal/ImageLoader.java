/*
 * For each key in paths, builds the full URL through EnvironmentHolder and has Picasso load it
 * into a Target, which puts its bitmap into loaded under its key. Success and failure both count
 * toward completed. The callback fires once, when completed reaches the number of paths, with only
 * the bitmaps that loaded. An empty paths map starts no load, so the callback is never called.
 */
package com.payu.android.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a set of images by key and hands them over together once all are loaded.
 */
public final class ImageLoader {

    private final Picasso picasso;
    private final Map<Integer, ResourcePath> paths;
    private final Callback callback;
    private final EnvironmentHolder environment;
    /**
     * A key whose load failed has no entry here.
     */
    private final Map<Integer, Bitmap> loaded = new HashMap<Integer, Bitmap>();
    private final List<Target> targets = new ArrayList<Target>();
    /**
     * Counts finished loads of either outcome: with 3 paths, 2 loaded and 1 failed, the third
     * finish makes it 3 and the callback gets a map of 2.
     */
    private int completed;

    public ImageLoader(Picasso picasso, Map<Integer, ResourcePath> paths, Callback callback, EnvironmentHolder environment) {
        this.picasso = picasso;
        this.paths = paths;
        this.callback = callback;
        this.environment = environment;
    }

    public void load() {
        for (final Map.Entry<Integer, ResourcePath> entry : paths.entrySet()) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    loaded.put(entry.getKey(), bitmap);
                    if (++completed == paths.size()) {
                        callback.onBitmapsLoaded(loaded);
                    }
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    if (++completed == paths.size()) {
                        callback.onBitmapsLoaded(loaded);
                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            // Picasso keeps targets weakly.
            targets.add(target);
            picasso.load(environment.getResourceUrl(entry.getValue().getPath())).into(target);
        }
    }

    public interface Callback {
        void onBitmapsLoaded(Map<Integer, Bitmap> icons);
    }
}
