/*
 * Base of a custom network's native ad item; its listener names an item by its index in the loaded
 * list.
 */
package com.yd.saas.base.custom.nativead;

/** One native ad of a custom network; the network's subclass holds its content. */
public class CustomNativeData {
    public interface CustomNativeEventListener {
        void onNativeAdShow(int index);

        void onNativeAdClicked(int index);
    }
}
