/*
 * Splash callbacks of a custom network: download confirmation, deeplink outcome, show, click and
 * dismiss.
 */
package com.yd.saas.base.custom.spread;

import android.content.Context;

public interface CustomSplashEventListener {
    void onDownloadConfirm(Context activity);

    void onDeeplinkCallback(boolean success);

    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdDismiss();
}
