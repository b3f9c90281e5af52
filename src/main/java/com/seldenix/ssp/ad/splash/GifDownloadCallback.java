/*
 * Receives the splash GIF download. On success it stores the file path on the splash ad and tells
 * the ad its material is ready; on failure it logs and reports failure "1".
 */
package com.seldenix.ssp.ad.splash;

import com.seldenix.ssp.ad.utils.FileDownloader;
import com.seldenix.ssp.ad.utils.LogUtil;

import java.io.File;

final class GifDownloadCallback implements FileDownloader.DownloadCallback {
    private final SplashAdImpl splashAd;

    GifDownloadCallback(SplashAdImpl splashAdImpl) {
        splashAd = splashAdImpl;
    }

    @Override
    public void onDownloaded(File file) {
        splashAd.gifPath = file.getAbsolutePath();
        splashAd.onMaterialReady();
        // Runs after onMaterialReady and turns loadStartTime from a start stamp into the elapsed
        // milliseconds.
        splashAd.loadStartTime = (System.currentTimeMillis() - splashAd.loadStartTime);
        LogUtil.log("ADallianceLogXX", splashAd.loadStartTime + "");
    }

    @Override
    public void onDownloadFailed(Exception e) {
        LogUtil.log("DownloadUtil", "文件下载失败" + e);
        splashAd.reportFailure("1", "");
    }
}
