// Stand-in for the exception reporter of Google Mobile Ads (not served by the registries here):
// a reported exception goes to the log under the tag "Ads", with the name of the call it came from.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class q90 {
    private static final q90 reporter = new q90();

    public static q90 c(Context context) {
        return reporter;
    }

    public void a(Throwable exception, String call) {
        Log.e("Ads", "Exception reported by " + call, exception);
    }
}
