/*
 * A countdown timer that logs each remaining-time tick at debug level and records completion by
 * setting an atomic flag in onFinish.
 */
package com.seldenix.ssp.ad.countdown;

import android.os.CountDownTimer;

import com.seldenix.ssp.ad.utils.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdCountDownTimer extends CountDownTimer {
    private volatile AtomicBoolean finished = new AtomicBoolean();

    @Override
    public final void onTick(long millisUntilFinished) {
        LogUtil.debug("PPAdsCountDownTimer", "ppads count down timer, millisUntilFinished: " + millisUntilFinished);
    }

    @Override
    public final void onFinish() {
        this.finished.set(true);
    }

    protected AdCountDownTimer() {
        // Both duration and tick interval are zero, so the timer has no length of its own.
        super(0L, 0L);
    }
}
