/*
 * Lets one player, named by the SETTING_FOR_PLAYER intent extra as a word from "ONE" to "EIGHT",
 * change their colour, move sound effect and vibration, and stores each choice in the default
 * shared preferences under keys built from the player number. onCreate checks the extra, prepares
 * preferences and views, and then calls refreshLabels. That call maps the word to playerNumber and
 * loads the player's current colour, sound and vibration into fields. refreshColorList snapshots
 * all eight players' colours, so the palette can refuse a colour that another player already
 * holds. Colours are stored as three channel strings such as "1.0", and two matching lookup tables
 * translate them to and from hex, so the tables must stay in step.
 */
package misator.arts.com.chainreactionpro;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

import colorpicker.PaletteDialog;
import main.LocaleHelper;

public class PlayerSettingActivity extends AppCompatActivity {

    /**
     * Locale-adjusted context, rebuilt on every refreshLabels call. Its resources supply all
     * translated text on this screen, including the palette dialog and the duplicate-colour toast.
     */
    Context context;
    TextView changeColorText, sfxText, sfxPlayerText, vibrateText, vibrateOnOffText;
    Resources resources;

    // Layouts are for making those section clickable.
    LinearLayout changeColorLayout, sfxLayout, vibrateLayout;

    //AdMob Banners
    private AdView adView;

    /**
     * Shows the stored vibration flag. Its change listener is what saves the flag, so the row
     * click handler only has to flip it.
     */
    CheckBox vibrateCheckBox;

    SharedPreferences preferences;
    /**
     * One editor shared by saveBoolean and saveString. Each put is followed by apply, which
     * updates the in-memory preferences at once, so a read straight after a save, as in
     * refreshColorList, already sees the new value.
     */
    SharedPreferences.Editor preferencesEditor;

    // Number of the player being edited.
    int playerNumber;
    // Which Player's setting is this?
    String settingForPlayer = null;
    // Current Color
    String currentColor;
    // List of all the possible Colors.
    ArrayList colorOptions;
    // List of selected colors.
    ArrayList usedColors;
    /**
     * Sound currently stored for this player. It starts as "Fast Pop", the same default used when
     * reading PlayerNSfx, and is replaced by refreshLabels and by the sound dialog's OK button.
     */
    String soundName = "Fast Pop";

    // Get Banner ID from strings.xml
    private String getBannerAdUnitId() {
        return getResources().getString(R.string.banner);
    }

    // Converts Color provided by Preferences to Hex string.
    private String colorToHex(String red, String green, String blue) {
        // Compares the three stored channel strings as exact text against fifteen known triples.
        // Any other combination, including a number written differently such as "1" instead of
        // "1.0", falls through and returns red. For example, 1.0, 0.5, 0.0 returns "#FF7F00". Each
        // pair here must mirror a branch in setPlayerColor and an entry in colorOptions, or a
        // saved colour reads back as red.
        String color = "#FF0000";
        if (red.equals("1.0") && green.equals("0.0") && blue.equals("0.0")) {
            // Red
            color = "#FF0000";
        } else if (red.equals("0.0") && green.equals("1.0") && blue.equals("0.0")) {
            // Green
            color = "#00FF00";
        } else if (red.equals("0.0") && green.equals("0.0") && blue.equals("1.0")) {
            // Blue
            color = "#0000FF";
        } else if (red.equals("1.0") && green.equals("1.0") && blue.equals("0.0")) {
            // Yellow
            color = "#FFFF00";
        } else if (red.equals("1.0") && green.equals("0.0") && blue.equals("1.0")) {
            // Magenta
            color = "#FF00FF";
        } else if (red.equals("0.0") && green.equals("1.0") && blue.equals("1.0")) {
            // Cyan
            color = "#00FFFF";
        } else if (red.equals("1.0") && green.equals("0.5") && blue.equals("0.0")) {
            // Orange
            color = "#FF7F00";
        } else if (red.equals("1.0") && green.equals("1.0") && blue.equals("1.0")) {
            // White
            color = "#FFFFFF";
        } else if (red.equals("0.5") && green.equals("0.5") && blue.equals("1.0")) {
            // Ultramarine
            color = "#8080FF";
        } else if (red.equals("0.0") && green.equals("0.6") && blue.equals("1.0")) {
            // Azure
            color = "#00A0FF";
        } else if (red.equals("1.0") && green.equals("0.5") && blue.equals("0.5")) {
            // Rose
            color = "#FF7F7F";
        } else if (red.equals("0.7") && green.equals("0.9") && blue.equals("0.7")) {
            // Pale Green
            color = "#B4DCBE";
        } else if (red.equals("1.0") && green.equals("1.0") && blue.equals("0.7")) {
            // Light Yellow
            color = "#FFFFB4";
        } else if (red.equals("0.7") && green.equals("0.8") && blue.equals("0.8")) {
            // Grey Blue
            color = "#BCCAD9";
        } else if (red.equals("0.5") && green.equals("0.2") && blue.equals("0.2")) {
            // Dark Red
            color = "#804040";
        }
        return color;
    }

