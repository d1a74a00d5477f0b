/*
 * Draws a route line with start and end markers on a map the user cannot pan or zoom, and fits the
 * camera so all of them stay visible. setRoute stores the trip and onSizeChanged draws it.
 * Whichever of the two arrives second does the drawing, coordinated by hasRoute and layoutPending.
 * Map-space bounds are gathered as min and max X and Y, widened on screen by the marker bitmap
 * size and padding. The zoom is then lowered from 20 until they fit. The line and markers are
 * created once and repositioned on later calls.
 */
package app.map;

import com.carto.components.Options;
import com.carto.core.MapPos;
import com.carto.core.MapPosVector;
import com.carto.core.ScreenPos;
import com.carto.datasources.LocalVectorDataSource;
import com.carto.graphics.Color;
import com.carto.layers.VectorLayer;
import com.carto.styles.LineJoinType;
import com.carto.styles.LineStyle;
import com.carto.styles.LineStyleBuilder;
import com.carto.ui.MapView;
import com.carto.vectorelements.Line;
import com.carto.vectorelements.Marker;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.data.Route;

/**
 * It loads marker bitmap for route bound calculations.
 */

public class RouteMapController2 extends BaseMapController {
    private Marker startMarker, endMarker;
    private Line routeLine;
    /**
     * hasRoute means setRoute has supplied data; layoutPending means a size arrived before any
     * route, so a draw is still owed.
     */
    private boolean hasRoute, layoutPending;
    private BaseAddress startAddress, endAddress;
    private Route.RoutePoint[] routePoints;
    /**
     * Extra screen margin in pixels around the fitted bounds, read from a dimension resource.
     */
    private final int padding;

    public RouteMapController2(MapView mapView) {
        super(mapView);
        padding = mapView.getResources().getDimensionPixelSize(R.dimen.route_map_padding);
        loadMarkerSize(R.drawable.map_marker_start);
        setupMap();
    }

    /**
     * Converts each point from lon and lat to map coordinates while growing the bounds. Returns
     * null for a null or empty array and leaves any existing line untouched.
     */
    private float[] drawRoute(Route.RoutePoint[] routePoints) {
        float[] bounds = null;
        if (routePoints != null && routePoints.length > 0) {
            final MapPosVector poses = new MapPosVector();
            for (Route.RoutePoint routePoint : routePoints) {
                final MapPos pos = toMapPos(routePoint.getLon(), routePoint.getLat());
                poses.add(pos);
                bounds = expandBounds(bounds, pos);
            }
            if (routeLine == null) {
                // The first route creates the line and its own layer; later routes only replace
                // the points, so the layer is never duplicated.
                routeLine = new Line(poses, createRouteStyle());
                mapView.getLayers().add(createRouteLayer(routeLine));
            } else {
                routeLine.setPoses(poses);
            }
        }
        return bounds;
    }

    private MapPos updateStartMarker(BaseAddress startAddress) {
        MapPos startPos = null;
        if (startAddress != null) {
            startPos = addressToMapPos(startAddress);
            // Same create-once pattern as the route line; updateEndMarker repeats it for the end
            // marker.
            if (startMarker == null) {
                startMarker = new Marker(startPos, createMarkerStyle(R.drawable.map_marker_start));
                mapView.getLayers().add(createMarkerLayer(startMarker));
            } else {
                startMarker.setPos(startPos);
            }
        }
        return startPos;
    }

    private MapPos updateEndMarker(BaseAddress endAddress) {
        MapPos endPos = null;
        if (endAddress != null) {
            endPos = addressToMapPos(endAddress);
            if (endMarker == null) {
                endMarker = new Marker(endPos, createMarkerStyle(R.drawable.map_marker_stop));
                mapView.getLayers().add(createMarkerLayer(endMarker));
            } else {
                endMarker.setPos(endPos);
            }
        }
        return endPos;
    }

    /**
     * Bounds are [minX, maxX, minY, maxY]. A null array starts as a zero-size box at pos;
     * otherwise the array is changed in place and returned. Example: {0, 10, 0, 5} with pos (12,
     * -2) becomes {0, 12, -2, 5}.
     */
    private float[] expandBounds(float[] bounds, MapPos pos) {
        final float x = (float) pos.getX(), y = (float) pos.getY();
        if (bounds == null) {
            bounds = new float[]{x, x, y, y};
        } else {
            bounds[0] = Math.min(bounds[0], x);
            bounds[1] = Math.max(bounds[1], x);
            bounds[2] = Math.min(bounds[2], y);
            bounds[3] = Math.max(bounds[3], y);
        }
        return bounds;
    }

