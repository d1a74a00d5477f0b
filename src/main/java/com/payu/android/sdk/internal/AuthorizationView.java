/*
 * Hosts a WebView whose client watches each address the page navigates to. An address starting
 * with continueUrl ends the flow: it is not loaded, and the listener is told SUCCESS or ERROR from
 * the error query parameter. PostDataBuilder turns a parameter map into a URL-encoded form body.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Shows the authorization page. The payment is authorized when the page leads to the continue
 * address, unless that address carries an error.
 */
public final class AuthorizationView extends FrameLayout {

    public final WebView webView;
    public final PostDataBuilder postDataBuilder = new PostDataBuilder();
    /**
     * Starts absent; while unset, results go to the EMPTY listener, which ignores them.
     */
    public Maybe<AuthorizationListener> listener = Maybe.absent();

    public AuthorizationView(Context context, final String continueUrl) {
        super(context);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Plain prefix match on the whole address; a null continueUrl means no address is
                // intercepted.
                if (continueUrl != null && url.startsWith(continueUrl)) {
                    // "…continue?status=ok" gives SUCCESS. "…continue?error=x" gives ERROR, and so
                    // does a present but empty error parameter, since only null counts as absent.
                    AuthorizationResult result = Uri.parse(url).getQueryParameter("error") == null
                            ? AuthorizationResult.SUCCESS : AuthorizationResult.ERROR;
                    listener.or(AuthorizationListener.EMPTY).onAuthorizationFinished(result);
                    // True keeps the WebView from loading the continue address; false lets any
                    // other address load as usual.
                    return true;
                }
                return false;
            }
        });
        addView(webView);
    }

    public enum AuthorizationResult {
        /**
         * CANCEL is never produced by this view's client.
         */
        SUCCESS, ERROR, CANCEL
    }

    public interface AuthorizationListener {
        AuthorizationListener EMPTY = new AuthorizationListener() {
            @Override
            public void onAuthorizationFinished(AuthorizationResult result) {
            }
        };

        void onAuthorizationFinished(AuthorizationResult result);
    }

    /**
     * Writes the parameters as a form body.
     */
    public static final class PostDataBuilder {
        public byte[] build(Map<String, String> parameters) {
            StringBuilder body = new StringBuilder();
            // A null map gives an empty body.
            if (parameters != null) {
                try {
                    for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                        // Pairs are joined with '&' in the map's iteration order; for example a →
                        // "1 2" and b → "x" give "a=1+2&b=x".
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
                    }
                    return body.toString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported, so this only wraps the checked exception.
                    throw new IllegalStateException(e);
                }
            }
            return new byte[0];
        }
    }
}
