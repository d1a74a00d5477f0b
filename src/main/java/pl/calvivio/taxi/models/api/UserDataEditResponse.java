/*
 * Response type with no fields beyond those of ApiResponse.
 */
package pl.calvivio.taxi.models.api;

public class UserDataEditResponse extends ApiResponse {

}
