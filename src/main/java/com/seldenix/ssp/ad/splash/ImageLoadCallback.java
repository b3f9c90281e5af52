/*
 * Receives the result of loading the image material. On success it stores the bitmap in both
 * bitmap fields, marks the material ready and logs the load time; on failure it reports a load
 * failure.
 */
package com.seldenix.ssp.ad.splash;

import android.graphics.Bitmap;

import com.seldenix.ssp.ad.image.BitmapLoader;
import com.seldenix.ssp.ad.utils.LogUtil;

final class ImageLoadCallback implements BitmapLoader.BitmapCallback {
    private final SplashAdImpl splashAd;
    ImageLoadCallback(SplashAdImpl splashAdImpl) {
        splashAd = splashAdImpl;
    }
    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        splashAd.bitmap = bitmap;
        splashAd.splashBitmap = bitmap;
        splashAd.onMaterialReady();
        // From here on, loadStartTime holds elapsed milliseconds, not a timestamp.
        splashAd.loadStartTime = (System.currentTimeMillis() - splashAd.loadStartTime);
        LogUtil.log("ADallianceLogXX", splashAd.loadStartTime + "");
    }
    @Override
    public void onBitmapFailed(String url, Exception e) {
        splashAd.reportFailure("1", "");
    }
}