    /**
     * Starts at zoom 20 and steps down by 0.01 until the padded screen box fits or the zoom no
     * longer exceeds the floor, which takes at most roughly 1454 steps. The zoom is set before
     * each mapToScreen so the corners are projected at the trial zoom, and focusOnBounds gets the
     * new box before the fit is tested again.
     */
    private void fitBounds(float[] bounds, boolean doubleHeight) {
        float zoom = 20;
        final MapPos leftBottom = new MapPos(bounds[0], bounds[2]);
        final MapPos rightTop = new MapPos(bounds[1], bounds[3]);
        mapView.setZoom(zoom, 0);
        float[] screenCoords = computeScreenBounds(mapView.mapToScreen(leftBottom), mapView.mapToScreen(rightTop), doubleHeight);
        focusOnBounds(screenCoords);
        // Zoom out step by step until the bounds fit into the viewport
        while (!isInsideViewport(screenCoords) && zoom > 5.4636765F) {
            zoom -= .01f;
            mapView.setZoom(zoom, 0);
            screenCoords = computeScreenBounds(mapView.mapToScreen(leftBottom), mapView.mapToScreen(rightTop), doubleHeight);
            focusOnBounds(screenCoords);
        }
    }

    private VectorLayer createRouteLayer(Line line) {
        final LocalVectorDataSource routeLayerSource = new LocalVectorDataSource(projection);
        routeLayerSource.add(line);
        return new VectorLayer(routeLayerSource);
    }

    /**
     * Widens the screen box by half the bitmap width plus padding on each side, and by the full
     * bitmap height plus padding above and below. The height is doubled when doubleHeight is set.
     * Example: width 40, height 50 and padding 10 give 30 horizontally and 60 vertically, or 110
     * when doubled.
     */
    private float[] computeScreenBounds(ScreenPos start, ScreenPos stop, boolean doubleHeight) {
        final float reqHalfWidth = bitmapWidth / 2f + padding;
        final float factor = !doubleHeight ? 1f : 2f;
        final float reqHeight = bitmapHeight * factor + padding;
        final float[] screenCoords = {
                Math.min(start.getX(), stop.getX()) - reqHalfWidth,
                Math.max(start.getX(), stop.getX()) + reqHalfWidth,
                Math.min(start.getY(), stop.getY()) - reqHeight,
                Math.max(start.getY(), stop.getY()) + reqHeight
        };
        return screenCoords;
    }

    /**
     * Each marker gets its own data source and layer.
     */
    private VectorLayer createMarkerLayer(Marker marker) {
        final LocalVectorDataSource source = new LocalVectorDataSource(projection);
        source.add(marker);
        return new VectorLayer(source);
    }

    private LineStyle createRouteStyle() {
        final LineStyleBuilder b = new LineStyleBuilder();
        b.setColor(new Color(0xFF82BB42));
        b.setLineJoinType(LineJoinType.LINE_JOIN_TYPE_ROUND);
        b.setWidth(4);
        return b.buildStyle();
    }

    /**
     * Stores the trip and draws at once only if a size is already owed; otherwise the next
     * onSizeChanged draws it. mapViewHeight is passed straight through as the height.
     */
    public void setRoute(BaseAddress startAddress, BaseAddress endAddress, Route.RoutePoint[] routePoints,
                         int mapViewHeight) {
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.routePoints = routePoints;
        this.hasRoute = true;
        if (layoutPending) {
            onSizeChanged(mapViewHeight);
        }
    }

    public void onSizeChanged(int w) {
        // The width comes from the view's measured width; the argument supplies the height.
        viewWidth = mapView.getMeasuredWidth();
        viewHeight = w;
        if (hasRoute) {
            layoutPending = false;
            float[] bounds = drawRoute(routePoints);
            final MapPos startPos = updateStartMarker(startAddress);
            // Becomes true when a marker is at or below the smallest Y gathered so far, or when
            // there are no bounds yet; fitBounds then reserves double the marker height.
            boolean positionAtBottom = false;
            if (startPos != null) {
                if (bounds == null || bounds[2] >= startPos.getY()) {
                    positionAtBottom = true;
                }
                bounds = expandBounds(bounds, startPos);
            }
            final MapPos endPos = updateEndMarker(endAddress);
            if (endPos != null) {
                if (bounds == null || bounds[2] >= endPos.getY()) {
                    positionAtBottom = true;
                }
                bounds = expandBounds(bounds, endPos);
            }
            if (bounds != null) {
                fitBounds(bounds, positionAtBottom);
            } else if (startPos != null) {
                mapView.setFocusPos(startPos, 0);
            } else if (endPos != null) {
                mapView.setFocusPos(endPos, 0);
            }
        } else {
            // No route yet, so the flag records that a size arrived and setRoute will trigger the
            // draw.
            layoutPending = true;
        }
    }

    @Override
    void setupMap() {
        super.setupMap();
        // Initial camera before any route: a fixed coordinate and the same default zoom that
        // fitBounds uses as its floor.
        mapView.setFocusPos(toMapPos(19.27, 52.03), 0);
        mapView.setZoom(5.4636765F, 0);
    }

    @Override
    protected void configureOptions(Options options) {
        super.configureOptions(options);
        // Disables user input, so only code positions the camera.
        options.setUserInput(false);
    }
}
