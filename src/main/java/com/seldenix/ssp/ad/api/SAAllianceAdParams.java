package com.seldenix.ssp.ad.api;

public class SAAllianceAdParams {
    /** Screen size in pixels, set by SAAllianceAdSdk.init. */
    public static int Screen_Width;
    public static int Screen_Height;
    /** The device's user agent, URL-encoded, set by SDK init. */
    public static String __LEMON__UA__VALUE = "";

    private String posId;
    private int imageAcceptedWidth;
    private int imageAcceptedHeight;
    private boolean mute = true;

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getPosId() {
        return posId;
    }

    public void setImageAcceptedWidth(int width) {
        imageAcceptedWidth = width;
    }

    public int getImageAcceptedWidth() {
        return imageAcceptedWidth;
    }

    public void setImageAcceptedHeight(int height) {
        imageAcceptedHeight = height;
    }

    public int getImageAcceptedHeight() {
        return imageAcceptedHeight;
    }

    public boolean getMute() {
        return mute;
    }
}
