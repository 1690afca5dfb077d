// Stand-in for Google Mobile Ads (not served by the registries here): no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;

public class MobileAds {
    private static InitializationStatus status;

    /** Completes on the main looper, with no mediation adapters to report. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                status = new InitializationStatus(new HashMap<>());
                listener.onInitializationComplete(status);
            }
        });
    }

    /** The status reported to the listener; null until initialisation has completed. */
    public static InitializationStatus getInitializationStatus() {
        return status;
    }
}
