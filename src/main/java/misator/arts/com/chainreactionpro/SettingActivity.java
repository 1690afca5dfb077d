package misator.arts.com.chainreactionpro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the settings root, PrefFrags. Its entries open each player's screen, the language screen
 * and hold is2d; a player's screen replaces the root in the same container.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restart the fragment manager brings back the fragment that was shown.
        if (savedInstanceState == null) {
            // android.R.id.content puts the fragment in the activity's root view, so no layout
            // file is needed.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PrefFrags())
                    .commit();
        }
    }
}
