// Stand-in for Google Mobile Ads (not served by the registries here): the stand-in has no
// mediation adapters, so no status is ever made.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
}
