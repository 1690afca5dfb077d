// Stand-in for the exception reporter of Google Mobile Ads (not served by the registries here):
// a reported exception goes to the log under the tag "Ads", with the name of the call it came from.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class ExceptionReporter {
    private static final ExceptionReporter reporter = new ExceptionReporter();

    public static ExceptionReporter forContext(Context context) {
        return reporter;
    }

    public void report(Throwable exception, String call) {
        Log.e("Ads", "Exception reported by " + call, exception);
    }
}
