/*
 * Plain stand-in for the Google Mobile Ads SDK, which is not rebuilt here: banner callbacks.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
