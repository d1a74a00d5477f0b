/*
 * Holds the cab for an order, its order status and a call-driver flag.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.models.data.Cab;

import app.support.AppUtils;

public class OrderedCabResponse extends ApiStatusResponse {

    private Cab cab;
    private Integer orderStatus;
    private Integer callDriver;

    /**
     * True only when status is 1, orderStatus is 0 or 1 and callDriver is 1. For example, status 1
     * with orderStatus 2 gives false. A cancelled response cannot pass, because getStatus may be
     * overridden as in FcmResponse.
     */
    public boolean canCallDriver() {
        return AppUtils.integersEqual(getStatus(), 1)
                && (AppUtils.integersEqual(orderStatus, 0) || AppUtils.integersEqual(orderStatus, 1))
                && AppUtils.integersEqual(callDriver, 1);
    }

    public Cab getCab() {
        return cab;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }
}
