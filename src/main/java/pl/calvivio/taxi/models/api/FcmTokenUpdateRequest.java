/*
 * Carries a new FCM token, and send hands the request to ApiClient.updateFcmToken2.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class FcmTokenUpdateRequest extends ApiRequest {

    /**
     * Set once by the constructor and never read inside this class.
     */
    @SuppressWarnings("unused")
    private final String fcmToken;

    public FcmTokenUpdateRequest(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    @Override
    public void send() {
        ApiClient.updateFcmToken2(this);
    }
}
