// Stand-in for Google Mobile Ads: no served version has both InterstitialAd and LoadAdError, so
// this holds only the members the app calls. It never serves an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