    // Get what color is set for which player in Preferences. Colour_R, Colour_G, Colour_B.
    private String getPlayerColor(int player) {
        // These starting values apply only when player is outside 1 to 8. Nothing is read in that
        // case, and the triple resolves to white through colorToHex.
        String Colour_R = "1.0", Colour_G = "1.0", Colour_B = "1.0";

        // Each player has its own fallback triple, giving eight distinct starting colours: 1 red,
        // 2 green, 3 blue, 4 yellow, 5 magenta, 6 cyan, 7 orange, 8 white. A player with nothing
        // saved therefore never collides with another in the duplicate check.
        switch (player) {
            case 1:
                Colour_R = preferences.getString("Player1Colour_R", "1.0");
                Colour_G = preferences.getString("Player1Colour_G", "0.0");
                Colour_B = preferences.getString("Player1Colour_B", "0.0");
                break;
            case 2:
                Colour_R = preferences.getString("Player2Colour_R", "0.0");
                Colour_G = preferences.getString("Player2Colour_G", "1.0");
                Colour_B = preferences.getString("Player2Colour_B", "0.0");
                break;
            case 3:
                Colour_R = preferences.getString("Player3Colour_R", "0.0");
                Colour_G = preferences.getString("Player3Colour_G", "0.0");
                Colour_B = preferences.getString("Player3Colour_B", "1.0");
                break;
            case 4:
                Colour_R = preferences.getString("Player4Colour_R", "1.0");
                Colour_G = preferences.getString("Player4Colour_G", "1.0");
                Colour_B = preferences.getString("Player4Colour_B", "0.0");
                break;
            case 5:
                Colour_R = preferences.getString("Player5Colour_R", "1.0");
                Colour_G = preferences.getString("Player5Colour_G", "0.0");
                Colour_B = preferences.getString("Player5Colour_B", "1.0");
                break;
            case 6:
                Colour_R = preferences.getString("Player6Colour_R", "0.0");
                Colour_G = preferences.getString("Player6Colour_G", "1.0");
                Colour_B = preferences.getString("Player6Colour_B", "1.0");
                break;
            case 7:
                Colour_R = preferences.getString("Player7Colour_R", "1.0");
                Colour_G = preferences.getString("Player7Colour_G", "0.5");
                Colour_B = preferences.getString("Player7Colour_B", "0.0");
                break;
            case 8:
                Colour_R = preferences.getString("Player8Colour_R", "1.0");
                Colour_G = preferences.getString("Player8Colour_G", "1.0");
                Colour_B = preferences.getString("Player8Colour_B", "1.0");
                break;
        }
        return colorToHex(Colour_R, Colour_G, Colour_B);
    }

