/*
 * Covers the settings screens: the preference tree in SettingActivity, the per-player colour,
 * sound and vibration screen, and the language picker. Stored values are read back from the
 * default shared preferences. The player screen learns its player from a spelled-out word in the
 * SETTING_FOR_PLAYER extra. Several tests end by launching ChainReaction or MainMenu, so a stored
 * colour, default or language is checked where it is used.
 */
package misator.arts.com.chainreactionpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Idling commits pending fragment transactions, so the fragment found at android.R.id.content
     * is the one shown last, either the root or a player's sub-screen.
     */
    private static PreferenceFragmentCompat shown(SettingActivity settings) {
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static PlayerSettingActivity playerSettings(String player) {
        // The player is named by a word such as "THREE", not by a number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerSettingActivity.class).putExtra("SETTING_FOR_PLAYER", player);
        return Robolectric.buildActivity(PlayerSettingActivity.class, intent).setup().get();
    }

    /** Opens the palette and taps the swatch of a colour. */
    private static void pickColour(PlayerSettingActivity screen, String colour) {
        screen.findViewById(R.id.changecolor).performClick();
        AlertDialog palette = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> swatches = new ArrayList<>();
        // Swatches are matched by a content description equal to the colour text, and the first
        // match is clicked.
        palette.getWindow().getDecorView().findViewsWithText(swatches, colour, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatches.get(0).performClick();
    }

    @Test
    public void settingsLeadToEachPlayersScreenTheLanguageAndIs2d() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PreferenceFragmentCompat root = shown(settings);
        assertTrue(root instanceof PrefFrags);
        assertNotNull(root.findPreference("is2d"));
        // The language preference starts ChangeLanguageActivity.
        root.findPreference("language").performClick();
        assertEquals(ChangeLanguageActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The player 2 preference replaces the root with P2Prefs, which holds that player's colour
        // and sound keys.
        root.findPreference("player2").performClick();
        PreferenceFragmentCompat player = shown(settings);
        assertTrue(player instanceof PrefFrags.P2Prefs);
        assertNotNull(player.findPreference("Player2Colour_G"));
        assertNotNull(player.findPreference("Player2Sfx"));
        // Its first preference opens PlayerSettingActivity for "TWO".
        player.getPreferenceScreen().getPreference(0).performClick();
        Intent colours = shadowOf(settings).getNextStartedActivity();
        assertEquals(PlayerSettingActivity.class.getName(), colours.getComponent().getClassName());
        assertEquals("TWO", colours.getStringExtra("SETTING_FOR_PLAYER"));
    }

    @Test
    public void defaultsOfEachPlayersScreenAreWhatTheGameReads() {
        // Eight players, so the game holds a colour for every player screen. The game is launched
        // before this test writes any XML default; each screen's defaults are written afterwards
        // and compared with the colours the game already holds.
        ChainReaction game = Games.launch(ChainReaction.class, "8", false);
        int[] screens = {R.xml.p1prefs, R.xml.p2prefs, R.xml.p3prefs, R.xml.p4prefs, R.xml.p5prefs, R.xml.p6prefs, R.xml.p7prefs, R.xml.p8prefs};
        for (int p = 1; p <= 8; p++) {
            // Passing true makes the XML defaults be written even if default-setting already ran
            // for that file.
            PreferenceManager.setDefaultValues(game, screens[p - 1], true);
            Vec3 colour = game.players.getColour(p);
            // Colours are stored as strings per channel. Parsed as floats they must equal the
            // game's channels exactly, with delta 0.
            assertEquals("player " + p, colour.x, Float.parseFloat(prefs().getString("Player" + p + "Colour_R", null)), 0);
            assertEquals("player " + p, colour.y, Float.parseFloat(prefs().getString("Player" + p + "Colour_G", null)), 0);
            assertEquals("player " + p, colour.z, Float.parseFloat(prefs().getString("Player" + p + "Colour_B", null)), 0);
            assertEquals("Fast Pop", prefs().getString("Player" + p + "Sfx", null));
            assertTrue(prefs().getBoolean("Player" + p + "Vibrate", false));
        }
        // The remaining preferences file gives is2d a default of false.
        PreferenceManager.setDefaultValues(game, R.xml.otherprefs, true);
        assertFalse(prefs().getBoolean("is2d", true));
    }

    @Test
    public void aTakenColourIsRefusedAndAFreeOneIsUsedInTheNextGame() {
        PlayerSettingActivity screen = playerSettings("THREE");
        // The label names player 3, taken from the THREE extra.
        assertEquals("Sound of player 3", ((TextView) screen.findViewById(R.id.sfxplayer)).getText().toString());
        // The refused pick shows a toast and stores nothing for player 3.
        pickColour(screen, "#FF0000");
        assertEquals("Another player has this colour", ShadowToast.getTextOfLatestToast());
        assertEquals(null, prefs().getString("Player3Colour_R", null));
        // The accepted colour is kept as three separate string preferences, one per channel.
        pickColour(screen, "#FF7F7F");
        assertEquals("1.0", prefs().getString("Player3Colour_R", null));
        assertEquals("0.5", prefs().getString("Player3Colour_G", null));
        assertEquals("0.5", prefs().getString("Player3Colour_B", null));

        // the rose that player 3 now holds is refused to player 4
        ShadowToast.reset();
        pickColour(playerSettings("FOUR"), "#FF7F7F");
        assertEquals("Another player has this colour", ShadowToast.getTextOfLatestToast());

        // A three-player game reads player 3's stored colour back as the same floats.
        ChainReaction game = Games.launch(ChainReaction.class, "3", false);
        Vec3 rose = game.players.getColour(3);
        assertEquals(1.0f, rose.x, 0);
        assertEquals(0.5f, rose.y, 0);
        assertEquals(0.5f, rose.z, 0);
    }

    @Test
    public void soundAndVibrationAreSavedForThePlayer() {
        PlayerSettingActivity screen = playerSettings("THREE");
        // The sound setting opens a dialog of radio buttons with Fast Pop checked at first.
        screen.findViewById(R.id.sfxsetting).performClick();
        Dialog sounds = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) sounds.findViewById(R.id.fastpop)).isChecked());
        ((RadioButton) sounds.findViewById(R.id.laser)).setChecked(true);
        // The positive button stores the checked sound's name and closes the dialog.
        sounds.findViewById(R.id.positive).performClick();
        assertEquals("Laser", prefs().getString("Player3Sfx", null));
        assertFalse(sounds.isShowing());

        // Each click toggles the stored vibration flag, so the first click turns it off and the
        // second turns it back on.
        screen.findViewById(R.id.vibratesetting).performClick();
        assertFalse(prefs().getBoolean("Player3Vibrate", true));
        screen.findViewById(R.id.vibratesetting).performClick();
        assertTrue(prefs().getBoolean("Player3Vibrate", false));
    }

    @Test
    public void playerSettingsWithoutAPlayerClose() {
        // Built with create() only. Without a SETTING_FOR_PLAYER extra, the screen finishes
        // itself.
        PlayerSettingActivity screen = Robolectric.buildActivity(PlayerSettingActivity.class).create().get();
        assertTrue(screen.isFinishing());
    }

    private static RadioButton languageRow(RecyclerView list, int position) {
        // Rows are bound only during layout. Scrolling, then measuring and laying out at a fixed
        // 320 by 400, makes the row at that position exist; otherwise
        // findViewHolderForAdapterPosition gives null and reading itemView throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.radio_language);
    }

    @Test
    public void chosenLanguageIsSavedAndTheMenuSpeaksIt() {
        ChangeLanguageActivity languages = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        RecyclerView list = languages.findViewById(R.id.changelanguage);
        // The picker lists 70 languages.
        assertEquals(70, list.getAdapter().getItemCount());
        // With nothing stored yet, English at position 18 is the checked row.
        RadioButton english = languageRow(list, 18);
        assertEquals("English", english.getText().toString());
        assertTrue(english.isChecked());
        RadioButton french = languageRow(list, 23);
        assertEquals("Fran\u00e7ais", french.getText().toString());
        assertFalse(french.isChecked());
        assertEquals("\u00cdslenska", languageRow(list, 30).getText().toString());
        assertEquals("Bahasa Indonesia", languageRow(list, 31).getText().toString());
        ((View) french.getParent()).performClick();
        // The choice is stored as the code "fr" before Okay is pressed.
        assertEquals("fr", prefs().getString("ChainReaction.Locale.Helper.Selected.Language", null));
        languages.findViewById(R.id.okay).performClick();
        assertTrue(languages.isFinishing());

        // A new menu and a new game both show their text in French.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        assertEquals("Jouer", ((TextView) menu.findViewById(R.id.cmdPlay)).getText().toString());
        ChainReaction game = Games.launch(ChainReaction.class, "2", false);
        assertEquals("Au tour du joueur 1", String.valueOf(game.getSupportActionBar().getTitle()));
    }
}
