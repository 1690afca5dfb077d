// Stand-in for Google Mobile Ads (not served by the registries here): a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    /** The request in the form the internal loaders take; for the stand-in, the request itself. */
    public AdRequest a() {
        return this;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
