package com.seldenix.ssp.ad.nativefeed;

import android.view.View;

/**
 * On attach, video starts and a start is reported. On detach, video pauses. Exposure polling
 * begins only on the first attach, 50 ms later.
 */
public final class NativeFeedAdImpl$2 implements View.OnAttachStateChangeListener {
    final NativeFeedAdImpl this$0;

    @Override
    public final void onViewAttachedToWindow(View view) {
        this$0.videoActive = true;
        this$0.videoContext.firstPlayReport = true;

        if (this$0.videoContext != null && this$0.videoContext.playerView != null) {
            this$0.videoContext.isVideoStop = false;
            this$0.videoContext.playerView.startVideo();

            this$0.currentPlayer = this$0.videoContext.nmMeidaPlayer.player;

            this$0.selfRef.reportPlayStart("", "", this$0.adData);
        }

        if (!this$0.attachReported){
            this$0.attachReported = true;
            this$0.exposureHandler.sendEmptyMessageDelayed(0, 50);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        if (this$0.videoContext.playerView != null){
            this$0.videoContext.isVideoStop = true;
            this$0.videoContext.playerView.pauseVideo();
            // A pause is reported only if video was active, and videoActive is cleared either way.
            if (this$0.videoActive){
                this$0.reportPause("", "", this$0.adData);
            }
        }
        this$0.videoActive = false;
    }

    public NativeFeedAdImpl$2(NativeFeedAdImpl this$0) {
        this.this$0 = this$0;
    }
}
