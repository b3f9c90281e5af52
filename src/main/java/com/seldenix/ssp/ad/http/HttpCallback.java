/*
 * Receives AdRequestAction's result; onFailure gets -1 and the exception's message.
 */
package com.seldenix.ssp.ad.http;

/** Called on the main thread. */
public interface HttpCallback {
    void onSuccess(Object result);

    void onFailure(int code, String message);
}
