package com.seldenix.ssp.ad.countdown;

public interface DeviceListener {
}
