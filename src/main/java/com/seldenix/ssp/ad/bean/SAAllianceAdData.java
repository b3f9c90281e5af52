/*
 * Holds one parsed ad: its creative, interaction thresholds and display options, which the ad
 * loaders read after Gson fills it.
 */
package com.seldenix.ssp.ad.bean;

import java.io.Serializable;

/** One ad of the service's answer; the JSON keys are the field names. */
public class SAAllianceAdData implements Serializable {
    public Material material;
    /**
     * Set by the field initializer, so it stays non-null when the JSON has no interaction key;
     * Gson replaces it only when the key is present.
     */
    public Interaction interaction = new Interaction();
    /** Interstitial size: "1" full screen, "2" 85 %. */
    public String rsize;
    public String rdirection;
    /** 1: a tap on the close control counts as a click on the ad. */
    public int closeclick;
    private int restype;
    private int loadtype;
    private int unclickable;
    private String tagCode;
    /**
     * Kept as the text the service sent; ExpressFeedAdImpl passes it on to the ad view unchanged.
     */
    private String price;

    public SAAllianceAdData() {
    }

    public SAAllianceAdData(Material material) {
        this.material = material;
    }

    public Material getMaterial() {
        return material;
    }

    public int getRestype() {
        return restype;
    }

    public int getLoadtype() {
        return loadtype;
    }

    public int getUnclickable() {
        return unclickable;
    }

    public String gettagCode() {
        return tagCode;
    }

    public String getPrice() {
        return price;
    }

    public static class Interaction implements Serializable {
        /**
         * Null when the ad has no shake settings.
         */
        private Shake shake;

        public Shake getShake() {
            return shake;
        }
    }

    /** Shake-to-click thresholds; operationTime in seconds. */
    public static class Shake implements Serializable {
        /**
         * Boxed so that a threshold missing from the JSON stays null rather than reading as 0.
         */
        public Double acceleration;
        public Double rotationAngle;
        public Double operationTime;
    }
}
