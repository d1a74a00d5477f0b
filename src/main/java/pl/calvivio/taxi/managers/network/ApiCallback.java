/*
 * Retrofit callback base handed to ApiService methods; each instance is bound to one ApiRequest
 * and attaches it to whatever it posts, whether a success or an error, so subscribers can tell
 * which call an event belongs to.
 */
package pl.calvivio.taxi.managers.network;

import org.greenrobot.eventbus.EventBus;

import app.support.DebugLog;

import pl.calvivio.taxi.models.api.ApiRequest;
import pl.calvivio.taxi.models.api.ApiResponse;
import pl.calvivio.taxi.models.api.ServerError;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Turns Retrofit results into EventBus events. Successes are posted as the response object
 * and failures always as a ServerError, each carrying the originating request.
 */
class ApiCallback<T> implements Callback<T> {
    private final ApiRequest requestCache;

    public ApiCallback(ApiRequest request) {
        this.requestCache = request;
    }

    @Override
    public void failure(RetrofitError error) {
        RetrofitError.Kind kind = error.getKind();
        DebugLog.logWarning("Connection Error: [" + kind + "] " + error);
        ServerError serverError = null;
        // Only an HTTP error with a response can carry a server error body; network, conversion
        // and unexpected errors skip parsing.
        if (kind == RetrofitError.Kind.HTTP && error.getResponse() != null) {
            DebugLog.logWarning("Error URL: " + error.getUrl());
            try {
                // Any parse failure is swallowed and leaves serverError null, so the generic
                // ServerError built from the kind is used instead.
                serverError = (ServerError) error.getBodyAs(ServerError.class);
            } catch (Exception e) {
            }
        }
        if (serverError == null) {
            serverError = new ServerError(kind);
        }
        serverError.setRequest(requestCache);
        postError(serverError);
    }

    protected void postError(ServerError error) {
        EventBus.getDefault().post(error);
    }

    protected void postResponse(T response) {
        try {
            // A null response posts no event at all for this call.
            if(response == null)
                return;
            EventBus.getDefault().post(response);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void success(T response, Response response2) {
        // Only ApiResponse types carry the request; other model types are posted unchanged.
        if (response instanceof ApiResponse) {
            ((ApiResponse) response).setRequest(requestCache);
        }
        postResponse(response);
    }
}
