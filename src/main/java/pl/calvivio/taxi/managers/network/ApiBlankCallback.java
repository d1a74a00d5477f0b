/*
 * Callback for endpoints whose reply body is ignored: success posts a caller-supplied object to
 * EventBus, while failures post a ServerError through ApiCallback.
 */
package pl.calvivio.taxi.managers.network;

import org.greenrobot.eventbus.EventBus;

import pl.calvivio.taxi.models.api.ApiRequest;
import pl.calvivio.taxi.models.api.ApiResponse;

import retrofit.client.Response;

public class ApiBlankCallback extends ApiCallback<Response> {
    private final Object defaultResponse;

    public ApiBlankCallback(ApiRequest request, Object defaultResponse) {
        super(request);
        if(defaultResponse instanceof ApiResponse)
            ((ApiResponse) defaultResponse).setRequest(request);
        this.defaultResponse = defaultResponse;
    }

    @Override
    public void success(Response response, Response response2) {
        // Both Response arguments are unused, and the same object is posted on every success.
        EventBus.getDefault().post(defaultResponse);
    }
}
