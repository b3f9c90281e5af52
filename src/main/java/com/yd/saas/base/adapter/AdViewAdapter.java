/*
 * Base of every network adapter. The manager calls setup with the request's activity, source and
 * builder and itself as listener, then calls handle to start loading. Subclasses signal outcomes
 * through the protected event methods. Each method ends in event(), so the signal is reported to
 * the service first and then passed to the manager.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;

import com.yd.saas.base.base.BaseBuilder;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.Optional;

/**
 * Base of the network adapters: one ad source of a request. Each event of the network is
 * reported to the yd service and handed to the listener (the manager running the request).
 */
public abstract class AdViewAdapter {
    public interface Listener {
        /** event: load, fail, show, click, close, reward or complete; info: its detail or null. */
        void onAdapterEvent(AdViewAdapter adapter, String event, Object info);
    }

    /**
     * Held weakly so a pending ad does not keep a closed activity alive; setup is given null when
     * the request context is not an Activity.
     */
    private WeakReference<Activity> activity;
    private AdSource adSource;
    BaseBuilder<?> builder;
    private Listener listener;

    public void setup(Activity activity, AdSource adSource, BaseBuilder<?> builder, Listener listener) {
        this.activity = new WeakReference<>(activity);
        this.adSource = adSource;
        this.builder = builder;
        this.listener = listener;
    }

    /** Starts loading the source's ad. */
    public abstract void handle(Activity activity);

    public AdSource getAdSource() {
        return adSource;
    }

    /** The request's activity while it is alive. */
    public Optional<Activity> getActivityValid() {
        Activity a = activity.get();
        // Empty when no activity was given, when it has been collected, or once it is finishing;
        // after finish() the adapter sees no activity even before onDestroy.
        return a == null || a.isFinishing() ? Optional.empty() : Optional.of(a);
    }

    protected void onLoadedEvent() {
        event("load", null);
    }

    /** The source failed to load. */
    protected void disposeError(ErrorInfo errorInfo) {
        event("fail", errorInfo);
    }

    protected void onAdFailed(YdError error) {
        event("fail", error);
    }

    protected void onShowEvent() {
        event("show", null);
    }

    protected void onClickedEvent() {
        event("click", null);
    }

    protected void onClosedEvent() {
        event("close", null);
    }

    /**
     * Needs setup first, since adSource and listener come from it and the listener call fails on
     * null.
     */
    void event(String name, Object info) {
        ReportHelper.getInstance().reportEvent(name, adSource, info);
        listener.onAdapterEvent(this, name, info);
    }
}
