/*
 * Reacts to the splash view being attached to a window. It records the host activity's requested
 * orientation in the shared splash object and locks the activity to landscape or portrait to match
 * its current layout. It then tells the app's interaction listener that the ad is showing, copies
 * the configured screen size into string fields and sends the show report. The countdown handler
 * later restores the saved orientation when time runs out.
 */
package com.seldenix.ssp.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.utils.ActivityStack;
import com.seldenix.ssp.ad.utils.AppInfo;

final class AttachStateListener implements View.OnAttachStateChangeListener {
    private final SplashAdImpl splashAd;

    AttachStateListener(SplashAdImpl splashAdImpl) {
        splashAd = splashAdImpl;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // The activity comes from the weak reference. If that gives a non-activity context, the
        // top activity of the stack is locked instead, and nothing is locked when neither exists.
        Context context = ActivityStack.getContext(splashAd.activityRef);
        if (context != null) {
            if(context instanceof Activity){
                Activity activityCheck = (Activity)context;
                splashAd.originalOrientation = activityCheck.getRequestedOrientation();
                if (AppInfo.isLandscape(activityCheck)) {
                    activityCheck.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    activityCheck.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }else{
                Activity activityCheck = ActivityStack.getTopActivity();
                if (activityCheck != null) {
                    splashAd.originalOrientation = activityCheck.getRequestedOrientation();
                    if (AppInfo.isLandscape(activityCheck)) {
                        activityCheck.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        activityCheck.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
        // onAdShow runs on every attach, but showReported guards the show report below so it goes
        // out at most once per ad.
        if (splashAd.adInfo != null && splashAd.adInfo.interactionListener != null) {
            splashAd.adInfo.interactionListener.onAdShow();
        }
        splashAd.screenWidth = "" + SAAllianceAdParams.Screen_Width;
        splashAd.screenHeight = "" + SAAllianceAdParams.Screen_Height;
        if (!splashAd.showReported) {
            splashAd.showReported = true;
            splashAd.reportShow("", "", splashAd.adData);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {

    }
}
