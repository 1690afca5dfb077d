/*
 * Tests start-up and notification handling. The test application must be MainApplication and be
 * returned by getAppContext. Its privacy flags must be written to the named preferences, and ads
 * must be initialised once the main looper has run. Opened notifications are fed to OneSignal, and
 * the activity the app starts in response is examined.
 */
package misator.arts.com.chainreactionpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void applicationSetsUpContextPrivacyAndAds() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        assertSame(app, MainApplication.getAppContext());
        SharedPreferences privacy = app.getSharedPreferences("com.applovin.sdk.privacy", 0);
        // Each default is the opposite of the expected value, so a missing key fails the check
        // instead of passing.
        assertTrue(privacy.getBoolean("has_user_consent", false));
        assertFalse(privacy.getBoolean("is_age_restricted_user", true));
        assertTrue(privacy.getBoolean("do_not_sell", false));
        // Ads initialisation finishes through the main looper, so the looper is idled before its
        // status is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MobileAds.getInitializationStatus());
    }

    /**
     * Hands the JSON payload, or null, to OneSignal as an opened notification. Returns the next
     * activity the app started, or null if it started none.
     */
    private static Intent opened(String data) throws Exception {
        OneSignal.notificationOpened(data == null ? null : new JSONObject(data));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openedNotificationsLeadToTheMenu() throws Exception {
        Intent rate = opened("{\"activityToBeOpened\":\"RateUs\"}");
        assertEquals(MainMenu.class.getName(), rate.getComponent().getClassName());
        assertEquals("RateUs", rate.getStringExtra("activityToBeOpened"));
        // The menu is started in a new task and brought to the front if it already exists.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, rate.getFlags());

        Intent banner = opened("{\"activityToBeOpened\":\"ClickBanner\",\"redirectPackage\":\"https://example.org/game\"}");
        assertEquals(MainMenu.class.getName(), banner.getComponent().getClassName());
        // The redirect value travels under the extra key rediectto.
        assertEquals("https://example.org/game", banner.getStringExtra("rediectto"));

        // A payload without activityToBeOpened still opens the menu, but with no extras at all.
        Intent plain = opened("{\"news\":\"hello\"}");
        assertEquals(MainMenu.class.getName(), plain.getComponent().getClassName());
        assertNull(plain.getExtras());

        // A null payload starts no activity.
        assertNull(opened(null));
    }
}
