/*
 * Checks MainMenu by what it writes to the default shared preferences and by which activity it
 * starts next, as read from Robolectric's shadow. Most tests set the menu up, click one of its
 * views and inspect the next started intent. The started helper idles the main looper first, so
 * work a click posted has run before the intent is read. The rate-us test instruments the app
 * package so the menu's clock reads follow Robolectric's clock, then launches menus at chosen
 * times and counts the dialogs shown.
 */
package misator.arts.com.chainreactionpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * Store listing that the rate buttons, the rate icon and the RateUs launch extra are all
     * expected to open.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=misator.arts.com.chainreactionpro";

    private static SharedPreferences prefs(MainMenu menu) {
        return PreferenceManager.getDefaultSharedPreferences(menu);
    }

    /**
     * Returns null when nothing was started, which the cancel check relies on.
     */
    private static Intent started(MainMenu menu) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void pickingPlayersSavesTheCount() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        ((Spinner) menu.findViewById(R.id.spnPlayers)).setSelection(3);
        // The selection listener runs only once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", prefs(menu).getString("Players", null));
        // A second menu reads the stored count back and selects position 3 again.
        MainMenu again = Robolectric.buildActivity(MainMenu.class).setup().get();
        assertEquals(3, ((Spinner) again.findViewById(R.id.spnPlayers)).getSelectedItemPosition());
    }

    @Test
    public void playOpensTheGameBeforeAndAfterTheAdLoaded() {
        // create() alone with no idling means Play is clicked before any posted work, such as the
        // ad load, has run; the game must still start.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).create().get();
        menu.findViewById(R.id.cmdPlay).performClick();
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(ChainReaction.class.getName(), game.getComponent().getClassName());
        // Play stores HDGrid as false, so a game started from it uses the standard grid.
        assertFalse(prefs(menu).getBoolean("HDGrid", true));
        // Idling lets the posted work finish before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.cmdPlay).performClick();
        assertEquals(ChainReaction.class.getName(), started(menu).getComponent().getClassName());
        // No count was picked, and the stored count is "2".
        assertEquals("2", prefs(menu).getString("Players", null));
    }

    @Test
    public void playHdOpensTheGameWithTenColumns() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // HD Play stores HDGrid as true.
        menu.findViewById(R.id.cmdPlayHD).performClick();
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertTrue(prefs(menu).getBoolean("HDGrid", false));
        // Right after the ad, before the next one has loaded.
        menu.findViewById(R.id.cmdPlayHD).performClick();
        assertEquals(ChainReaction.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // The captured intent is used to build a game, which reads the HD flag and lays out 10
        // columns.
        ChainReaction hd = Robolectric.buildActivity(ChainReaction.class, game).setup().get();
        assertEquals(10, hd.board.getDimensions().x);
    }

    @Test
    public void playWithComputerOffersTheThreeModes() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        String[] titles = {"Easy", "Medium", "Hard"};
        // Each pass clicks the computer button again and checks that the list item at index mode
        // has the expected title. It then picks that item and expects ChainReactionComp with
        // Game_Mode stored as the same index, so Hard is stored as 2.
        for (int mode = 0; mode < 3; mode++) {
            menu.findViewById(R.id.palywithcomp).performClick();
            AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(titles[mode], String.valueOf(modes.getListView().getAdapter().getItem(mode)));
            shadowOf(modes).clickOnItem(mode);
            Intent game = started(menu);
            assertEquals(ChainReactionComp.class.getName(), game.getComponent().getClassName());
            assertEquals(mode, prefs(menu).getInt("Game_Mode", -1));
        }
    }

    /**
     * Clock advances add up across calls and the shown-dialog list lasts for the whole test, so
     * the count returned is a running total.
     */
    private static int rateDialogsAfterLaunch(long daysLater) {
        ShadowSystemClock.advanceBy(Duration.ofDays(daysLater));
        Robolectric.buildActivity(MainMenu.class).setup();
        return ShadowDialog.getShownDialogs().size();
    }

    /** MainMenu reads the time from System.currentTimeMillis, which follows the test's clock only when instrumented. */
    @Test
    @Config(instrumentedPackages = "misator.arts.com.chainreactionpro")
    public void rateUsShowsOnTheSecondLaunchThenEveryThreeDays() {
        // The first launch shows no dialog.
        assertEquals(0, rateDialogsAfterLaunch(0));
        // A second launch on the same day shows the first dialog.
        assertEquals(1, rateDialogsAfterLaunch(0));
        // One day later no dialog is added, so the total stays 1.
        assertEquals(1, rateDialogsAfterLaunch(1));
        // Four more days, five after the last dialog, brings the total to 2.
        assertEquals(2, rateDialogsAfterLaunch(4));
    }

    private static View face(Dialog dialog, int level) {
        // Faces count from 1 but child views from 0, so level 2 is child 1.
        return ((ViewGroup) dialog.findViewById(R.id.smile_rating)).getChildAt(level - 1);
    }

    @Test
    public void rateUsDialogLeadsToFeedbackOrTheStore() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.showRateUsDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A low face shows the feedback button and hides the rate button.
        face(dialog, 2).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.feedback).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.ratebtn).getVisibility());
        dialog.findViewById(R.id.feedback).performClick();
        // Feedback starts a chooser whose EXTRA_INTENT is the send intent, and it closes the
        // dialog.
        Intent mail = started(menu).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertFalse(dialog.isShowing());

        menu.showRateUsDialog();
        dialog = ShadowDialog.getLatestDialog();
        // The top face swaps the two buttons, and rate opens the store listing.
        face(dialog, 5).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ratebtn).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.feedback).getVisibility());
        dialog.findViewById(R.id.ratebtn).performClick();
        assertEquals(STORE, started(menu).getDataString());

        menu.showRateUsDialog();
        dialog = ShadowDialog.getLatestDialog();
        // The cancle view closes the dialog and starts nothing.
        dialog.findViewById(R.id.cancle).performClick();
        assertFalse(dialog.isShowing());
        assertNull(started(menu));
    }

    @Test
    public void iconsOpenTheStoreShareAndMoreGames() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.rateus).performClick();
        assertEquals(STORE, started(menu).getDataString());
        // Share starts a chooser whose text ends with the app's listing query.
        menu.findViewById(R.id.share).performClick();
        Intent share = started(menu).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=misator.arts.com.chainreactionpro"));
        menu.findViewById(R.id.moregame).performClick();
        // More games opens the developer page.
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", started(menu).getDataString());
    }

    @Test
    public void launchExtrasOpenTheStoreOrTheBannersAddress() {
        // An activityToBeOpened extra of "RateUs" makes the menu open the store listing as soon as
        // it is set up.
        Intent rate = new Intent().putExtra("activityToBeOpened", "RateUs");
        MainMenu menu = Robolectric.buildActivity(MainMenu.class, rate).setup().get();
        assertEquals(STORE, started(menu).getDataString());
        // "ClickBanner" instead opens whatever address the rediectto extra carries.
        Intent banner = new Intent().putExtra("activityToBeOpened", "ClickBanner").putExtra("rediectto", "https://example.org/game");
        menu = Robolectric.buildActivity(MainMenu.class, banner).setup().get();
        assertEquals("https://example.org/game", started(menu).getDataString());
    }

    @Test
    public void settingsIconOpensTheSettings() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // The settings icon starts SettingActivity.
        menu.findViewById(R.id.cmdSettings).performClick();
        assertEquals(SettingActivity.class.getName(), started(menu).getComponent().getClassName());
    }
}
