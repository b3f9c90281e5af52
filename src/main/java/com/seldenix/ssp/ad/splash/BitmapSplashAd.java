/*
 * A splash ad that holds a decoded image and the SplashAdImpl that drives its display. Calling
 * destroy stops that impl's countdown, clears its pending handler work, releases its player and
 * unregisters its shake listener. It then recycles the bitmap and drops every reference.
 */
package com.seldenix.ssp.ad.splash;

import android.graphics.Bitmap;
import android.view.View;

import com.seldenix.ssp.ad.constants.AdConstants;

public final class BitmapSplashAd extends SplashAdBase {

    private Bitmap bitmap;

    private SplashAdImpl adImpl;

    private View view = null;

    @Override
    public final String getSdkTag() {
        return AdConstants.AD_SOURCE;
    }

    @Override
    public final void destroy() {
        // The base teardown runs first. After this method, bitmap and adImpl are null, so a second
        // call only repeats super.destroy().
        super.destroy();
        if (this.view != null) {
            this.view = null;
        }
        if (this.bitmap != null) {
            // Recycling frees the pixel memory, so this bitmap must not be drawn after destroy.
            this.bitmap.recycle();
            this.bitmap = null;
        }
        if (this.adImpl != null) {
            this.adImpl.stopCountDown();
            if (this.adImpl.countDownHandler != null) {
                // A null token removes every pending callback and message, so no countdown tick
                // runs after teardown.
                this.adImpl.countDownHandler.removeCallbacksAndMessages(null);
            }
            if (this.adImpl.player != null) {
                this.adImpl.player.release();
                this.adImpl.player = null;
            }
            this.adImpl.isShowing = false;
            // Unregistering needs both objects; if either is missing, both fields are left as they
            // are.
            if (this.adImpl.sensorManager != null && this.adImpl.shakeDetector != null) {
                this.adImpl.sensorManager.unregisterListener(this.adImpl.shakeDetector);
                this.adImpl.sensorManager = null;
                this.adImpl.shakeDetector = null;
            }
            this.adImpl = null;
        }
    }

    public BitmapSplashAd(Bitmap bitmap, SplashAdImpl splashAdImpl) {
        this.bitmap = bitmap;
        this.adImpl = splashAdImpl;
    }
}
