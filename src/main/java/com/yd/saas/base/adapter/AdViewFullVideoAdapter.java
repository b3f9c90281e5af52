/*
 * Full-screen video adapters; the base showRewardVideo only logs the source's adv_id and tagid
 * under YdSDK-FullVideo.
 */
package com.yd.saas.base.adapter;

import com.yd.saas.config.utils.LogcatUtil;

public abstract class AdViewFullVideoAdapter extends AdViewAdapter {
    public void showRewardVideo() {
        LogcatUtil.d("YdSDK-FullVideo", "show " + getAdSource().adv_id + "/" + getAdSource().tagid);
    }
}
