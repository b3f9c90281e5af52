/*
 * Loads an interstitial ad through an ad request, prepares its material as either a video player
 * or a decoded bitmap (plus an optional GIF file), and later shows it in a dialog built from an
 * inflated layout. The constructor's HTTP callback fills adData, price, tagCode, the player or the
 * bitmap, and calls onMaterialReady once the material is usable. showAd then starts readyHandler,
 * which re-checks adReady about every 100 ms. When adReady is set, it wires the views and the
 * click, close, sound and download controls, then sizes and shows the dialog; after 4000 ms of
 * waiting it fails with a timeout instead. Three main-looper handlers and the player listeners
 * share the flags midReported, endReported, playbackEnded and coverCaptured. The activity stop and
 * resume hooks pause and restart the player, using savedVolume, clickedThrough and userPaused to
 * decide what to restore.
 */
package com.seldenix.ssp.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.activity.SAAllianceWebViewActivity;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.countdown.AdContext;
import com.seldenix.ssp.ad.countdown.ErrorReporter;
import com.seldenix.ssp.ad.image.BitmapLoader;
import com.seldenix.ssp.ad.download.DownloadDbHelper;
import com.seldenix.ssp.ad.download.DownloadFileUtil;
import com.seldenix.ssp.ad.download.DownloadRecord;
import com.seldenix.ssp.ad.http.HttpCallback;
import com.seldenix.ssp.ad.http.action.AdRequestAction;
import com.seldenix.ssp.ad.http.action.HttpActionExecutor;
import com.seldenix.ssp.ad.reward.ExoPlayerManager;
import com.seldenix.ssp.ad.utils.ActivityStack;
import com.seldenix.ssp.ad.utils.AppInfo;
import com.seldenix.ssp.ad.utils.DisplayUtil;
import com.seldenix.ssp.ad.utils.FileDownloader;
import com.seldenix.ssp.ad.utils.GestureTracker;
import com.seldenix.ssp.ad.utils.ImageLoader;
import com.seldenix.ssp.ad.utils.LogUtil;
import com.seldenix.ssp.ad.utils.StringUtil;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

public final class InterstitialAdImpl extends InterstitialAdLoader {
    /**
     * View references in this block are all looked up from the inflated layout inside
     * readyHandler, so they stay null until the first display pass.
     */
    ImageView closeButton = null;
    ImageView contentImage = null;
    ImageView logoImage = null;

    Dialog dialog = null;
    /**
     * Holder passed to notifyAdLoaded; its price is copied from the item, and its
     * interactionListener, when set, receives the click, show and dismiss callbacks.
     */
    InterstitialBitmapAd adEventHolder = null;
    /**
     * Bitmap from the image load, shown in contentImage at display when no GIF file path is
     * available.
     */
    Bitmap coverBitmap = null;

    /**
     * Created during load for video ads and shared by the listeners, handlers and click handlers;
     * the close button releases it and sets it back to null.
     */
    SimpleExoPlayer player = null;
    /**
     * Load-time listener, kept in a field so the display pass can remove it before adding its own.
     */
    Player.EventListener playerListener;
    public PlayerView playerView;

    TextView adInfoText;
    /**
     * Download controls bound at display; downloadHandler and the download-record check write
     * progress and label text into them.
     */
    Button downloadButton;
    ProgressBar downloadProgress;
    TextView downloadButtonText;

    /**
     * Set when an item has a non-empty video URL; it gates the play-start, timeout and sound-state
     * reports.
     */
    boolean isVideoAd = false;
    /**
     * Filled from adData.rsize at display; "1" gives a full-screen dialog, "2" a dialog at 85% of
     * each screen dimension, and any other value leaves the window size unset.
     */
    String sizeType = "1";
    String videoUrl = "";
    ImageView audioSwitch = null;
    /**
     * True while the volume is at 1.0; the audio switch flips it, and its value at attach time
     * decides whether a mute or an unmute event is reported.
     */
    boolean soundOn = false;
    /**
     * Receives the first frame captured by captureHandler once playback is ready.
     */
    ImageView videoBackCover = null;
    /**
     * Receives the last frame grabbed when playback reaches STATE_ENDED.
     */
    ImageView videoEndImage = null;
    ImageView contentBackImage = null;
    FrameLayout contentFrame = null;
    /**
     * Holds the start timestamp until the material is ready, then is overwritten with the elapsed
     * milliseconds for the fill-time log, so after that point it is a duration rather than a
     * timestamp.
     */
    long loadStartTime = 0;
    /**
     * Orientation the top activity requested before the dialog attached; restored when the close
     * button dismisses the ad, and portrait if the attach step never ran.
     */
    int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Ensures reportMid runs at most once, however many midpoint messages arrive.
     */
    boolean midReported = false;
    /**
     * Ensures reportEnd runs at most once, even if STATE_ENDED is seen again.
     */
    boolean endReported = false;
    /**
     * Set in onActivityStop and cleared in onActivityResume.
     */
    boolean paused = false;
    /**
     * Set by content taps on download-type video ads; while true, onActivityResume leaves the
     * player paused.
     */
    boolean userPaused = false;
    /**
     * Stops captureHandler after the first frame has been stored.
     */
    boolean coverCaptured = false;

