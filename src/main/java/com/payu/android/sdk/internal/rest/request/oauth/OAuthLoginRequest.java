/*
 * Logs a user in by exchanging a stored access token, together with the user's login and password,
 * for a new token, then stores that token and announces the result on the event buses. The
 * collaborators are not parceled, so OAuthLoginRequestInjector.configure must copy them into the
 * request before execute runs. Only credentials and useMerchantUser cross a Parcel. execute saves
 * the new token in either the merchant or the PayU user store, depending on useMerchantUser, and
 * reports failures as LoginFailedEvent broadcasts or as a RequestFailedException.
 */
package com.payu.android.sdk.internal.rest.request.oauth;

import android.os.Parcel;

import com.payu.android.sdk.internal.EventNotifier;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.LoginFailedEvent;
import com.payu.android.sdk.internal.LoginSucceededEvent;
import com.payu.android.sdk.internal.OAuthErrorCode;
import com.payu.android.sdk.internal.OAuthErrorMapper;
import com.payu.android.sdk.internal.OAuthTokenClient;
import com.payu.android.sdk.internal.ParseException;
import com.payu.android.sdk.internal.RequestFailedException;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.Credentials;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.Maybe;
import com.payu.android.sdk.internal.ApiException2;
import com.payu.android.sdk.internal.TokenProvider;
import com.payu.android.sdk.internal.TokenResponse;
import com.payu.android.sdk.internal.TokenResponseMapper;
import com.payu.android.sdk.internal.Token;
import com.payu.android.sdk.internal.UserStore;
import com.payu.android.sdk.internal.TokenStore.UserType;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;

public class OAuthLoginRequest implements Request {
    private static final String TAG = OAuthLoginRequest.class.getSimpleName();

    private OAuthTokenClient tokenClient;
    private OAuthErrorMapper errorMapper;
    private UserStore merchantUserStore;
    private UserStore payuUserStore;
    private TokenResponseMapper tokenResponseMapper;
    private TokenProvider tokenProvider;
    private EventBus eventBus;
    private EventNotifier eventNotifier;

    /**
     * Must be set before execute; if it is null, the precondition check at the start of execute
     * fails.
     */
    public Credentials credentials;
    /**
     * When true, the new token and the merchant user are saved to merchantUserStore instead of
     * payuUserStore.
     */
    public boolean useMerchantUser;

    public OAuthLoginRequest() {
    }

    /**
     * Holds the shared collaborators and copies them into each request. configure casts its
     * argument, so passing any other Request type throws ClassCastException.
     */
    public static final class OAuthLoginRequestInjector implements RequestInjector<OAuthLoginRequest> {
        private OAuthTokenClient tokenClientInjected;
        private OAuthErrorMapper errorMapperInjected;
        private UserStore merchantUserStoreInjected;
        private UserStore payuUserStoreInjected;
        private TokenResponseMapper tokenResponseMapperInjected;
        private TokenProvider tokenProviderInjected;
        private EventBus eventBusInjected;
        private EventNotifier eventNotifierInjected;

        public OAuthLoginRequestInjector(OAuthTokenClient client, OAuthErrorMapper errorMapper, UserStore merchantUserStore,
                                         UserStore payuUserStore, TokenResponseMapper tokenResponseMapper, TokenProvider tokenProvider,
                                         EventBus eventBus, EventNotifier eventNotifier) {
            this.tokenClientInjected = client;
            this.errorMapperInjected = errorMapper;
            this.merchantUserStoreInjected = merchantUserStore;
            this.payuUserStoreInjected = payuUserStore;
            this.tokenResponseMapperInjected = tokenResponseMapper;
            this.tokenProviderInjected = tokenProvider;
            this.eventBusInjected = eventBus;
            this.eventNotifierInjected = eventNotifier;
        }

