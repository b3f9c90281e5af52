/*
 * Express feed ad handle that wraps a view and delegates to a package-visible impl object. render
 * records a request and fires onRenderSuccess at once if the impl is already ready. destroy tears
 * down the impl's media player, handler callbacks, mode-40 overlay state and bitmaps.
 */
package com.seldenix.ssp.ad.expressfeed;

import android.view.View;

import com.seldenix.ssp.ad.constants.AdConstants;
import com.seldenix.ssp.ad.utils.LogUtil;

public final class ExpressFeedAdView extends ExpressFeedAdBase {
	ExpressFeedAdImpl impl = null;
	private View view;
	
	protected ExpressFeedAdView(View view) {
		this.view = view;
	}

	@Override
	public final String getSdkTag() {
		return AdConstants.SDK_TAG;
	}

	@Override
	public final void destroy() {
		super.destroy();
        LogUtil.debug("ADallianceLogReport", "NMExpressFeedAdView destroy");
        LogUtil.debug("ADallianceLogReport", "NMExpressFeedAdImpl destroy");
		// impl must already be assigned when destroy runs, because it is dereferenced here without
		// the null check that render uses.
		impl.cleanUp();
		if (impl.mediaPlayer != null){
			impl.mediaPlayer.release();
			impl.mediaPlayer = null;
		}
		if (impl.handler != null){
            // Passing null removes every pending callback and message, so no queued work runs
            // against the released player.
            impl.handler.removeCallbacksAndMessages(null);
		}
		if (impl.expressAd != null && impl.expressAd.getAdMode() == 40){
			if (impl.overlayView != null){
				impl.overlayView.setVisibility(View.GONE);
			}
			if (impl.checkBox != null){
				impl.checkBox.setChecked(false);
			}
		}
		// Each bitmap is recycled and its field set to null, so a repeated destroy finds null and
		// skips it.
		if (impl.coverBitmap != null) {
			impl.coverBitmap.recycle();
			impl.coverBitmap = null;
		}
		if (impl.backgroundBitmap != null){
			impl.backgroundBitmap.recycle();
			impl.backgroundBitmap = null;
		}
		if (impl.iconBitmap != null){
			impl.iconBitmap.recycle();
			impl.iconBitmap = null;
		}
	}
	
	@Override
	public final void render() {
		if (impl != null){
			// If the impl is not ready, the request flag stays set so it remains pending until
			// renderReady holds; if it is ready, the flag is cleared and the listener is told
			// immediately.
			impl.renderRequested = true;
			if (impl.renderReady){
				impl.renderRequested = false;
				if (impl.expressAd != null && impl.expressAd.interactionListener != null){
					impl.expressAd.interactionListener.onRenderSuccess(impl.expressView);
				}
			}
		}
	}
}
