package pl.calvivio.taxi.managers.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.UUID;

import pl.calvivio.taxi.PhoneTest;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.api.AddressAddRequest;
import pl.calvivio.taxi.models.api.AddressAddResponse;
import pl.calvivio.taxi.models.api.ApiAuth;
import pl.calvivio.taxi.models.api.LoginRequest;
import pl.calvivio.taxi.models.api.RegistrationRequest;
import pl.calvivio.taxi.models.api.RegistrationResponse;
import pl.calvivio.taxi.models.api.ServerCheckRequest;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.UserAddressRequest;
import pl.calvivio.taxi.models.api.UserAddressResponse;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.User;

public class NetworkLayerTest extends PhoneTest {

    private String register() {
        String email = UUID.randomUUID() + "@example.com";
        new RegistrationRequest(LoginRequest.TYPE_EMAIL, email, "secret", "Anna", "Nowak", null).send();
        new User(awaitEvent(RegistrationResponse.class)).saveInstance(app);
        ApiAuth.updateAuthData(app);
        return email;
    }

    @Test
    public void addedAddressComesBackInTheNextList() {
        recordEvents();
        register();
        new UserAddressRequest().send();
        assertEquals(0, awaitEvent(UserAddressResponse.class).getAddresses().length);

        Address home = new Address(0, "Home", 21.01, 52.23);
        home.setHumanReadableAddress("Warszawa", "Pulawska", "12");
        new AddressAddRequest(home, "Home").send();
        long id = awaitEvent(AddressAddResponse.class).getId();
        new UserAddressRequest().send();
        Address[] list = awaitEvent(UserAddressResponse.class).getAddresses();

        assertEquals(1, list.length);
        assertEquals(id, list[0].getId());
        assertEquals("Home", list[0].getName());
        assertEquals("Pulawska", list[0].getStreet());
        assertEquals(id, DataCache.getInstance().getUserAddresses()[0].getId());
    }

    @Test
    public void wrongPasswordGivesError104() {
        recordEvents();
        String email = register();
        new LoginRequest(LoginRequest.TYPE_EMAIL, email, "wrong").send();
        ServerError error = awaitEvent(ServerError.class);
        assertEquals(104, error.getErrorCode());
        assertEquals(true, error.isRequestClass(LoginRequest.class));
    }

    @Test
    public void unreachableServerGivesErrorMinus1() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("calvivio.api.endpoint", "http://127.0.0.1:" + closedPort + "/mobile");
        recordEvents();
        new ServerCheckRequest().send();
        assertEquals(-1, awaitEvent(ServerError.class).getErrorCode());
    }
}