    // Saves what color is set for which player in Preferences.
    private void setPlayerColor(int player, String hex) {
        // The starting values are never saved. Each recognised hex writes all three channel keys
        // for the player; for example, "#00A0FF" for player 3 writes Player3Colour_R "0.0",
        // Player3Colour_G "0.6" and Player3Colour_B "1.0".
        String Colour_R = "1.0";
        String Colour_G = "1.0";
        String Colour_B = "1.0";

        // Hex strings are compared exactly, in the upper case used by colorOptions. An
        // unrecognised value saves nothing.
        if (hex.equals("#FF0000")) {
            // Red
            Colour_R = "1.0";
            saveString("Player" + player + "Colour_R", Colour_R);
            Colour_G = "0.0";
            saveString("Player" + player + "Colour_G", Colour_G);
            Colour_B = "0.0";
            saveString("Player" + player + "Colour_B", Colour_B);
        } else if (hex.equals("#00FF00")) {
            // Green
            Colour_R = "0.0";
            saveString("Player" + player + "Colour_R", Colour_R);
            Colour_G = "1.0";
            saveString("Player" + player + "Colour_G", Colour_G);
            Colour_B = "0.0";
            saveString("Player" + player + "Colour_B", Colour_B);
        } else if (hex.equals("#0000FF")) {
            // Blue
            Colour_R = "0.0";
            saveString("Player" + player + "Colour_R", Colour_R);
            Colour_G = "0.0";
            saveString("Player" + player + "Colour_G", Colour_G);
            Colour_B = "1.0";
            saveString("Player" + player + "Colour_B", Colour_B);
        } else if (hex.equals("#FFFF00")) {
            // Yellow
            Colour_R = "1.0";
            saveString("Player" + player + "Colour_R", Colour_R);
            Colour_G = "1.0";
            saveString("Player" + player + "Colour_G", Colour_G);
            Colour_B = "0.0";
            saveString("Player" + player + "Colour_B", Colour_B);
        } else if (hex.equals("#FF00FF")) {
            // Magenta
            Colour_R = "1.0";
            saveString("Player" + player + "Colour_R", Colour_R);
            Colour_G = "0.0";
            saveString("Player" + player + "Colour_G", Colour_G);
            Colour_B = "1.0";
            saveString("Player" + player + "Colour_B", Colour_B);
        } else if (hex.equals("#00FFFF")) {
            // Cyan
            Colour_R = "0.0";
            saveString("Player" + player + "Colour_R", Colour_R);
            Colour_G = "1.0";
            saveString("Player" + player + "Colour_G", Colour_G);
            Colour_B = "1.0";
            saveString("Player" + player + "Colour_B", Colour_B);
        } else if (hex.equals("#FF7F00")) {
            // Orange
            Colour_R = "1.0";
            saveString("Player" + player + "Colour_R", Colour_R);
            Colour_G = "0.5";
            saveString("Player" + player + "Colour_G", Colour_G);
            Colour_B = "0.0";
            saveString("Player" + player + "Colour_B", Colour_B);
        } else if (hex.equals("#FFFFFF")) {
            // White
            Colour_R = "1.0";
            saveString("Player" + player + "Colour_R", Colour_R);
            Colour_G = "1.0";
            saveString("Player" + player + "Colour_G", Colour_G);
            Colour_B = "1.0";
            saveString("Player" + player + "Colour_B", Colour_B);
        } else if (hex.equals("#8080FF")) {
            // Ultramarine
            Colour_R = "0.5";
            saveString("Player" + player + "Colour_R", Colour_R);
            Colour_G = "0.5";
            saveString("Player" + player + "Colour_G", Colour_G);
            Colour_B = "1.0";
            saveString("Player" + player + "Colour_B", Colour_B);
        } else if (hex.equals("#00A0FF")) {
            // Azure
            Colour_R = "0.0";
            saveString("Player" + player + "Colour_R", Colour_R);
            Colour_G = "0.6";
            saveString("Player" + player + "Colour_G", Colour_G);
            Colour_B = "1.0";
            saveString("Player" + player + "Colour_B", Colour_B);
        } else if (hex.equals("#FF7F7F")) {
            // Rose
            Colour_R = "1.0";
            saveString("Player" + player + "Colour_R", Colour_R);
            Colour_G = "0.5";
            saveString("Player" + player + "Colour_G", Colour_G);
            Colour_B = "0.5";
            saveString("Player" + player + "Colour_B", Colour_B);
        } else if (hex.equals("#B4DCBE")) {
            // Pale Green
            Colour_R = "0.7";
            saveString("Player" + player + "Colour_R", Colour_R);
            Colour_G = "0.9";
            saveString("Player" + player + "Colour_G", Colour_G);
            Colour_B = "0.7";
            saveString("Player" + player + "Colour_B", Colour_B);
        } else if (hex.equals("#FFFFB4")) {
            // Light Yellow
            Colour_R = "1.0";
            saveString("Player" + player + "Colour_R", Colour_R);
            Colour_G = "1.0";
            saveString("Player" + player + "Colour_G", Colour_G);
            Colour_B = "0.7";
            saveString("Player" + player + "Colour_B", Colour_B);
        } else if (hex.equals("#BCCAD9")) {
            // Grey Blue
            Colour_R = "0.7";
            saveString("Player" + player + "Colour_R", Colour_R);
            Colour_G = "0.8";
            saveString("Player" + player + "Colour_G", Colour_G);
            Colour_B = "0.8";
            saveString("Player" + player + "Colour_B", Colour_B);
        } else if (hex.equals("#804040")) {
            // Dark Red
            Colour_R = "0.5";
            saveString("Player" + player + "Colour_R", Colour_R);
            Colour_G = "0.2";
            saveString("Player" + player + "Colour_G", Colour_G);
            Colour_B = "0.2";
            saveString("Player" + player + "Colour_B", Colour_B);
        }

        // currentColor and the used list are updated whether or not a branch matched.
        // refreshColorList re-reads all eight players right away, which relies on apply having
        // already updated the preferences in memory.
        currentColor = hex;
        refreshColorList();
    }

