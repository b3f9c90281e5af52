/*
 * Splash manager. It hands the winning adapter to the builder's load listener as a SpreadAd and
 * turns the winner's later events into AdViewSpreadListener calls.
 */
package com.yd.saas.base.manager.manager;

import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.base.builder.InnerSpreadBuilder;
import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.ConfigUtils;

/** Splash requests: the winner goes to the SpreadLoadListener, its events to the AdViewSpreadListener. */
public class SpreadManager<B extends InnerSpreadBuilder<?>> extends BuilderLoadManager<B, AdViewSpreadAdapter, AdViewSpreadListener> {
    @Override
    protected void onLoaded(AdViewSpreadAdapter adapter) {
        // adapter::showSpread fits SpreadAd's single show method, so the host's show call reaches
        // the network's stored show action.
        builder.getSpreadLoadListener().onADLoaded(adapter::showSpread);
    }

    @Override
    protected void onEvent(AdViewSpreadAdapter adapter, String event, Object info) {
        AdViewSpreadListener listener = builder.getEventListener();
        switch (event) {
            case "show":
                // The impression is recorded against the request key before the listener hears of
                // the display.
                ConfigUtils.recordImpress(builder.getKey());
                listener.onAdDisplay();
                break;
            case "click":
                listener.onAdClick(adapter.getAdSource().tagid);
                break;
            case "close":
                listener.onAdClose();
                break;
            case "fail":
                // A failure after load passes a YdError on as it is; other info, such as an
                // ErrorInfo, becomes code 4 with its text.
                builder.onAdFailed(info instanceof YdError ? (YdError) info : YdError.create(4, String.valueOf(info)));
                break;
        }
    }
}
