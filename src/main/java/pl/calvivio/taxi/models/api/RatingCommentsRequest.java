/*
 * Request with no fields of its own that hands itself to ApiClient.fetchRatingComments.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class RatingCommentsRequest extends ApiRequest {

    @Override
    public void send() {
        ApiClient.fetchRatingComments(this);
    }

}
