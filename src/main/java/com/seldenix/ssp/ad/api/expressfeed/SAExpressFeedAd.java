package com.seldenix.ssp.ad.api.expressfeed;

/** An ad whose view the SDK builds; render() hands it over through onRenderSuccess. */
public interface SAExpressFeedAd {
    int getAdMode();

    int getAdInteractionType();

    void setExpressFeedAdInteractionListener(SAExpressFeedAdInteractionListener listener);

    void setExpressFeedAdVideoListener(SAExpressFeedAdVideoListener listener);

    void render();

    void destroy();
}
