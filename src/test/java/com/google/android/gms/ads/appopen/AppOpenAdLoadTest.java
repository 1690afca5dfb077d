/*
 * Runs AppOpenAdLoadTask twice on the test thread. The first run uses a non-empty ad unit and
 * expects the callback to receive an ad once the main looper drains. The second run uses an empty
 * ad unit and expects exactly one entry under the Ads log tag, carrying the IllegalStateException
 * and the AppOpenAd.load label.
 */
package com.google.android.gms.ads.appopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdLoadTest {
    /**
     * Holds the last ad handed to the callback; it stays null until onAdLoaded runs.
     */
    private final AppOpenAd[] loaded = new AppOpenAd[1];
    private final AppOpenAd.AppOpenAdLoadCallback callback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            loaded[0] = ad;
        }
    };

    @Test
    public void loadIsHandedToTheLoaderAndItsIllegalStateIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        new AppOpenAdLoadTask(context, "ca-app-pub-0000000000000000/0000000002", new AdRequest.Builder().build(), 1, callback).run();
        // The ad is delivered through the main looper, so the looper must be idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(loaded[0]);

        // With an empty ad unit the load throws IllegalStateException, which run() reports instead
        // of rethrowing.
        new AppOpenAdLoadTask(context, "", new AdRequest.Builder().build(), 1, callback).run();
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("Ads");
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).msg.endsWith("AppOpenAd.load"));
        assertTrue(reports.get(0).throwable instanceof IllegalStateException);
    }
}
