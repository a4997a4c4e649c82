// Stand-in for Google Mobile Ads: no served version has both InterstitialAd and LoadAdError, so
// this holds only the members the app calls. It never serves an ad.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
