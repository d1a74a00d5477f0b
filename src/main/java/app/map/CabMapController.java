/*
 * Shows a rotatable map with the user's position, an optional stop marker and two sets of vehicle
 * markers, and reports camera changes on the default EventBus. Location fixes move the shared
 * center and the user marker. The first two fixes, together with onMapIdle, run a one-time
 * settling step that decides whether the camera jumps to the user. setCabResponse reuses, adds or
 * trims markers so each list mirrors its data source. onMapMoved tracks panning, nearness to
 * center and a zoom threshold, posting events only when a state flips. addLayers must run before
 * setDestination or setCabResponse, because it creates their data sources.
 */
package app.map;

import android.location.Location;

import com.carto.components.Layers;
import com.carto.components.Options;
import com.carto.core.MapPos;
import com.carto.datasources.LocalVectorDataSource;
import com.carto.layers.VectorLayer;
import com.carto.styles.MarkerStyle;
import com.carto.styles.MarkerStyleBuilder;
import com.carto.ui.MapView;
import com.carto.vectorelements.Marker;

import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import app.tracking.MapMoveTracker;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.MapCabListResponse;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.events.MapCenterEvent;
import pl.calvivio.taxi.models.events.MapMovementEvent;
import pl.calvivio.taxi.models.events.MapZoomEvent;

public class CabMapController extends BaseMapController {

    /**
     * Started on the first focus change after the map was idle; see onMapMoved.
     */
    private final MapMoveTracker moveTracker = new MapMoveTracker(this);
    private LocalVectorDataSource passengerLayerSource, cabLayerSource, stopLayerSource;
    private final Vector<Marker> cabMarkers = new Vector<>();
    private final Vector<Marker> passengerMarkers = new Vector<>();
    private Marker stopMarker, userMarker;
    private MarkerStyle cabStyle, passengerStyle;
    /**
     * When autoZoom is true, setCameraZoom uses the wide zoom level instead of 17 and the next
     * location fix recenters. nearCenter and zoomedOut hold the last state posted on the EventBus,
     * so events fire only on change. moving is set by onMapMoved and cleared by onMapIdle.
     */
    private boolean autoZoom = true, nearCenter = true, moving = false, zoomedOut = true;
    /**
     * Stays -1 until the first focus change, so until then getTimeSinceMove returns the current
     * time plus one millisecond.
     */
    private long lastMoveTime = -1;
    /**
     * firstPos and secondPos hold the first two location fixes used by the settling step;
     * lastFocusPos is the previous focus seen by onMapMoved.
     */
    private MapPos firstPos = null, secondPos = null, lastFocusPos;
    /**
     * Becomes true once the settling step has decided, either in onLocationChanged or in
     * onMapIdle; reset() clears it.
     */
    private boolean settled = false;
    /**
     * Latest user position in map coordinates; it starts at a fixed default and every location fix
     * replaces it.
     */
    private MapPos center = toMapPos(19.27, 52.03);

    public CabMapController(MapView mapView) {
        super(mapView);
    }

    private boolean hasMoved(MapPos focusPos) {
        // Coordinates are compared exactly, so any shift counts as movement; the first call always
        // reports a move because lastFocusPos starts null.
        return lastFocusPos == null || focusPos.getX() != lastFocusPos.getX() || focusPos.getY() != lastFocusPos.getY();
    }

    private VectorLayer createCabLayer() {
        cabLayerSource = new LocalVectorDataSource(projection);
        return new VectorLayer(cabLayerSource);
    }

    private MarkerStyle cabStyle() {
        // Built once and shared by every cab marker, so the bitmap is loaded only on first use.
        if (cabStyle == null) {
            cabStyle = createMarkerStyle2(R.drawable.map_cab_icon);
        }
        return cabStyle;
    }

    private VectorLayer createPassengerLayer() {
        passengerLayerSource = new LocalVectorDataSource(projection);
        return new VectorLayer(passengerLayerSource);
    }

    private MarkerStyle passengerStyle() {
        if (passengerStyle == null) {
            passengerStyle = createMarkerStyle2(R.drawable.map_passenger_transport_icon);
        }
        return passengerStyle;
    }

    private VectorLayer createStopLayer() {
        stopLayerSource = new LocalVectorDataSource(projection);
        return new VectorLayer(stopLayerSource);
    }

    private VectorLayer createUserLayer(MapPos pos) {
        final LocalVectorDataSource source = new LocalVectorDataSource(projection);
        // Kept in a field so onLocationChanged can move it without rebuilding the layer.
        userMarker = new Marker(pos, createUserStyle());
        source.add(userMarker);
        return new VectorLayer(source);
    }

    private MarkerStyle createUserStyle() {
        final MarkerStyleBuilder b = new MarkerStyleBuilder();
        b.setBitmap(loadBitmap(R.drawable.map_user));
        b.setSize(10);
        return b.buildStyle();
    }

    private void resetCamera(float durationS) {
        mapView.setFocusPos(center, durationS);
        setCameraZoom(durationS);
    }

