package com.seldenix.ssp.ad.constants;

public final class AdConstants {
    public static final String AD_SOURCE = "seldenix_ssp";
    public static final String SDK_TAG = AD_SOURCE;
    public static final String PLATFORM = AD_SOURCE;
}
