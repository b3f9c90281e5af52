/*
 * Fixed names for the SDK and its ad source; PLATFORM and SDK_TAG share one value, as do AD_SOURCE
 * and SSP_SOURCE_NAME.
 */
package com.seldenix.ssp.ad.constants;

public final class AdConstants {
    public static final String AD_SOURCE = "seldenix_ssp";
    public static final String SDK_TAG = "seldenix";
    public static final String SSP_SOURCE_NAME = "seldenix_ssp";
    public static final String Stream = "stream";
    public static final String PLATFORM = SDK_TAG;
}
