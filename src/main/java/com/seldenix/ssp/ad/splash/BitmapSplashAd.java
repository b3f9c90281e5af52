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

    /**
     * A second call finds the view, bitmap and implementation already null, so only
     * super.destroy() runs again.
     */
    @Override
    public final void destroy() {
        super.destroy();
        if (this.view != null) {
            this.view = null;
        }
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            // A recycled bitmap can no longer be drawn, so the field is cleared along with it.
            bitmap.recycle();
            this.bitmap = null;
        }
        if (this.adImpl != null) {
            this.adImpl.stopCountDown();
            if (this.adImpl.countDownHandler != null) {
                // Passing null removes every pending callback and message, not only those with a
                // given token.
                this.adImpl.countDownHandler.removeCallbacksAndMessages(null);
            }
            SplashAdImpl splashAdImpl = this.adImpl;
            if (splashAdImpl.player != null) {
                splashAdImpl.player.release();
                splashAdImpl.player = null;
            }
            splashAdImpl.isShowing = false;
            SplashAdImpl splashAdImpl2 = this.adImpl;
            // Unregisters only when both the manager and the detector are present, then drops
            // both.
            if (splashAdImpl2.sensorManager != null && splashAdImpl2.shakeDetector != null) {
                splashAdImpl2.sensorManager.unregisterListener(splashAdImpl2.shakeDetector);
                splashAdImpl2.sensorManager = null;
                splashAdImpl2.shakeDetector = null;
            }
            this.adImpl = null;
        }
    }

    public BitmapSplashAd(Bitmap bitmap, SplashAdImpl splashAdImpl) {
        this.bitmap = bitmap;
        this.adImpl = splashAdImpl;
    }
}
