/*
 * Base class for responses, which are sticky events. setRequest ties a response to its request by
 * caching the request and copying its uuid.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.models.events.StickyEvent;

public class ApiResponse
        extends StickyEvent {

    private String requestUuid;

    private ApiRequest requestCache;


    public ApiRequest getRequest() {
        return requestCache;
    }


    public String getRequestUuid() {
        return requestUuid;
    }


    /**
     * A null argument gives false, even when requestUuid is also null.
     */
    public boolean matchesRequestUuid(String uuid) {
        return uuid != null && uuid.equals(requestUuid);
    }


    /**
     * request must be non-null, because its uuid is read immediately.
     */
    public void setRequest(ApiRequest request) {
        requestCache = request;
        requestUuid = request.getUuid();
    }

}
