/*
 * Request editing the user's title, names and self description, passed to ApiClient.editUserData2
 * when sent.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

import app.support.AppUtils;

public class UserDataEditRequest extends ApiRequest {

    private final Integer title;
    private final String firstName;
    private final String lastName;
    private final String selfAdv;

    /**
     * Normalizes its input so that unset values become null: a title of -1 becomes null and any
     * other int is boxed, so 3 becomes Integer 3. Each string that AppUtils.isNotEmpty rejects
     * becomes null, and accepted strings are kept unchanged.
     */
    public UserDataEditRequest(int title, String firstName, String lastName, String selfAdv) {
        this.title = (title != -1) ? Integer.valueOf(title) : null;
        this.firstName = (!AppUtils.isNotEmpty(firstName)) ? null : firstName;
        this.lastName = (!AppUtils.isNotEmpty(lastName)) ? null : lastName;
        this.selfAdv = (!AppUtils.isNotEmpty(selfAdv)) ? null : selfAdv;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSelfAdv() {
        return selfAdv;
    }

    /**
     * Null means the caller passed -1.
     */
    public Integer getTitle() {
        return title;
    }

    @Override
    public void send() {
        ApiClient.editUserData2(this);
    }

}
