/*
 * Event carrying a UserDataEditRequest with the user's edited data, handed to receivers unchanged.
 */
package pl.calvivio.taxi.models.events;

import pl.calvivio.taxi.models.api.UserDataEditRequest;

public class UserDataChangeEvent {

    private final UserDataEditRequest userData;

    public UserDataChangeEvent(UserDataEditRequest userData) {
        this.userData = userData;
    }

    public UserDataEditRequest getUserData() {
        return userData;
    }
}
