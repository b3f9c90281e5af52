/*
 * Holds the context, ad key and timeout shared by every request builder; managers read these and
 * send failures back through onAdFailed.
 */
package com.yd.saas.base.base;

import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.config.exception.YdError;

/** What every ad request is built from; T is the concrete builder the setters return. */
public abstract class BaseBuilder<T> {
    private final Context context;
    /**
     * Returned by the setters for chaining; it stays null unless a subclass assigns it.
     */
    protected T builder;
    private String key;

    public BaseBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The yd ad key whose sources are requested. */
    public T setKey(String key) {
        this.key = key;
        return builder;
    }

    public String getKey() {
        return key;
    }

    public boolean isValid() {
        // A request needs both a context and a key; a null or "" key makes it invalid.
        return context != null && !TextUtils.isEmpty(key);
    }

    /** Milliseconds until the fallback timer takes a loaded ad (or fails). */
    public int getTimeout() {
        return 3000;
    }

    public abstract void onAdFailed(YdError error);
}
