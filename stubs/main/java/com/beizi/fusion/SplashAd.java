package com.beizi.fusion;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the beizi fusion SDK's splash ad (the beizi network is not rebuilt; no network is
 * used). loadAd answers on the main thread: loaded for an ad unit id this network knows, failed
 * (code 404) for others. show adds a plain ad view (a solid block with a word) to the container
 * with a 5-second skip countdown that ticks each second; a tap on the block is a click, the skip
 * or the countdown's end closes it.
 */
public class SplashAd {
    private static final List<String> AD_UNITS = Arrays.asList("beizi_open_1");
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final AdListener listener;
    private boolean loaded;

    /**
     * Context, skip view and timeout are ignored in this stub; the beizi SDK uses the skip view as
     * its skip button and the timeout to limit loading.
     */
    public SplashAd(Context context, View skipView, String adUnitId, AdListener listener, long timeout) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        main.post(() -> {
            loaded = AD_UNITS.contains(adUnitId);
            // Unknown unit ids fail with a fixed 404 here; the beizi SDK reports its own error
            // codes.
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(404);
        });
    }

    public void show(ViewGroup container) {
        if (!loaded) return;
        loaded = false;
        Context context = container.getContext();
        FrameLayout ad = new FrameLayout(context);
        TextView block = new TextView(context);
        block.setText("beizi 广告");
        block.setTextSize(32);
        block.setTextColor(Color.WHITE);
        block.setBackgroundColor(0xffc62828);
        block.setGravity(Gravity.CENTER);
        block.setOnClickListener(v -> listener.onAdClicked());
        ad.addView(block, new FrameLayout.LayoutParams(-1, -1));
        TextView skip = new TextView(context);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x99000000);
        skip.setPadding(24, 12, 24, 12);
        ad.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        Runnable close = () -> {
            if (ad.getParent() != null) {
                container.removeView(ad);
                listener.onAdClosed();
            }
        };
        skip.setOnClickListener(v -> close.run());
        listener.onAdShown();
        tick(ad, skip, 5, close);
    }

    /** The loaded ad is given up unseen. */
    public void reportNotShow() {
        loaded = false;
    }

    private void tick(View ad, TextView skip, int left, Runnable close) {
        if (ad.getParent() == null) return;
        if (left == 0) {
            close.run();
            return;
        }
        skip.setText("跳过 " + left);
        listener.onAdTick(left * 1000L);
        main.postDelayed(() -> tick(ad, skip, left - 1, close), 1000);
    }
}
