package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob interstitial. No ad network is reached here, so it never loads and
 * show() displays nothing.
 */
public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
