package com.seldenix.ssp.ad.constants;

public final class AdConstants {
    public static final String AD_SOURCE = "seldenix_ssp";
}
