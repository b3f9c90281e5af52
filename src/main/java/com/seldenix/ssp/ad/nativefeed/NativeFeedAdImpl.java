package com.seldenix.ssp.ad.nativefeed;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.seldenix.ssp.ad.api.NMNativeADEventListener;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.nativead.SANativeFeedAdLoadListener;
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

/**
 * Requests one native feed ad on construction and wraps the first returned entry in a
 * NativeFeedAdItem. Also handles video pause and resume and exposure reporting.
 */
public final class NativeFeedAdImpl extends NativeFeedAdLoader {
    NativeFeedAdItem adItem = null;

    private MediaPlayer mediaPlayer = null;

    private AtomicBoolean preparedFlag = new AtomicBoolean(false);
    private AtomicBoolean completedFlag = new AtomicBoolean(false);
    private SurfaceHolder surfaceHolder = null;
    private SurfaceView surfaceView = null;

    NativeFeedAdImpl selfRef;

    public boolean hasVideo = false;
    private boolean firstResume = true;
    public boolean videoActive = false;

    public NMNativeADEventListener eventListener;
    public View adView;

    /**
     * appId and posId are passed empty. The position id used for logging is read from
     * allianceAdParams.
     */
    public NativeFeedAdImpl(WeakReference<Activity> weakRef, SAAllianceAdParams allianceAdParams, SANativeFeedAdLoadListener listener, AdContext adContext) {
        super(weakRef, "", "", allianceAdParams, listener, adContext);
        // Registers this loader on the shared context so holders of adContext can reach it.
        adContext.adImpl = this;

        selfRef = this;
        LogUtil.debug(this, "LocalAdType:" + adType + " appId:" + AppInfo.getAppId() + " posId: " + allianceAdParams.getPosId());

        // The accepted image size is set to the full screen dimensions before the request is
        // built.
        allianceAdParams.setImageAcceptedWidth(SAAllianceAdParams.Screen_Width);
        allianceAdParams.setImageAcceptedHeight(SAAllianceAdParams.Screen_Height);


        AdRequestAction action = new AdRequestAction(allianceAdParams, adType, 10000, new HttpCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                SAAllianceEngineData adData = (SAAllianceEngineData) responseObj;
                try {
                    // Error codes: 100005 with "002" means no fill. 100013 with "001" means the
                    // response had no data list, and the server message is passed on.
                    if (adData == null) {
                        LogUtil.debug(selfRef, "data:");
                        notifyLoadError(100005, "002", "无填充01");
                    } else {
                        List<SAAllianceAdData> dataList = adData.getData();
                        if (dataList == null) {
                            String message = adData.getMessage();
                            notifyLoadError(100013, "001", message);
                        } else if (dataList.size() <= 0 || adData.getData().isEmpty() || adData.getData() == null) {
                            LogUtil.debug(selfRef, "data is null:");
                            notifyLoadError(100005, "002", "无填充02");
                        } else {
                            // Only the first entry is used; any further entries are ignored.
                            SAAllianceAdData allianceAdData = dataList.get(0);
                            if (allianceAdData == null) {
                                notifyLoadError(100005, "002", "无填充03下行数据为空");
                            } else {
                                NativeFeedAdImpl.this.adData = allianceAdData;

                                String videoUrl = allianceAdData.getMaterial().getVideourl();
                                // An empty video URL counts the same as a missing one.
                                if (videoUrl == null || videoUrl.length() == 0){
                                    hasVideo = false;
                                }else{
                                    hasVideo = true;
                                }

                                String remoteTagCode = allianceAdData.gettagCode();
                                // The existing tagCode is kept unless the server sends a non-empty
                                // one.
                                if (remoteTagCode != null && remoteTagCode.length() > 0) {
                                    tagCode = remoteTagCode;
                                }

                                int loadType = allianceAdData.getLoadtype();
                                // loadType 0 marks a template-rendered ad, which this native
                                // loader rejects. No item is created and no success is reported.
                                if (loadType == 0) {
                                    notifyLoadError(100013, "001", "广告为模版渲染样式 渲染方式错误");
                                    return;
                                }

                                price = allianceAdData.getPrice();
                                adItem = new NativeFeedAdItem();
                                adItem.adData = allianceAdData;
                                adItem.owner = selfRef;

                                notifyAdLoaded(adItem);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.debug(selfRef, "e:" + String.valueOf(e));
                    notifyLoadError(100005, "001", "无填充 exception e:  " + e.getMessage());
                    ErrorReporter.getInstance().report("004", "NMNativeFeedAdImpl 001: " + e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                LogUtil.debug(selfRef, "没填充或广告加载失败: code:"+ code + " message:" + message);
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
        if (videoContext.playerView != null) {
            videoContext.isVideoStop = false;
            volumeLocked = false;
            videoContext.playerView.setVolumeWithoutReport(savedVolume);
            videoContext.playerView.startVideo();

            videoActive = true;

            if (firstResume){
                firstResume = false;
            }else{
                selfRef.reportPlayStart("", "", adData);
            }
        }

        LogUtil.debug("ADallianceLogReport", "NMNativeFeedAdImpl onActivityResume ");
    }

    @Override
    public final void onActivityStop() {
        // Clearing firstResume here means every resume after a pause reports a video start.
        firstResume = false;

        if (videoContext.playerView != null) {
            videoContext.isVideoStop = true;
            // While volumeLocked is set, the earlier saved volume is kept instead of the current
            // one.
            if (!volumeLocked) {
                savedVolume = videoContext.playerView.getVolume();
            }

            videoContext.playerView.pauseVideo();

            // A pause is reported only while playback is active, so repeated pauses report once.
            if (videoActive) {
                reportPause("", "", adData);
            }
            videoActive = false;
        }
    }

    public final void deactivate() {
        adActive = false;
    }

    boolean attachReported = false;

    int exposureElapsedMs = 0;
    // Polls the ad view every 100 ms for up to 3 s and reports exposure once it is visible.
    Handler exposureHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            super.handleMessage(msg);

            // Once the view is visible, its size and window position are recorded, then exposure
            // is reported and the listener notified. No further message is queued, so each polling
            // run reports at most once.
            if (adView.getVisibility() == View.VISIBLE) {
                int[] pos = new int[2];
                adView.getLocationInWindow(pos);
                int x = pos[0];
                int y = pos[1];

                viewWidth = "" + adView.getWidth();
                viewHeight = "" + adView.getHeight();
                viewX = String.valueOf(x);
                viewY = String.valueOf(y);

                // Holds the current wall-clock time, not an elapsed duration.
                final long elapsedMs = System.currentTimeMillis();
                viewTime = elapsedMs;
                selfRef.reportShow("", "", adData);

                eventListener.onAdExposed();

            }else{
                // Example: after 30 invisible polls the counter reaches 3000 and polling stops
                // with no exposure report.
                exposureElapsedMs += 100;
                if (exposureElapsedMs < 3000){
                    exposureHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        }
    };
}
