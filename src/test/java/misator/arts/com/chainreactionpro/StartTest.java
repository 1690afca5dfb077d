/*
 * Robolectric test that the app opens on the main menu with its Play label, a player-count spinner
 * and a banner view.
 */
package misator.arts.com.chainreactionpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsOnMainMenuWithItsTexts() {
        assertTrue(MainApplication.getAppContext() != null);
        // setup() takes the activity through create, start and resume, so the views are inflated
        // and the spinner has its adapter before the checks.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        assertEquals("Play", ((TextView) menu.findViewById(R.id.cmdPlay)).getText().toString());
        Spinner players = menu.findViewById(R.id.spnPlayers);
        // Seven entries, with the first reading 2 and the last 8, means one entry for each count
        // from 2 to 8.
        assertEquals(7, players.getCount());
        assertEquals("2 players", players.getItemAtPosition(0));
        assertEquals("8 players", players.getItemAtPosition(6));
        assertEquals(0, players.getSelectedItemPosition());
        assertNotNull(menu.findViewById(R.id.adView));
    }
}
