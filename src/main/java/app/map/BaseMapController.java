/*
 * Shared base for the Carto map controllers. The constructor sets SDK logging and the license and
 * reads the base projection. Subclasses then call setupMap, which applies map options and adds an
 * online vector basemap through two overridable hooks that subclasses extend. It converts WGS84
 * longitude/latitude into that projection and builds marker styles from drawables scaled by a
 * resource multiplier. It also caches the view size and the marker bitmap size, which subclasses
 * use to fit markers into the viewport, and posts rotation changes on the default EventBus. As a
 * MapEventListener it does nothing on clicks or moves unless a subclass overrides them.
 */
package app.map;

import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.TypedValue;

import com.carto.components.Layers;
import com.carto.components.Options;
import com.carto.core.MapBounds;
import com.carto.core.MapPos;
import com.carto.core.MapRange;
import com.carto.core.ScreenPos;
import com.carto.graphics.Bitmap;
import com.carto.layers.CartoBaseMapStyle;
import com.carto.layers.CartoOnlineVectorTileLayer;
import com.carto.layers.CartoVectorTileLayer;
import com.carto.layers.VectorTileLayer;
import com.carto.projections.Projection;
import com.carto.styles.MarkerStyle;
import com.carto.styles.MarkerStyleBuilder;
import com.carto.ui.MapClickInfo;
import com.carto.ui.MapEventListener;
import com.carto.ui.MapView;
import com.carto.utils.AssetUtils;
import com.carto.utils.BitmapUtils;
import com.carto.utils.Log;

import org.greenrobot.eventbus.EventBus;

import app.support.DebugLog;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.events.MapRotationEvent;

public abstract class BaseMapController extends MapEventListener {
    final MapView mapView;
    final Projection projection;
    /**
     * Pixel size of the marker bitmap, filled only by loadMarkerSize; while it is zero, bounds
     * computations leave out the marker's footprint.
     */
    long bitmapWidth;
    long bitmapHeight;
    /**
     * Set only by updateViewSize; while width and height are still zero, isInsideViewport returns
     * false for every range.
     */
    int viewWidth;

    int viewHeight;
    /**
     * Last rotation posted to listeners; the exact float comparison in setRotation means any
     * difference at all posts a new event.
     */
    float rotation = 0;
    /**
     * Assigned in createTileLayer, so refreshTileLayer works only after setupMap has added the
     * layers.
     */
    private VectorTileLayer tileLayer;

    BaseMapController(MapView mapView) {
        configureLogging();
        this.mapView = mapView;
        MapView.registerLicense("YOUR_CARTO_LICENSE_KEY", mapView.getContext()
                .getApplicationContext());
        // Read once; every toMapPos conversion and every subclass data source uses this same
        // projection, so positions and layers agree.
        projection = mapView.getOptions().getBaseProjection();
    }

    private VectorTileLayer createTileLayer() {
        // The asset check only logs an error; the online layer is created whether or not the asset
        // exists.
        if (AssetUtils.loadAsset("cartostyles-v1.zip") == null) {
            DebugLog.logError("Carto: map style file must be in project assets.");
        }
        tileLayer = new CartoOnlineVectorTileLayer(CartoBaseMapStyle.CARTO_BASEMAP_STYLE_VOYAGER);
        ((CartoVectorTileLayer) tileLayer).setLanguage(mapView.getContext().getString(R.string.nutiteq_map_language));
        ((CartoVectorTileLayer) tileLayer).setFallbackLanguage("");
        tileLayer.setPreloading(true);
        return tileLayer;
    }

    private void configureLogging() {
        Log.setShowInfo(false);
        Log.setShowDebug(false);
        // Info and debug output are always off; warnings and errors stay on only in debug builds.
        if (!DebugLog.isDebugBuild()) {
            Log.setShowWarn(false);
            Log.setShowError(false);
        }
    }

    /**
     * Hook called by setupMap; subclasses call super first, so the basemap is always the first
     * layer added.
     */
    protected void addLayers(Layers layers) {
        layers.add(createTileLayer());
    }

    protected void setRotation(float rotation) {
        if (this.rotation != rotation) {
            this.rotation = rotation;
            EventBus.getDefault().post(new MapRotationEvent(rotation));
        }
    }

