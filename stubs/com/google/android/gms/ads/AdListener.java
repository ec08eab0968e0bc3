/*
 * Stand-in for Google Mobile Ads' AdListener (an ad service, not rebuilt here): the callbacks
 * that this app's screens override, each doing nothing unless overridden.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
