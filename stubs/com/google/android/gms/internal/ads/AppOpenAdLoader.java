// Stand-in for the app-open ad loader of Google Mobile Ads (not served by the registries here):
// it checks the request as a real loader does and hands a loaded ad to the callback on the main
// looper; no ad network is reached.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenAdLoader {
    private final String adUnitId;
    private final AppOpenAd.AppOpenAdLoadCallback callback;

    public AppOpenAdLoader(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAd.AppOpenAdLoadCallback callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    public void load() {
        if (adUnitId == null || adUnitId.isEmpty()) {
            throw new IllegalStateException("The ad unit ID must be set before an ad is loaded.");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new AppOpenAd());
            }
        });
    }
}
