package com.yd.saas.config.utils;

/**
 * Stand-in for the vendors' OAID services that the yd SDK asks for the device's OAID: none of
 * them exists here, so there is no OAID and it is empty.
 */
public class OaidUtils {
    public static String getOaid() {
        return "";
    }
}
