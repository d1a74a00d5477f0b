/*
 * Registration request that extends the login request with first and last names and with the
 * agreements taken from a pending terms event. One constructor sets the names and a phone id at
 * once. The other leaves both names null until setPersonalData is called before send passes the
 * object to ApiClient.registerUser.
 */
package pl.calvivio.taxi.models.api;

import java.util.ArrayList;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.events.TermsActionEvent;

public class RegistrationRequest extends LoginRequest {

    private final ArrayList<SetAgreementsRequest.Agreement> agreements;
    private String firstName;
    private String lastName;

    public RegistrationRequest(String login, String pass, String phoneId, String firstName, String lastName, TermsActionEvent pendingEvent) {
        super(login, pass, phoneId);
        this.firstName = firstName;
        this.lastName = lastName;
        // Keeps the list reference the event returns; with no event the agreements stay null.
        this.agreements = (pendingEvent != null) ? pendingEvent.getAgreements() : null;
    }

    public RegistrationRequest(String login, String pass, TermsActionEvent pendingEvent) {
        // Uses the parent constructor that takes no phone id.
        super(login, pass);
        this.agreements = (pendingEvent != null) ? pendingEvent.getAgreements() : null;
        this.firstName = null;
        this.lastName = null;
    }

    @Override
    public void send() {
        ApiClient.registerUser(this);
    }

    /**
     * Overwrites both names every time, including with null.
     */
    public void setPersonalData(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

}
