// Stand-in for Google Mobile Ads (not served by the registries here).
package com.google.android.gms.ads;

public final class AdSize {
    /** The standard 320 x 50 banner. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
