/*
 * Response holding an id and an array of rating comments, which it returns either as a JSON string
 * or sorted by the comments' own ordering.
 */
package pl.calvivio.taxi.models.api;

import java.util.Arrays;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.RatingComment;

public class RatingCommentsResponse extends ApiResponse {

    private long ratingCommentListId;
    private RatingComment[] ratingCommentList;

    public long getRatingCommentListId() {
        return ratingCommentListId;
    }

    /**
     * Serializes with the Gson instance from ApiClient.createGson; returns null both when the list
     * is absent and when serialization throws, so callers cannot tell those cases apart.
     */
    public String getSerializedComments() {
        try {
            if (ratingCommentList != null) {
                return ApiClient.createGson().toJson(ratingCommentList);
            }
        } catch (Exception e) { }
        return null;
    }

    /**
     * Sorts the stored array in place, so every later read sees the sorted order; arrays of zero
     * or one element are returned untouched, and null stays null.
     */
    public RatingComment[] getSortedComments() {
        if (ratingCommentList != null && ratingCommentList.length > 1) {
            Arrays.sort(ratingCommentList);
        }
        return ratingCommentList;
    }

}