    // Store if vibration is enabled/disabled for this player
    private void setPlayerVibrate(Boolean vibrate) {

        // Keyed by the intent word rather than playerNumber. A null word would make this switch
        // throw, but onCreate returns before any listener is set in that case. A word outside ONE
        // to EIGHT stores nothing.
        switch (settingForPlayer) {
            case "ONE":
                saveBoolean("Player1Vibrate", vibrate);
                break;
            case "TWO":
                saveBoolean("Player2Vibrate", vibrate);
                break;
            case "THREE":
                saveBoolean("Player3Vibrate", vibrate);
                break;
            case "FOUR":
                saveBoolean("Player4Vibrate", vibrate);
                break;
            case "FIVE":
                saveBoolean("Player5Vibrate", vibrate);
                break;
            case "SIX":
                saveBoolean("Player6Vibrate", vibrate);
                break;
            case "SEVEN":
                saveBoolean("Player7Vibrate", vibrate);
                break;
            case "EIGHT":
                saveBoolean("Player8Vibrate", vibrate);
                break;
        }
    }

    // Saving the sound effect to be used as player selects new sound effect
    private void setPlayerSfx(String soundName) {

        // Same mapping as setPlayerVibrate, writing PlayerNSfx instead. The parameter hides the
        // field of the same name, so the caller updates the field itself.
        switch (settingForPlayer) {
            case "ONE":
                saveString("Player1Sfx", soundName);
                break;
            case "TWO":
                saveString("Player2Sfx", soundName);
                break;
            case "THREE":
                saveString("Player3Sfx", soundName);
                break;
            case "FOUR":
                saveString("Player4Sfx", soundName);
                break;
            case "FIVE":
                saveString("Player5Sfx", soundName);
                break;
            case "SIX":
                saveString("Player6Sfx", soundName);
                break;
            case "SEVEN":
                saveString("Player7Sfx", soundName);
                break;
            case "EIGHT":
                saveString("Player8Sfx", soundName);
                break;
        }
    }

