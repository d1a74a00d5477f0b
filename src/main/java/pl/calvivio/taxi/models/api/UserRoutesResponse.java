/*
 * Response holding the user's route history, returned sorted by Route's own ordering.
 */
package pl.calvivio.taxi.models.api;

import java.util.Arrays;

import pl.calvivio.taxi.models.data.Route;

public class UserRoutesResponse extends ApiResponse {

    private Route[] userHistory;

    public UserRoutesResponse() {
    }

    /**
     * Sorts the stored array in place on every call, so the field itself ends up reordered; null
     * is returned as null.
     */
    public Route[] getOrderedRoutes() {
        if (userHistory != null) {
            Arrays.sort(userHistory);
        }
        return userHistory;
    }

}
