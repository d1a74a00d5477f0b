/*
 * Error results use negative integer codes, and a failed request can be attached afterwards
 * through setRequest. Until a request is attached, every request-based query returns null or
 * false. An invalidated error stays invalid, because nothing here resets the flag.
 */
package pl.calvivio.taxi.models.api;

import retrofit.RetrofitError;

/*
* Status response built from a retrofit error kind or an explicit error code.
* */

public class ServerError extends ApiStatusResponse {

    private int errorCode;
    private ApiRequest request;
    private boolean invalidated = false;

    public ServerError(int code) {
        this.errorCode = code;
    }

    public ServerError(RetrofitError.Kind retrofitKind) {
        errorCode = getErrorCodeFromKind(retrofitKind);
    }

    /**
     * Maps HTTP to -3, NETWORK to -1, CONVERSION to -2, and both UNEXPECTED and any other kind to
     * 0; a null kind throws NullPointerException at the switch.
     */
    private int getErrorCodeFromKind(RetrofitError.Kind kind) {
        switch(kind) {
            case HTTP:
                return -3;

            case NETWORK:
                return -1;

            case CONVERSION:
                return -2;

            case UNEXPECTED:
                return 0;
        }
        return 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public ApiRequest getRequest() {
        return request;
    }

    /**
     * Returns the fully qualified class name, or null while no request is attached.
     */
    public String getRequestClassName() {
        String toRet = null;
        if (request != null) {
            toRet = request.getClass().getName();
        }
        return toRet;
    }

    @Override
    public String getRequestUuid() {
        String toRet = null;
        if (request != null) {
            toRet = request.getUuid();
        }
        return toRet;
    }

    @Override
    public boolean isValid() {
        return !invalidated;
    }

    @Override
    public void invalidate() {
        invalidated = true;
    }

    /**
     * Compares classes exactly, so a subclass instance does not match its parent: a
     * RegistrationRequest does not match LoginRequest.class.
     */
    public boolean isRequestClass(Class<?> clazz) {
        boolean toRet = false;
        if (request != null) {
            toRet = (request.getClass().equals(clazz));
        }
        return toRet;
    }

    @Override
    public boolean matchesRequestUuid(String uuid) {
        // False when either the given uuid or the attached request is null.
        return (uuid != null && request != null && uuid.equals(request.getUuid()));
    }

    @Override
    public void setRequest(ApiRequest request) {
        this.request = request;
    }

}
