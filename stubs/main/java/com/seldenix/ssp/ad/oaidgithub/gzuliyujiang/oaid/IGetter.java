package com.seldenix.ssp.ad.oaidgithub.gzuliyujiang.oaid;

/** Stand-in for the vendored OAID library's result callback. */
public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception e);
}