        @Override
        public final void configure(Request request) {
            OAuthLoginRequest theRequest = (OAuthLoginRequest) request;
            theRequest.tokenClient = this.tokenClientInjected;
            theRequest.errorMapper = this.errorMapperInjected;
            theRequest.merchantUserStore = this.merchantUserStoreInjected;
            theRequest.payuUserStore = this.payuUserStoreInjected;
            theRequest.tokenResponseMapper = this.tokenResponseMapperInjected;
            theRequest.tokenProvider = this.tokenProviderInjected;
            theRequest.eventBus = this.eventBusInjected;
            theRequest.eventNotifier = this.eventNotifierInjected;
        }
    }

    @Override
    public final void execute() throws RequestFailedException {
        Preconditions.checkArgument(credentials != null, "Request cannot be sent without credentials");
        final String login = credentials.login;
        try {
            // Without a stored token the try block does nothing: no call is sent, no store changes
            // and no event is broadcast, so execute returns silently.
            Maybe<Token> maybeStoredToken = tokenProvider.getToken();
            if (maybeStoredToken.isPresent()) {
                Token storedToken = maybeStoredToken.get();
                // The stored access token goes to the token client together with the user's login
                // and password. Failures here are handled by the catch blocks below.
                TokenResponse request = tokenClient.requestToken("trusted_merchant_access_token_password", storedToken.accessToken,
                        credentials.login, credentials.password);
                Token token = tokenResponseMapper.map(request);

                // The PayU user is cleared from both stores before saving, so after a successful
                // login the new token lives in exactly one store.
                merchantUserStore.remove(UserType.PAYU_USER);
                payuUserStore.remove(UserType.PAYU_USER);

                UserStore storeToSaveNewUser = payuUserStore;
                if (useMerchantUser) {
                    storeToSaveNewUser = merchantUserStore;
                    // The merchant user kept in payuUserStore is copied into merchantUserStore, so
                    // that store then holds both the merchant user and the new PayU user.
                    storeToSaveNewUser.save(UserType.MERCHANT_USER, payuUserStore.get(UserType.MERCHANT_USER).get());
                }
                storeToSaveNewUser.save(UserType.PAYU_USER, token);
                // Posted through the notifier before the success broadcast goes out on the bus.
                eventNotifier.post(new SelectedPaymentMethodChangedEvent());
                eventBus.broadcast(new LoginSucceededEvent(useMerchantUser));
            }
        } catch (ApiException2 e) {
            // INVALID_CLIENT is rethrown with a LoginFailedEvent. Other codes only broadcast a
            // LoginFailedEvent carrying the code, and execute returns normally. A ParseException
            // broadcasts a LoginFailedEvent without a code.
            OAuthErrorCode errorCode = OAuthErrorMapper.toErrorCode(e);
            if (errorCode.equals(OAuthErrorCode.INVALID_CLIENT)) {
                throw new RequestFailedException(e, new LoginFailedEvent());
            } else {
                eventBus.broadcast(new LoginFailedEvent(errorCode));
            }
        } catch (ParseException pe) {
            eventBus.broadcast(new LoginFailedEvent());
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null credentials object is written as two null strings. The Parcel constructor always
        // builds a Credentials, so an unparceled request has non-null credentials whose fields may
        // be null.
        dest.writeString(this.credentials == null ? null : this.credentials.login);
        dest.writeString(this.credentials == null ? null : this.credentials.password);
        // The flag is stored as one byte, 1 for true and 0 for false; the reader treats only 1 as
        // true.
        dest.writeByte(useMerchantUser ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the login, the password and the flag in the order writeToParcel writes them. The
     * collaborators stay null until configure runs.
     */
    OAuthLoginRequest(Parcel in) {
        this.credentials = new Credentials(in.readString(), in.readString());
        this.useMerchantUser = in.readByte() == 1;
    }

    public static final Creator<OAuthLoginRequest> CREATOR = new Creator<OAuthLoginRequest>() {
        @SuppressWarnings("RefusedBequest")
        @Override
        public OAuthLoginRequest createFromParcel(Parcel source) {
            return new OAuthLoginRequest(source);
        }

        @SuppressWarnings("RefusedBequest")
        @Override
        public OAuthLoginRequest[] newArray(int size) {
            return new OAuthLoginRequest[size];
        }
    };
}
