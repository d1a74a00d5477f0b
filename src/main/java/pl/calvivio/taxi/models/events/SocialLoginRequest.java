/*
 * Event asking for a social login, with mode FACEBOOK (0) or GOOGLE_PLUS (1) in a public final
 * field.
 */
package pl.calvivio.taxi.models.events;

public class SocialLoginRequest {

    public static final int FACEBOOK = 0;
    public static final int GOOGLE_PLUS = 1;

    public final int mode;

    public SocialLoginRequest(int mode) {
        this.mode = mode;
    }

}
