/*
 * Request uploading an avatar, stored as the Base64 text AppUtils.bitmapToBase64 produces and sent
 * through ApiClient.uploadUserAvatar2.
 */
package pl.calvivio.taxi.models.api;

import android.graphics.Bitmap;

import pl.calvivio.taxi.managers.network.ApiClient;

import app.support.AppUtils;

public class UserAvatarUploadRequest extends ApiRequest {

    private final String avatar;

    public UserAvatarUploadRequest(Bitmap bitmap) {
        // Encoding happens once here, so the bitmap itself is not kept by the request.
        avatar = AppUtils.bitmapToBase64(bitmap);
    }

    @Override
    public void send() {
        ApiClient.uploadUserAvatar2(this);
    }

}
