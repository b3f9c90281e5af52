/*
 * Splash-request builder with two listeners. The AdViewSpreadListener gets display, click, close
 * and failure; the SpreadLoadListener gets the loaded ad. SpreadManager reads both.
 */
package com.yd.saas.base.base.builder;

import android.content.Context;

import com.yd.saas.base.base.BaseBuilder;
import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.interfaces.SpreadLoadListener;
import com.yd.saas.config.exception.YdError;

import java.util.Map;

/** Splash request settings; failures go only to the spread listener. */
public abstract class InnerSpreadBuilder<T> extends BaseBuilder<T> implements AdEventListener<AdViewSpreadListener> {
    private AdViewSpreadListener listener;
    /**
     * SpreadManager.onLoaded calls this directly, so a splash request needs it set before any ad
     * loads.
     */
    private SpreadLoadListener loadListener;
    private Map<String, Object> locationMap;

    public InnerSpreadBuilder(Context context) {
        super(context);
    }

    public T setSpreadListener(AdViewSpreadListener listener) {
        this.listener = listener;
        return builder;
    }

    public T setSpreadLoadListener(SpreadLoadListener loadListener) {
        this.loadListener = loadListener;
        return builder;
    }

    public SpreadLoadListener getSpreadLoadListener() {
        return loadListener;
    }

    @Override
    public AdViewSpreadListener getEventListener() {
        return listener;
    }

    @Override
    public void onAdFailed(YdError error) {
        // Without a spread listener the failure is dropped and nothing is told of it.
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    public Map<String, Object> getLocationMap() {
        return locationMap;
    }
}
