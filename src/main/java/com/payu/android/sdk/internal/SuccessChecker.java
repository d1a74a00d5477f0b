/*
 * Success needs non-null data, result and status, checked in that order, and a status that reports
 * success.
 */
package com.payu.android.sdk.internal;

public final class SuccessChecker {

    public static boolean isSuccessful(ApiResponse2 response) {
        return response != null && response.data != null && response.result != null && response.result.status != null && response.result.status.isSuccess();
    }
}
