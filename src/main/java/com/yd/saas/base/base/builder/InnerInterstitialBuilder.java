/*
 * Holds the settings for an interstitial ad: the event listener, the view size and a local extra
 * map. Each setter returns the inherited builder field so calls can be chained. A subclass must
 * assign that field, as Default does with itself. onAdFailed forwards errors to the listener only
 * when one is set. Default carries the @API(AdType.Interstitial) annotation.
 */
package com.yd.saas.base.base.builder;

import android.content.Context;

import com.yd.saas.base.annotation.API;
import com.yd.saas.base.base.BaseBuilder;
import com.yd.saas.base.base.Build;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.type.AdType;
import com.yd.saas.config.exception.YdError;

import java.util.Map;

public abstract class InnerInterstitialBuilder<T> extends BaseBuilder<T> implements AdEventListener<AdViewInterstitialListener> {
    public InnerInterstitialBuilder(Context context) {
        super(context);
    }

    /**
     * When this is null, onAdFailed drops the error.
     */
    protected AdViewInterstitialListener listener;

    @Override
    public AdViewInterstitialListener getEventListener() {
        return listener;
    }

    @Override
    public void onAdFailed(YdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    private int width;

    private int height;

    /**
     * 设置广告 view 的宽度
     */
    public T setWidth(int width) {
        this.width = width;
        // Returns whatever the subclass assigned to builder.
        return builder;
    }

    /**
     * 设置广告 view 的高度
     */
    public T setHeight(int height) {
        this.height = height;
        return builder;
    }

    public int getHeight() {
        // A height of zero or less falls back to 300, so setHeight(0) then getHeight() gives 300.
        // The same rule applies to getWidth().
        return height <= 0 ? 300 : height;
    }

    public int getWidth() {
        return width <= 0 ? 300 : width;
    }

    private Map<String, Object> locationMap;

    //设置本地参数
    public T setLocalExtra(Map<String, Object> localExtra) {
        this.locationMap = localExtra;
        return builder;
    }

    public Map<String, Object> getLocationMap() {
        return locationMap;
    }

    /**
     * For subclasses whose chained type T differs from the type S they build.
     */
    public static abstract class Builder<T, S> extends InnerInterstitialBuilder<T> implements Build<S> {
        public Builder(Context context) {
            super(context);
        }
    }

    @API(AdType.Interstitial)
    public static class Default extends InnerInterstitialBuilder<Default> {
        public Default(Context context) {
            super(context);
            // With this assignment, every setter returns this same Default instance.
            builder = this;
        }

    }
}
