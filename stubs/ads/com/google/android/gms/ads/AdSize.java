/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app
 * calls. It makes no network call and shows no ad; a load reports onAdLoaded on the main thread.
 */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Always 50 dp here; the SDK varies smart-banner height by screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
