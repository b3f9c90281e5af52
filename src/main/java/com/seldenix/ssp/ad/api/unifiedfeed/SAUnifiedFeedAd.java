package com.seldenix.ssp.ad.api.unifiedfeed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A feed ad the app draws itself; bind it inside the load callback. */
public interface SAUnifiedFeedAd {
    String getTitle();

    String getDescription();

    Bitmap getAdLogo();

    List<String> getImageList();

    /** 10 image, 20 video template without a video, 40 video. */
    int getFeedAdMode();

    /** 3 landing page, 4 app download, -1 other. */
    int getFeedAdInteractionType();

    void setUnifiedFeedAdVideoListener(SAUnifiedFeedAdVideoListener listener);

    void bindAdToView(ViewGroup container, List<View> clickViews, SAUnifiedFeedAdInteractionListener listener);

    void resume();
}
