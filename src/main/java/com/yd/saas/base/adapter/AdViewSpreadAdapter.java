/*
 * Splash adapters store the network's show action when the ad loads and replay it when the host
 * calls showSpread with a container.
 */
package com.yd.saas.base.adapter;

import android.view.ViewGroup;

import com.yd.saas.base.base.builder.InnerSpreadBuilder;

import java.util.function.Consumer;
import java.util.function.Function;

public abstract class AdViewSpreadAdapter extends AdViewAdapter {
    private Consumer<ViewGroup> show;

    /** Loaded: show is what puts the ad into a container later. */
    protected void onSpreadLoadedEvent(Object ad, Consumer<ViewGroup> show) {
        this.show = show;
        onLoadedEvent();
    }

    /**
     * Valid only after onSpreadLoadedEvent has stored show; before that the field is null.
     */
    public void showSpread(ViewGroup container) {
        show.accept(container);
    }

    /**
     * Casts the request builder to InnerSpreadBuilder, so the adapter must run under a splash
     * request.
     */
    protected <R> R getBuilderField(Function<InnerSpreadBuilder<?>, R> field) {
        return field.apply((InnerSpreadBuilder<?>) builder);
    }
}
