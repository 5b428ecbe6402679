/*
 * Stand-in for Google Mobile Ads (an ad service that can't be had here): the callbacks an ad
 * view or interstitial reports to. With no ad network, none is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
