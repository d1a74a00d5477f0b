package com.payu.android.sdk.internal;

import android.content.Context;

import com.payu.android.sdk.internal.TokenStore.UserType;
import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.payment.service.TokenProviderService;
import com.payu.android.sdk.payment.service.exception.ExternalRequestError;

/**
 * Asks the merchant for its OAuth access token, through the TokenProviderService the application
 * names in the meta-data "payu_merchant_token_provider" of its manifest, and keeps it as the
 * MERCHANT_USER token. Without such a service there is no token.
 */
public final class TokenProvider {

    private final Context context;
    private final UserStore userStore;

    public TokenProvider(Context context, UserStore userStore) {
        this.context = context;
        this.userStore = userStore;
    }

    public Maybe<Token> getToken() {
        String serviceName = new AppStorage(context).getString("payu_merchant_token_provider");
        if (serviceName == null) {
            return Maybe.absent();
        }
        try {
            TokenProviderService service = (TokenProviderService) Class.forName(serviceName)
                    .getConstructor(Context.class).newInstance(context);
            MerchantOAuthAccessToken accessToken = service.provideAccessToken();
            Token token = new Token(accessToken.getValue());
            userStore.save(UserType.MERCHANT_USER, token);
            return Maybe.of(token);
        } catch (ExternalRequestError e) {
            throw new ApiException2(e.getErrorType().name());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + serviceName, e);
        }
    }
}
