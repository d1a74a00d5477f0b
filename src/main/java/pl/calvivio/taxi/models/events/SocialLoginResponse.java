/*
 * Sticky result of a social login. The one-argument constructor records a failure with no token;
 * the two-argument one records success with the given token. The request mode maps to a provider
 * name and, on failure, to an error string resource.
 */
package pl.calvivio.taxi.models.events;

import pl.calvivio.taxi.R;

public class SocialLoginResponse extends StickyEvent {

    private final int requestMode;
    private final boolean success;
    private final String token;

    public SocialLoginResponse(int requestMode) {
        this.requestMode = requestMode;
        this.success = false;
        this.token = null;
    }

    public SocialLoginResponse(int requestMode, String token) {
        this.requestMode = requestMode;
        this.success = true;
        this.token = token;
    }

    /**
     * Returns -1 on success and also for a failed mode other than the two known ones, for example
     * mode 5.
     */
    public int getErrorMessage() {
        if (!success) {
            if (requestMode == SocialLoginRequest.FACEBOOK) {
                return R.string.dialog_error_facebook_login;
            } else if (requestMode == SocialLoginRequest.GOOGLE_PLUS) {
                return R.string.dialog_error_google_plus_login;
            }
        }
        return -1;
    }

    public String getToken() {
        return token;
    }

    /**
     * Unknown modes give null. This mapping does not look at success.
     */
    public String getType() {
        switch (requestMode) {
            case SocialLoginRequest.FACEBOOK:
                return "facebook";
            case SocialLoginRequest.GOOGLE_PLUS:
                return "google";
        }
        return null;
    }

    public boolean isSuccess() {
        return success;
    }

}
