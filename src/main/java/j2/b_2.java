package j2;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.q90;
import com.google.android.gms.internal.ads.zm;

public final class b_2 implements Runnable {

    public final Context b;
    public final String c;
    public final AdRequest d;
    public final int e;
    public final a_2.a_3 f;

    public b_2(Context context, String adUnitId, AdRequest request, int orientation, a_2.a_3 callback) {
        this.b = context;
        this.c = adUnitId;
        this.d = request;
        this.e = orientation;
        this.f = callback;
    }

    @Override
    public final void run() {
        try {
            // Only IllegalStateException is caught here and reported under the "AppOpenAd.load"
            // tag; any other exception still escapes run().
            new zm(b, c, d.a(), e, f).a();
        } catch (IllegalStateException exception) {
            q90.c(b).a(exception, "AppOpenAd.load");
        }
    }
}