    // Refreshing labels
    private void refreshLabels(String language) {
        // Rebuilds the localized context on each call, so a language change takes effect when the
        // screen resumes. The context and resources fields are replaced for later use by the
        // palette and the toast.
        context = LocaleHelper.setLocale(this, language);
        resources = context.getResources();

        // SETTING_FOR_PLAYER
        switch (settingForPlayer) {
            case "ONE":
                // Every player uses the same p1sound and p1vibrate format strings with the
                // player's digit filled in; player 5, for example, gets the text formatted with
                // "5".
                sfxPlayerText.setText(String.format(resources.getString(R.string.p1sound), "1"));
                vibrateOnOffText.setText(String.format(resources.getString(R.string.p1vibrate), "1"));
                if (preferences.getBoolean("Player1Vibrate", true)) {
                    vibrateCheckBox.setChecked(true);
                }
                soundName = preferences.getString("Player1Sfx", "Fast Pop");
                currentColor = getPlayerColor(1);
                playerNumber = 1;
                break;
            case "TWO":
                sfxPlayerText.setText(String.format(resources.getString(R.string.p1sound), "2"));
                vibrateOnOffText.setText(String.format(resources.getString(R.string.p1vibrate), "2"));
                if (preferences.getBoolean("Player2Vibrate", true)) {
                    vibrateCheckBox.setChecked(true);
                }
                soundName = preferences.getString("Player2Sfx", "Fast Pop");
                currentColor = getPlayerColor(2);
                playerNumber = 2;
                break;
            case "THREE":
                sfxPlayerText.setText(String.format(resources.getString(R.string.p1sound), "3"));
                vibrateOnOffText.setText(String.format(resources.getString(R.string.p1vibrate), "3"));
                if (preferences.getBoolean("Player3Vibrate", true)) {
                    vibrateCheckBox.setChecked(true);
                }
                soundName = preferences.getString("Player3Sfx", "Fast Pop");
                currentColor = getPlayerColor(3);
                playerNumber = 3;
                break;
            case "FOUR":
                sfxPlayerText.setText(String.format(resources.getString(R.string.p1sound), "4"));
                vibrateOnOffText.setText(String.format(resources.getString(R.string.p1vibrate), "4"));
                if (preferences.getBoolean("Player4Vibrate", true)) {
                    vibrateCheckBox.setChecked(true);
                }
                soundName = preferences.getString("Player4Sfx", "Fast Pop");
                currentColor = getPlayerColor(4);
                playerNumber = 4;
                break;
            case "FIVE":
                sfxPlayerText.setText(String.format(resources.getString(R.string.p1sound), "5"));
                vibrateOnOffText.setText(String.format(resources.getString(R.string.p1vibrate), "5"));
                if (preferences.getBoolean("Player5Vibrate", true)) {
                    vibrateCheckBox.setChecked(true);
                }
                soundName = preferences.getString("Player5Sfx", "Fast Pop");
                currentColor = getPlayerColor(5);
                playerNumber = 5;
                break;
            case "SIX":
                sfxPlayerText.setText(String.format(resources.getString(R.string.p1sound), "6"));
                vibrateOnOffText.setText(String.format(resources.getString(R.string.p1vibrate), "6"));
                if (preferences.getBoolean("Player6Vibrate", true)) {
                    vibrateCheckBox.setChecked(true);
                }
                soundName = preferences.getString("Player6Sfx", "Fast Pop");
                currentColor = getPlayerColor(6);
                playerNumber = 6;
                break;
            case "SEVEN":
                sfxPlayerText.setText(String.format(resources.getString(R.string.p1sound), "7"));
                vibrateOnOffText.setText(String.format(resources.getString(R.string.p1vibrate), "7"));
                if (preferences.getBoolean("Player7Vibrate", true)) {
                    vibrateCheckBox.setChecked(true);
                }
                soundName = preferences.getString("Player7Sfx", "Fast Pop");
                currentColor = getPlayerColor(7);
                playerNumber = 7;
                break;
            case "EIGHT":
                sfxPlayerText.setText(String.format(resources.getString(R.string.p1sound), "8"));
                vibrateOnOffText.setText(String.format(resources.getString(R.string.p1vibrate), "8"));
                if (preferences.getBoolean("Player8Vibrate", true)) {
                    vibrateCheckBox.setChecked(true);
                }
                soundName = preferences.getString("Player8Sfx", "Fast Pop");
                currentColor = getPlayerColor(8);
                playerNumber = 8;
                break;
        }

        // CHANGE_COLOR,SFX,VIBRATE
        changeColorText.setText(resources.getString(R.string.color));
        sfxText.setText(resources.getString(R.string.sfx));
        vibrateText.setText(resources.getString(R.string.vibrate));
    }

    // List of selected colors.
    private void refreshColorList() {
        // Cleared first, so the list always holds exactly eight entries: index 0 for player 1
        // through index 7 for player 8. That includes the player being edited, whom the palette
        // tells apart by comparing with currentColor.
        usedColors.clear();
        for (int i = 1; i <= 8; i++) {
            usedColors.add(getPlayerColor(i));
        }
    }

