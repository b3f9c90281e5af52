/*
 * Holds the display data and view bindings of one unified feed ad. Loaders in the same package
 * fill the package-private fields directly, and the getters hand them back to the app.
 * bindAdToView only stores the container, the clickable views and the interaction listener and
 * attaches nothing itself, so click and show handling depends on code that reads these fields
 * afterwards.
 */
package com.seldenix.ssp.ad.feed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAd;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdInteractionListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdVideoListener;
import com.seldenix.ssp.ad.base.BaseAd;

import java.util.List;

public abstract class BaseFeedAd extends BaseAd implements SAUnifiedFeedAd {

    String title;
    String description;
    List<String> imageList;
    Bitmap adLogo;
    /**
     * LoadedFeedAd sets 10 for poster and other templates, 20 for a video template without a URL
     * and 40 for one with a URL.
     */
    int feedAdMode;
    SAUnifiedFeedAdInteractionListener interactionListener;
    private SAUnifiedFeedAdVideoListener videoListener;
    ViewGroup adContainer;
    List<View> clickableViews;
    /**
     * LoadedFeedAd sets 3 or 4 from the landing-page type, or -1 for any other type.
     */
    int interactionType;


    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Bitmap getAdLogo() {
        return adLogo;
    }

    @Override
    public List<String> getImageList() {
        return imageList;
    }


    @Override
    public int getFeedAdMode() {
        return feedAdMode;
    }

    @Override
    public int getFeedAdInteractionType() {
        return interactionType;
    }

    @Override
    public void setUnifiedFeedAdVideoListener(SAUnifiedFeedAdVideoListener unifiedFeedAdVideoListener) {
        this.videoListener = unifiedFeedAdVideoListener;
    }


    @Override
    public void bindAdToView(ViewGroup viewGroup, List<View> list, SAUnifiedFeedAdInteractionListener unifiedFeedAdInteractionListener) {
        // These are plain assignments, so a reader of these fields sees null until this call has
        // run.
        this.adContainer = viewGroup;
        this.clickableViews = list;
        this.interactionListener = unifiedFeedAdInteractionListener;
    }

    @Override
    public void resume() {
    }
}
