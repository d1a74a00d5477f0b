/*
 * Event reporting a map zoom change, with a flag that is set when zoomed out.
 */
package pl.calvivio.taxi.models.events;

public class MapZoomEvent {

    private final boolean zoomedOut;

    public MapZoomEvent(boolean zoomedOut) {
        this.zoomedOut = zoomedOut;
    }

    public boolean isZoomedOut() {
        return zoomedOut;
    }

}
