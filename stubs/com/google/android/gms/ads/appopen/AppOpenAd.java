// Stand-in for the app-open ad of Google Mobile Ads (not served by the registries here): a loaded
// ad has nothing to show.
package com.google.android.gms.ads.appopen;

public class AppOpenAd {
    /** Receives the loaded ad. */
    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAdLoaded(AppOpenAd ad);
    }
}