    // Simple Boolean Add.
    private void saveBoolean(String key, boolean value) {
        preferencesEditor.putBoolean(key, value);
        preferencesEditor.apply();
    }

    // Simple String Add.
    private void saveString(String key, String value) {
        preferencesEditor.putString(key, value);
        preferencesEditor.apply();
    }

    // Show dialog to select in game SFX.
    public void showSoundDialog(String defaultSound) {
        // Builds a new sound picker on each call. The radio button ids map back to the same six
        // names the switch below recognises, and those names are what gets stored.
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.soundpopup);
        String language = LocaleHelper.getSavedLanguage(this, "en");
        // The dialog's button text is localized from the saved language read again here,
        // separately from the activity's resources field.
        Resources dialogResources = LocaleHelper.setLocale(this, language).getResources();

        Button positive = dialog.findViewById(R.id.positive);
        Button negative = dialog.findViewById(R.id.negative);
        final RadioGroup soundGroup = dialog.findViewById(R.id.soundGroup);
        RadioButton beep = dialog.findViewById(R.id.beep);
        RadioButton click = dialog.findViewById(R.id.click);
        RadioButton fastpop = dialog.findViewById(R.id.fastpop);
        RadioButton pop = dialog.findViewById(R.id.pop);
        RadioButton laser = dialog.findViewById(R.id.laser);
        RadioButton laser2 = dialog.findViewById(R.id.laser2);

        // Marks the sound currently set for this player.
        switch (defaultSound) {
            case "Beep":
                beep.setChecked(true);
                break;
            case "Click":
                click.setChecked(true);
                break;
            case "Fast Pop":
                fastpop.setChecked(true);
                break;
            case "Pop":
                pop.setChecked(true);
                break;
            case "Laser":
                laser.setChecked(true);
                break;
            case "Laser2":
                laser2.setChecked(true);
                break;
        }

        positive.setText(dialogResources.getString(R.string.colorpicker_ok));
        negative.setText(dialogResources.getString(R.string.colorpicker_cancel));

        // Not cancelable, so the back key does not close it; only OK or cancel dismiss it.
        dialog.setCancelable(false);
        dialog.show();

