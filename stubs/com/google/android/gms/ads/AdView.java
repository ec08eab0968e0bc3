/*
 * Stand-in for Google Mobile Ads' banner AdView (an ad service, not rebuilt here): an empty view
 * that shows no ad and uses no network. loadAd reports a load on the main looper; a tap on the
 * banner stands for the user opening the ad and coming back to the app.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener = new AdListener();

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            adListener.onAdOpened();
            adListener.onAdClicked();
            adListener.onAdLeftApplication();
            adListener.onAdClosed();
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> adListener.onAdLoaded());
    }
}
