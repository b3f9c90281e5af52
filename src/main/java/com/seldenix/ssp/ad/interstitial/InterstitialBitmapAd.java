/*
 * Interstitial ad backed by a single bitmap supplied at construction, released on destroy.
 */
package com.seldenix.ssp.ad.interstitial;

import android.graphics.Bitmap;
import android.view.View;

import com.seldenix.ssp.ad.constants.AdConstants;

public final class InterstitialBitmapAd extends InterstitialAdBase {

    private Bitmap bitmap = null;
    private View view = null;

    public InterstitialBitmapAd(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final String getSdkTag() {
        return AdConstants.SDK_TAG;
    }

    @Override
    public final void destroy() {
        super.destroy();
        if (view != null) {
            view = null;
        }
        // The bitmap is recycled and the field nulled, so a second destroy does not recycle it
        // twice; it must not be drawn after this.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
