/*
 * Runs one ad request in three steps. request fetches the key's sources on a new thread. start
 * then builds one adapter per source by reflection on the main thread and starts them all.
 * Adapters report back through onAdapterEvent, and each load or fail from a non-winner reruns
 * pick. pick scans in source order and stops at the first adapter still pending. Once a winner is
 * set, its events skip selection and go to onEvent.
 */
package com.yd.saas.base.manager.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.base.BaseBuilder;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs one request of builder B: gets the key's ad sources from the yd service, creates each
 * source's adapter A and loads them all; the first source in order that loads wins once every
 * source before it has failed (selectBottomAd takes the first loaded one at once). L is the ad
 * type's event listener.
 */
public abstract class BuilderLoadManager<B extends BaseBuilder<?>, A extends AdViewAdapter, L> implements AdViewAdapter.Listener {
    private final Handler main = new Handler(Looper.getMainLooper());
    protected B builder;
    private final List<A> adapters = new ArrayList<>();
    /**
     * An adapter in neither set is still pending.
     */
    private final Set<AdViewAdapter> loaded = new HashSet<>();
    private final Set<AdViewAdapter> failed = new HashSet<>();
    private Object lastError;
    private A winner;
    /**
     * Set once pick chooses a winner or fail runs; pick then returns at once, so no second winner
     * can follow.
     */
    private boolean finished;
    private boolean destroyed;
    private Runnable reRequest;

    public boolean isDestroy() {
        return destroyed;
    }

    /** Called back once when getting the ad sources failed, to run the request again. */
    public void setAdReRequestListener(Runnable reRequest) {
        this.reRequest = reRequest;
    }

    public void request(B builder) {
        this.builder = builder;
        // Both outcomes are posted to the main Handler, so start and the failure path run on the
        // main thread.
        new Thread(() -> {
            try {
                String key = URLEncoder.encode(builder.getKey(), "UTF-8");
                AdSource[] sources = new Gson().fromJson(ReportHelper.http("/yd/sources?key=" + key, null), AdSource[].class);
                main.post(() -> start(builder, Arrays.asList(sources)));
            } catch (Exception e) {
                main.post(() -> {
                    if (destroyed || finished) return;
                    // Cleared before it runs, so a second fetch failure ends in fail instead of
                    // another retry.
                    if (reRequest != null) {
                        Runnable again = reRequest;
                        reRequest = null;
                        again.run();
                    } else {
                        fail(YdError.create(3, "no ad sources: " + e));
                    }
                });
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    void start(B builder, List<AdSource> sources) {
        if (destroyed) return;
        this.builder = builder;
        Activity activity = builder.getContext() instanceof Activity ? (Activity) builder.getContext() : null;
        for (AdSource source : sources) {
            try {
                // custom_class must name an AdViewAdapter with a no-argument constructor; any
                // other class is skipped and its exception kept as lastError.
                A adapter = (A) Class.forName(source.custom_class).getDeclaredConstructor().newInstance();
                adapter.setup(activity, source, builder, this);
                adapters.add(adapter);
            } catch (ReflectiveOperationException | RuntimeException e) {
                LogcatUtil.d("YdSDK-Manager", "no adapter for " + source.adv_id + ": " + e);
                lastError = e;
            }
        }
        // All adapters are set up before any of them starts, so one that loads during handle
        // already finds the full order in pick.
        for (A adapter : new ArrayList<>(adapters)) {
            adapter.handle(activity);
        }
        // An empty source list fails here at once with "no ad: no ad source for <key>".
        pick(false);
    }

    @Override
    public void onAdapterEvent(AdViewAdapter adapter, String event, Object info) {
        if (destroyed) return;
        if (adapter == winner) {
            onEvent(winner, event, info);
            return;
        }
        if ("load".equals(event)) {
            loaded.add(adapter);
        } else if ("fail".equals(event)) {
            failed.add(adapter);
            lastError = info;
        } else {
            return;
        }
        pick(false);
    }

    /** At the timeout: the first loaded source wins, or the request fails. */
    public void selectBottomAd() {
        pick(true);
    }

    private void pick(boolean bottom) {
        if (finished) return;
        for (A adapter : adapters) {
            if (loaded.contains(adapter)) {
                finished = true;
                winner = adapter;
                onLoaded(adapter);
                return;
            }
            // With adapters [A, B, C], if B loads while A is pending, the scan stops at A. When A
            // then fails, the next scan passes A and picks B. With bottom set, B would win at
            // once.
            if (!failed.contains(adapter) && !bottom) return;
        }
        fail(YdError.create(4, bottom ? "no ad loaded in time" : "no ad: " + (lastError == null ? "no ad source for " + builder.getKey() : lastError)));
    }

    private void fail(YdError error) {
        finished = true;
        builder.onAdFailed(error);
    }

    /** The winning source's ad is ready. */
    protected abstract void onLoaded(A adapter);

    /** An event of the winning source after it loaded. */
    protected abstract void onEvent(A adapter, String event, Object info);

    public int getEcpm() {
        return winner == null ? 0 : winner.getAdSource().getECPM();
    }

    public void biddingResultUpload(boolean isSuccess, int winECpm, int lossECpm) {
        if (winner == null) return;
        ((BiddingResult) winner).biddingResult(isSuccess, getEcpm(), isSuccess ? 0 : 1, isSuccess ? lossECpm : winECpm);
        ReportHelper.getInstance().reportEvent("bidding", winner.getAdSource(), isSuccess + " " + winECpm + "/" + lossECpm);
    }

    public AdInfo getAdInfo() {
        return winner == null ? null : new AdInfo(winner.getAdSource());
    }

    public void destroy() {
        // Only sets the flag; adapters are not told, and a fetch in flight still finishes but is
        // ignored.
        destroyed = true;
    }
}
