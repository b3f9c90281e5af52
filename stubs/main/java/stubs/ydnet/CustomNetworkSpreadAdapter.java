package stubs.ydnet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.saas.base.custom.spread.CustomSpreadAdapter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the custom ad network behind the yd SDK's custom spread adapter (no such network is
 * reachable here). It loads a plain ad image for its place id from the stand-in server (setting
 * yd.api.url, path /ydnet/creative; an unknown place id fails), shows it in the container with a
 * 5-second skip countdown, and reports show, click (a tap on the image) and dismiss (skip or time over).
 */
public class CustomNetworkSpreadAdapter extends CustomSpreadAdapter {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Bitmap image;

    @Override
    public void loadCustomNetworkAd(Activity activity, Map<String, Object> localExtras, Map<String, Object> customMap) {
        Object placeId = localExtras.get("placeId");
        new Thread(() -> {
            int code = -1;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("yd.api.url") + "/ydnet/creative?place_id=" + placeId).openConnection();
                code = c.getResponseCode();
                if (code == 200) {
                    try (InputStream in = c.getInputStream()) {
                        image = BitmapFactory.decodeStream(in);
                    }
                    main.post(mLoadListener::onAdDataLoaded);
                    return;
                }
            } catch (Exception ignored) {
                // unreachable network: reported below with code -1
            }
            String error = String.valueOf(code);
            main.post(() -> mLoadListener.onAdLoadError(error, "no ad for place " + placeId));
        }).start();
    }

    @Override
    public void show(ViewGroup parent) {
        Context context = parent.getContext();
        FrameLayout ad = new FrameLayout(context);
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageBitmap(image);
        view.setOnClickListener(v -> mImpressionListener.onSplashAdClicked());
        ad.addView(view, new FrameLayout.LayoutParams(-1, -1));
        TextView skip = new TextView(context);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x99000000);
        skip.setPadding(24, 12, 24, 12);
        ad.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        parent.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        Runnable close = () -> {
            if (ad.getParent() != null) {
                parent.removeView(ad);
                mImpressionListener.onSplashAdDismiss();
            }
        };
        skip.setOnClickListener(v -> close.run());
        tick(skip, 5, close);
        mImpressionListener.onSplashAdShow();
    }

    private void tick(TextView skip, int left, Runnable close) {
        if (left == 0) {
            close.run();
            return;
        }
        skip.setText("跳过 " + left);
        main.postDelayed(() -> tick(skip, left - 1, close), 1000);
    }
}
