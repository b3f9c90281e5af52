/*
 * Click, show and close callbacks of a custom full-screen video ad.
 */
package com.yd.saas.base.custom.fullvideo;

public interface CustomFullVideoEventListener {
    void onFullVideoAdClicked();

    void onFullVideoAdShow();

    void onFullVideoAdClose();
}
