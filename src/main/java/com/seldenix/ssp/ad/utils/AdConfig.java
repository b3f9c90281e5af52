/*
 * Holds one public string value, with no checks on it.
 */
package com.seldenix.ssp.ad.utils;

public class AdConfig {
    public String value;
}
