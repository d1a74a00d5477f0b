/*
 * Response giving a passenger transport fee and whether passenger transport is enabled.
 */
package pl.calvivio.taxi.models.api;

public class TransportFeeResponse extends ApiResponse {

    private Long passengerTransportFee;
    private boolean passengerTransportEnabled;

    public TransportFeeResponse() {
    }

    /**
     * A Long, so null when no fee was set, unlike the flag, which defaults to false.
     */
    public Long getTransportFee() {
        return passengerTransportFee;
    }

    public boolean isPassengerTransportEnabled() {
        return passengerTransportEnabled;
    }

}
