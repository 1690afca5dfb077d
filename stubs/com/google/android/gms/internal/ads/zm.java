// Stand-in for the app-open ad loader of Google Mobile Ads (not served by the registries here):
// it checks the request as a real loader does and hands a loaded ad to the callback on the main
// looper; no ad network is reached.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import j2.a_2;

public final class zm {
    private final String adUnitId;
    private final a_2.a_3 callback;

    public zm(Context context, String adUnitId, AdRequest request, int orientation, a_2.a_3 callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    public void a() {
        if (adUnitId == null || adUnitId.isEmpty()) {
            throw new IllegalStateException("The ad unit ID must be set before an ad is loaded.");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.b(new a_2());
            }
        });
    }
}
