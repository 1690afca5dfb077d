package misator.arts.com.chainreactionpro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the games as MainMenu does and plays them through the screen. */
final class Games {
    private Games() {
    }

    static <T extends Activity> T launch(Class<T> game, String players, boolean hdGrid) {
        // commit writes at once, so the activity's onCreate sees these values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Players", players).putBoolean("HDGrid", hdGrid).commit();
        T activity = Robolectric.buildActivity(game).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Plays a move for whoever's turn it is, at once and on this thread, as the games' background task does. */
    static boolean play(ChainEngine engine, CellGrid grid, TurnState turns, int column, int row) {
        // A refused cell gives false and the turn does not pass.
        if (!engine.placeAtomAndSave(grid, new Cell(column, row, 0), turns)) {
            return false;
        }
        // propagate is called until it returns false, so the whole chain has run before the turn
        // passes.
        while (engine.propagate(grid, turns)) {
        }
        turns.advanceTurn();
        return true;
    }

    /** Taps the centre of a cell, in window coordinates, as a finger would. */
    static void tap(Activity activity, CellGrid board, int column, int row) {
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        Cell size = board.getDimensions();
        // Cells are square, the view's width over the columns; the grid is centred vertically and
        // row 0 is drawn at the bottom. For 600 px and 6 columns, cells are 100 px and row 0 of 7
        // is centred 650 px below the grid's top.
        int cell = view.getWidth() / size.x;
        int top = origin[1] + (view.getHeight() - size.y * cell) / 2;
        tapAt(activity, origin[0] + column * cell + cell / 2, top + (size.y - 1 - row) * cell + cell / 2);
    }

    static void tapAt(Activity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP, with no down before it, is all these taps send.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Clicks a view, then runs what the click posted (dialog buttons post their handling). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while background work finishes, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        // 1000 rounds of 10 ms make the 10 s limit; the looper runs before each check so posted
        // results are seen.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set rather than dropping it.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }
}
