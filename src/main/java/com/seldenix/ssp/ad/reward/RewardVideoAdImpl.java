/*
 * Loads a reward video ad and hands it to a full-screen activity once the video is playable. The
 * constructor fires an ad request. On success the first usable entry becomes adData, an adView is
 * announced to the load listener, and an ExoPlayer is built for the entry's video URL with a
 * listener that reacts to STATE_READY. showAd then polls on the main looper until adReady is set
 * and launches NMRewardVideoActivity, or gives up after about 4.3 seconds. That activity calls
 * back into handleClick, handleClose, handleVideoError, handleReward and reportShown.
 */
package com.seldenix.ssp.ad.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.seldenix.ssp.ad.activity.NMRewardVideoActivity;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.countdown.AdContext;
import com.seldenix.ssp.ad.countdown.ErrorReporter;
import com.seldenix.ssp.ad.http.HttpCallback;
import com.seldenix.ssp.ad.http.action.AdRequestAction;
import com.seldenix.ssp.ad.http.action.HttpActionExecutor;
import com.seldenix.ssp.ad.utils.ActivityStack;
import com.seldenix.ssp.ad.utils.AppInfo;
import com.seldenix.ssp.ad.utils.LogUtil;
import com.seldenix.ssp.ad.utils.PrefsHelper;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RewardVideoAdImpl extends RewardVideoAdLoader {
    /**
     * Static map from video URL to the player that reached ready for it. It is shared by all
     * instances and filled in the ready callback; nothing here removes entries.
     */
    public static Map<String, SimpleExoPlayer> playersByUrl = new HashMap<>();
    /**
     * Polling handler started by showAd. Each message either launches the display activity when
     * the ad is ready, or advances the wait clock and reschedules itself.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            if (Looper.myLooper() == null)  {
                Looper.prepare();
            }
            super.handleMessage(msg);
            // Ready path: hands this instance to the activity through a static field and detaches
            // the player listener so later state changes no longer run the ready reporting. It
            // then returns without rescheduling, which ends polling.
            if (RewardVideoAdImpl.this.adReady) {
                NMRewardVideoActivity.pendingAd = RewardVideoAdImpl.this;
                RewardVideoAdImpl.this.player.removeListener(RewardVideoAdImpl.this.playerListener);
                Intent intent = new Intent(RewardVideoAdImpl.this.activity, NMRewardVideoActivity.class);
                RewardVideoAdImpl.this.directionFlag = "" + RewardVideoAdImpl.this.adData.rdirection;
                intent.putExtra("extra_name_land_page_ad_data",RewardVideoAdImpl.this.adData);
                RewardVideoAdImpl.this.activity.startActivity(intent);
                return;
            }
            // Timeout arithmetic: the first message arrives 50 ms after showAd and each message
            // adds 100. elapsedMillis therefore reaches 4300 on the 43rd message, about 50 + 42 ×
            // 100 = 4250 ms after showAd.
            RewardVideoAdImpl.this.elapsedMillis += 100;
            if (RewardVideoAdImpl.this.elapsedMillis >= 4300) {
                // On timeout the material failure is reported, loading is cancelled and a load
                // failure with a timeout reason is sent. No message is rescheduled, so polling
                // stops.
                RewardVideoAdImpl.this.reportMaterialFailed("","", RewardVideoAdImpl.this.adData);
                RewardVideoAdImpl.this.cancelLoad();
                RewardVideoAdImpl.this.reportFailure("素材加载超时", "1", "加载超时导致素材不可用");
            } else {
                RewardVideoAdImpl.this.progressHandler.sendEmptyMessageDelayed(0, 100L);
                return;
            }
        }
    };

    public RewardVideoAdView adView = null;
    public boolean loaded = false;
    Activity activity;
    long startTime = 0L;
    SimpleExoPlayer player;
    public boolean paused = false;
    public int errorCount = 0;
    /**
     * Set to 1 in the constructor when the ad params ask for mute, otherwise 0. The value is read
     * when the player is created.
     */
    public String muteFlag = "0";
    public String directionFlag = "1";

    /**
     * Kept in a field so the ready path in the handler can remove the same listener instance from
     * the player.
     */
    Player.EventListener playerListener;
    int elapsedMillis = 0;

    /**
     * Creating an instance sends the ad request immediately, and the result reaches the load
     * listener asynchronously. appId and posId go to the loader as empty strings.
     */
    public RewardVideoAdImpl( WeakReference<Activity> activity,
                              SAAllianceAdParams allianceAdParams,
                              SARewardVideoAdLoadListener loadListener,
                              AdContext adContext) {
        super(activity, "", "", allianceAdParams, loadListener, adContext);

        // Registers this instance on the shared AdContext before the request is sent, so it can be
        // reached from there during the asynchronous load.
        adContext.adImpl = this;
        LogUtil.log("ADallianceLog", "NMRewardVideoAdImpl  loadNMSplashAdRequest " + System.currentTimeMillis());
        startTime=System.currentTimeMillis();
        LogUtil.debug(this, "LocalAdType:" + adType + " appId:" + AppInfo.getAppId() + " posId: " + allianceAdParams.getPosId());
        PrefsHelper.getInstance().refresh();
        loaded = false;

        screenWidth = "" + SAAllianceAdParams.Screen_Width;
        screenHeight = "" + SAAllianceAdParams.Screen_Height;

        if(adParams.getMute()){
            muteFlag = "1";
        }else {
            muteFlag = "0";
        }

        allianceAdParams.setImageAcceptedWidth(SAAllianceAdParams.Screen_Width);
        allianceAdParams.setImageAcceptedHeight(SAAllianceAdParams.Screen_Height);

        // The request carries adType (6 from the loader) and 0. Exactly one of the two callbacks
        // below handles the outcome.
        HttpActionExecutor.execute(new AdRequestAction(allianceAdParams, adType, 0, new HttpCallback() {
            @Override
            public final void onSuccess(Object response) {
                SAAllianceEngineData conf = (SAAllianceEngineData)response;
                try {
                    // Three empty-response cases: a null response gives 100005 with 002, a missing
                    // data list gives 100013 with the server message, and an empty list gives
                    // 100005 with 002.
                    if (conf == null)  {
                        LogUtil.debug(RewardVideoAdImpl.this, "data:");
                        notifyLoadError(100005, "002","");
                        return;
                    }
                    List<SAAllianceAdData> configList = conf.getData();
                    if (configList == null) {
                        String msg = conf.getMessage();
                        notifyLoadError(100013, "001",msg);
                        return;
                    }
                    if (configList.size() <= 0 || conf.getData().isEmpty() || conf.getData() == null)  {
                        LogUtil.debug(RewardVideoAdImpl.this, "data is null:");
                        notifyLoadError(100005, "002","");
                        return;
                    }

                    // Usually only the first entry is handled. The break at the bottom ends the
                    // loop once an entry is set up or throws. Only the continue paths for a
                    // missing or finishing context move on to the next entry, each after reporting
                    // a load error.
                    Iterator<SAAllianceAdData> i = configList.iterator();
                    while(i.hasNext()) {

                        SAAllianceAdData item = i.next();

                        // Each visited entry overwrites adData and price, and overwrites tagCode
                        // only when the entry's tag code is non-empty.
                        RewardVideoAdImpl.this.adData =item;
                        String tagCode = RewardVideoAdImpl.this.adData.gettagCode();
                        if (tagCode != null && tagCode.length() > 0) {
                            RewardVideoAdImpl.this.tagCode = tagCode;
                        }
                        RewardVideoAdImpl.this.price = RewardVideoAdImpl.this.adData.getPrice();
                        // A null price becomes the empty string, so adView.price is never null.
                        if(RewardVideoAdImpl.this.price == null)
                        {
                            RewardVideoAdImpl.this.price = "";
                        }
                        RewardVideoAdImpl.this.adView = new RewardVideoAdView();
                        RewardVideoAdImpl.this.adView.price = RewardVideoAdImpl.this.price;
                        // The load listener hears of the ad before the video is fetched. Material
                        // readiness is signalled separately by the player listener.
                        RewardVideoAdImpl.this.notifyAdLoaded(adView);
                        LogUtil.log("ADallianceLogXX","" + (System.currentTimeMillis()-startTime));
                        final String videourl = RewardVideoAdImpl.this.adData.getMaterial().getVideourl();


                        try {
                            RewardVideoAdImpl.this.onMaterialLoadStart();
                            Context context = ActivityStack.getContext(RewardVideoAdImpl.this.activityRef);
                            // A null context, or an activity that is finishing, cannot host a
                            // player. The entry is abandoned with load error 100005 and 001.
                            if(context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
                                RewardVideoAdImpl.this.notifyLoadError(100005, "001","");
                                continue;
                            } else {
                                ExoPlayerManager exoPlayerManager = new ExoPlayerManager();
                                exoPlayerManager.initialize(context);
                                exoPlayerManager.setUrl(videourl);
                                RewardVideoAdImpl.this.player = exoPlayerManager.preparePlayer() ;
                                RewardVideoAdImpl.this.currentPlayer = RewardVideoAdImpl.this.player;
                                // When muteFlag is 1 the player is silenced; otherwise it keeps
                                // its default volume.
                                if(RewardVideoAdImpl.this.muteFlag .equals("1"))
                                {
                                    RewardVideoAdImpl.this.player.setVolume(0f);
                                }
                                RewardVideoAdImpl.this.playerListener = new Player.EventListener() {
                                    @Override
                                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {


                                            LogUtil.log("ADallianceLog", "playbackState = " + playbackState + " playWhenReady = " );
                                            // Only STATE_READY is acted on: the player is cached
                                            // by URL, the material is marked ready and reported
                                            // loaded. startTime is replaced by the elapsed load
                                            // time in milliseconds, so from here on it no longer
                                            // holds a timestamp.
                                            if (playbackState == Player.STATE_READY) {
                                                RewardVideoAdImpl.playersByUrl.put(videourl, RewardVideoAdImpl.this.player);
                                                RewardVideoAdImpl.this.onMaterialReady();
                                                RewardVideoAdImpl.this.reportMaterialLoaded("","", RewardVideoAdImpl.this.adData);
                                                startTime = System.currentTimeMillis()-startTime;
                                                LogUtil.log("ADallianceLogXX",""+startTime);
                                            }

                                    }

                                    @Override
                                    public void onPlayerError(ExoPlaybackException error) {
                                        // Playback errors reach the app's onVideoError only when a
                                        // listener is registered, but are always reported with
                                        // code 1.
                                        if(RewardVideoAdImpl.this.adView != null && RewardVideoAdImpl.this.adView.interactionListener != null) {
                                            RewardVideoAdImpl.this.adView.interactionListener.onVideoError();
                                        }
                                        RewardVideoAdImpl.this.reportVideoError("1", "", RewardVideoAdImpl.this.adData);
                                    }

                                };
                                RewardVideoAdImpl.this.player.addListener(RewardVideoAdImpl.this.playerListener);



                                Uri uri = Uri.parse(videourl);
                                // The context check is repeated before the media item is set. A
                                // failure here abandons the entry the same way as the earlier
                                // check.
                                if(context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
                                    RewardVideoAdImpl.this.notifyLoadError(100005, "001","");
                                    continue;
                                }else {
                                    MediaItem mediaItem = MediaItem.fromUri(uri);
                                    RewardVideoAdImpl.this.player.setMediaItem(mediaItem);
                                    RewardVideoAdImpl.this.player.prepare();
                                }

                            }
                        } catch (Exception e) {

                            // Exceptions while building the player are only reported. The loop
                            // still breaks, and the load listener gets no error on this path.
                            ErrorReporter.getInstance().report("004","NMRewardVideoAdImpl 002: " + e.getMessage(), e);
                        }
                        break;
                    }

                } catch (Exception e) {
                    LogUtil.debug(RewardVideoAdImpl.this, "" + e);
                   // Any other failure while handling the response becomes load error 100005 with
                   // 001 and is also reported.
                   notifyLoadError(100005, "001","");
                    ErrorReporter.getInstance().report("004","NMRewardVideoAdImpl 001: " + e.getMessage(), e);
                }

            }

            @Override
            public final void onFailure(int code, String message) {
                LogUtil.debug(RewardVideoAdImpl.this, "" + code + " message:" + message);
                // Request failures map to 100005 with 001 and pass the server message through.
                notifyLoadError(100005, "001", message);

            }
        }));
    }

    /**
     * Records the activity, passes the click to the superclass handler and mutes the player. If
     * the click succeeded, the player stays muted, clickedThrough is set, and the result is true
     * only when the app listener received onAdClick. If it failed, the volume saved before muting
     * is restored.
     */
    public final boolean handleClick(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        boolean clicked = this.handleClick(adData.getMaterial(),adData);
        savedVolume = this.player.getVolume();
        this.player.setVolume(0f);
        if (clicked) {
            clickedThrough = true;
            if(adView == null || adView.interactionListener == null) {
                LogUtil.log("ADallianceLog", "onNMRewardVideoAdClick no mNMRewardVideoAdView or listener!!!!!!");
                return false;
            } else {
                adView.interactionListener.onAdClick();
                return  true;
            }
        } else {
            this.player.setVolume(savedVolume);
            return false;
        }
    }

    /**
     * Calls onAdClose when a listener exists, then finishes the given activity in either case.
     */
    public final void handleClose(Activity activity) {
        if(adView != null && adView.interactionListener != null) {
            adView.interactionListener.onAdClose();
        }
        activity.finish();
    }

    public final void handleVideoError(Activity activity) {
        if(adView != null && adView.interactionListener != null) {
            adView.interactionListener.onVideoError();
        }
        activity.finish();
    }

    /**
     * The reward is reported only when a listener exists to receive onRewardVerify; without one
     * nothing is sent.
     */
    public final void handleReward() {
        if(adView != null && adView.interactionListener != null) {
            adView.interactionListener.onRewardVerify();
            this.reportReward();
        }
    }
    /**
     * Stores the activity that the polling handler launches from, starts polling with a 50 ms
     * first delay, then signals that the ad was displayed.
     */
    @Override
    public final void showAd(Activity activity) {
        super.showAd(activity);
        this.activity = activity;
        progressHandler.sendEmptyMessageDelayed(0, 50L);
        onAdDisplayed();
    }

    /**
     * Reports the impression for adData, then clears the impressionPending flag.
     */
    public final void reportShown() {
        reportShow("", "",adData);
        impressionPending = false;
    }

}
