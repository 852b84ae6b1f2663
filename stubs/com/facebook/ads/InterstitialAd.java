package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network interstitial. No ad network is reached here, so it
 * never loads and show() displays nothing.
 */
public class InterstitialAd {

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
