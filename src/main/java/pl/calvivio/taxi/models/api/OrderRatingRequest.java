/*
 * Sends a rating for an order through ApiClient.rateOrder2, copying the score, the comment id and
 * the comment text out of OrderRatingData into a nested snapshot.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.events.OrderRatingData;

public class OrderRatingRequest extends ApiRequest {
    @SuppressWarnings("unused")
    private final Long orderId;
    @SuppressWarnings("unused")
    private final OrderRatingUpload ratingData;

    public OrderRatingRequest(Long orderId, OrderRatingData ratingData) {
        this.orderId = orderId;
        // Null rating data leaves ratingData null, so only the order id is set.
        this.ratingData = ratingData != null ? new OrderRatingUpload(ratingData) : null;
    }

    @Override
    public void send() {
        ApiClient.rateOrder2(this);
    }

    /**
     * Holds values copied at construction: a float, a Long and a String. Later changes to the
     * source OrderRatingData therefore do not alter the request.
     */
    private static class OrderRatingUpload {
        private final float rating;
        private final Long ratingCommentId;
        private final String ratingCommentText;

        OrderRatingUpload(OrderRatingData ratingData) {
            rating = ratingData.getRating();
            ratingCommentId = ratingData.getRatingCommentId();
            ratingCommentText = ratingData.getRatingCommentText();
        }
    }
}
