package com.beizi.fusion;

/** Stand-in for the beizi fusion SDK's ad listener (the beizi network is not rebuilt): the splash ad's events. */
public interface AdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdTick(long millisUntilFinished);

    void onAdFailedToLoad(int code);

    void onAdClosed();

    void onAdClicked();
}
