package com.seldenix.ssp.ad.nativefeed;

import android.view.View;

import com.seldenix.ssp.ad.api.NMNativeADEventListener;
import com.seldenix.ssp.ad.bean.Material;

public final class NativeFeedAdImpl$4 implements View.OnClickListener {
    final NativeFeedAdImpl this$0;
    final NMNativeADEventListener val$listener;
    final Material val$material;

    @Override
    public final void onClick(View view) {
        // onAdClicked fires only when handleClick returns true for this material and the current
        // ad data.
        if (this$0.handleClick(val$material, this$0.adData)) {
            val$listener.onAdClicked();
        }
    }

    public NativeFeedAdImpl$4(NativeFeedAdImpl this$0, Material material, NMNativeADEventListener nMNativeADEventListener) {
        this.this$0 = this$0;
        this.val$material = material;
        this.val$listener = nMNativeADEventListener;
    }
}
