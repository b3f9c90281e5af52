package com.seldenix.ssp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.ssp.ad.activity.SAAllianceWebViewActivity;
import com.seldenix.ssp.ad.api.SAAllianceAd;
import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAd;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdInteractionListener;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.countdown.AdContext;
import com.seldenix.ssp.ad.download.DownloadDbHelper;
import com.seldenix.ssp.ad.download.DownloadRecord;
import com.seldenix.ssp.ad.interstitial.InterstitialAdImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterstitialAdTest implements SAInterstitialAdInteractionListener {
    private StandInServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SAAllianceAdSdk.init(RuntimeEnvironment.getApplication(), "app-1", new SAAllianceAdInitParams());
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Override
    public void onAdClick() {
        events.add("click");
    }

    @Override
    public void onAdShow() {
        events.add("show");
    }

    @Override
    public void onAdDismiss() {
        events.add("dismiss");
    }

    private SAAllianceAdParams params(String posId) {
        SAAllianceAdParams params = new SAAllianceAdParams();
        params.setPosId(posId);
        return params;
    }

    private SAInterstitialAdLoadListener listener(Runnable show) {
        return new SAInterstitialAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onInterstitialAdLoad(SAInterstitialAd loaded) {
                events.add("load " + loaded.getECPM());
                loaded.setInterstitialAdInteractionListener(InterstitialAdTest.this);
                show.run();
            }
        };
    }

    /** The shown dialog's content. */
    private View awaitDialog() throws Exception {
        await(() -> events.contains("show"));
        return (View) ShadowDialog.getLatestDialog().findViewById(R.id.iv_nm_interstitial_frame).getParent();
    }

    /** Loads and shows as an app would. */
    private View show(String posId) throws Exception {
        SAAllianceAd ad = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(activity);
        ad.loadSAInterstitialAd(params(posId), listener(() -> ad.showInterstitial(activity)));
        return awaitDialog();
    }

    /** The loader itself, as SAAllianceAd creates it. */
    private InterstitialAdImpl showDownloadAd() throws Exception {
        events.clear();
        AdContext context = new AdContext();
        InterstitialAdImpl impl = new InterstitialAdImpl(new WeakReference<>(activity), params("2002"), listener(() -> ((InterstitialAdImpl) context.adImpl).showAd(activity)), context);
        awaitDialog();
        return impl;
    }

    /** Lets the main looper's clock run with real time (the players and show polls need it) until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static void screenshot(String name, View... layers) throws Exception {
        View root = layers[0];
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        for (View v : layers) {
            if (v != root) canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((root.getWidth() - v.getWidth()) / 2f, (root.getHeight() - v.getHeight()) / 2f);
            v.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private String progressText(View dialog) {
        return ((TextView) dialog.findViewById(R.id.downloadButtonText)).getText().toString();
    }

    @Test
    public void showsCreativeInDialogTapOpensLandingPageCloseDismisses() throws Exception {
        View dialog = show("2001");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85f), dialog.getWidth());
        ImageView creative = dialog.findViewById(R.id.iv_nm_interstitial_content);
        assertEquals(360, ((BitmapDrawable) creative.getDrawable()).getBitmap().getWidth());
        screenshot("j10-interstitial.png", activity.getWindow().getDecorView(), dialog);
        dialog.performClick();
        assertEquals(SAAllianceWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.iv_nm_interstitial_close).performClick();
        assertFalse(shown.isShowing());
        assertEquals(Arrays.asList("load 8", "show", "click", "dismiss"), events);
        await(() -> server.reports.stream().anyMatch(r -> r.contains("event=close&type=5&posid=2001")));
    }

    @Test
    public void downloadAdDownloadsWithProgressThenInstalls() throws Exception {
        View dialog = show("2002");
        assertEquals("点击下载", progressText(dialog));
        View progress = dialog.findViewById(R.id.progressBar1);
        progress.performClick();
        await(() -> progressText(dialog).equals("点击安装"));
        SQLiteDatabase db = new DownloadDbHelper(activity).getReadableDatabase();
        DownloadRecord r = DownloadDbHelper.queryRecord(db, server.url() + "/ssp/creative/app.apk");
        assertEquals(51, r.totalLength);
        assertEquals(51, r.downloadedLength);
        progress.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Arrays.asList("load 6", "show", "click"), events);
    }

    @Test
    public void downloadProgressShowsUntilPaused() throws Exception {
        InterstitialAdImpl ad = showDownloadAd();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View progress = dialog.findViewById(R.id.progressBar1);
        ad.downloadHandler.sendEmptyMessage(40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载中：40%", progressText(dialog));
        assertEquals(1, ad.downloadState);
        progress.performClick();
        ad.downloadHandler.sendEmptyMessage(60);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载暂停", progressText(dialog));
    }

    @Test
    public void showRestoresDownloadStateFromDatabase() throws Exception {
        SQLiteDatabase db = new DownloadDbHelper(activity).getWritableDatabase();
        DownloadRecord r = new DownloadRecord(server.url() + "/ssp/creative/app.apk", "app.apk");
        r.downloadedLength = 20;
        r.totalLength = 51;
        DownloadDbHelper.updateRecord(db, r);
        showDownloadAd();
        assertEquals(0, DownloadDbHelper.queryRecord(db, r.url).downloadedLength);
        File apk = new File(activity.getExternalCacheDir(), "nmssp_download/app.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[51]);
        }
        r.downloadedLength = 51;
        DownloadDbHelper.updateRecord(db, r);
        InterstitialAdImpl ad = showDownloadAd();
        assertEquals(2, ad.downloadState);
        assertEquals("点击安装", progressText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }
}