    private void trimMarkers(int count, Vector<Marker> markers, LocalVectorDataSource source) {
        final int cnt = markers.size();
        // Pops from the end until only count markers remain, and removes each one from the source
        // too. Example: 5 markers and count 3 give i = 4 and 3, removing two. When count is at or
        // above the size, the loop does nothing.
        for (int i = cnt - 1; i >= count; i--) {
            source.remove(markers.remove(markers.size() - 1));
        }
    }

    private void setCameraZoom(float durationS) {
        mapView.setMapRotation(0, durationS);
        // Rotation and zoom share durationS, so both animate together.
        mapView.setZoom(autoZoom ? 5.4636765F : 17, durationS);
    }

    private void showStopMarker(MapPos pos) {
        if (stopMarker == null) {
            // The marker is created once and repositioned afterwards. Clearing before adding
            // leaves exactly one element in the stop layer, whether or not the marker was already
            // there.
            stopMarker = new Marker(pos, createMarkerStyle(R.drawable.map_marker_stop));
        } else {
            stopMarker.setPos(pos);
        }
        stopLayerSource.clear();
        stopLayerSource.add(stopMarker);
    }

    /**
     * Precondition: index is below markers.size().
     */
    private void updateMarker(int index, MapPos pos, Vector<Marker> markers) {
        markers.get(index).setPos(pos);
    }

    /**
     * Syncs one marker list with a response array by position, so marker i always shows cab i.
     * Example: 3 existing markers and 5 cabs update indices 0 to 2 and add 3 and 4; 5 markers and
     * 2 cabs trim to 2 and then update both. A null or empty array clears the list and its source.
     */
    private void updateCabs(MapCabListResponse.MapCab[] cabs, boolean passengerTransport) {
        final Vector<Marker> markers;
        final LocalVectorDataSource layerSource;
        if (passengerTransport) {
            markers = passengerMarkers;
            layerSource = passengerLayerSource;
        } else {
            markers = cabMarkers;
            layerSource = cabLayerSource;
        }
        final int responseCnt = cabs != null ? cabs.length : 0;
        if (responseCnt == 0) {
            clearMarkerList(markers, layerSource);
        } else {
            trimMarkers(responseCnt, markers, layerSource);
        }
        // Read after trimming, so it is the number of markers that can be reused.
        final int cnt = markers.size();
        final MarkerStyle style = passengerTransport ? passengerStyle() : cabStyle();
        for (int i = 0; i < responseCnt; i++) {
            // Cab locations arrive in WGS84 and are converted to the map projection.
            final MapPos pos = projection.fromWgs84(cabs[i].getLocation());
            if (i < cnt) {
                updateMarker(i, pos, markers);
            } else {
                addMarker(style, pos, markers, layerSource);
            }
        }
    }

    private void updateNearCenter(MapPos mapPos) {
        final double distance = distance(center, mapPos);
        // Uses the same 15 threshold as isNearCenter. The event fires only when the flag changes,
        // so repeated moves on one side post nothing.
        final boolean nearCenter = distance < 15;
        if (this.nearCenter != nearCenter) {
            this.nearCenter = nearCenter;
            EventBus.getDefault().post(new MapCenterEvent(this.nearCenter));
        }
    }

    private void addMarker(MarkerStyle style, MapPos pos, Vector<Marker> markers, LocalVectorDataSource source) {
        final Marker marker = new Marker(pos, style);
        // Source and list are appended together so their contents stay in matching order.
        source.add(marker);
        markers.add(marker);
    }

    private MarkerStyle createMarkerStyle2(int resId) {
        final MarkerStyleBuilder b = new MarkerStyleBuilder();
        b.setBitmap(loadBitmap(resId));
        // Vehicle markers use size 40, unlike the user marker's 10.
        b.setSize(40);
        return b.buildStyle();
    }

    private void updateZoomedOut(float zoom) {
        // Same 7.0 threshold that setAddresses uses when it seeds zoomedOut, so the first event
        // fires only on a real change.
        final boolean zoomedOut = zoom < 7.0F;
        if (zoomedOut != this.zoomedOut) {
            this.zoomedOut = zoomedOut;
            EventBus.getDefault().post(new MapZoomEvent(zoomedOut));
        }
    }

    public MapPos getFocusWgs84() {
        return projection.toWgs84(mapView.getFocusPos());
    }

    public long getTimeSinceMove() {
        return System.currentTimeMillis() - lastMoveTime;
    }

    public float getZoom() {
        return mapView.getZoom();
    }

    /**
     * Sets up the map and camera for a trip. A zoom of -1 means pick a default: 17 when there is a
     * pickup address and autoZoom is already off, otherwise the wide level. zoomedOut is seeded
     * directly, without posting an event. setDestination runs last and relies on the stop layer
     * source existing.
     */
    public void setAddresses(Address fromAddress, BaseAddress toAddress, float zoom) {
        super.setupMap();
        if (zoom == -1) zoom = fromAddress != null && !autoZoom ? 17 : 5.4636765F;
        if (fromAddress != null) {
            zoomedOut = zoom < 7.0F;
            // With autoZoom off, a later location fix recenters the camera only if the settling
            // step turns autoZoom back on.
            autoZoom = false;
            showAddress(fromAddress);
            mapView.setMapRotation(0, 0);
            // Replaces the zoom 17 that showAddress applied with the requested or default zoom.
            mapView.setZoom(zoom, 0);
        } else {
            zoomedOut = true;
            resetCamera(0);
        }
        mapView.setMapEventListener(this);
        setDestination(toAddress);
    }