        // For hiding this pop-up
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without touching soundName or the preferences.
                dialog.dismiss();
            }
        });

        // To set the new selected SFX.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection is read only when OK is pressed, so moving between radio buttons
                // stores nothing until then.
                int checkedRB = soundGroup.getCheckedRadioButtonId();

                if (checkedRB == R.id.beep) {
                    // The field and the preference are updated together, so reopening the dialog
                    // marks this choice without reloading preferences.
                    soundName = "Beep";
                    setPlayerSfx(soundName);
                } else if (checkedRB == R.id.click) {
                    soundName = "Click";
                    setPlayerSfx(soundName);
                } else if (checkedRB == R.id.fastpop) {
                    soundName = "Fast Pop";
                    setPlayerSfx(soundName);
                } else if (checkedRB == R.id.pop) {
                    soundName = "Pop";
                    setPlayerSfx(soundName);
                } else if (checkedRB == R.id.laser) {
                    soundName = "Laser";
                    setPlayerSfx(soundName);
                } else if (checkedRB == R.id.laser2) {
                    soundName = "Laser2";
                    setPlayerSfx(soundName);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_setting);

        // Initialize Colors
        colorOptions = new ArrayList();
        usedColors = new ArrayList();
        // This order fixes the index the palette reports: position 0 is red, through position 14,
        // dark red. Every entry needs matching branches in colorToHex and setPlayerColor.
        colorOptions.add("#FF0000");
        colorOptions.add("#00FF00");
        colorOptions.add("#0000FF");
        colorOptions.add("#FFFF00");
        colorOptions.add("#FF00FF");
        colorOptions.add("#00FFFF");
        colorOptions.add("#FF7F00");
        colorOptions.add("#FFFFFF");
        colorOptions.add("#8080FF");
        colorOptions.add("#00A0FF");
        colorOptions.add("#FF7F7F");
        colorOptions.add("#B4DCBE");
        colorOptions.add("#FFFFB4");
        colorOptions.add("#BCCAD9");
        colorOptions.add("#804040");

        // A missing extra only schedules finish, which does not stop this method. The null check
        // below returns, so nothing later runs without a player.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("SETTING_FOR_PLAYER")) {
            settingForPlayer = extras.getString("SETTING_FOR_PLAYER");
        } else {
            finish();
        }

        if (settingForPlayer == null) {
            finish();
            return;
        }
        if (settingForPlayer.length() <= 0)
            finish();

        // Localize Changes
        String language = LocaleHelper.getSavedLanguage(this, "en");
        context = LocaleHelper.setLocale(this, language);
        resources = context.getResources();

        // Preferences and the editor must be ready before refreshColorList and refreshLabels,
        // which both read them.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();

        // All views are looked up before refreshLabels, which writes to the text views and the
        // checkbox.
        changeColorLayout = findViewById(R.id.changecolor);
        sfxLayout = findViewById(R.id.sfxsetting);
        vibrateLayout = findViewById(R.id.vibratesetting);

        changeColorText = findViewById(R.id.changecolortext);
        sfxText = findViewById(R.id.sfx);
        sfxPlayerText = findViewById(R.id.sfxplayer);
        vibrateText = findViewById(R.id.vibrate);
        vibrateOnOffText = findViewById(R.id.vibrateonoff);
        vibrateCheckBox = findViewById(R.id.check);

        // Used colours are loaded before any palette can open, so the first duplicate check covers
        // all eight players.
        refreshColorList();
        // onResume repeats this right after during start-up.
        refreshLabels(LocaleHelper.getSavedLanguage(this, "en"));

        changeColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The palette is built from colorOptions in five columns of round buttons, with
                // the current colour passed as its default. It receives the localized resources
                // field.
                new PaletteDialog(PlayerSettingActivity.this, resources)
                        .setOnColorChosenListener(new PaletteDialog.OnColorChosenListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onColorChosen(int color, int tag) {
                                // color is treated as a position in colorOptions; values outside 0
                                // to 14 are ignored.
                                if (color > -1 && color < colorOptions.size()) {
                                    //Check if already selected
                                    if (!currentColor.equals(colorOptions.get(color)) && usedColors.contains(colorOptions.get(color))) {
                                        // Reached when the picked hex belongs to another player.
                                        // For example, if player 1 holds red and player 2 green,
                                        // player 1 picking index 1 ("#00FF00") is refused, while
                                        // picking red again passes because it equals currentColor.
                                        Toast.makeText(PlayerSettingActivity.this, resources.getString(R.string.error_color), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // playerNumber was set by refreshLabels from the intent word.
                                    // setPlayerColor also refreshes currentColor and usedColors
                                    // for the next pick.
                                    setPlayerColor(playerNumber, (String) colorOptions.get(color));
                                }
                            }
                        })
                        .setDefaultColor(Color.parseColor(currentColor))
                        .setRoundButtons(true)
                        .setColors(colorOptions)
                        .setColumns(5)
                        .show();
            }
        });

        sfxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the field, so the dialog marks the latest choice, including one made
                // earlier in this visit.
                showSoundDialog(soundName);
            }
        });

        vibrateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the box is enough; the checkbox listener below does the save.
                if (vibrateCheckBox.isChecked()) {
                    vibrateCheckBox.setChecked(false);
                } else {
                    vibrateCheckBox.setChecked(true);
                }
            }
        });

        // Registered after the first refreshLabels, so loading the stored flag in onCreate does
        // not write it back.
        vibrateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setPlayerVibrate(isChecked);
            }
        });

        // The banner is built in code and put into banner_container after everything else it held
        // is removed. A failed load is ignored by the empty callback.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setBackgroundColor(Color.parseColor("#000000"));
        adView.setAdUnitId(getBannerAdUnitId());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
        adView.loadAd(new AdRequest.Builder().build());

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.banner_container);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the language and the player's state on each return to this screen, so the text
        // and fields follow changes made while it was hidden.
        refreshLabels(LocaleHelper.getSavedLanguage(this, "en"));
    }

    @Override
    protected void onDestroy() {
        // The banner is released along with the screen.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }
}
