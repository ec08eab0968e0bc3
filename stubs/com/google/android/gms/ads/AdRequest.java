/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt here): a request holds
 * nothing, since the stand-ins fetch no ads.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
