package com.seldenix.ssp.ad.oaid;

/** Stand-in for the last OAID fallback: no OAID or AAID on this device. */
public class NoOaidProvider extends UnsupportedOaidProvider {
}
