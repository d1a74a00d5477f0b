/*
 * Marker event with no data of its own; it inherits StickyEvent's valid flag, which receivers can
 * clear.
 */
package pl.calvivio.taxi.models.events;

public class CallDriverTimeoutEvent extends StickyEvent {

}
