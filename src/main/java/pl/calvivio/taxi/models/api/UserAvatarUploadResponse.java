/*
 * Response carrying an avatar path and turning it into a full URL on the current API endpoint.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

import app.support.AppUtils;

public class UserAvatarUploadResponse extends ApiResponse {

    private String avatar;

    public UserAvatarUploadResponse() {
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Plain concatenation: endpoint E with avatar "a.png" gives E + "a.png". Returns null when
     * AppUtils.isNotEmpty rejects the avatar.
     */
    public String getAvatarUrl() {
        if (AppUtils.isNotEmpty(avatar)) {
            return ApiClient.getEndpoint() + avatar;
        } else {
            return null;
        }
    }

}
