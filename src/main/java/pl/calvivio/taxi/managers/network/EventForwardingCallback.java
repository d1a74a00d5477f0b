/*
 * ApiCallback variant that sends results onto the delayed event bus: all errors, and responses
 * that are StickyEvent instances, are posted sticky.
 */
package pl.calvivio.taxi.managers.network;

import pl.calvivio.taxi.models.api.ApiRequest;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.events.StickyEvent;

import app.support.DelayedEventPoster;

class EventForwardingCallback<T> extends ApiCallback<T> {

    EventForwardingCallback(ApiRequest forRequest) {
        super(forRequest);
    }

    @Override
    protected void postError(ServerError error) {
        DelayedEventPoster.postStickyEvent(error);
    }

    @Override
    public void postResponse(T response) {
        if (response instanceof StickyEvent) {
            DelayedEventPoster.postStickyEvent((StickyEvent) response);
        } else {
            // Responses that are not StickyEvent fall back to ApiCallback's own handling.
            super.postResponse(response);
        }
    }
}
