/*
 * Prepares the app once at process start. initialize sets up logging, auth, Firebase, notification
 * channels and the location-provider receiver, then registers one AppInitializer on the default
 * event bus. Each of its handlers runs at priority 10 on the main thread and moves a server reply
 * or user data into DataCache or PreferenceStore. Screens subscribed at the default priority
 * therefore see the already-updated cache.
 */
package startup;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.map.PreferenceStore;
import app.support.DebugLog;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.api.AddressAddRequest;
import pl.calvivio.taxi.models.api.AddressAddResponse;
import pl.calvivio.taxi.models.api.AddressDeleteRequest;
import pl.calvivio.taxi.models.api.AddressDeleteResponse;
import pl.calvivio.taxi.models.api.AddressEditRequest;
import pl.calvivio.taxi.models.api.AddressEditResponse;
import pl.calvivio.taxi.models.api.ApiAuth;
import pl.calvivio.taxi.models.api.CancelReasonsResponse;
import pl.calvivio.taxi.models.api.RatingCommentsResponse;
import pl.calvivio.taxi.models.api.UserAddressResponse;
import pl.calvivio.taxi.models.api.UserAvatarUploadResponse;
import pl.calvivio.taxi.models.data.UserData;
import pl.calvivio.taxi.models.data.UserPaymentData;
import pl.calvivio.taxi.receivers.LocationProviderReceiver;
import pl.calvivio.taxi.services.FcmService;

/**
 * App-wide start: the request template, Firebase (options from resources), notification
 * channels, and the one subscriber that hands server replies to DataCache and PreferenceStore
 * before the screens get them.
 */
public class AppInitializer {

    /**
     * Needed by the handlers that store user data and list comments.
     */
    private final Application application;

    /**
     * Private: the only instance is the one initialize registers.
     */
    private AppInitializer(Application application) {
        this.application = application;
    }

    public static void initialize(Application application) {
        // Runs before the EventBus.getDefault() call at the end of this method.
        DebugLog.configureEventBus();
        ApiAuth.updateAuthData(application);
        FirebaseApp.initializeApp(application);
        FcmService.createNotificationChannels(application);
        LocationProviderReceiver.register(application);
        // Registered last, so handling of replies starts only once the rest of the setup is done.
        EventBus.getDefault().register(new AppInitializer(application));
    }

    /**
     * EventBus delivers to higher-priority subscribers first within a thread mode. Priority 10
     * against the default 0 means DataCache holds the new list before any screen's handler runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onEvent(UserAddressResponse response) {
        DataCache.getInstance().setUserAddresses(response.getAddresses());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onEvent(AddressAddResponse response) {
        // The address comes from the original add request, together with the id in the reply. The
        // cast fails if the reply was built for another request type.
        DataCache.getInstance().addUserAddress(((AddressAddRequest) response.getRequest()).getAddress(response.getId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onEvent(AddressEditResponse response) {
        // The stored address is replaced with the edited one from the request.
        DataCache.getInstance().editUserAddress(((AddressEditRequest) response.getRequest()).getAddress());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onEvent(AddressDeleteResponse response) {
        // The id comes from the delete request.
        DataCache.getInstance().removeUserAddress(((AddressDeleteRequest) response.getRequest()).getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onEvent(UserData userData) {
        // Unlike the other cache updates, this one gets the application as well.
        DataCache.getInstance().setUserData(application, userData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onEvent(UserPaymentData userPaymentData) {
        DataCache.getInstance().setUserPaymentData(userPaymentData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onEvent(UserAvatarUploadResponse response) {
        DataCache.getInstance().updateAvatar(response.getAvatar());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onEvent(CancelReasonsResponse response) {
        // The comments are stored under the list id given in the reply.
        PreferenceStore.saveCancelReasons(application, response.getCancelReasonListId(), response.getSerializedComments());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onEvent(RatingCommentsResponse response) {
        PreferenceStore.saveRatingComments(application, response.getRatingCommentListId(), response.getSerializedComments());
    }
}