    // 轮询直到视频画面可截取
    Handler captureHandler = new Handler(Looper.getMainLooper()) {
        // Each message tries to grab the current video frame from the player's TextureView. On
        // success it stores the frame in videoBackCover, sets coverCaptured and clears queued
        // messages; otherwise it retries 100 ms later. The first attempt is sent 250 ms after
        // STATE_READY during display.
        @Override
        public final void handleMessage(Message msg) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            LogUtil.log("ADallianceLog", "mCountDownHandler");
            if (coverCaptured) {
                return;
            }
            super.handleMessage(msg);
            // The cast requires the PlayerView to render into a TextureView; getBitmap returns
            // null until the surface has a frame, which is what drives the retry.
            TextureView tv = (TextureView) playerView.getVideoSurfaceView();
            Bitmap bm = tv.getBitmap();
            if (bm != null) {
                coverCaptured = true;
                videoBackCover.setImageBitmap(bm);
                // Dropping every queued message stops any retry already scheduled, so the cover is
                // set exactly once.
                captureHandler.removeCallbacksAndMessages(null);
                return;
            }

            captureHandler.sendEmptyMessageDelayed(0, 100);
        }
    };

    /**
     * Set at the first STATE_ENDED; after that, ready-state work, pause and resume reports, and
     * the end-frame grab are skipped.
     */
    boolean playbackEnded = false;
    /**
     * Set by the GIF download callback; display reads it once, so a download that finishes after
     * display does not change what is shown.
     */
    String gifPath = "";

    /**
     * Handles the midpoint report: messages with what 0 are ignored, and a what=1 message reports
     * once through midReported, provided player and adData still exist. Because the close button
     * nulls player, a midpoint that falls due after closing is dropped.
     */
    Handler playbackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            super.handleMessage(msg);
            if (player == null) {
                return;
            }
            if (adData == null) {
                return;
            }
            if (msg.what == 0) {
                return;
            }
            if (midReported) {
                return;
            }
            midReported = true;
            reportMid();
        }
    };


    /**
     * Registers itself as adContext.adImpl, fixes the accepted image size to the screen size and
     * sends the ad request; all material setup then happens in the request callback.
     */
    public InterstitialAdImpl(WeakReference<Activity> weakReference, SAAllianceAdParams allianceAdParams, SAInterstitialAdLoadListener loadListener, AdContext adContext) {
        super(weakReference, "", "", allianceAdParams, loadListener, adContext);
        adContext.adImpl = this;
        loadStartTime = System.currentTimeMillis();
        allianceAdParams.setImageAcceptedWidth(SAAllianceAdParams.Screen_Width);
        allianceAdParams.setImageAcceptedHeight(SAAllianceAdParams.Screen_Height);
        // The callback receives an SAAllianceEngineData on success; any exception while processing
        // it is turned into a no-fill load error.
        HttpActionExecutor.execute(new AdRequestAction(allianceAdParams, adType, 0, new HttpCallback() {

            @Override
            public final void onSuccess(Object result) {
                SAAllianceEngineData data = (SAAllianceEngineData) result;
                try {
                    // A null response and an empty list both end the load with 100005/"002", while
                    // a null list passes the server's message on with 100013/"001".
                    if (data == null) {
                        LogUtil.debug(InterstitialAdImpl.this, "data:");
                        notifyLoadError(100005, "002", "无填充");
                        return;
                    }
                    List<SAAllianceAdData> list = data.getData();
                    if (list == null) {
                        String message = data.getMessage();
                        notifyLoadError(100013, "001", message);
                        return;
                    }
                    if (list.size() <= 0 || data.getData().isEmpty() || data.getData() == null) {
                        LogUtil.debug(InterstitialAdImpl.this, "data is null:");
                        notifyLoadError(100005, "002", "无填充");
                        return;
                    }
                    // Every item goes through the same steps and overwrites adData, tagCode and
                    // price, so the last item processed is the one readyHandler later shows.
                    for (SAAllianceAdData it : list) {
                        adData = it;
                        String tag = adData.gettagCode();
                        // A null or empty tag keeps the previous tagCode.
                        if (tag != null && tag.length() > 0) {
                            tagCode = tag;
                        }
                        price = adData.getPrice();
                        // A missing price becomes "-1" before it is copied to the holder.
                        if (price == null) {
                            price = "-1";
                        }

                        // Landing type 1 gets a handler that turns download progress messages into
                        // bar and label updates; msg.what carries the percentage, and -100 is a
                        // special finished signal.
                        if (adData.getMaterial().getLdptype() == 1) {
                            downloadHandler = new Handler() {
                                @Override
                                public final void handleMessage(Message msg) {
                                    if (!Thread.currentThread().isInterrupted()) {
                                        int progress = msg.what;
                                        LogUtil.log("ADallianceLog", "Handle apk 下载进度： " + progress);

                                        // The -100 signal moves the state to 2 and shows the
                                        // install label only when no download is running; in state
                                        // 1 it changes nothing.
                                        if (progress == -100) {
                                            if (downloadState != 1) {
                                                downloadState = 2;
                                                downloadProgress.setProgress(100);
                                                downloadButtonText.setText("点击安装");
                                            }
                                        } else {
                                            //正在加载
                                            if (progress > 0 && progress < 100) {
                                                downloadState = 1;
                                            }
                                            // The bar follows every value except the -100 signal.
                                            // State 1 is set only for values strictly between 0
                                            // and 100, so a 0 moves the bar without changing the
                                            // state.
                                            downloadProgress.setProgress(progress);

                                            if (downloadPaused) {
                                                downloadButtonText.setText("下载暂停");
                                            } else {
                                                downloadButtonText.setText("下载中：" + progress + "%");
                                            }
                                            //下载完成
                                            if (progress >= 100) {
                                                // A value of 100 or more overrides the label just
                                                // set; for example, 100 ends with state 2 and the
                                                // install label.
                                                downloadState = 2;
                                                downloadButtonText.setText("点击安装");
                                            }
                                        }
                                    }
                                    super.handleMessage(msg);
                                }
                            };
                        }


                        // The ad is announced as loaded before its material is fetched; readiness
                        // is signalled separately through onMaterialReady.
                        adEventHolder = new InterstitialBitmapAd(bitmap);
                        adEventHolder.price = price;
                        notifyAdLoaded(adEventHolder);

                        LogUtil.log("ADallianceLogXX", "NMExpressFeedAdImpl   设置监听 新填充耗时： " + (System.currentTimeMillis() - loadStartTime));

                        // Pins the current item for the material steps below.
                        SAAllianceAdData itemData = adData;
                        prepareAd();

                        Material material = itemData.getMaterial();
                        // A non-empty video URL makes this a video ad, and the continue after this
                        // block keeps the item out of the image and GIF steps.
                        if (material.getVideourl() != null && material.getVideourl().length() != 0) {
                            videoUrl = material.getVideourl();
                            isVideoAd = true;
                            try {
                                Context videoContext = ActivityStack.getContext(activityRef);
                                // A missing or finishing activity context fails the load before
                                // any player is created.
                                if (videoContext == null || (videoContext instanceof Activity && ((Activity) videoContext).isFinishing())) {
                                    notifyLoadError(100005, "001", "视频广告加载失败");
                                    continue;
                                }
                                // The prepared player is stored both here and in currentPlayer.
                                ExoPlayerManager exoPlayerManager = new ExoPlayerManager();
                                exoPlayerManager.initialize(videoContext);
                                exoPlayerManager.setUrl(videoUrl);
                                player = exoPlayerManager.preparePlayer();
                                currentPlayer = player;
                                // The starting volume follows the mute parameter: 1.0 with soundOn
                                // true when not muted, 0.0 with soundOn false otherwise.
                                if (!adParams.getMute()) {
                                    if (audioSwitch != null) {
                                        audioSwitch.setImageResource(R.drawable.nmadssp_audio_on);
                                    }
                                    soundOn = true;
                                    player.setVolume(1.0f);
                                } else {
                                    player.setVolume(0.0f);
                                    soundOn = false;
                                }
                                // Playback reaches STATE_ENDED, which drives the end-frame
                                // capture and the completion report.
                                player.setRepeatMode(Player.REPEAT_MODE_OFF);
                                playerListener = new Player.EventListener() {
                                    // Load-time readiness: STATE_READY marks the material ready,
                                    // reports play start for video ads and turns loadStartTime
                                    // into the elapsed fill time.
                                    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                        LogUtil.log("ADallianceLog", "NMRewardVideoActivity playbackState = " + playbackState + " playWhenReady = ");
                                        if (playbackState == Player.STATE_READY) {
                                            onMaterialReady();

                                            if (isVideoAd) {
                                                reportPlayStart("", "", adData);
                                            }
                                            loadStartTime = System.currentTimeMillis() - loadStartTime;
                                            LogUtil.log("ADallianceLogXX", "NMExpressFeedAdImpl   设置监听 旧填充耗时： " + loadStartTime);

                                        }
                                    }

                                    @Override
                                    public final void onPlayerError(ExoPlaybackException error) {
                                        // A renderer error first reports a show failure; every
                                        // error then also reports a material load failure.
                                        if (error.type == ExoPlaybackException.TYPE_RENDERER) {
                                            reportFailure("Show failure", "1", "视频素材不可用");
                                        }
                                        reportFailure("1", "加载素材失败");
                                    }
                                };
                                player.addListener(playerListener);
                                // The context is checked again just before the media item is set
                                // and the player prepared.
                                if (videoContext != null && !(videoContext instanceof Activity && ((Activity) videoContext).isFinishing())) {
                                    MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoUrl));
                                    player.setMediaItem(mediaItem);
                                    player.prepare();
                                } else {
                                    notifyLoadError(100005, "001", "视频广告加载失败");
                                }
                            } catch (Exception e) {
                                // Exceptions here are only reported, so the loop moves on to the
                                // next item.
                                ErrorReporter.getInstance().report("004", "NMInterstitialAdImpl 007: " + e.getMessage(), e);
                            }
                            continue;
                        }
                        // The random id, with its dashes removed, makes the GIF file name unique
                        // for each load.
                        String uuId = UUID.randomUUID().toString().replace("-", "");
                        Context gifContext = ActivityStack.getContext(activityRef);
                        // Only material URLs ending in .gif are also saved to a file; the bitmap
                        // load below runs for every image item either way.
                        if (itemData.getMaterial().getAdm().endsWith(".gif")) {
                            if (gifContext != null) {
                                FileDownloader.getInstance().download(gifContext, itemData.getMaterial().getAdm(), "aaaccc" + uuId, new FileDownloader.DownloadCallback() {
                                    @Override
                                    public final void onDownloaded(File file) {
                                        gifPath = file.getAbsolutePath();
                                    }

                                    @Override
                                    public final void onDownloadFailed(Exception e) {
                                        LogUtil.log("DownloadUtil", "文件下载失败" + e);
                                    }

                                });
                            }
                        }
                        LogUtil.log("ADallianceLog", itemData.getMaterial().getAdm());
                        // The bitmap load drives readiness for image ads: success calls
                        // onMaterialReady, and failure is a load failure.
                        BitmapLoader.getInstance().load(itemData.getMaterial().getAdm(), new BitmapLoader.BitmapCallback() {
                            @Override
                            public final void onBitmapLoaded(String url, Bitmap bitmap) {
                                // The bitmap goes to both the loader's field and coverBitmap,
                                // which the display pass reads.
                                InterstitialAdImpl.this.bitmap = bitmap;
                                coverBitmap = bitmap;
                                onMaterialReady();
                                loadStartTime = System.currentTimeMillis() - loadStartTime;
                                LogUtil.log("ADallianceLogXX", "NMExpressFeedAdImpl   设置监听 旧填充耗时： " + loadStartTime);

                            }

                            @Override
                            public final void onBitmapFailed(String url, Exception e) {
                                // A failed load reports a material failure and does not call
                                // onMaterialReady, so this item never becomes ready.
                                reportFailure("1", "加载素材失败");

                            }
                        });

                    }
                } catch (Exception e) {
                    // Any exception while parsing or setting up counts as no fill and is also sent
                    // to the error reporter.
                    LogUtil.debug(InterstitialAdImpl.this, "e:" + e);
                    notifyLoadError(100005, "001", "无填充");
                    ErrorReporter.getInstance().report("004", "NMInterstitialAdImpl 001: " + e.getMessage(), e);
                }
            }

            @Override
            public final void onFailure(int code, String message) {
                // Request failures pass the server's message on with 100005/"001".
                LogUtil.debug(InterstitialAdImpl.this, "没填充或广告加载失败: code:" + code + " message:" + message);
                notifyLoadError(100005, "001", message);
            }
        }));
    }

    /**
     * Pauses a live player when the activity stops. savedVolume is captured unless a click-through
     * already saved it before muting, so a later resume restores the level from before the click
     * instead of 0. A pause event is reported only while playback has not ended.
     */
    @Override
    public final void onActivityStop() {
        if (player != null) {
            paused = true;
            if (!clickedThrough) {
                savedVolume = player.getVolume();
            }
            player.setPlayWhenReady(false);
            if (!playbackEnded) {
                reportPause("", "", adData);
            }
        }

    }


    /**
     * Restarts playback only when the user has not paused by tapping; it restores savedVolume,
     * clears clickedThrough and reports a resume while playback has not ended.
     */
    @Override
    public final void onActivityResume() {


        if (player != null && !userPaused) {
            paused = false;
            player.setVolume(savedVolume);
            clickedThrough = false;
            player.setPlayWhenReady(true);
            if (!playbackEnded) {
                reportResume("", "", adData);
            }
        }

    }

    /**
     * Milliseconds readyHandler has waited for the material; each not-ready message adds 100, so
     * the 40th miss reaches the 4000 ms limit.
     */
    int elapsedMs = 0;
    /**
     * Activity passed to showAd; readyHandler uses it to build and show the dialog.
     */
    Activity activity = null;

    // 等待素材就绪后展示，超时则失败
    Handler readyHandler = new Handler(Looper.getMainLooper()) {
        // Each message checks adReady. If it is set, the ad is built and shown in one pass and
        // onAdDisplayed follows; if not, 100 ms is added and the check is scheduled again, until
        // the 4000 ms limit cancels the load and reports a timeout failure.
        @Override
        public final void handleMessage(Message msg) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            super.handleMessage(msg);
            if (adReady) {
                Activity activity = InterstitialAdImpl.this.activity;
                // Single-pass loop, so any break jumps straight to onAdDisplayed() below. Each
                // failure path must call reportFailure before it breaks.
                do {
                    // A null adData and a null activity are reported with the same code and
                    // message.
                    if (adData == null) {
                        reportFailure("Show failure", "2", "activity为空");
                        break;
                    } else {
                        if (activity == null) {
                            reportFailure("Show failure", "2", "activity为空");
                            break;
                        } else {
                            // activityRef is replaced with the showing activity, so every later
                            // context lookup, including the link clicks, resolves through it.
                            activityRef = new WeakReference<Activity>(activity);
                            Context context = ActivityStack.getContext(activityRef);
                            adData.getRestype();
                            Material material = adData.getMaterial();
                            material.getTempid();
                            // rsize is turned into a string so that it can be compared with "1"
                            // and "2" when sizing the dialog.
                            sizeType = "" + adData.rsize;
                            // videoUrl is re-read from the material here, and this value picks the
                            // video or image branch below.
                            videoUrl = material.getVideourl();
                            int ldptype = material.getLdptype();
                            Context inflaterContext = ActivityStack.getContext(activityRef);
                            // A null context gives no view, which leads to the view-null failure
                            // further down.
                            View destView = inflaterContext != null
                                    ? LayoutInflater.from(inflaterContext).inflate(R.layout.layout_nmssp_interstitial_portrait_720_1280, null, false)
                                    : null;
                            // All view lookups happen only here, so the view fields are null
                            // before the first display pass.
                            if (destView != null) {
                                closeButton = destView.findViewById(R.id.iv_nm_interstitial_close);
                                contentImage = destView.findViewById(R.id.iv_nm_interstitial_content);
                                logoImage = destView.findViewById(R.id.iv_nm_logo);
                                playerView = destView.findViewById(R.id.videoview);
                                contentFrame = destView.findViewById(R.id.iv_nm_interstitial_frame);
                                audioSwitch = destView.findViewById(R.id.iv_nm_splash_audio_switch);
                                videoBackCover = destView.findViewById(R.id.iv_nm_img_video_back);
                                videoEndImage = destView.findViewById(R.id.iv_nm_img_video_end);
                                contentBackImage = destView.findViewById(R.id.iv_nm_interstitial_content_back);
                                adInfoText = destView.findViewById(R.id.tv_nm_express_feed_ad_sixelement);

                                // app下载图标按钮
                                downloadButton = destView.findViewById(R.id.downloadButton);
                                downloadProgress = destView.findViewById(R.id.progressBar1);
                                downloadProgress.setProgress(0);
                                // The progress bar doubles as a download control driven by
                                // downloadState: 0 tries the landing action, 1 toggles pause, and
                                // any other state calls startDownload.
                                downloadProgress.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        // Set on every tap of the progress bar, before the state
                                        // is examined.
                                        downloadTapped = true;
                                        if (downloadState == 0) {
                                            //未下载
                                            if (handleClick(material, adData)) { //跳转页
                                                // Only a handled click is tagged as a user click and
                                                // forwarded to onAdClick.
                                                clickSource = "user";
                                                if (adEventHolder != null && adEventHolder.interactionListener != null) {
                                                    adEventHolder.interactionListener.onAdClick();
                                                }
                                            }
                                        } else if (downloadState == 1) {
                                            //下载中
                                            downloadPaused = !downloadPaused;
                                            if (downloadPaused) {  // 暂停下载
                                                pauseDownload();
                                                downloadButtonText.setText("下载暂停");
                                            } else {    //继续下载
                                                resumeDownload();
                                            }

                                            // Both pause and resume are reported as a download
                                            // event, and downloadStarted is cleared after each.
                                            reportDownload("", "", adData);
                                            downloadStarted = false;
                                        } else {
                                            //下载完成，点击安装
                                            startDownload();
                                            reportDownload("", "", adData);
                                            downloadStarted = false;
                                        }
                                    }
                                });
                                downloadButtonText = destView.findViewById(R.id.downloadButtonText);

                                // For landing type 1, the button and the app-info line are wired
                                // only when adInfoText exists; without it, neither is set up and
                                // nothing is hidden.
                                if (ldptype == 1 && adInfoText != null) {
                                    if (downloadButton != null) {
                                        // The button only acts before any download; later states
                                        // are handled by the progress bar.
                                        downloadButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View view) {
                                                //未下载
                                                if (downloadState == 0) {
                                                    if (handleClick(material, adData)) { //跳转页
                                                        clickSource = "user";
                                                        if (adEventHolder != null && adEventHolder.interactionListener != null) {
                                                            adEventHolder.interactionListener.onAdClick();
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    // The info line is built only when at least one of the six app
                                    // fields is non-empty.
                                    boolean hasAppInfo = true;
                                    if (StringUtil.isEmpty(material.getApkname()) && StringUtil.isEmpty(material.getappPublisher()) && StringUtil.isEmpty(material.getversionName()) && StringUtil.isEmpty(material.getappIntro()) && StringUtil.isEmpty(material.getpermissionUrl()) && StringUtil.isEmpty(material.getprivacyUrl())) {
                                        hasAppInfo = false;
                                    }

                                    if (hasAppInfo) {
                                        String info = "";
                                        // The line starts with the name, then the version and the
                                        // publisher, each with a leading separator; without a name
                                        // it starts with the separator.
                                        if (material.getApkname() != null && material.getApkname().length() > 0) {
                                            info = "应用名称: " + material.getApkname();
                                        }

                                        if (material.getversionName() != null && material.getversionName().length() > 0) {
                                            info = info + " | 应用版本: " + material.getversionName();
                                        }

                                        if (material.getappPublisher() != null && material.getappPublisher().length() > 0) {
                                            info = info + " | 开发者: " + material.getappPublisher();
                                        }

                                        String featureLabel;
                                        // A line longer than 31 characters keeps the feature link
                                        // on the same line after a separator, while a shorter one
                                        // puts it on a new line; for example, a 20-character line
                                        // is followed by a newline.
                                        if (info.length() > 31) {
                                            featureLabel = " | 功能列表";
                                        } else {
                                            featureLabel = "\n功能列表";
                                        }

                                        // Landscape always uses the separator and allows the text
                                        // to be 95 ems wide.
                                        if (DisplayUtil.isLandscape(inflaterContext)) {
                                            adInfoText.setMaxEms(95);
                                            featureLabel = " | 功能列表";
                                        }

                                        // The three link labels follow info in a fixed order, and
                                        // the span offsets below depend on this exact layout.
                                        String fullText = info + featureLabel + " | 隐私权限 | 隐私协议";

                                        SpannableString spannable = new SpannableString(fullText);
                                        // Each link opens the web view activity with a fresh
                                        // ad-data object that carries only that link as its
                                        // landing page. A transparent highlight and no underline keep
                                        // the links looking like plain text.
                                        ClickableSpan introSpan = new ClickableSpan() {
                                            @Override
                                            public final void onClick(View view) {
                                                ((TextView) view).setHighlightColor(Color.TRANSPARENT);

                                                // Without a context the tap only logs.
                                                Context context = ActivityStack.getContext(activityRef);
                                                if (context != null) {
                                                    SAAllianceAdData nmAdData = new SAAllianceAdData();
                                                    nmAdData.material = new Material();

                                                    // 应用功能列表链接地址
                                                    nmAdData.material.setLdp(material.getappIntro());

                                                    Intent intent = new Intent(context, SAAllianceWebViewActivity.class);
                                                    // NEW_TASK lets the web view activity start even
                                                    // when the context is not an activity.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.putExtra("extra_name_land_page_ad_data", nmAdData);
                                                    context.startActivity(intent);
                                                }
                                                LogUtil.log("ADallianceLogXX", "span1 span1 span1 span1 span1 ");
                                            }

                                            @Override
                                            public final void updateDrawState(TextPaint ds) {
                                                ds.setUnderlineText(false);
                                                ds.clearShadowLayer();
                                            }
                                        };
                                        // Works like the feature link but opens the permission
                                        // URL.
                                        ClickableSpan permissionSpan = new ClickableSpan() {
                                            @Override
                                            public final void onClick(View view) {
                                                ((TextView) view).setHighlightColor(Color.TRANSPARENT);
                                                Context context = ActivityStack.getContext(activityRef);
                                                if (context != null) {
                                                    SAAllianceAdData nmAdData = new SAAllianceAdData();
                                                    nmAdData.material = new Material();
                                                    // 隐私权限
                                                    nmAdData.material.setLdp(material.getpermissionUrl());
                                                    Intent intent = new Intent(context, SAAllianceWebViewActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.putExtra("extra_name_land_page_ad_data", nmAdData);
                                                    context.startActivity(intent);
                                                }
                                                LogUtil.log("ADallianceLogXX", "span2 span1 span1 span1 span1 ");
                                            }

                                            @Override
                                            public final void updateDrawState(TextPaint ds) {
                                                ds.setUnderlineText(false);
                                                ds.clearShadowLayer();
                                            }
                                        };
                                        // Works like the feature link but opens the privacy URL.
                                        ClickableSpan privacySpan = new ClickableSpan() {
                                            @Override
                                            public final void onClick(View view) {
                                                ((TextView) view).setHighlightColor(Color.TRANSPARENT);
                                                Context context = ActivityStack.getContext(activityRef);
                                                if (context != null) {
                                                    SAAllianceAdData nmAdData = new SAAllianceAdData();
                                                    nmAdData.material = new Material();
                                                    // 隐私协议
                                                    nmAdData.material.setLdp(material.getprivacyUrl());
                                                    Intent intent = new Intent(context, SAAllianceWebViewActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.putExtra("extra_name_land_page_ad_data", nmAdData);
                                                    context.startActivity(intent);
                                                }
                                                LogUtil.log("ADallianceLogXX", "span3 span1 span1 span1 span1 ");
                                            }

                                            @Override
                                            public final void updateDrawState(TextPaint ds) {
                                                ds.setUnderlineText(false);
                                                ds.clearShadowLayer();
                                            }
                                        };
                                        // The spans cover featureLabel directly after info, then
                                        // two 7-character labels. For example, with a 20-character
                                        // info and the 5-character newline label, the intro link
                                        // covers 20–25, the permission link 25–32 and the privacy
                                        // link 32–39, which is the full length of fullText.
                                        spannable.setSpan(introSpan, info.length(), info.length() + featureLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                        spannable.setSpan(permissionSpan, info.length() + featureLabel.length(), info.length() + featureLabel.length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                        spannable.setSpan(privacySpan, info.length() + featureLabel.length() + 7, info.length() + featureLabel.length() + 7 + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                        // LinkMovementMethod is needed for the spans to receive
                                        // taps.
                                        adInfoText.setMovementMethod(LinkMovementMethod.getInstance());
                                        adInfoText.setText(spannable);
                                    }
                                } else if (ldptype != 1) {
                                    // 不显示按钮
                                    if (adInfoText != null) {
                                        // Non-download landing types hide the info line and the
                                        // button; the progress bar and its label are hidden
                                        // further down.
                                        adInfoText.setVisibility(View.GONE);
                                    }
                                    if (downloadButton != null) {
                                        downloadButton.setVisibility(View.GONE);
                                    }
                                }


                                if (logoImage != null) {
                                    logoImage.setImageResource(R.drawable.nmadssp_logo_ad);
                                }
                            }


                            // A missing view is reported as a show failure, and no dialog is
                            // built.
                            if (destView == null) {
                                reportFailure("Show failure", "2", "view为空");
                            } else {
                                // Captured by the listeners below for its window position and for
                                // touch handling.
                                View contentView = destView;
                                // A non-empty video URL hides the static image and plays the
                                // video; otherwise the image branch runs only if contentImage was
                                // found.
                                if (InterstitialAdImpl.this.videoUrl != null && InterstitialAdImpl.this.videoUrl.length() != 0) {
                                    if (contentImage != null) {
                                        contentImage.setVisibility(View.GONE);
                                    }
                                    // The load-time listener is removed first so a later READY
                                    // during display does not repeat onMaterialReady, the
                                    // play-start report or the timing log.
                                    InterstitialAdImpl.this.player.removeListener(InterstitialAdImpl.this.playerListener);
                                    // Display-time listener: STATE_READY starts cover capture,
                                    // records the view position and time, and schedules the
                                    // midpoint; STATE_ENDED reports completion once and freezes
                                    // the last frame.
                                    Player.EventListener showListener = new Player.EventListener() {

                                        public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                            LogUtil.log("ADallianceLog", "NMRewardVideoActivity playbackState = " + playbackState + " playWhenReady = ");
                                            if (playbackState == Player.STATE_READY) {
                                                // This is checked on each READY, so a later READY
                                                // before the end repeats these steps and queues
                                                // another midpoint message, which midReported
                                                // absorbs.
                                                if (!playbackEnded) {
                                                    if (videoBackCover != null) {
                                                        videoBackCover.setVisibility(View.VISIBLE);
                                                        captureHandler.sendEmptyMessageDelayed(0, 250);
                                                    }

                                                    // The window position of contentView is stored as
                                                    // strings in viewX and viewY, alongside viewTime.
                                                    int[] location = new int[2];
                                                    contentView.getLocationInWindow(location);
                                                    int x = location[0];
                                                    int y = location[1];

                                                    viewX = String.valueOf(x);
                                                    viewY = String.valueOf(y);

                                                    viewTime = System.currentTimeMillis();
                                                    LogUtil.log("myGestureListenerAdPara", viewX + "   " + viewY);

                                                    if (player == null) {
                                                        return;
                                                    }
                                                    long duration = player.getDuration();
                                                    // Sends a what=1 message after half the reported
                                                    // duration; for example a 30000 ms video fires after
                                                    // 15000 ms. playbackHandler ignores what=0, and
                                                    // midReported makes reportMid run only once.
                                                    playbackHandler.sendEmptyMessageDelayed(1, duration / 2);
                                                }
                                            }

                                            if (playbackState == Player.STATE_ENDED) {
                                                LogUtil.log("ADallianceLog", "onPlayerStateChanged Player.STATE_ENDED");
                                                // endReported keeps the completion report to one.
                                                if (!endReported) {
                                                    endReported = true;
                                                    reportEnd("", "", InterstitialAdImpl.this.adData);
                                                }
                                                // The last frame is grabbed before playbackEnded is
                                                // set, so this runs only on the first ENDED; a null
                                                // bitmap leaves the end image hidden.
                                                if (!playbackEnded) {
                                                    TextureView tv = (TextureView) playerView.getVideoSurfaceView();
                                                    Bitmap bitmap = tv.getBitmap();
                                                    if (bitmap != null) {
                                                        videoEndImage.setVisibility(View.VISIBLE);
                                                        try {
                                                            videoEndImage.setImageBitmap(bitmap);
                                                        } catch (Exception e) {
                                                            ErrorReporter.getInstance().report("004", "NMInterstitialAdImpl 006: " + e.getMessage(), e);
                                                        }
                                                    }
                                                }
                                                playbackEnded = true;
                                            }


                                        }

                                        @Override
                                        public final void onPlayerError(ExoPlaybackException error) {
                                            // Any playback error during display counts as a show
                                            // failure, and the switch on the error type adds
                                            // nothing further.
                                            reportFailure("Show failure", "1", "素材不可用");
                                            switch (error.type) {
                                                case ExoPlaybackException.TYPE_SOURCE:
                                                    break;
                                                case ExoPlaybackException.TYPE_RENDERER:
                                                    break;
                                                case ExoPlaybackException.TYPE_UNEXPECTED:
                                                    break;
                                            }
                                        }
                                    };
                                    // soundOn is reset from the mute parameter, matching the
                                    // volume the player was given at load.
                                    soundOn = !adParams.getMute();

                                    // 静音
                                    if (audioSwitch != null) {
                                        // Each tap flips between volume 0 and 1.0, swaps the icon
                                        // and reports mute or unmute.
                                        audioSwitch.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View v) {
                                                if (soundOn) {
                                                    player.setVolume(0f);
                                                    audioSwitch.setImageResource(R.drawable.nmadssp_audio_off);
                                                    soundOn = false;
                                                    reportMute("", "", adData);
                                                } else {
                                                    player.setVolume(1.0f);
                                                    audioSwitch.setImageResource(R.drawable.nmadssp_audio_on);
                                                    soundOn = true;
                                                    reportUnmute("", "", adData);
                                                }
                                            }
                                        });
                                    }


                                    // Added before the player is attached and playback is
                                    // requested, so every state change from this point on reaches
                                    // it.
                                    player.addListener(showListener);

                                    // A transparent shutter keeps the background visible until the
                                    // first frame is drawn.
                                    playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                                    playerView.setPlayer(player);
                                    player.setPlayWhenReady(true);
                                } else if (contentImage != null) {

                                    // Image branch: the player view and the sound toggle are
                                    // hidden.
                                    playerView.setVisibility(View.GONE);
                                    audioSwitch.setVisibility(View.GONE);

                                    contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    contentBackImage.setVisibility(View.VISIBLE);
                                    // A downloaded GIF file takes precedence over the decoded
                                    // bitmap.
                                    if (gifPath.length() > 0) {
                                        ImageLoader.loadImage(activityRef, contentImage, gifPath, true, 0.7f);
                                    } else {
                                        try {
                                            contentImage.setImageBitmap(coverBitmap);
                                        } catch (Exception e) {
                                            ErrorReporter.getInstance().report("004", "NMInterstitialAdImpl 002: " + e.getMessage(), e);
                                        }
                                    }
                                }


                                // Back presses are ignored and outside touches do not cancel, so
                                // dismissal is left to the close button handler.
                                Dialog dialog = new Dialog(activity){

                                    @Override
                                    public void onBackPressed() {
                                        // 屏蔽返回键
                                    }
                                };
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCanceledOnTouchOutside(false);
                                // Stored in the field so the close handler can dismiss it.
                                InterstitialAdImpl.this.dialog = dialog;
                                Window window = InterstitialAdImpl.this.dialog.getWindow();

                                // Size "1" fills the screen, and in landscape the status bar
                                // height is taken off the height; for example, a 2400×1080
                                // landscape screen with an 84 px status bar gives a 2400×996
                                // window.
                                if (InterstitialAdImpl.this.sizeType.equals("1") && activity != null) {
                                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                                    int width = metrics.widthPixels;
                                    int height = metrics.heightPixels;
                                    if (AppInfo.isLandscape(activity)) {
                                        // The height is 0 when the system dimension is not found,
                                        // leaving the height unchanged.
                                        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                                        int statusBarHeight = resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
                                        height -= statusBarHeight;
                                    }
                                    window.getDecorView().setPadding(0, 0, 0, 0);
                                    window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                                    // 设置对话框的大小
                                    window.setLayout(width, height);

                                    // The final window size is also kept as dp strings.
                                    widthDp = "" + DisplayUtil.px2dip(width);
                                    heightDp = "" + DisplayUtil.px2dip(height);

                                } else if (InterstitialAdImpl.this.sizeType.equals("2") && activity != null) {
                                    // Size "2" uses 85% of each dimension, truncated to whole
                                    // pixels; for example, 1080×2400 becomes 918×2040.
                                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                                    int width = (int) (metrics.widthPixels * 0.85f);
                                    int height = (int) (metrics.heightPixels * 0.85f);
                                    window.getDecorView().setPadding(0, 0, 0, 0);
                                    window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                                    // 设置对话框的大小
                                    window.setLayout(width, height);
                                    widthDp = "" + DisplayUtil.px2dip(width);
                                    heightDp = "" + DisplayUtil.px2dip(height);
                                }
                                // The content view is set before the show attempt; with any other
                                // sizeType the window size is left unset.
                                window.setContentView(contentView);
                                try {
                                    // A finishing or destroyed activity is a show failure and
                                    // skips all listener setup below.
                                    if (activity == null || activity.isFinishing()) {
                                        reportFailure("Show failure", "2", "activity为空");
                                        break;
                                    } else if (activity.isDestroyed()) {
                                        reportFailure("Show failure", "2", "activity为空");
                                        break;
                                    } else {
                                        InterstitialAdImpl.this.dialog.show();
                                    }
                                } catch (Exception e) {
                                    // An exception from show is only reported, and the setup below
                                    // still runs.
                                    ErrorReporter.getInstance().report("004", "NMInterstitialAdImpl 003: " + e.getMessage(), e);
                                }


                                // On attach it saves the top activity's requested orientation and
                                // locks it to the current one, fires onAdShow, reports the show
                                // and, for video ads, reports the starting sound state.
                                contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                                    @Override
                                    public final void onViewAttachedToWindow(View v) {
                                        // 获取当前Activity
                                        Activity activity = ActivityStack.getTopActivity();

                                        if (activity != null) {
                                            // 记录原始方向
                                            originalOrientation = activity.getRequestedOrientation();

                                            // 锁定当前Activity的方向
                                            if (AppInfo.isLandscape(activity)) {
                                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                            } else {
                                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                            }
                                        }

                                        if (adEventHolder != null && adEventHolder.interactionListener != null) {
                                            adEventHolder.interactionListener.onAdShow();
                                        }

                                        reportShow("", "", adData);

                                        if (isVideoAd) {
                                            // 上报声音状态
                                            if(soundOn) {
                                                reportUnmute("", "", adData);
                                            }else{
                                                reportMute("", "", adData);
                                            }
                                        }

                                    }

                                    @Override
                                    public final void onViewDetachedFromWindow(View v) {

                                    }
                                });

                                // The touch listener returns false, so the click listener on
                                // contentView still fires; the detector only observes the
                                // gestures.
                                GestureDetector gestureDetector = new GestureDetector(new GestureTracker(InterstitialAdImpl.this));
                                contentView.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public final boolean onTouch(View v, MotionEvent event) {
                                        gestureDetector.onTouchEvent(event);
                                        return false;
                                    }
                                });

                                if (closeButton != null) {
                                    closeButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View v) {
                                            // When isSkippable() is true, the close button can act
                                            // as an ad click. A handled click releases the ad and
                                            // skips the dismiss steps below.
                                            boolean closeReady = false;
                                            // For download-type video ads, the tap goes straight
                                            // to handleClick. For other types it is tried only
                                            // before any download, with the player muted first and
                                            // the volume restored if the click is not handled.
                                            if (isSkippable()) {
                                                int ldptype = material.getLdptype();
                                                clickSource = "close_button";
                                                if (ldptype == 1 && material.getVideourl() != null && material.getVideourl().length() != 0) {
                                                    if (handleClick(material, adData)) {
                                                        closeReady = true;
                                                        if (adEventHolder != null && adEventHolder.interactionListener != null) {
                                                            adEventHolder.interactionListener.onAdClick();
                                                        }
                                                    }
                                                } else if (downloadState == 0) {
                                                    if (player != null) {
                                                        savedVolume = player.getVolume();
                                                        player.setVolume(0);
                                                    }

                                                    if (handleClick(material, adData)) {
                                                        clickedThrough = true;
                                                        closeReady = true;
                                                        if (adEventHolder != null && adEventHolder.interactionListener != null) {
                                                            adEventHolder.interactionListener.onAdClick();
                                                        }
                                                    } else if (player != null) {
                                                        player.setVolume(savedVolume);
                                                    }
                                                }
                                            }

                                            // closed is set before finishAd, and the player,
                                            // dialog and orientation are left as they are.
                                            if (closeReady) {
                                                closed = true;
                                                finishAd();
                                                return;
                                            }

                                            // After release the player field is null, so later
                                            // handler messages that check it do nothing.
                                            if (player != null) {
                                                player.release();
                                                player = null;
                                            }
                                            if (InterstitialAdImpl.this.dialog != null) {
                                                InterstitialAdImpl.this.dialog.dismiss();
                                            }
                                            // 恢复原始方向
                                            Activity activity = ActivityStack.getTopActivity();
                                            if (activity != null) {
                                                activity.setRequestedOrientation(originalOrientation);
                                            }

                                            // onDismissed runs only when an interaction listener
                                            // is present, together with onAdDismiss.
                                            if (adEventHolder != null && adEventHolder.interactionListener != null) {
                                                adEventHolder.interactionListener.onAdDismiss();
                                                onDismissed();
                                            }
                                        }
                                    });
                                }


                                // For download-type video ads, taps toggle the user pause and
                                // report it while playback runs. Otherwise, before any download,
                                // they try the click-through with the player muted and restore the
                                // volume if the click is not handled.
                                contentView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {
                                        int ldptype = material.getLdptype();
                                        if (ldptype == 1 && material.getVideourl() != null && material.getVideourl().length() != 0) {
                                            userPaused = !userPaused;
                                            player.setPlayWhenReady(!userPaused);
                                            if (!playbackEnded) {
                                                if (userPaused) {
                                                    reportPause("", "", adData);
                                                } else {
                                                    reportResume("", "", adData);
                                                }
                                            }
                                        } else if (downloadState == 0) {
                                            if (player != null) {
                                                savedVolume = player.getVolume();
                                                player.setVolume(0);
                                            }

                                            if (handleClick(material, adData)) {
                                                // clickedThrough stops onActivityStop from
                                                // overwriting the pre-mute savedVolume with 0.
                                                clickedThrough = true;
                                                clickSource = "user";
                                                if (adEventHolder != null && adEventHolder.interactionListener != null) {
                                                    adEventHolder.interactionListener.onAdClick();
                                                }
                                            } else if (player != null) {
                                                player.setVolume(savedVolume);
                                            }
                                        }

                                    }
                                });

                                // The deeplink URL serves as the download key: its last path
                                // segment becomes apkName (for example, ".../files/app.apk" gives
                                // "app.apk"), and it is looked up in the download database.
                                String destUrl = material.getDeeplink();
                                if (ldptype == 1 && downloadHandler != null && context != null && destUrl != null && destUrl.length() > 0) {

                                    // Record file names are resolved against this subdirectory of
                                    // the external cache.
                                    String downloadDirectory = context.getExternalCacheDir() + "/nmssp_download/";
                                    apkName = destUrl.substring(destUrl.lastIndexOf('/') + 1, destUrl.length());

                                    DownloadDbHelper downloadDbHelper = new DownloadDbHelper(context);

                                    try {
                                        SQLiteDatabase sqLiteDatabase = downloadDbHelper.getWritableDatabase();
                                        DownloadRecord downloadRecord = DownloadDbHelper.queryRecord(sqLiteDatabase, destUrl);
                                        long fileSize = 0;

                                        // A record with progress is checked against the file on
                                        // disk: a zero size resets the stored length to 0, and a
                                        // stored length equal to the total marks the download
                                        // complete and shows the install label.
                                        if (downloadRecord.downloadedLength > 0) {
                                            File file = new File(downloadDirectory, downloadRecord.fileName);
                                            try {
                                                fileSize = DownloadFileUtil.getFileSize(file);
                                                if (fileSize == 0) {
                                                    //文件删除
                                                    downloadRecord.downloadedLength = 0;
                                                    DownloadDbHelper.updateRecord(sqLiteDatabase, downloadRecord);
                                                } else {
                                                    if (downloadRecord.downloadedLength == downloadRecord.totalLength) {
                                                        //下载完成
                                                        downloadState = 2;
                                                        downloadProgress.setProgress(100);
                                                        downloadButtonText.setText("点击安装");
                                                    }
                                                }

                                            } catch (Exception e) {
                                                ErrorReporter.getInstance().report("004", "NMInterstitialAdImpl 005: " + e.getMessage(), e);
                                            }
                                        }
                                    } catch (Exception e) {
                                        ErrorReporter.getInstance().report("004", "NMInterstitialAdImpl 004: " + e.getMessage(), e);
                                    }
                                    // The helper is closed after the lookup whether or not it
                                    // threw, because both failures are caught above.
                                    downloadDbHelper.close();
                                } else if (ldptype != 1) {
                                    // Non-download types also hide the progress bar and its label.
                                    downloadProgress.setVisibility(View.GONE);
                                    downloadButtonText.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } while (false);
                onAdDisplayed();
            } else {
                // Not ready yet: each retry adds 100 ms, and the limit is reached on the 40th
                // miss.
                elapsedMs = elapsedMs + 100;
                if (elapsedMs >= 4000) {
                    // Video ads also report a timeout before the load is cancelled and the failure
                    // reported.
                    if (isVideoAd) {
                        reportTimeout("", "", adData);
                    }
                    cancelLoad();
                    reportFailure("素材加载超时", "1", "加载超时导致素材不可用");
                    return;
                }

                // Retries in 100 ms; the first check was queued 50 ms after showAd.
                readyHandler.sendEmptyMessageDelayed(0, 100);

            }
        }
    };

    /**
     * Stores the activity for readyHandler and queues the first readiness check 50 ms out;
     * loadAdView is called right after the check is queued.
     */
    @Override
    public final void showAd(Activity activity) {
        super.showAd(activity);
        this.activity = activity;
        readyHandler.sendEmptyMessageDelayed(0, 50);
        loadAdView();
    }
}
