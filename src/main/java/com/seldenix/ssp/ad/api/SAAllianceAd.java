package com.seldenix.ssp.ad.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.api.nativead.SANativeFeedAdLoadListener;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.api.stream.SAStreamAdLoadListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.countdown.AdContext;
import com.seldenix.ssp.ad.interstitial.InterstitialAdImpl;
import com.seldenix.ssp.ad.interstitial.InterstitialAdLoader;
import com.seldenix.ssp.ad.reward.RewardVideoAdImpl;
import com.seldenix.ssp.ad.reward.RewardVideoAdLoader;
import com.seldenix.ssp.ad.expressfeed.ExpressFeedAdImpl;
import com.seldenix.ssp.ad.feed.LoadedFeedAd;
import com.seldenix.ssp.ad.nativefeed.NativeFeedAdImpl;
import com.seldenix.ssp.ad.splash.SplashAdImpl;
import com.seldenix.ssp.ad.splash.SplashAdLoader;
import com.seldenix.ssp.ad.stream.StreamAdLoader;

import java.lang.ref.WeakReference;

/**
 * One ad slot on an activity: loads an ad and shows what it loaded.
 */
public class SAAllianceAd {
    /** Splash ads are requested as ad type 1. */
    private static final int SPLASH = 1;
    private final WeakReference<Activity> activityRef;
    private AdContext adContext;

    SAAllianceAd(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /** The listener hears onTimeOut when neither the ad nor an error came within timeout ms. */
    public void loadSASplashAd(SAAllianceAdParams params, ViewGroup container, int timeout, SASplashAdLoadListener listener) {
        adContext = new AdContext();
        SplashAdImpl ad = new SplashAdImpl(activityRef, container, SPLASH, params, listener, adContext);
        ad.startLoadTimeout(timeout, listener::onTimeOut);
    }

    public void showSplash(ViewGroup container) {
        ((SplashAdLoader) adContext.adImpl).setContainer(container);
    }

    /** The app draws the native ad's view from its material and binds it. */
    public void loadSANativeFeedAd(SAAllianceAdParams params, SANativeFeedAdLoadListener listener) {
        new NativeFeedAdImpl(activityRef, params, listener, new AdContext());
    }

    public void loadSAExpressFeedAd(SAAllianceAdParams params, SAExpressFeedAdLoadListener listener) {
        new ExpressFeedAdImpl(activityRef, params, listener, new AdContext());
    }

    public void loadSAUnifiedFeedAd(SAAllianceAdParams params, SAUnifiedFeedAdLoadListener listener) {
        new LoadedFeedAd(activityRef, params, listener, new AdContext());
    }

    public void loadSAStreamAd(SAAllianceAdParams params, SAStreamAdLoadListener listener) {
        new StreamAdLoader(activityRef, "", "", params, listener, new AdContext());
    }

    // interstitial and reward
    public void loadSAInterstitialAd(SAAllianceAdParams params, SAInterstitialAdLoadListener listener) {
        adContext = new AdContext();
        new InterstitialAdImpl(activityRef, params, listener, adContext);
    }

    /** Shows the loaded interstitial in a dialog over the activity once its creative is ready. */
    public void showInterstitial(Activity activity) {
        ((InterstitialAdLoader) adContext.adImpl).showAd(activity);
    }

    public void loadSARewardVideoAd(SAAllianceAdParams params, SARewardVideoAdLoadListener listener) {
        adContext = new AdContext();
        new RewardVideoAdImpl(activityRef, params, listener, adContext);
    }

    /** Starts the reward video's full-screen activity from the given one once the video is ready. */
    public void showRewardVideo(Activity activity) {
        ((RewardVideoAdLoader) adContext.adImpl).showAd(activity);
    }
}
