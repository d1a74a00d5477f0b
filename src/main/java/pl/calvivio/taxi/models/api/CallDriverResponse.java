/*
 * Result of a driver call, which counts as successful only when the boxed callStatus equals 1.
 */
package pl.calvivio.taxi.models.api;

import app.support.AppUtils;

public class CallDriverResponse
        extends ApiResponse {

    private Integer callStatus;


    public boolean isCallSuccessful() {
        return AppUtils.integersEqual(callStatus, 1);
    }

}
