package com.seldenix.ssp.ad.oaidgithub.gzuliyujiang.oaid;

/** Stand-in for the vendored OAID library's provider interface: the members DeviceInfo calls. */
public interface IOAID {
    boolean supported();

    void doGet(IGetter getter);
}
