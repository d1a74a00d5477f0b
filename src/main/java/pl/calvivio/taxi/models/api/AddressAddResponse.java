/*
 * Result of adding an address: the id and order value read from the response.
 */
package pl.calvivio.taxi.models.api;

public class AddressAddResponse
        extends ApiResponse {

    private long id;
    private int order;


    public long getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

}
