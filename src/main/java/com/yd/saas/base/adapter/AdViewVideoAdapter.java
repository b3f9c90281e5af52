/*
 * Reward-video adapters add reward and complete events; the manager forwards these only from the
 * winning adapter.
 */
package com.yd.saas.base.adapter;

public abstract class AdViewVideoAdapter extends AdViewAdapter {
    protected void onRewardEvent() {
        event("reward", null);
    }

    protected void onVideoCompletedEvent() {
        event("complete", null);
    }

    protected abstract void showRewardVideo();
}
