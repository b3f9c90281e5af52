/*
 * Loads and shows a full-screen splash ad. The constructor sends the ad request, and the response
 * callback stores the ad data, builds the ad handle, tells the app it loaded, reads shake
 * thresholds and starts preloading the media. Media is preloaded through the player, a GIF file
 * download or a bitmap load. setContainer then starts a poll that waits for the material, builds
 * the view, wires the close button, sound toggle and shake sensor, and starts the countdown. State
 * lives in package-visible fields shared with this package's listener classes, and activity stop
 * and resume pause and restart both the countdown and the player.
 */
package com.seldenix.ssp.ad.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.activity.SAAllianceWebViewActivity;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.countdown.AdContext;
import com.seldenix.ssp.ad.countdown.ErrorReporter;
import com.seldenix.ssp.ad.http.HttpCallback;
import com.seldenix.ssp.ad.http.action.AdRequestAction;
import com.seldenix.ssp.ad.http.action.HttpActionExecutor;
import com.seldenix.ssp.ad.image.BitmapLoader;
import com.seldenix.ssp.ad.reward.ExoPlayerManager;
import com.seldenix.ssp.ad.utils.ActivityStack;
import com.seldenix.ssp.ad.utils.FileDownloader;
import com.seldenix.ssp.ad.utils.GestureTracker;
import com.seldenix.ssp.ad.utils.ImageLoader;
import com.seldenix.ssp.ad.utils.LogUtil;
import com.seldenix.ssp.ad.utils.ShakeDetector;
import com.seldenix.ssp.ad.utils.StringUtil;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class SplashAdImpl extends SplashAdLoader {
    /**
     * Player surface from the inflated layout; it stays null until createSplashView runs.
     */
    public       PlayerView       videoView;
    /**
     * Container passed to setContainer; showHandler and the video listener put the splash view
     * into it.
     */
    ViewGroup adContainer;
    /**
     * Preload listener; showHandler removes it before adding the display listener.
     */
    Player.EventListener playerListener;
    ImageView splashImage  = null;
    TextView countDownText = null;
    ImageView audioSwitchView = null;
    private ImageView logoView = null;
    BitmapSplashAd adInfo = null;
    /**
     * Image shown for static material, set by the bitmap callback.
     */
    Bitmap splashBitmap = null;
    boolean soundOn = false;
    /**
     * Seconds left on the countdown, starting at 6; countDownHandler lowers it by one per tick
     * until it reaches 0.
     */
    volatile AtomicInteger countDown = new AtomicInteger(6);
    /**
     * Exactly one of isVideo and isImage is set per ad, depending on whether the material has a
     * video URL.
     */
    boolean isVideo = false;
    boolean isImage = false;
    private TextView sixElementText;
    SimpleExoPlayer player = null;
    ImageView videoBackImage = null;
    String videoUrl = "";
    /**
     * Holds the load start timestamp until a material callback turns it into elapsed milliseconds.
     */
    long loadStartTime = 0;
    ShakeDetector shakeDetector = null;
    private TextView shakeSpeedText;
    SensorManager sensorManager = null;
    /**
     * A value of 1 makes the download button and shake do nothing; it is read from the ad data
     * only when shake is configured.
     */
    int unclickable = 0;
    /**
     * Shake thresholds from the ad data, with defaults filled in by the response handler;
     * operation time is kept in milliseconds.
     */
    Double shakeAcceleration;
    Double shakeRotationAngle;
    Double shakeOperationTime;
    /**
     * Orientation requested before the attach listener locked it; it is restored when the
     * countdown reaches 0.
     */
    int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    boolean showReported = false;
    private boolean loaded = false;

    /**
     * endReported and midReported keep the completion and midpoint reports to one each.
     */
    boolean endReported = false;
    boolean midReported = false;
    /**
     * True while the activity is stopped; progress reports that come due in that time are dropped.
     */
    boolean paused = false;
    /**
     * The mute state from the params is applied only on the first display.
     */
    boolean audioInitialized = false;
    private ImageView shakeGifView = null;


    /**
     * Runs one countdown tick per message and reschedules itself every 1000 ms until the count
     * reaches 0. The display maps 6 to 5, so starting from 6 the label reads 5, 5, 4, 3, 2, 1, 0
     * across seven ticks, and the seventh tick handles time over.
     */
    Handler countDownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            super.handleMessage(msg);
            if (countDownText != null) {
                int temp = countDown.get();
                if (temp == 6) {
                    temp = 5;
                }
                countDownText.setText(temp + "");
            }

            // At 0 no further tick is scheduled, and the cleanup below runs only when an
            // interaction listener is set.
            if (countDown
                    .get() <= 0) {
                if (adInfo != null && adInfo.interactionListener != null) {
                    adInfo.interactionListener.onAdTimeOver();
                    // 判断 context 是 Activity 还是 Application
                    Context context = ActivityStack.getContext(activityRef);
                    if (context != null) {
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            if (activity != null) {
                                activity.setRequestedOrientation(originalOrientation);
                            }
                        } else {
                            // 如果 context 不是 Activity，使用 Activity 栈中的 Activity
                            Activity activity = ActivityStack.getTopActivity();
                            if (activity != null) {
                                activity.setRequestedOrientation(originalOrientation);
                            }
                        }
                    }
                    // The player and shake sensor are torn down before release(), in the same
                    // order as the skip path in the close listener.
                    if (player != null) {
                        player.release();
                        player = null;
                    }

                    shakeTriggered = false;
                    if (sensorManager != null && shakeDetector != null) {
                        sensorManager.unregisterListener(shakeDetector);
                        sensorManager = null;
                        shakeDetector = null;
                    }
                    release();

                    LogUtil.log("ADallianceLogReport", "mCountDownTime.    onAdClosed()  ");

                }
            } else {
                countDown
                        .decrementAndGet();
                LogUtil.log("ADallianceLogReport", "mCountDownTime.decrementAndGet()  ");

                countDownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
    /**
     * Set by onActivityStop and by download-button clicks that are not landing type 1; while it is
     * true, shakes are ignored.
     */
    boolean activityStopped = false;

    /**
     * Set once the video surface has drawn a frame, which ends videoCheckHandler's polling.
     */
    boolean videoReady = false;
    /**
     * Polls the player surface every 100 ms; a non-null bitmap means a frame is on screen. The
     * surface is cast to TextureView, so this depends on the layout's player view using a texture
     * surface.
     */
    Handler videoCheckHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            LogUtil.log("ADallianceLog", "mCountDownHandlervideo  ");

            if (videoReady) {
                return;
            }
            super.handleMessage(msg);
            if (((TextureView) videoView.getVideoSurfaceView()).getBitmap() != null) {
                videoReady = true;
                videoCheckHandler.removeCallbacksAndMessages(null);
            } else {
                videoCheckHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };
    boolean audioClickBound = false;
    /**
     * Set when playback ends; after that, a stop no longer reports a pause and a resume does not
     * restart playback.
     */
    boolean playEnded = false;

    /**
     * Message 0 sends the completion report and message 1 the midpoint report. The video listener
     * schedules both, and both are skipped while paused or once the player is gone.
     */
    Handler playProgressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            super.handleMessage(msg);
            if (player == null || adData == null) {
                return;
            }
            if (msg.what == 0) {
                if (!paused && !endReported) {
                    endReported = true;
                    reportEnd("", "", adData);
                }
            } else {
                if (!paused && !midReported) {
                    midReported = true;
                    reportMid();
                }
            }
        }
    };
    /**
     * Local path of a downloaded GIF; when it is non-empty, showHandler loads the image from it
     * instead of using splashBitmap.
     */
    String gifPath = "";

    public SplashAdImpl(WeakReference<Activity> activityRef,
                        ViewGroup container,
                        int requestType,
                        SAAllianceAdParams adParams,
                        SASplashAdLoadListener listener,
                        AdContext splashAdContext) {
        super(activityRef, "", "", container, requestType, adParams, listener, splashAdContext);
        // Registers this instance on the shared context before the request goes out.
        splashAdContext.adImpl = this;
        LogUtil.log("ADallianceLogXX", "NMExpressFeedAdImpl   加载广告 ");
        loadStartTime = System.currentTimeMillis();
        // Requests material sized to the configured screen.
        adParams.setImageAcceptedWidth(SAAllianceAdParams.Screen_Width);
        adParams.setImageAcceptedHeight(SAAllianceAdParams.Screen_Height);
        AdRequestAction requestAction = new AdRequestAction(adParams, requestType, 0, new HttpCallback() {
            @Override
            public final void onSuccess(Object obj) {
                try {
                    SAAllianceEngineData result = (SAAllianceEngineData) obj;
                    // Error mapping: a null result or an empty list gives 100005/002, a null list
                    // gives 100013 with the server message, and exceptions or HTTP failure give
                    // 100005/001.
                    if (result == null) {
                        LogUtil.debug(SplashAdImpl.this, "data:");
                        notifyLoadError(100005, "002", "");
                        return;
                    }
                    List<SAAllianceAdData> alliancePackages = result.getData();
                    if (alliancePackages == null) {
                        String message = result.getMessage();
                        notifyLoadError(100013, "001", message);
                        return;
                    }
                    if (alliancePackages.size() <= 0 || result.getData().isEmpty() || result.getData() == null) {
                        LogUtil.debug(SplashAdImpl.this, "data is null:");
                        notifyLoadError(100005, "002", "");
                        return;
                    }
                    // Each entry in turn replaces adData, price and adInfo and calls
                    // notifyAdLoaded, so with several entries the fields end on the last one
                    // reached.
                    for (SAAllianceAdData allianceAdData : alliancePackages) {
                        adData = allianceAdData;
                        String tagCode = adData.gettagCode();
                        if (tagCode != null && tagCode.length() > 0) {
                            SplashAdImpl.this.tagCode = tagCode;
                        }
                        price = adData.getPrice();
                        if (price == null) {
                            price = "";
                        }
                        // Shake settings are read only when the ad has a shake interaction.
                        // Missing values default to 15 and 25, and an operation time given in
                        // seconds becomes milliseconds, e.g. 2 becomes 2000, with 3000 used when
                        // it is absent.
                        if (adData.interaction.getShake() != null) {
                            shakeAcceleration = adData.interaction.getShake().acceleration;
                            shakeRotationAngle = adData.interaction.getShake().rotationAngle;
                            shakeOperationTime = adData.interaction.getShake().operationTime;
                            unclickable = adData.getUnclickable();

                            if (shakeAcceleration == null) {
                                shakeAcceleration = 15.0D;
                            }
                            if (shakeRotationAngle == null) {
                                shakeRotationAngle = 25.0D;
                            }
                            if (shakeOperationTime == null) {
                                shakeOperationTime = 3 * 1000.0D;
                            } else {
                                shakeOperationTime = shakeOperationTime * 1000;
                            }
                        }

                        // bitmap is the inherited field, which may still be null here because
                        // image loading only starts further down.
                        adInfo = new BitmapSplashAd(bitmap, SplashAdImpl.this);
                        adInfo.price = price;

                        notifyAdLoaded(adInfo);
                        LogUtil.log("ADallianceLogXX", (System.currentTimeMillis() - loadStartTime) + "  " + shakeAcceleration + " " + shakeRotationAngle + " " + shakeOperationTime);

                        prepareAd();

                        Material material = adData.getMaterial();
                        videoUrl = material.getVideourl();
                        // The choice between isVideo and isImage made here decides both the
                        // preload path and the layout shown later.
                        if (videoUrl != null && videoUrl.length() > 0) {
                            isVideo = true;
                        } else {
                            isImage = true;
                        }
                        Context context = ActivityStack.getContext(activityRef);
                        // Handle video content.
                        if (videoUrl != null && videoUrl.length() > 0) {
                            try {
                                Context playContext = ActivityStack.getContext(activityRef);
                                // A finishing activity or a missing context fails this entry with
                                // 100005/001 and moves on to the next entry without building a
                                // player.
                                if (playContext != null) {
                                    if (playContext instanceof Activity) {
                                        Activity activity = (Activity) playContext;
                                        if (activity != null) {
                                            if (activity.isFinishing()) {
                                                notifyLoadError(100005, "001", "");
                                                continue;
                                            }
                                        }
                                    }
                                } else {
                                    notifyLoadError(100005, "001", "");
                                    continue;
                                }
                                ExoPlayerManager manager = new ExoPlayerManager();
                                manager.initialize(playContext);
                                manager.setUrl(videoUrl);
                                player = manager.preparePlayer();
                                // currentPlayer, an inherited field, holds a second reference to
                                // the same player.
                                currentPlayer = player;
                                player.setRepeatMode(Player.REPEAT_MODE_OFF);
                                playerListener = new PlayerStateListener(SplashAdImpl.this);
                                player.addListener(playerListener);
                                // Checked again after the player is built; if the activity is
                                // finishing by then, the entry fails before any media is set.
                                if (playContext != null) {
                                    if (playContext instanceof Activity) {
                                        Activity activity = (Activity) playContext;
                                        if (activity != null) {
                                            if (activity.isFinishing()) {
                                                notifyLoadError(100005, "001", "");
                                                continue;
                                            }
                                        }
                                    }
                                }
                                final Uri videoURI = Uri.parse(videoUrl);
                                MediaItem item = MediaItem.fromUri(videoURI);
                                player.setMediaItem(item);
                                // prepare starts buffering, and the preload listener's ready state
                                // then marks the material ready.
                                player.prepare();
                            } catch (Exception e) {
                                // Errors while setting up video are only reported here; no load
                                // error reaches the app from this catch.
                                ErrorReporter.getInstance().report("004", "NMSplashAdImpl 003: " + e.getMessage(), e);
                            }
                        } else if (material.getAdm().endsWith(".gif") && context != null) {
                            FileDownloader.getInstance().download(context, material.getAdm(), "", new GifDownloadCallback(SplashAdImpl.this));

                        } else if (material.getAdm() != null && material.getAdm().length() > 0) {

                            BitmapLoader.getInstance().load(material.getAdm(), new ImageLoadCallback(SplashAdImpl.this));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.debug(SplashAdImpl.this, "" + e);
                    notifyLoadError(100005, "001", "");
                    ErrorReporter.getInstance().report("004", "NMSplashAdImpl 001: " + e.getMessage(), e);
                }
            }

            @Override
            public final void onFailure(int retCode, String errMsg) {
                LogUtil.debug(SplashAdImpl.this, "" + retCode + " message:" + errMsg);
                notifyLoadError(100005, "001", errMsg);
            }
        });
        HttpActionExecutor.execute(requestAction);
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        activityStopped = true;
        LogUtil.log("ADallianceLog", "NMSplashAdImpl  onActivityStop");
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
        }
        if (player != null) {
            paused = true;
            // After a click-through, the click path has already saved the pre-mute volume and set
            // the player to 0, so saving again here would store the muted level.
            if (!clickedThrough) {
                savedVolume = player.getVolume();
            }
            player.setPlayWhenReady(false);
            if (!playEnded) {
                reportPause("", "", adData);
            }
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        activityStopped = false;
        shakeTriggered = false;
        LogUtil.log("ADallianceLog", "NMSplashAdImpl  onActivityResume");
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler.sendEmptyMessageDelayed(0, 1000);
        }
        if (player != null) {
            if (!playEnded) {
                paused = false;
                player.setVolume(savedVolume);
                // Clearing clickedThrough makes the next stop save the volume again.
                clickedThrough = false;
                player.setPlayWhenReady(true);
                reportResume("", "", adData);
            }

        }
    }

    /**
     * Inflates the splash layout, binds its views into the fields and wires the download-button
     * click and gesture tracking, the shake GIF, the app-info links and the shake sensor. It
     * returns null when tempId is empty or no context is available, which showHandler reports as a
     * show failure.
     */
    final View createSplashView(String tempId, Material material) {
        if (TextUtils.isEmpty(tempId)) {
            return null;
        }
        Context context = ActivityStack.getContext(activityRef);
        if (context == null) {
            return null;
        }
        View adView = LayoutInflater.from(context)
                .inflate(R.layout.layout_nmssp_splash, null, false);
        splashImage = adView.findViewById(R.id.iv_nm_splash_content);
        countDownText = adView.findViewById(R.id.tv_nm_splash_count_down);
        logoView = adView.findViewById(R.id.iv_nm_logo);
        audioSwitchView = adView.findViewById(R.id.iv_nm_splash_audio_switch);
        videoView = adView.findViewById(R.id.videoview);
        videoBackImage = adView.findViewById(R.id.iv_nm_img_video_back);
        sixElementText = adView.findViewById(R.id.tv_nm_express_feed_ad_sixelement);
        shakeSpeedText = adView.findViewById(R.id.shake_speed);
        Button downloadButton = adView.findViewById(R.id.downloadButton);
        if (downloadButton != null) {
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When unclickable is 1, the button does nothing.
                    if (unclickable == 1) {
                        return;
                    }
                    int clickType = material.getLdptype();
                    // Any click other than landing type 1 sets activityStopped, which blocks shake
                    // clicks until the next resume.
                    if (clickType != 1) {
                        activityStopped = true;
                    }
                    clickSource = "user";
                    if (clickType == 1 &&
                            material.getVideourl() != null) {
                        boolean b = handleClick(material, adData);
                        if (b) {
                            if (adInfo != null && adInfo.interactionListener != null) {
                                adInfo.interactionListener.onAdClick();
                            }
                        }
                    } else {
                        // 点击期间静音，点击未生效则恢复音量
                        if (player != null) {
                            savedVolume = player.getVolume();
                            player.setVolume(0.0f);
                        }
                        boolean b = handleClick(material, adData);
                        if (b) {
                            clickedThrough = true;
                            if (adInfo != null && adInfo.interactionListener != null) {
                                adInfo.interactionListener.onAdClick();
                            }
                        } else {
                            if (player != null) {
                                player.setVolume(savedVolume);
                            }
                        }
                    }

                }
            });

            // GestureTracker sees every touch, and returning false lets the button still receive
            // its click.
            GestureDetector detector = new GestureDetector(new GestureTracker(SplashAdImpl.this));
            downloadButton.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    detector.onTouchEvent(motionEvent);
                    return false;
                }
            });
        }

        try {
            shakeGifView = adView.findViewById(R.id.iv_nm_shake_gif);
            int gifEntry = R.drawable.nmadssp_shake;
            try {
                // The shake GIF is loaded through Glide with the held activity, or with the top
                // activity when the reference is empty, and is skipped when that activity is
                // destroyed.
                if (activityRef != null && activityRef.get() != null) {
                    if (!activityRef.get().isDestroyed()) {
                        Glide.with(activityRef.get()).load(Integer.valueOf(gifEntry)).thumbnail(0.8f).into(shakeGifView);
                    }
                } else {
                    Activity activity = ActivityStack.getTopActivity();
                    if (activity != null && !activity.isDestroyed()) {
                        Glide.with(activity).load(Integer.valueOf(gifEntry)).thumbnail(0.8f).into(shakeGifView);
                    }
                }
            } catch (Exception e) {
                LogUtil.logError("ADallianceLog", "Glide  Exception" + e.getMessage(), e);
            }
        } catch (Exception e) {
            LogUtil.logError("ADallianceLog", "Glide  Exception" + e.getMessage(), e);
            ErrorReporter.getInstance().report("004", "NMSplashAdImpl 004: " + e.getMessage(), e);
        }
        int clickType = material.getLdptype();
        // The app-info line is built only for landing type 1 when at least one detail is present.
        // For other types it is hidden, and for type 1 with no details it is left as inflated.
        if (clickType == 1 && sixElementText != null) {
            boolean b = !StringUtil.isEmpty(material.getApkname())
                    || !StringUtil.isEmpty(material.getappPublisher())
                    || !StringUtil.isEmpty(material.getversionName())
                    || !StringUtil.isEmpty(material.getappIntro())
                    || !StringUtil.isEmpty(material.getpermissionUrl())
                    || !StringUtil.isEmpty(material.getprivacyUrl());
            if (b) {
                String textOne = "";
                String textTwo;
                // textOne joins app name, version and publisher with no separator, skipping any
                // missing part.
                if (material.getApkname() != null && material.getApkname().length() > 0) {
                    textOne += "" + material.getApkname();
                }
                if (material.getversionName() != null && material.getversionName().length() > 0) {
                    textOne += "" + material.getversionName();
                }

                if (material.getappPublisher() != null && material.getappPublisher().length() > 0) {
                    textOne += "" + material.getappPublisher();
                }
                // Long app info puts the link labels on the same line after a bar, while short
                // info starts them on a new line; e.g. a 20-character textOne gives a line break.
                if (textOne.length() > 31) {
                    textTwo = " | 功能列表";
                } else {
                    textTwo = "\n功能列表";
                }

                // The fixed suffix is two 7-character segments, each a space, a bar, a space and
                // four characters, which is why the span offsets below step by 7.
                SpannableString spannableString = new SpannableString(textOne + textTwo + " | 隐私权限 | 隐私协议");
                // Each of the three spans opens the in-app web activity with placeholder ad data
                // whose landing page is one URL: the intro for span1, the permission URL for span2
                // and the privacy URL for span3. FLAG_ACTIVITY_NEW_TASK lets the start work from a
                // non-activity context.
                ClickableSpan span1 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                        Context context = ActivityStack.getContext(activityRef);
                        if (context != null) {
                            SAAllianceAdData feedADData = new SAAllianceAdData(null);
                            feedADData.material = new Material(null);
                            feedADData.material.setLdp(material.getappIntro());
                            Intent intent = new Intent(context, SAAllianceWebViewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("extra_name_land_page_ad_data", feedADData);
                            context.startActivity(intent);
                        }
                        LogUtil.log("ADallianceLogXX", "span1 span1 span1 span1 span1 ");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Replaces the default link styling: no underline and no shadow, and
                        // because super is not called the text keeps its normal color.
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };
                ClickableSpan span2 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                        Context context = ActivityStack.getContext(activityRef);
                        if (context != null) {
                            SAAllianceAdData feedADData = new SAAllianceAdData(null);
                            feedADData.material = new Material(null);
                            feedADData.material.setLdp(material.getpermissionUrl());
                            Intent intent = new Intent(context, SAAllianceWebViewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("extra_name_land_page_ad_data", feedADData);
                            context.startActivity(intent);
                        }
                        LogUtil.log("ADallianceLogXX", "span2 span1 span1 span1 span1 ");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };
                ClickableSpan span3 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                        Context context = ActivityStack.getContext(activityRef);
                        if (context != null) {
                            SAAllianceAdData feedADData = new SAAllianceAdData(null);
                            feedADData.material = new Material(null);
                            feedADData.material.setLdp(material.getprivacyUrl());
                            Intent intent = new Intent(context, SAAllianceWebViewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("extra_name_land_page_ad_data", feedADData);
                            context.startActivity(intent);
                        }
                        LogUtil.log("ADallianceLogXX", "span3 span1 span1 span1 span1 ");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };
                // span1 covers textTwo. For example, a 10-character textOne with the 5-character
                // newline label gives span1 over [10,15), span2 over [15,22) and span3 over
                // [22,29).
                spannableString.setSpan(span1, textOne.length(), textTwo.length() + textOne.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(span2, textOne.length() + textTwo.length(), textTwo.length() + textOne.length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(span3, textOne.length() + textTwo.length() + 7, textTwo.length() + textOne.length() + 7 + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is what lets the spans receive taps.
                sixElementText.setMovementMethod(LinkMovementMethod.getInstance());
                sixElementText.setText(spannableString);
            }
        } else {
            if (sixElementText != null) {
                sixElementText.setVisibility(View.GONE);
            }
        }
        if (logoView != null) {
            logoView.setImageResource(R.drawable.nmadssp_logo_ad);
        }


        // The shake sensor is registered only when there is a context and the ad has a shake
        // interaction; otherwise the shake GIF and its tip are hidden.
        if (context != null && adData.interaction.getShake() != null) {

            shakeDetector = new ShakeDetector(new ShakeDetector.ShakeListener() {
                @Override
                public void onShake() {
                    if (unclickable == 1) {
                        return;
                    }
                    // shakeTriggered makes one shake count only once; it is cleared on resume and
                    // on close.
                    if (shakeTriggered) {
                        return;
                    }
                    if (activityStopped) {
                        return;
                    }
                    shakeTriggered = true;
                    LogUtil.log("ADallianceLog", "NMExpressFeedAdImpl   shake shake shake");
                    clickSource = "shake";
                    if (clickType == 1 &&
                            material.getVideourl() != null) {
                        boolean b = handleClick(material, adData);
                        if (b) {
                            if (adInfo != null && adInfo.interactionListener != null) {
                                adInfo.interactionListener.onAdClick();
                            }
                        }
                    } else {
                        // 点击期间静音，点击未生效则恢复音量
                        if (player != null) {
                            savedVolume = player.getVolume();
                            player.setVolume(0.0f);
                        }
                        boolean b = handleClick(material, adData);
                        if (b) {
                            clickedThrough = true;
                            if (adInfo != null && adInfo.interactionListener != null) {
                                adInfo.interactionListener.onAdClick();
                            }
                        } else {
                            if (player != null) {
                                player.setVolume(savedVolume);
                            }
                        }
                    }
                }
            }, context, shakeAcceleration, shakeRotationAngle, shakeOperationTime);
            // Listens on the accelerometer at the normal rate; the listener is unregistered on
            // skip and on time over.
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            shakeGifView.setVisibility(View.GONE);
            adView.findViewById(R.id.tv_nm_express_feed_ad_shake_tip).setVisibility(View.GONE);
        }
        return adView;
    }

    /**
     * Shows either the image or the video surface and sound toggle, depending on the material
     * type, then the countdown and logo. A view left null throws inside the try and is reported
     * instead of crashing the show.
     */
    final void updateViewVisibility() {
        try {
            if (isImage) {
                audioSwitchView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                splashImage.setVisibility(View.VISIBLE);
            } else if (isVideo) {
                splashImage.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                audioSwitchView.setVisibility(View.VISIBLE);
            }
            countDownText.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ErrorReporter.getInstance().report("004", "NMSplashAdImpl 005: " + e.getMessage(), e);
        }
    }

    // 每 100ms 检查素材是否就绪，累计 3 秒仍未就绪则按超时处理
    Handler showHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            super.handleMessage(msg);
            // Once the material is ready, this builds the view, attaches the attach-state
            // listener, shows the material, starts the countdown, binds the close button and calls
            // onAdDisplayed. A missing container or ad data, or a view that cannot be built,
            // reports a show failure and skips onAdDisplayed.
            if (adReady) {
                ViewGroup container = adContainer;
                if (adData == null || container == null) {
                    reportFailure("Show failure", "2", "container为空");
                    return;
                } else {
                    adData.getRestype();
                    Material material = adData.getMaterial();
                    View trunk = createSplashView(material.getTempid(), material);
                    if (trunk == null) {
                        reportFailure("Show failure", "2", "");
                        return;
                    } else {
                        // The attach listener locks the orientation and sends the show report when
                        // the view reaches a window.
                        trunk.addOnAttachStateChangeListener(new AttachStateListener(SplashAdImpl.this));
                        if (isImage) {
                            // A downloaded GIF path takes precedence over the decoded bitmap.
                            if (gifPath.length() > 0) {
                                ImageLoader.loadImage(activityRef, splashImage, gifPath, false, 0.8f);
                            } else {
                                try {
                                    splashImage.setImageBitmap(splashBitmap);
                                } catch (Exception e) {
                                    ErrorReporter.getInstance().report("004", "NMSplashAdImpl 002: " + e.getMessage(), e);
                                }
                            }

                            // Images are put into the container right away; videos wait for the
                            // video listener's ready state.
                            if (container != null) {
                                container.removeAllViews();
                                container.addView(trunk);
                                int[] viewXY = new int[2];
                                trunk.getLocationInWindow(viewXY);
                                int x = viewXY[0]; // 相对于窗口的x坐标
                                int y = viewXY[1]; // 相对于窗口的y坐标
                                viewX = String.valueOf(x);
                                viewY = String.valueOf(y);
                                viewTime = System.currentTimeMillis();
                                LogUtil.log("myGestureListenerAdPara", "" + screenWidth + "   " + screenHeight);
                                LogUtil.log("myGestureListenerAdPara", "" + viewX + "   " + viewY);
                            }
                            updateViewVisibility();
                        } else if (isVideo) {
                            updateViewVisibility();
                            // Swapping listeners stops the preload callbacks, so the display's
                            // ready states do not fire onMaterialReady or the play-start report
                            // again.
                            player.removeListener(playerListener);
                            // The mute state comes from the params only once. Unmuted plays at
                            // full volume with the on icon and muted plays at 0, and either choice
                            // is reported.
                            if (!audioInitialized) {
                                audioInitialized = true;
                                boolean mute = adParams.getMute();
                                if (!mute) {
                                    audioSwitchView.setImageResource(R.drawable.nmadssp_audio_on);
                                    soundOn = true;
                                    player.setVolume(1.0f);
                                    reportUnmute("", "", adData);
                                } else {
                                    player.setVolume(0f);
                                    soundOn = false;
                                    reportMute("", "", adData);
                                }
                            }
                            Player.EventListener eventListener = new VideoPlayerListener(SplashAdImpl.this, container, trunk);
                            player.addListener(eventListener);
                            videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            videoView.setShutterBackgroundColor(Color.TRANSPARENT);
                            videoView.setPlayer(player);

                            // Playback starts here, and the view appears when the video listener
                            // sees the ready state.
                            player.setPlayWhenReady(true);
                        }
                        // Pending ticks are dropped before the countdown starts, so only one chain
                        // of ticks runs.
                        if (countDownHandler != null) {
                            countDownHandler.removeCallbacksAndMessages(null);
                            countDownHandler.sendEmptyMessageAtTime(0, 1000);
                        }
                        countDownText.setOnClickListener(new CloseClickListener(SplashAdImpl.this, material));
                    }
                }
                onAdDisplayed();
            } else {
                // The material is not ready yet, so the wait is counted. The first poll comes 50
                // ms after setContainer, so the 30th failed poll, about 2950 ms in, reaches 3000
                // and gives up.
                elapsedMs += 100;
                if (elapsedMs >= 3000) {
                    // A video timeout also sends a video-error report before the load is cancelled
                    // and the failure is reported.
                    if (isVideo) {
                        reportVideoError("", "", adData);
                    }
                    cancelLoad();
                    reportFailure("素材加载超时", "1", "加载超时导致素材不可用");
                } else {
                    showHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        }
    };

    /**
     * Milliseconds spent waiting for the material, raised by 100 for each failed poll of
     * showHandler.
     */
    int elapsedMs = 0;

    @Override
    public void setContainer(ViewGroup container) {
        super.setContainer(container);
        adContainer = container;
        showHandler.sendEmptyMessageDelayed(0, 50);
        startCountDown();
    }
}
