/*
 * Drives a rotatable map with pickup, dropoff and current-vehicle markers, each in its own local
 * vector layer. The vehicle icon is picked from two flags, and its style is cached per type.
 * showRoute and showCurrent store the top and bottom margins, update the markers and frame the
 * map. With no current position the map focuses on the pickup, or on a fixed default point when
 * there is none. Otherwise it centers on the current position and zooms out from 20 until the
 * pickup marker plus margins fits, or to 17 without a pickup. Every map move publishes rotation
 * changes and whether the focus is still near the tracked point.
 */
package app.map;

import android.util.SparseArray;

import com.carto.components.Layers;
import com.carto.components.Options;
import com.carto.core.MapPos;
import com.carto.core.ScreenPos;
import com.carto.datasources.LocalVectorDataSource;
import com.carto.layers.VectorLayer;
import com.carto.styles.MarkerStyle;
import com.carto.ui.MapView;
import com.carto.vectorelements.Marker;

import org.greenrobot.eventbus.EventBus;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.events.MapCenterEvent;

public class RouteMapController extends BaseMapController {
    /**
     * Keyed by marker type 0 to 3; each style is built on first use and reused after that.
     */
    private final SparseArray<MarkerStyle> styleCache = new SparseArray<>();
    private MapPos currentPos, pickupPos, dropoffPos, defaultPos;
    private LocalVectorDataSource pickupSource, dropoffSource, currentSource;
    private Marker pickupMarker, dropoffMarker, currentMarker;
    private float topMargin, bottomMargin;
    /**
     * Starts true, and a MapCenterEvent is posted only when the value flips.
     */
    private boolean centered = true;

    public RouteMapController(MapView mapView) {
        super(mapView);
        // The start marker's bitmap size is used for every fit computation, including those that
        // involve other icons.
        loadMarkerSize(R.drawable.map_marker_start);
        setupMap();
    }

    private MapPos getDefaultPos() {
        if (defaultPos == null) {
            // Converted once on first use and then reused.
            defaultPos = toMapPos(19.27, 52.03);
        }

        return defaultPos;
    }

    private float[] computeMarkerBounds(ScreenPos pos) {
        // Example: anchor (200, 400), bitmap 40x60 and margins 10 and 20 give [180, 220, 330,
        // 420].
        float[] bounds = new float[4];
        // The layout matches isInsideViewport: [left, right, top, bottom]; the top also takes the
        // bitmap height, since the marker sits above its anchor.
        bounds[0] = pos.getX() - bitmapWidth / 2f;
        bounds[1] = pos.getX() + bitmapWidth / 2f;
        bounds[2] = pos.getY() - bitmapHeight - topMargin;
        bounds[3] = pos.getY() + bottomMargin;
        return bounds;
    }

    private VectorLayer createPickupLayer() {
        pickupSource = new LocalVectorDataSource(projection);
        return new VectorLayer(pickupSource);
    }

    private VectorLayer createDropoffLayer() {
        dropoffSource = new LocalVectorDataSource(projection);
        return new VectorLayer(dropoffSource);
    }

    /**
     * The sources are created in addLayers, so this needs setupMap to have run; the constructor
     * ensures that.
     */
    private void setAddresses(BaseAddress pickup, BaseAddress dropoff) {
        pickupPos = pickup != null ? addressToMapPos(pickup) : null;
        setPickupMarker(pickupPos);
        dropoffPos = dropoff != null ? addressToMapPos(dropoff) : null;
        setDropoffMarker(dropoffPos);
        // Showing a route always clears the current position.
        setCurrentMarker(null, 0);
    }

    /**
     * The first non-null position creates the marker, focuses on it and fits the zoom at once;
     * later calls only restyle and move it and leave the map alone.
     */
    private void setCurrentMarker(MapPos pos, int markerType) {
        currentPos = pos;
        // Cleared before re-adding, so the source never holds more than one marker.
        currentSource.clear();
        if (currentPos != null) {
            if (currentMarker == null) {
                currentMarker = new Marker(currentPos, getMarkerStyle(markerType));
                // Focus is set before zoomToFit, which changes only the zoom.
                mapView.setFocusPos(currentPos, 0);
                zoomToFit(0);
            } else {
                currentMarker.setStyle(getMarkerStyle(markerType));
                currentMarker.setPos(currentPos);
            }
            currentSource.add(currentMarker);
        }
    }

    private void setPickupMarker(MapPos pickupPos) {
        pickupSource.clear();
        if (pickupPos != null) {
            // Pickup and dropoff markers are created once and then moved, so their styles are
            // built a single time.
            if (pickupMarker == null)
                pickupMarker = new Marker(pickupPos, createMarkerStyle(R.drawable.map_marker_start));
            else
                pickupMarker.setPos(pickupPos);
            pickupSource.add(pickupMarker);
        }
    }

    private void setDropoffMarker(MapPos dropoffPos) {
        dropoffSource.clear();
        if (dropoffPos != null) {
            if (dropoffMarker == null)
                dropoffMarker = new Marker(dropoffPos, createMarkerStyle(R.drawable.map_marker_stop));
            else
                dropoffMarker.setPos(dropoffPos);
            dropoffSource.add(dropoffMarker);
        }
    }

    private void updateCenteredState() {
        // Compares the new nearness with the stored flag, so repeated moves in the same state post
        // nothing.
        boolean nextIsCentered = isNearFocus();
        if (centered != nextIsCentered) {
            centered = nextIsCentered;
            EventBus.getDefault().post(new MapCenterEvent(centered));
        }
    }

