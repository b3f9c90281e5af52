package com.seldenix.ssp.ad.oaid;

import com.seldenix.ssp.ad.oaidgithub.gzuliyujiang.oaid.IOAID;

/** Part of the OAID stand-ins: the provider DeviceInfo picked. */
public final class OaidProviderHolder {
    public static IOAID instance;
}
