/*
 * Adds native-ad overloads that attach the loaded item list, or an item's index, to the load, show
 * and click events.
 */
package com.yd.saas.base.adapter;

import com.yd.saas.base.custom.nativead.CustomNativeData;

import java.util.List;

/** Native ads: the load hands on the items, show and click carry the item's index. */
public abstract class AdViewNativeAdapter extends AdViewAdapter {
    protected void onLoadedEvent(List<CustomNativeData> nativeList) {
        event("load", nativeList);
    }

    protected void onShowEvent(int index) {
        // The index is boxed to an Integer and reaches EventBean as text, e.g. 2 becomes "2".
        event("show", index);
    }

    protected void onClickedEvent(int index) {
        event("click", index);
    }

    public abstract void soundControl(boolean enable);
}