    /**
     * Longitude comes first because it is the x of MapPos; the result is in projection units, not
     * degrees.
     */
    MapPos toMapPos(double longitude, double latitude) {
        MapPos wgs84Pos = new MapPos(longitude, latitude);
        return projection.fromWgs84(wgs84Pos);
    }

    MapPos locationToMapPos(Location location) {
        return toMapPos(location.getLongitude(), location.getLatitude());
    }

    MapPos addressToMapPos(BaseAddress baseAddress) {
        return toMapPos(baseAddress.getLon(), baseAddress.getLat());
    }

    /**
     * Euclidean length in base-projection units, not pixels.
     */
    double distance(MapPos a, MapPos b) {
        return a.subPos(b).length();
    }

    /**
     * range is [left, right, top, bottom] in screen pixels and the test is strict, so a range
     * touching an edge counts as outside; e.g. [10, 300, 5, 700] fits a 320x720 view, but a left
     * of 0 does not.
     */
    boolean isInsideViewport(float[] range) {
        return range[0] > 0 && range[1] < viewWidth && range[2] > 0 && range[3] < viewHeight;
    }

    float getDpiMultiplier() {
        final TypedValue tv = new TypedValue();
        // Read as a raw float rather than resolved as a dimension, so the value acts as a plain
        // scale factor.
        mapView.getContext().getResources().getValue(R.dimen.dpi_multiplier, tv, true);
        return tv.getFloat();
    }

    Bitmap loadBitmap(int resourceId) {
        android.graphics.Bitmap bitmap = BitmapFactory.decodeResource(mapView.getResources(), resourceId);
        return BitmapUtils.createBitmapFromAndroidBitmap(bitmap);
    }

    MarkerStyle createMarkerStyle(int baseIconResId) {
        MarkerStyleBuilder markerStyleBuilder = new MarkerStyleBuilder();
        markerStyleBuilder.setBitmap(loadBitmap(baseIconResId));
        // Size is 36 scaled by the multiplier, e.g. 72 with a multiplier of 2.
        markerStyleBuilder.setSize(36 * getDpiMultiplier());
        return markerStyleBuilder.buildStyle();
    }

    /**
     * Options are applied before layers are added; both steps are hooks that subclasses extend.
     */
    void setupMap() {
        configureOptions(mapView.getOptions());
        addLayers(mapView.getLayers());
    }

    /**
     * returns true when map is north up
     */
    public boolean isNorthUp() {
        return rotation == 0;
    }

    void loadMarkerSize(int bitmapId){
        // The bitmap is decoded only to read its size and is not kept.
        Bitmap bitmap = loadBitmap(bitmapId);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    public void refreshTileLayer() {
        tileLayer.refresh();
    }

    @Override
    public void onMapClicked(MapClickInfo mapClickInfo) {

    }

    @Override
    public void onMapMoved() {

    }

    public void resetRotation() {
        // The event is posted before the view is rotated back to 0 with duration 1.
        setRotation(0);
        mapView.setMapRotation(0, 1);
    }

    void configureOptions(Options options) {
        options.setTileThreadPoolSize(3);
        options.setZoomRange(new MapRange(5.4636765f, 20));
        // Pan limits are two WGS84 corners (longitude, latitude) converted into projection
        // coordinates.
        options.setPanBounds(new MapBounds(toMapPos(14.09f, 49.02f), toMapPos(24.1f, 54.9f)));
        // Minimum and maximum tilt are the same value, which locks tilt at whatever it is now.
        float tilt = mapView.getTilt();
        options.setTiltRange(new MapRange(tilt, tilt));
    }

    /**
     * bounds uses the isInsideViewport layout; e.g. [100, 300, 50, 450] has its center at screen
     * (200, 250), and the map point under it becomes the focus at once.
     */
    void focusOnBounds(float[] bounds) {
        float x = (bounds[0] + bounds[1]) / 2;
        float y = (bounds[3] + bounds[2]) / 2;
        mapView.setFocusPos(mapView.screenToMap(new ScreenPos(x, y)), 0);
    }

    /**
     * The measured size is zero until the view has been laid out.
     */
    void updateViewSize() {
        viewWidth = mapView.getMeasuredWidth();
        viewHeight = mapView.getMeasuredHeight();
    }
}
