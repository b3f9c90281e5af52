/*
 * Requests one native feed ad as soon as it is constructed. When the HTTP callback succeeds, it
 * wraps the first returned ad in a NativeFeedAdItem and passes that to notifyAdLoaded. After the
 * item binds a view, the nested listeners take over: attaching the view starts video and schedules
 * an exposure poll on the main thread, detaching the view or stopping the activity pauses it, and
 * clicks go through handleClick. The flags videoActive and firstResume decide whether play-start
 * and pause reports are sent, so resume, stop, attach and detach must keep them in step.
 */
package com.seldenix.ssp.ad.nativefeed;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.seldenix.ssp.ad.api.NMNativeADEventListener;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.nativead.SANativeFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.countdown.AdContext;
import com.seldenix.ssp.ad.countdown.ErrorReporter;
import com.seldenix.ssp.ad.http.HttpCallback;
import com.seldenix.ssp.ad.http.action.AdRequestAction;
import com.seldenix.ssp.ad.http.action.HttpActionExecutor;
import com.seldenix.ssp.ad.utils.AppInfo;
import com.seldenix.ssp.ad.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NativeFeedAdImpl extends NativeFeedAdLoader {
    /**
     * Set only after a successful response that is not template-rendered; it stays null when
     * loading fails.
     */
    NativeFeedAdItem adItem = null;

    private MediaPlayer mediaPlayer = null;

    private AtomicBoolean preparedFlag = new AtomicBoolean(false);
    private AtomicBoolean completedFlag = new AtomicBoolean(false);
    private SurfaceHolder surfaceHolder = null;
    private SurfaceView surfaceView = null;

    /**
     * True when the first ad's material has a non-empty video URL; NativeFeedAdItem.getVideoView
     * returns null otherwise.
     */
    public boolean hasVideo = false;
    /**
     * Suppresses the play-start report on the first onActivityResume; onActivityStop also clears
     * it, so any resume after a stop reports.
     */
    private boolean firstResume = true;
    /**
     * Records whether playback counts as running, so that a pause is reported only when it was;
     * set on attach and resume, cleared on detach and stop.
     */
    public boolean videoActive = false;

    /**
     * Both eventListener and adView are assigned by NativeFeedAdItem.bindView before it adds the
     * attach listener, which is what starts the exposure poll that dereferences them.
     */
    public NMNativeADEventListener eventListener;
    public View adView;

    public NativeFeedAdImpl(WeakReference<Activity> weakRef, SAAllianceAdParams allianceAdParams, SANativeFeedAdLoadListener listener, AdContext adContext) {
        // Empty app and position ids are passed up; the position id in the log below comes from
        // allianceAdParams instead.
        super(weakRef, "", "", allianceAdParams, listener, adContext);
        // Registers this impl on the ad context so that code holding the context can reach it.
        adContext.adImpl = this;

        LogUtil.debug(this, "LocalAdType:" + adType + " appId:" + AppInfo.getAppId() + " posId: " + allianceAdParams.getPosId());

        // The accepted image size is set to the full screen dimensions before the request is built
        // from these params.
        allianceAdParams.setImageAcceptedWidth(SAAllianceAdParams.Screen_Width);
        allianceAdParams.setImageAcceptedHeight(SAAllianceAdParams.Screen_Height);


        // The request is built from the params and adType 3, and it is only sent once
        // HttpActionExecutor.execute runs at the end of the constructor.
        AdRequestAction action = new AdRequestAction(allianceAdParams, adType, 10000, new HttpCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                SAAllianceEngineData engineData = (SAAllianceEngineData) responseObj;
                try {
                    // A null response reports code 100005 with "002"; a null data list reports
                    // 100013 with the server's message, and an empty list reports 100005 again.
                    if (engineData == null) {
                        LogUtil.debug(NativeFeedAdImpl.this, "data:");
                        notifyLoadError(100005, "002", "无填充01");
                    } else {
                        List<SAAllianceAdData> dataList = engineData.getData();
                        if (dataList == null) {
                            String message = engineData.getMessage();
                            notifyLoadError(100013, "001", message);
                        } else if (dataList.size() <= 0 || engineData.getData().isEmpty() || engineData.getData() == null) {
                            LogUtil.debug(NativeFeedAdImpl.this, "data is null:");
                            notifyLoadError(100005, "002", "无填充02");
                        } else {
                            // Only the first ad in the list is used, and any others are ignored.
                            SAAllianceAdData allianceAdData = dataList.get(0);
                            if (allianceAdData == null) {
                                notifyLoadError(100005, "002", "无填充03下行数据为空");
                            } else {
                                adData = allianceAdData;

                                // A null material throws here and ends up in the catch below,
                                // where it is reported as a 100005 no-fill error.
                                String videoUrl = allianceAdData.getMaterial().getVideourl();
                                if (videoUrl == null || videoUrl.length() == 0){
                                    hasVideo = false;
                                }else{
                                    hasVideo = true;
                                }

                                // A non-empty tagCode from the server replaces the local one; a
                                // null or empty tagCode keeps it.
                                String remoteTagCode = allianceAdData.gettagCode();
                                if (remoteTagCode != null && remoteTagCode.length() > 0) {
                                    tagCode = remoteTagCode;
                                }

                                // Load type 0 marks a template-rendered ad, which this native path
                                // rejects; adData and hasVideo are already set by this point, but
                                // no item is created.
                                int loadType = allianceAdData.getLoadtype();
                                if (loadType == 0) {
                                    notifyLoadError(100013, "001", "广告为模版渲染样式 渲染方式错误");
                                    return;
                                }

                                // The price is copied before the item is built, and the item keeps
                                // a back reference to this impl so that its bindView can drive
                                // playback and reporting.
                                price = allianceAdData.getPrice();
                                adItem = new NativeFeedAdItem();
                                adItem.adData = allianceAdData;
                                adItem.owner = NativeFeedAdImpl.this;

                                notifyAdLoaded(adItem);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.debug(NativeFeedAdImpl.this, "e:" + String.valueOf(e));
                    notifyLoadError(100005, "001", "无填充 exception e:  " + e.getMessage());
                    ErrorReporter.getInstance().report("004", "NMNativeFeedAdImpl 001: " + e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                LogUtil.debug(NativeFeedAdImpl.this, "没填充或广告加载失败: code:"+ code + " message:" + message);
                // In this method, every transport or server failure maps to code 100005 with the
                // callback's message.
                notifyLoadError(100005, "001", message);
            }
        });

        HttpActionExecutor.execute(action);
    }

    /**
     * Restores the volume saved in onActivityStop without reporting a volume change, then restarts
     * playback. The first resume after construction reports no video start; later ones do.
     */
    @Override
    public final void onActivityResume() {
        // When videoContext has no player view, only the log line below runs.
        if (videoContext.playerView != null) {
            videoContext.isVideoStop = false;
            // Clearing volumeLocked lets the next onActivityStop save the current volume again.
            volumeLocked = false;
            videoContext.playerView.setVolumeWithoutReport(savedVolume);
            videoContext.playerView.startVideo();

            videoActive = true;

            // Example: construct, then resume (no report, firstResume becomes false), stop, then
            // resume again, which reports a play start.
            if (firstResume){
                firstResume = false;
            }else{
                reportPlayStart("", "", adData);
            }
        }

        LogUtil.debug("ADallianceLogReport", "NMNativeFeedAdImpl onActivityResume ");
    }

    @Override
    public final void onActivityStop() {
        // Clearing firstResume here means that even a stop before any resume makes the next resume
        // report a play start.
        firstResume = false;

        if (videoContext.playerView != null) {
            videoContext.isVideoStop = true;
            // While volumeLocked is set, the volume saved earlier is kept instead of being
            // overwritten.
            if (!volumeLocked) {
                savedVolume = videoContext.playerView.getVolume();
            }

            videoContext.playerView.pauseVideo();

            // A pause is reported only if playback was marked active, so a stop that follows a
            // detach does not report a second pause.
            if (videoActive) {
                reportPause("", "", adData);
            }
            videoActive = false;
        }
    }

    /**
     * Only clears adActive; the player and the exposure handler are left as they are.
     */
    public final void deactivate() {
        adActive = false;
    }

    /**
     * Makes sure the exposure poll is scheduled on the first attach only; later attaches restart
     * video but do not poll again.
     */
    boolean attachReported = false;

    /**
     * Grows by 100 for each poll that finds the view not visible; polling stops once it reaches
     * 3000, which happens after 30 such polls.
     */
    int exposureElapsedMs = 0;
    // Polls the ad view every 100 ms for up to 3 s and reports exposure once it is visible.
    Handler exposureHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            super.handleMessage(msg);

            // Only the view's own visibility flag is checked; on the first poll that finds it
            // VISIBLE, the size, window position and time are recorded and exposure is reported,
            // and no further poll is scheduled.
            if (adView.getVisibility() == View.VISIBLE) {
                int[] pos = new int[2];
                adView.getLocationInWindow(pos);
                int x = pos[0];
                int y = pos[1];

                viewWidth = "" + adView.getWidth();
                viewHeight = "" + adView.getHeight();
                viewX = String.valueOf(x);
                viewY = String.valueOf(y);

                viewTime = System.currentTimeMillis();
                reportShow("", "", adData);

                eventListener.onAdExposed();

            }else{
                // Example: if the view never becomes visible, polls run at about 50, 150, and so
                // on up to 2950 ms after attach, then stop.
                exposureElapsedMs += 100;
                if (exposureElapsedMs < 3000){
                    exposureHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        }
    };

    /**
     * Connects the view's attach state to playback. Attach resumes video, records the player and
     * reports a play start, and the first attach also starts exposure polling; detach pauses the
     * video and reports a pause if the video was active.
     */
    public static final class AdViewAttachListener implements View.OnAttachStateChangeListener {
        final NativeFeedAdImpl adImpl;

        @Override
        public final void onViewAttachedToWindow(View view) {
            adImpl.videoActive = true;
            // videoContext is dereferenced here before the null check below, so it must be
            // non-null whenever this listener fires.
            adImpl.videoContext.firstPlayReport = true;

            if (adImpl.videoContext != null && adImpl.videoContext.playerView != null) {
                adImpl.videoContext.isVideoStop = false;
                adImpl.videoContext.playerView.startVideo();

                adImpl.currentPlayer = adImpl.videoContext.playerHolder.player;

                // Unlike onActivityResume, every attach that has a player view reports a play
                // start, including the first one.
                adImpl.reportPlayStart("", "", adImpl.adData);
            }

            if (!adImpl.attachReported){
                adImpl.attachReported = true;
                adImpl.exposureHandler.sendEmptyMessageDelayed(0, 50);
            }
        }

        @Override
        public final void onViewDetachedFromWindow(View view) {
            if (adImpl.videoContext.playerView != null){
                adImpl.videoContext.isVideoStop = true;
                adImpl.videoContext.playerView.pauseVideo();
                if (adImpl.videoActive){
                    adImpl.reportPause("", "", adImpl.adData);
                }
            }
            // videoActive is cleared even without a player view, so a following onActivityStop
            // will not report a pause.
            adImpl.videoActive = false;
        }

        public AdViewAttachListener(NativeFeedAdImpl adImpl) {
            this.adImpl = adImpl;
        }
    }

    /**
     * Feeds every touch to the gesture detector but returns false, so the event is not consumed
     * and the view's click listener still fires.
     */
    public static final class GestureTouchListener implements View.OnTouchListener {
        final GestureDetector detector;

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            detector.onTouchEvent(motionEvent);
            return false;
        }

        public GestureTouchListener(GestureDetector gestureDetector) {
            this.detector = gestureDetector;
        }
    }

    /**
     * The caller's listener is notified only when handleClick returns true for the bound material
     * and ad data.
     */
    public static final class AdClickListener implements View.OnClickListener {
        final NativeFeedAdImpl adImpl;
        final NMNativeADEventListener listener;
        final Material material;

        @Override
        public final void onClick(View view) {
            if (adImpl.handleClick(material, adImpl.adData)) {
                listener.onAdClicked();
            }
        }

        public AdClickListener(NativeFeedAdImpl adImpl, Material material, NMNativeADEventListener listener) {
            this.adImpl = adImpl;
            this.material = material;
            this.listener = listener;
        }
    }
}
