/*
 * Response carrying only a boxed status code, which is null when absent.
 */
package pl.calvivio.taxi.models.api;

public class ApiStatusResponse
        extends ApiResponse {

    private Integer status;


    public Integer getStatus() {
        return status;
    }

}