    /**
     * With a pickup the duration is ignored and zoom steps instantly; going from 20 down to
     * 5.4636765 takes at most 146 steps of 0.1.
     */
    private void zoomToFit(float duration) {
        if(pickupPos != null){
            updateViewSize();
            //find best zoom level for show space available
            float zoom = 20f;
            mapView.setZoom(zoom, 0);
            ScreenPos pickupScreenPoint = mapView.mapToScreen(pickupPos);
            float[] range = computeMarkerBounds(pickupScreenPoint);
            // Because the viewport test is strict, a box touching an edge keeps the zoom going
            // until the lower limit stops the loop.
            while (!isInsideViewport(range) && zoom > 5.4636765f){
                zoom -=0.1f;
                mapView.setZoom(zoom, 0);
                pickupScreenPoint = mapView.mapToScreen(pickupPos);
                range = computeMarkerBounds(pickupScreenPoint);
            }
        }else {
            // Without a pickup only the zoom changes, to 17, and the focus stays where it is.
            mapView.setZoom(17f, duration);
        }
    }

    private MarkerStyle getMarkerStyle(int markerType) {
        // SparseArray returns null for a missing key, which marks a style not built yet.
        MarkerStyle style = styleCache.get(markerType);

        if (style == null) {
            style = createMarkerStyle(getIconForType(markerType));
            styleCache.put(markerType, style);
        }

        return style;
    }

    private VectorLayer createCurrentLayer() {
        currentSource = new LocalVectorDataSource(projection);
        return new VectorLayer(currentSource);
    }

    private int getIconForType(int markerType) {
        // 1, 2 and 3 have their own icons; 0 and any other value fall through to the cab icon.
        switch (markerType) {
            case 1:
                return R.drawable.map_van_icon;
            case 2:
                return R.drawable.map_passenger_transport_cab_icon;
            case 3:
                return R.drawable.map_passenger_transport_icon;
            default:
                return R.drawable.map_cab_icon;
        }
    }

    private int getMarkerType(boolean standard, boolean van) {
        // Example: standard true and van false give 2; both false give 0.
        if (standard) return van ? 3 : 2;
        return van ? 1 : 0;
    }

    public boolean isNearFocus() {
        // Tracks the current position if present, else the pickup, else the default point.
        MapPos pos = currentPos;

        if (pos == null)
            pos = pickupPos != null ? pickupPos : getDefaultPos();

        // The threshold of 15 is in projection units, not pixels, so it does not scale with zoom.
        return distance(pos, mapView.getFocusPos()) < 15;
    }

    public void clearCurrent() {
        // Only hides the marker; currentMarker is kept, so the next setCurrentMarker reuses it
        // without refocusing.
        currentPos = null;
        currentSource.clear();
    }

    public void showRoute(BaseAddress pickup, BaseAddress dropoff, float topMargin, float bottomMargin) {
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        // The listener is detached so the programmatic moves below do not trigger onMapMoved; the
        // centered state is updated once afterwards instead.
        mapView.setMapEventListener(null);

        setAddresses(pickup, dropoff);
        zoomToMarker(0);
        updateCenteredState();

        mapView.setMapEventListener(this);
    }

    public void showCurrent(double lon, double lat, float topMargin, float bottomMargin, boolean forceFit, boolean standard, boolean van) {
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        // On the first current position, setCurrentMarker has already focused and fitted before
        // the branch below runs.
        setCurrentMarker(toMapPos(lon, lat), getMarkerType(standard, van));
        if (forceFit) {
            zoomToMarker(1f);
        } else {
            // Without forceFit the map pans to the marker over duration 1 and keeps its zoom.
            mapView.setFocusPos(currentPos, 1f);
        }
    }

    public void setDropoffAddress(BaseAddress dropoff, float topMargin, float bottomMargin) {
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        // The margins are stored for the next fit, but no zoom happens here.
        dropoffPos = dropoff != null ? addressToMapPos(dropoff) : null;
        // Only the dropoff marker changes; the pickup and current markers stay as they are.
        setDropoffMarker(dropoffPos);
    }

    @Override
    protected void addLayers(Layers layers) {
        // Added after the basemap in the order dropoff, pickup, current.
        super.addLayers(layers);
        layers.add(createDropoffLayer());
        layers.add(createPickupLayer());
        layers.add(createCurrentLayer());
    }

    @Override
    public void onMapMoved() {
        // Reports rotation changes first and then recomputes nearness to the tracked point.
        setRotation(mapView.getMapRotation());
        updateCenteredState();
    }

    @Override
    protected void configureOptions(Options options) {
        super.configureOptions(options);

        // Rotation is allowed here; zoomToMarker and resetRotation bring it back to 0.
        options.setRotatable(true);
    }

    public void zoomToMarker(float duration) {
        // Always rotates back to 0 first, over the given duration.
        mapView.setMapRotation(0, duration);

        if (currentPos == null) {
            if (pickupPos != null) {
                mapView.setFocusPos(pickupPos, duration);
                mapView.setZoom(17, duration);
            } else {
                mapView.setFocusPos(getDefaultPos(), duration);
                // With no point at all, shows the default point at 5.4636765, the lowest zoom the
                // options allow.
                mapView.setZoom(5.4636765f, duration);
            }
        } else {
            // Focus jumps instantly whatever the duration; only zoomToFit's no-pickup branch uses
            // the duration.
            mapView
                    .setFocusPos(currentPos, 0);
            zoomToFit(duration);
        }
    }
}
