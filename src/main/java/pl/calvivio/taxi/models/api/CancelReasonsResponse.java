/*
 * Holds a list id and an array of cancel reasons, and offers them either sorted or serialized as
 * JSON.
 */
package pl.calvivio.taxi.models.api;

import java.util.Arrays;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.CancelReason;

public class CancelReasonsResponse
        extends ApiResponse
{

    private long cancelReasonListId;

    private CancelReason[] cancelReasonList;


    public long getCancelReasonListId() {
        return cancelReasonListId;
    }


    /**
     * Serializes the array with the Gson that ApiClient.createGson builds. A null list, or any
     * exception during serialization, gives null.
     */
    public String getSerializedComments() {
        try {
            if (cancelReasonList != null)
                return ApiClient.createGson().toJson(cancelReasonList);
        }
        catch (Exception ex) {
            // serialization errors yield null
        }
        return null;
    }


    public CancelReason[] getSortedComments() {
        // Sorts in place and skips arrays with zero or one entries. A null list is returned as
        // null.
        if (cancelReasonList != null && cancelReasonList.length > 1)
            Arrays.sort(cancelReasonList);
        return cancelReasonList;
    }

}
