/*
 * Parses the seat config into platforms and an ordered list of open-screen seats, then runs those
 * seats as a fallback chain. AdManager.init builds a fresh singleton and wires every seat to its
 * platform and to openSeats. showOpenAd starts AdSeatMgr, whose listenerInternal answers each
 * seat's show, fail and success by moving to the next seat or ending. The StatStr overloads count
 * events, and the two toast helpers show short messages.
 */
package io.legado.app.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's ad platforms and open-screen ad seats, read at app start from the asset
 * open_ad_seats.txt (one seat a line, in the order they are tried: platform,appid,appkey,adid,timeout),
 * and the counters the seats record.
 */
public class AdManager {
    private static final String SEATS_FILE = "open_ad_seats.txt";
    /**
     * Replaced on every init call and null until the first one, so getInstance returns null before
     * then.
     */
    private static AdManager instance;

    /** Platforms by name; the first seat line of a platform gives its appid and appKey. */
    public final Map<String, AdPlatform> platforms = new LinkedHashMap<>();
    public final AdSeatMgr openSeats = new AdSeatMgr(this, "open");
    /** StatStr counters by "type/key" or "type/platform/key". */
    public final Map<String, Integer> stats = new HashMap<>();
    /** Elapsed times (ms) given to the four-argument StatStr, by "type/platform/key". */
    public final Map<String, List<Long>> times = new HashMap<>();

    /** Reads the seats config; the app then inits each platform and sets its isinit. */
    public static AdManager init(Context context) {
        instance = new AdManager();
        for (String line : ADUtils.readTxtFileFromAsset(context, SEATS_FILE).split("\n")) {
            // The -1 limit keeps empty trailing fields, so "yd,a,,b,3000" still yields five fields
            // with an empty appkey; a blank line, or one with fewer than five fields, is skipped.
            String[] f = line.split(",", -1);
            if (f.length < 5) continue;
            AdPlatform platform = instance.platforms.get(f[0]);
            if (platform == null) {
                platform = new AdPlatform(f[0], f[1], f[2]);
                instance.platforms.put(f[0], platform);
            }
            // An unknown platform name throws from newSeat, which aborts the whole init.
            OpenAdSeat seat = newSeat(f[0]);
            seat.adPlform = platform;
            seat.adid = f[3];
            // trim drops a trailing carriage return or spaces; a timeout that is not a number
            // throws NumberFormatException out of init.
            seat.timeout = Integer.parseInt(f[4].trim());
            seat.adseatmgr = instance.openSeats;
            instance.openSeats.seats.add(seat);
        }
        return instance;
    }

    public static AdManager getInstance() {
        return instance;
    }

    private static OpenAdSeat newSeat(String platform) {
        switch (platform) {
            case "seldenix":
                return new YouTuiAdSeat.OpenAdSeat();
            case "yd":
                return new AdFunLinkAdSeat.OpenAdSeat();
            case "beizi":
                return new AdScopeAdSeat.OpenAdSeat();
            default:
                throw new IllegalArgumentException("unknown ad platform " + platform);
        }
    }

    /** Shows the open-screen ad in container, trying the seats in order; onEnd runs once when it ends or every seat failed. */
    public void showOpenAd(Activity activity, ViewGroup container, Runnable onEnd) {
        openSeats.start(activity, container, onEnd);
    }

    public void StatStr(String type, String key) {
        // merge stores 1 for a new key and adds 1 otherwise, so three calls with ("open", "show")
        // leave "open/show" at 3.
        stats.merge(type + "/" + key, 1, Integer::sum);
    }

    public void StatStr(String type, String platform, String key) {
        stats.merge(type + "/" + platform + "/" + key, 1, Integer::sum);
    }

    public void StatStr(String type, String platform, String key, long elapsedMs) {
        // Each call appends to the key's list, creating the list on first use; this overload
        // leaves stats untouched.
        times.computeIfAbsent(type + "/" + platform + "/" + key, k -> new ArrayList<>()).add(elapsedMs);
    }

    public void toastShort(String msg) {
        ToastUtils.toast(msg);
    }

    public void toastShort(String title, String msg) {
        ToastUtils.toast(title + ": " + msg);
    }

    public static class AdPlatform {
        public final String strName;
        public final String appid;
        public final String appKey;
        public boolean isinit;

        AdPlatform(String strName, String appid, String appKey) {
            this.strName = strName;
            this.appid = appid;
            this.appKey = appKey;
        }
    }

    /** What a seat tells its manager: shown, failed, or ended after showing (closed, skipped, time over). */
    public interface AdSeatListener {
        void onShow();

        void onFail();

        void onSuccess();
    }

    /** The seats of one ad type, tried in order: a failure starts the next, the end or the last failure runs onEnd. */
    public static class AdSeatMgr {
        public final AdManager admgr;
        public final String adtype;
        public final List<OpenAdSeat> seats = new ArrayList<>();
        private Activity activity;
        private ViewGroup container;
        private Runnable onEnd;
        /**
         * Index of the seat now showing: -1 before the first seat, and equal to seats.size() once
         * every seat was tried.
         */
        private int current;
        /**
         * Set by the first onShow; decides whether a later onFail ends the chain or moves on.
         */
        private boolean shown;

        final AdSeatListener listenerInternal = new AdSeatListener() {
            @Override
            public void onShow() {
                shown = true;
            }

            @Override
            public void onFail() {
                // After an ad was shown, a failure ends the chain instead of starting the next
                // seat.
                if (shown) end();
                else next();
            }

            @Override
            public void onSuccess() {
                end();
            }
        };

        AdSeatMgr(AdManager admgr, String adtype) {
            this.admgr = admgr;
            this.adtype = adtype;
        }

        void start(Activity activity, ViewGroup container, Runnable onEnd) {
            this.activity = activity;
            this.container = container;
            this.onEnd = onEnd;
            // Resetting current and shown lets the same manager run again for a new call.
            current = -1;
            shown = false;
            next();
        }

        private void next() {
            // onEnd is null after end, so a late callback from a seat after the chain ended starts
            // nothing.
            if (onEnd == null) return;
            // With two seats, start shows seat 0; its failure shows seat 1; that failure raises
            // current to 2, and end runs onEnd. With no seats, onEnd runs at once.
            if (++current < seats.size()) seats.get(current).showAd(activity, container, current);
            else end();
        }

        private void end() {
            Runnable end = onEnd;
            // onEnd is cleared before it runs, so a repeated success or failure, even one raised
            // from inside the callback, cannot run it twice; dropping activity and container
            // releases those views.
            onEnd = null;
            activity = null;
            container = null;
            if (end != null) end.run();
        }
    }

    /** One seat: a platform's ad id with its load timeout. */
    public abstract static class OpenAdSeat {
        public AdPlatform adPlform;
        public String adid;
        public int timeout;
        AdSeatMgr adseatmgr;

        /**
         * nAdSeatIdx is the seat's position in its manager's list.
         */
        public abstract void showAd(Activity activity, ViewGroup container, int nAdSeatIdx);
    }
}
