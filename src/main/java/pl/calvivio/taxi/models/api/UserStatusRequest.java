/*
 * Request that always carries userStatusData set to 1 and hands itself to
 * ApiClient.fetchUserStatus.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class UserStatusRequest extends ApiRequest {

    private final int userStatusData;

    public UserStatusRequest() {
        // Fixed value for every instance; no constructor accepts another.
        userStatusData = 1;
    }

    @Override
    public void send() {
        ApiClient.fetchUserStatus(this);
    }

}
