/*
 * Builds an AppOpenAdLoader from the five values fixed at construction and starts its load when
 * run. It runs on whatever thread calls run(). An IllegalStateException thrown while building or
 * loading is passed to the context's ExceptionReporter with the label AppOpenAd.load instead of
 * leaving run().
 */
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.AppOpenAdLoader;
import com.google.android.gms.internal.ads.ExceptionReporter;

public final class AppOpenAdLoadTask implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final AdRequest request;
    public final int orientation;
    public final AppOpenAd.AppOpenAdLoadCallback callback;

    public AppOpenAdLoadTask(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAd.AppOpenAdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.orientation = orientation;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            new AppOpenAdLoader(context, adUnitId, request.a(), orientation, callback).load();
        } catch (IllegalStateException exception) {
            // Only IllegalStateException is caught here; any other runtime exception propagates to
            // whoever runs the task.
            ExceptionReporter.forContext(context).report(exception, "AppOpenAd.load");
        }
    }
}