    public boolean isAutoZoom() {
        return autoZoom;
    }

    public boolean isNearCenter() {
        // Computed from the live focus, unlike the nearCenter field, which updates only when
        // onMapMoved sees a move.
        final MapPos focusPos = mapView.getFocusPos();
        final double distance = distance(center, focusPos);
        return distance < 15;
    }

    public void showAddress(Address address) {
        final MapPos pos = addressToMapPos(address);
        mapView.setFocusPos(pos, 0);
        // Must be cleared before setCameraZoom, which then picks zoom 17.
        autoZoom = false;
        setCameraZoom(0);
    }

    /**
     * Runs when the camera stops. It publishes the focus as a sticky WGS84 event and ends the
     * current move. While unsettled: if the camera still sits on the first fix and no second fix
     * has arrived, it waits. If a second fix moved center away from the first, it recenters with a
     * one-second animation. If the camera was moved off the first fix, the user's view is kept.
     * When there has been no fix yet, firstPos is null, the comparison fails and the state settles
     * at once.
     */
    public void onMapIdle() {
        final MapPos focusPos = getFocusWgs84();
        EventBus.getDefault().postSticky(focusPos);
        moving = false;
        if (!settled) {
            final MapPos mapFocusPos = mapView.getFocusPos();
            if (mapFocusPos.equals(firstPos)) {
                if (secondPos == null) {
                    return;
                }
                if (!center.equals(firstPos)) {
                    resetCamera(1);
                }
            }
            settled = true;
        }
    }

    public void reset() {
        // Restarts the settling step for the next two location fixes and lets the next fix
        // recenter the camera.
        firstPos = secondPos = null;
        settled = false;
        autoZoom = true;
    }

    public void setCabResponse(MapCabListResponse response) {
        // Plain cabs and passenger-transport vehicles go to separate lists and layers; either
        // array may be null.
        updateCabs(response.getMapCabs(), false);
        updateCabs(response.getMapPassengerTransport(), true);
    }

    /**
     * Returns false when this fix moved the camera because autoZoom was on, and true when the
     * camera was left alone. Settling works like this: the first fix is stored. On the second, an
     * identical fix just settles. A different fix settles and re-enables autoZoom unless the user
     * is panning, so the camera follows the new position.
     */
    public boolean onLocationChanged(Location location) {
        final MapPos pos = locationToMapPos(location);
        center = pos;
        if (!settled) {
            if (firstPos == null) {
                firstPos = pos;
            } else {
                secondPos = pos;
                if (firstPos.equals(pos)) {
                    settled = true;
                } else if (!moving) {
                    settled = true;
                    autoZoom = true;
                }
            }
        }
        if (userMarker != null) {
            userMarker.setPos(center);
        }
        if (autoZoom) {
            // Cleared before recentering, so only this one fix moves the camera.
            autoZoom = false;
            resetCamera(1);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void addLayers(Layers layers) {
        // The user layer is built at the current center, which is still the default until a fix
        // arrives.
        super.addLayers(layers);
        layers.add(createStopLayer());
        layers.add(createUserLayer(center));
        layers.add(createCabLayer());
        layers.add(createPassengerLayer());
    }

    public void setDestination(BaseAddress LayerSource) {
        // A null address clears the stop layer but keeps stopMarker for reuse.
        if (LayerSource != null) {
            final MapPos mapPos = addressToMapPos(LayerSource);
            showStopMarker(mapPos);
        } else {
            stopLayerSource.clear();
        }
    }

    @Override
    public void onMapMoved() {
        final MapPos focusPos = mapView.getFocusPos();
        // Only a real focus change restarts move tracking; zoom-only or rotation-only changes
        // still update the zoomed-out flag and rotation below.
        if (hasMoved(focusPos)) {
            lastMoveTime = System.currentTimeMillis();
            // moving stays true until onMapIdle, so the movement event and the tracker start fire
            // once per move.
            if (!moving) {
                EventBus.getDefault().post(new MapMovementEvent());
                moveTracker.start();
                moving = true;
            }
            updateNearCenter(focusPos);
            lastFocusPos = focusPos;
        }
        updateZoomedOut(mapView.getZoom());
        setRotation(mapView.getMapRotation());
    }

    @Override
    protected void configureOptions(Options options) {
        super.configureOptions(options);
        // Rotation is enabled here, which is why setCameraZoom resets it.
        options.setRotatable(true);
    }

    public void recenter() {
        resetCamera(1);
    }

    public void clearMarkers() {
        clearMarkerList(cabMarkers, cabLayerSource);
        clearMarkerList(passengerMarkers, passengerLayerSource);
    }

    public void clearMarkerList(Vector<Marker> markers, LocalVectorDataSource source) {
        // List and source are cleared together, so updateCabs starts again from index zero.
        markers.clear();
        source.clear();
    }
}
