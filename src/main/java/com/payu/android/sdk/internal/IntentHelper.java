/*
 * Builds ACTION_VIEW intents for URLs and defines two enums that map integer codes. CallbackResult
 * turns an Activity result code into an outcome whose accept method calls the matching
 * ResultHandler callback, so callers dispatch without a switch. UserCancelReason maps cancel
 * codes. Each fromCode scans the constants and falls back to a default for unknown codes.
 */
package com.payu.android.sdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class IntentHelper {

    public static final String TAG = "cy";
    public PackageManager packageManager;

    public IntentHelper(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public static Intent buildViewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * The codes in use are RESULT_OK -1, RESULT_CANCELED 0, RESULT_FIRST_USER 1 and CANT_DO 2.
     * They must stay distinct because fromCode returns the first match.
     */
    public enum CallbackResult {
        SUCCESS(Activity.RESULT_OK) {
            @Override
            public final <T> T accept(ResultHandler<T> resultHandler) {
                return resultHandler.onSuccess();
            }
        },
        CANCEL(Activity.RESULT_CANCELED) {
            @Override
            public final <T> T accept(ResultHandler<T> resultHandler) {
                return resultHandler.onCancel();
            }
        },
        CANT_DO(2) {
            @Override
            public final <T> T accept(ResultHandler<T> resultHandler) {
                return resultHandler.onCantDo();
            }
        },
        ERROR(Activity.RESULT_FIRST_USER) {
            @Override
            public final <T> T accept(ResultHandler<T> resultHandler) {
                return resultHandler.onError();
            }
        };

        private final int resultCode;

        CallbackResult(int resultCode) {
            this.resultCode = resultCode;
        }

        /**
         * Any unmatched code, such as 5, is treated as ERROR.
         */
        public static CallbackResult fromCode(int resultCode) {
            for (CallbackResult callbackResult : CallbackResult.values()) {
                if (callbackResult.getResultCode() == resultCode) {
                    return callbackResult;
                }
            }
            return ERROR;
        }


        public abstract <T> T accept(ResultHandler<T> resultHandler);

        public int getResultCode() {
            return resultCode;
        }
    }

    /**
     * Lookup goes by code, not ordinal, so UC_ABORT (1) resolves correctly even though it is
     * listed after UC_WEB (2). An unknown code such as 7 yields UC_UNKNOWN.
     */
    public static enum UserCancelReason {
        UC_UNKNOWN(0),
        UC_WEB(2),
        UC_ABORT(1);

        private final int code;

        UserCancelReason(int code) {
            this.code = code;
        }

        public static UserCancelReason fromCode(int code) {
            for (UserCancelReason reason : UserCancelReason.values()) {
                if (reason.getCode() == code) {
                    return reason;
                }
            }
            return UC_UNKNOWN;
        }

        public final int getCode() {
            return code;
        }
    }
}
