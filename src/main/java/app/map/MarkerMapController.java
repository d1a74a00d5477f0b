/*
 * Shows one address marker on a map without user input, in a normal or a clock style, plus an
 * optional stop marker, and frames them in the view. The constructor reads the marker bitmap size,
 * converts the address and then runs setupMap. Its addLayers override builds both styles, the main
 * marker and two vector layers, so the position has to be set before setupMap runs. After each
 * reframe it posts the main marker's screen position, shifted above its anchor, on the default
 * EventBus.
 */
package app.map;

import com.carto.components.Layers;
import com.carto.components.Options;
import com.carto.core.MapPos;
import com.carto.core.ScreenPos;
import com.carto.datasources.LocalVectorDataSource;
import com.carto.layers.VectorLayer;
import com.carto.styles.MarkerStyle;
import com.carto.styles.MarkerStyleBuilder;
import com.carto.ui.MapView;
import com.carto.vectorelements.Marker;

import org.greenrobot.eventbus.EventBus;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.events.MapMarkerEvent;

public class MarkerMapController extends BaseMapController {
    /**
     * Holds only the stop marker; it is cleared on every stop change, so it holds at most one
     * element.
     */
    private LocalVectorDataSource source;
    private Marker marker;
    /**
     * Assigned before setupMap, because createMarkers places the main marker at it.
     */
    private MapPos position;
    private boolean clockMode;
    private MarkerStyle clockStyle;
    private MarkerStyle normalStyle;
    private Marker stopMarker;

    public MarkerMapController(MapView mapView, BaseAddress baseAddress, boolean clockMode) {
        super(mapView);
        this.clockMode = clockMode;
        // The size has to be known before any bounds are computed, and later steps here frame the
        // map.
        loadMarkerSize(R.drawable.map_marker);
        setAddress(baseAddress);
    }

    private MarkerStyle createStyle(int resourceId) {
        MarkerStyleBuilder markerStyleBuilder = new MarkerStyleBuilder();
        markerStyleBuilder.setBitmap(loadBitmap(resourceId));
        markerStyleBuilder.setSize(50 * getDpiMultiplier());
        return markerStyleBuilder.buildStyle();
    }

    private VectorLayer createLayer() {
        source = new LocalVectorDataSource(projection);
        return new VectorLayer(source);
    }

    private void setAddress(BaseAddress baseAddress) {
        position = addressToMapPos(baseAddress);
        // setupMap runs here rather than in the constructor, after position is known, because
        // addLayers creates the marker there.
        super.setupMap();
        mapView.setFocusPos(position, 0);
        mapView.setZoom(18f, 0);
    }

    private void createMarkers() {
        normalStyle = createStyle(R.drawable.map_marker);
        clockStyle = createStyle(R.drawable.map_marker_clock);
        marker = new Marker(position, currentMarkerStyle());
    }

    public void setClockMode(boolean newClockMode) {
        clockMode = newClockMode;
        // Styles and the marker exist only after setupMap; the constructor runs it before this can
        // be called.
        marker.setStyle(currentMarkerStyle());
    }

    private void postMarkerEvent() {
        EventBus.getDefault().post(new MapMarkerEvent(getMarkerScreenPos()));
    }

    private void showStopMarker(MapPos stopPos) {
        // The stop marker is created once and then only moved, so its style is built a single
        // time.
        if (stopMarker == null)
            stopMarker = new Marker(stopPos, createMarkerStyle(R.drawable.map_marker_stop));
        else
            stopMarker.setPos(stopPos);

        source.clear();
        source.add(stopMarker);
    }

    /**
     * Starts at zoom 20 and steps out by 0.01, recentering each time, until the padded box around
     * both markers fits strictly inside the view or zoom reaches 5.4636765; e.g. ending at zoom 15
     * takes 500 steps.
     */
    private void zoomToRoute(MapPos stopPos, float topMargin, float bottomMargin) {
        updateViewSize();
        float zoom = 20f;
        // Zoom and focus change with duration 0, so the next mapToScreen calls already reflect
        // them.
        mapView.setZoom(20f, 0);

        ScreenPos origin = mapView.mapToScreen(position);
        ScreenPos destination = mapView.mapToScreen(stopPos);
        float[] bounds = computeRouteBounds(origin, destination, topMargin, bottomMargin);

        focusOnBounds(bounds);

        while (!isInsideViewport(bounds) && zoom > 5.4636765f) {
            zoom -= 0.01f;
            mapView.setZoom(zoom, 0);

            origin = mapView.mapToScreen(position);
            destination = mapView.mapToScreen(stopPos);
            bounds = computeRouteBounds(origin, destination, topMargin, bottomMargin);

            focusOnBounds(bounds);
        }

        postMarkerEvent();
    }

    private float[] computeRouteBounds(ScreenPos origin, ScreenPos destination, float topMargin, float bottomMargin) {
        float[] range = new float[4];
        // Example: origin (100, 500), destination (300, 200), a 40x60 bitmap and margins 10 and 20
        // give [80, 320, 130, 520].
        range[0] = Math.min(origin.getX(), destination.getX()) - bitmapWidth / 2f;
        range[1] = Math.max(origin.getX(), destination.getX()) + bitmapWidth / 2f;
        // The top is pushed up by the bitmap height, matching getMarkerScreenPos, which puts the
        // marker top that far above its anchor.
        range[2] = Math.min(origin.getY(), destination.getY()) - bitmapHeight - topMargin;
        range[3] = Math.max(origin.getY(), destination.getY()) + bottomMargin;
        return range;
    }

    private MarkerStyle currentMarkerStyle() {
        return clockMode ? clockStyle : normalStyle;
    }

    private ScreenPos getMarkerScreenPos() {
        ScreenPos pos = mapView.mapToScreen(position);
        // e.g. an anchor at (200, 400) with a 60 px bitmap gives (200, 340).
        return new ScreenPos(pos.getX(), pos.getY() - bitmapHeight);
    }

    private VectorLayer createMarkerLayer() {
        LocalVectorDataSource markerSource = new LocalVectorDataSource(projection);
        markerSource.add(marker);
        return new VectorLayer(markerSource);
    }

    public void setStopAddress(BaseAddress stop, float topMargin, float bottomMargin) {
        // A stop shows its marker and frames both points; a null stop clears the stop layer and
        // returns to the address at zoom 18.
        if (stop != null) {
            MapPos stopPos = addressToMapPos(stop);
            showStopMarker(stopPos);
            zoomToRoute(stopPos, topMargin, bottomMargin);
        } else {
            // Remove stop marker
            source.clear();
            mapView.setFocusPos(position, 0);
            mapView.setZoom(18, 0);

            postMarkerEvent();
        }
    }

    @Override
    protected void addLayers(Layers layers) {
        super.addLayers(layers);

        // createMarkers has to run before createMarkerLayer, which adds the marker it builds; the
        // stop layer is added before the main marker layer.
        createMarkers();
        layers.add(createLayer());
        layers.add(createMarkerLayer());
    }

    @Override
    protected void configureOptions(Options options) {
        super.configureOptions(options);
        // With user input off, the map moves only through this controller's calls.
        options.setUserInput(false);
    }

    public ScreenPos getPopupPos() {
        updateViewSize();
        // Centered horizontally and one bitmap height above the vertical center; e.g. a 1080x1920
        // view and a 60 px bitmap give (540, 900).
        return new ScreenPos(viewWidth / 2f, viewHeight / 2f - bitmapHeight);
    }
}
