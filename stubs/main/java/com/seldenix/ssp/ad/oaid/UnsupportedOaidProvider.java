package com.seldenix.ssp.ad.oaid;

import com.seldenix.ssp.ad.oaidgithub.gzuliyujiang.oaid.IGetter;
import com.seldenix.ssp.ad.oaidgithub.gzuliyujiang.oaid.IOAID;

/**
 * Stand-in base of the OAID providers: the vendors' OAID services (and MSA, Google Play services)
 * do not exist here, so no provider is supported and a lookup tells the caller so.
 */
public abstract class UnsupportedOaidProvider implements IOAID {
    /**
     * Fixed false here; real providers check for their vendor's service.
     */
    @Override
    public boolean supported() {
        return false;
    }

    @Override
    public void doGet(IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException(getClass().getSimpleName() + ": no OAID service on this device"));
    }
}
