package com.seldenix.ssp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.ssp.ad.api.SAAllianceAd;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAd;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.api.splash.SASplashAd;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.countdown.AdContext;
import com.seldenix.ssp.ad.download.DownloadDbHelper;
import com.seldenix.ssp.ad.download.DownloadRecord;
import com.seldenix.ssp.ad.interstitial.InterstitialAdImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import stubs.server.StartApp;

public class InterstitialAdTest extends AdTestBase {
    private SAInterstitialAdLoadListener listener(Runnable show) {
        return new SAInterstitialAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onInterstitialAdLoad(SAInterstitialAd loaded) {
                events.add("load");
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
        StartApp.screenshot("target/j10-interstitial.png", activity.getWindow().getDecorView(), dialog);
        dialog.performClick();
        assertLandingPageOpened(activity);
        dialog.findViewById(R.id.iv_nm_interstitial_close).performClick();
        assertFalse(shown.isShowing());
        assertEquals(Arrays.asList("load", "show", "click", "dismiss"), events);
        awaitReport("event=close&type=5&posid=2001");
    }

    @Test
    public void listenerOfSplashAndInterstitialAdsHearsTheInterstitial() throws Exception {
        SAAllianceAd ad = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(activity);
        SAInterstitialAdLoadListener interstitial = listener(() -> ad.showInterstitial(activity));
        class SplashToo implements SASplashAdLoadListener, SAInterstitialAdLoadListener {
            public void onError(int code, String message) { interstitial.onError(code, message); }
            public void onInterstitialAdLoad(SAInterstitialAd loaded) { interstitial.onInterstitialAdLoad(loaded); }
            public void onSplashAdLoad(SASplashAd loaded) { events.add("splash"); }
            public void onResourceLoad() { events.add("resource"); }
            public void onTimeOut() { events.add("timeout"); }
        }
        ad.loadSAInterstitialAd(params("2001"), new SplashToo());
        awaitDialog();
        assertEquals(Arrays.asList("load", "show"), events);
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
        dialog.performClick();
        assertEquals(Arrays.asList("load", "show", "click"), events);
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
