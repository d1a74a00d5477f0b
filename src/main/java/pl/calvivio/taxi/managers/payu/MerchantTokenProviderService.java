/*
 * Supplies the PayU payment SDK with a merchant OAuth access token fetched from the app's own
 * backend through ApiClient. A non-empty token is wrapped and returned. A Retrofit failure of the
 * network kind becomes a NETWORK_ERROR. An empty or missing token and every other failure end as a
 * SERVER_ERROR, so the caller gets either a token or an ExternalRequestError.
 */
package pl.calvivio.taxi.managers.payu;

import android.content.Context;

import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.payment.service.TokenProviderService;
import com.payu.android.sdk.payment.service.exception.ExternalRequestError;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.api.MerchantTokenRequest;

import app.support.AppUtils;
import app.support.DebugLog;

import retrofit.RetrofitError;

public class MerchantTokenProviderService extends TokenProviderService {

    public MerchantTokenProviderService(Context context) {
        super(context);
    }

    @Override
    public MerchantOAuthAccessToken provideAccessToken() throws ExternalRequestError {
        MerchantOAuthAccessToken merchantOAuthAccessToken = null;
        try {
            // A null response would throw here and land in the generic catch below, ending as a
            // server error.
            String token = ApiClient.fetchMerchantToken(new MerchantTokenRequest()).getMerchantToken();

            if (AppUtils.isNotEmpty(token)) {
                merchantOAuthAccessToken = new MerchantOAuthAccessToken(token);
            }
            // the token itself is a secret and is not written to the log
            DebugLog.logInfo("Merchant token: " + (AppUtils.isNotEmpty(token) ? "<redacted>" : token));
        } catch (RetrofitError e) {
            DebugLog.logException(e);
            // Only connectivity failures are reported as network errors; HTTP, conversion and
            // unexpected Retrofit failures fall through to the server-error check below.
            if (e.getKind() == RetrofitError.Kind.NETWORK) {
                throw new ExternalRequestError(ExternalRequestError.ExternalErrorType.NETWORK_ERROR);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        // Reached with a null token after an empty response, a non-network Retrofit error or any
        // other exception.
        if (merchantOAuthAccessToken == null) {
            throw new ExternalRequestError(ExternalRequestError.ExternalErrorType.SERVER_ERROR);
        }
        return merchantOAuthAccessToken;
    }

}
