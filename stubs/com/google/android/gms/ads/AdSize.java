/*
 * Plain stand-in for the Google Mobile Ads SDK, which is not rebuilt here: a banner size.
 */
package com.google.android.gms.ads;

public class AdSize {
    /** Full width, height chosen by the SDK. */
    public static final AdSize SMART_BANNER = new AdSize();
}
