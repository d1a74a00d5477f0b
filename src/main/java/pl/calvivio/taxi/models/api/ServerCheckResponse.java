/*
 * Response carrying a single server availability flag.
 */
package pl.calvivio.taxi.models.api;

public class ServerCheckResponse extends ApiResponse {

    private boolean serverStatus;

    /**
     * Reads serverStatus, which is false unless set from outside this class.
     */
    public boolean isServerAvailable() {
        return serverStatus;
    }

}
