/*
 * Drives the ChainReaction activity under Robolectric the way a player would. Each test launches
 * it through Games with a player count and grid size, then taps cells. It reads the outcome back
 * from the board, from the turn named in the action bar title, from the undo menu item and from
 * dialogs. Moves resolve as background work, so move waits for the title to name the next player
 * before any assertion reads the board. Cells are given as column and row, and Games.tap puts row
 * 0 at the bottom of the drawn grid.
 */
package misator.arts.com.chainreactionpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChainReactionTest {

    /**
     * String.valueOf turns a missing title into the text "null", so a comparison fails instead of
     * throwing.
     */
    private static String title(ChainReaction game) {
        return String.valueOf(game.getSupportActionBar().getTitle());
    }

    /** Taps a cell and waits until the move has resolved and the title names the next player. */
    private static void move(ChainReaction game, int column, int row, int next) {
        Games.tap(game, game.board, column, row);
        // Waiting on the title means the whole chain and the turn change have finished. After a
        // win the title never changes, so the win test waits on the dialog instead.
        Games.waitFor(() -> title(game).equals("Player " + next + "'s turn"));
    }

    /**
     * An owner of 0 marks a cell nobody holds, as the burst and new-game checks read it.
     */
    private static int owner(ChainReaction game, int column, int row) {
        return game.board.getOwner(new Cell(column, row, 0));
    }

    private static int atoms(ChainReaction game, int column, int row) {
        return game.board.getMass(new Cell(column, row, 0), 0);
    }

    @Test
    public void tapPlacesAnAtomAndHandsTheTurnOn() {
        ChainReaction game = Games.launch(ChainReaction.class, "2", false);
        // The standard grid is 6 columns wide; hdGridHasTenColumns covers the HD grid.
        assertEquals(6, game.board.getDimensions().x);
        assertEquals("Player 1's turn", title(game));
        move(game, 2, 3, 2);
        assertEquals(1, owner(game, 2, 3));
        assertEquals(1, atoms(game, 2, 3));
    }

    @Test
    public void cornerBurstCapturesAndTheEmptyHandedPlayerIsSkipped() {
        ChainReaction game = Games.launch(ChainReaction.class, "3", false);
        move(game, 0, 0, 2);
        move(game, 1, 0, 3);
        move(game, 5, 6, 1);
        // Player 1's second atom in the corner bursts it and leaves it empty. The burst turns
        // player 2's lone atom at (1,0) into player 1's, with 2 atoms, and puts 1 atom in (0,1).
        // Player 2 now holds nothing, so the turn goes from 1 straight to 3.
        move(game, 0, 0, 3);
        assertEquals(0, owner(game, 0, 0));
        assertEquals(0, atoms(game, 0, 0));
        assertEquals(1, owner(game, 1, 0));
        assertEquals(2, atoms(game, 1, 0));
        assertEquals(1, owner(game, 0, 1));
        assertEquals(1, atoms(game, 0, 1));
        // Player 2 is out, so two of the three remain.
        assertEquals(2, game.players.countActivePlayers());
        // The vibrator shadow records the length of the last vibration, asserted here as 125 ms.
        assertEquals(125, shadowOf(game.vibrator).getMilliseconds());
    }

    @Test
    public void lastPlayerStandingWinsAndPlayAgainClearsTheBoard() {
        ChainReaction game = Games.launch(ChainReaction.class, "2", false);
        move(game, 0, 0, 2);
        move(game, 1, 0, 1);
        // This burst takes player 2's only atom, so no next turn is named and move cannot be used.
        Games.tap(game, game.board, 0, 0);
        Games.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog won = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Player 1 won!", shadowOf(won).getMessage().toString());
        // Games.click idles the looper because dialog buttons post their handling. The positive
        // button clears the board and gives the turn to player 1.
        Games.click(won.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, owner(game, 1, 0));
        assertEquals("Player 1's turn", title(game));
        // A move after the restart still hands the turn on, so the new game is playable.
        move(game, 3, 3, 2);
    }

    @Test
    public void refusedAndMissedTapsLeaveTheTurnAlone() {
        ChainReaction game = Games.launch(ChainReaction.class, "2", false);
        move(game, 2, 2, 2);
        // Player 2 taps the cell player 1 holds. The tap is refused, yet undo is disabled at once
        // until the attempt has been handled.
        Games.tap(game, game.board, 2, 2);
        assertFalse(game.undoItem.isEnabled());
        Games.waitFor(() -> game.undoItem.isEnabled());
        // A raw tap near the window's top-left corner, which this test treats as landing off the
        // grid.
        Games.tapAt(game, 5, 5);
        // This move still hands the turn from 2 to 1, so neither the refused tap nor the missed
        // one used up player 2's turn.
        move(game, 4, 4, 1);
        assertEquals(1, atoms(game, 2, 2));
        assertEquals(1, owner(game, 2, 2));
        assertEquals(2, owner(game, 4, 4));
    }

    @Test
    public void undoRestoresTheBoardAndTurnAndDimsTheIconWhenEmpty() {
        ChainReaction game = Games.launch(ChainReaction.class, "2", false);
        assertNotNull(game.undoItem);
        assertFalse(game.undoItem.isEnabled());
        move(game, 0, 0, 2);
        move(game, 5, 6, 1);
        assertTrue(game.undoItem.isEnabled());
        // An enabled undo icon is fully opaque, and it is dimmed to alpha 130 once the history is
        // empty.
        assertEquals(255, game.undoItem.getIcon().getAlpha());
        // Each undo takes back one move and returns the turn to the player who made it.
        game.onOptionsItemSelected(game.undoItem);
        assertEquals(0, owner(game, 5, 6));
        assertEquals(1, owner(game, 0, 0));
        assertEquals("Player 2's turn", title(game));
        game.onOptionsItemSelected(game.undoItem);
        assertEquals(0, owner(game, 0, 0));
        assertEquals("Player 1's turn", title(game));
        assertFalse(game.undoItem.isEnabled());
        assertEquals(130, game.undoItem.getIcon().getAlpha());
        Bundle saved = new Bundle();
        // Saving the engine state after both undos shows that no atoms remain in it.
        game.gameLogic.save(saved, game.board, game.players);
        assertEquals(0, saved.getInt("engine_atom_count"));
    }

    @Test
    public void newGameEmptiesTheBoardButNotWhileAChainResolves() {
        ChainReaction game = Games.launch(ChainReaction.class, "2", false);
        move(game, 0, 0, 2);
        move(game, 5, 6, 1);
        // This tap bursts the corner, and the new-game click arrives while the chain resolves. The
        // click is ignored, so the chain finishes and hands the turn to player 2.
        Games.tap(game, game.board, 0, 0);
        shadowOf(game).clickMenuItem(R.id.new_game);
        Games.waitFor(() -> title(game).equals("Player 2's turn"));
        assertEquals(1, owner(game, 1, 0));
        assertEquals(1, owner(game, 0, 1));
        // With nothing resolving, new game empties every cell and gives the turn back to player 1.
        shadowOf(game).clickMenuItem(R.id.new_game);
        assertEquals(0, owner(game, 1, 0));
        assertEquals(0, owner(game, 5, 6));
        assertEquals("Player 1's turn", title(game));
    }

    @Test
    public void backAsksBeforeLeavingForTheMenu() {
        ChainReaction game = Games.launch(ChainReaction.class, "2", false);
        // Back opens a confirmation dialog instead of leaving.
        game.onBackPressed();
        androidx.appcompat.app.AlertDialog exit = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave this game?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // Declining closes the dialog and starts nothing.
        Games.click(exit.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(exit.isShowing());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        game.onBackPressed();
        Games.click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent menu = shadowOf(game).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), menu.getComponent().getClassName());
        // Confirming starts MainMenu with FLAG_ACTIVITY_CLEAR_TOP as its only flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, menu.getFlags());
    }

    @Test
    public void savedGameComesBackInANewActivity() {
        ChainReaction game = Games.launch(ChainReaction.class, "3", false);
        move(game, 2, 3, 2);
        move(game, 5, 6, 3);
        Bundle state = new Bundle();
        // Called directly, so the bundle holds the board, atoms and turn as they stand after
        // player 3 was given the move.
        game.onSaveInstanceState(state);
        ChainReaction resumed = Robolectric.buildActivity(ChainReaction.class).setup(state).get();
        // Idles so work the restore posted has run before the board is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, owner(resumed, 2, 3));
        assertEquals(2, owner(resumed, 5, 6));
        assertEquals(1, atoms(resumed, 5, 6));
        assertEquals(3, resumed.players.getCurrentPlayer());
        assertEquals("Player 3's turn", title(resumed));
        // Player 3 can move in the restored game, and the turn wraps round to player 1.
        move(resumed, 0, 0, 1);
        assertEquals(3, owner(resumed, 0, 0));
    }

    @Test
    public void hdGridHasTenColumns() {
        // Passing true stores HDGrid, which gives 10 columns instead of 6.
        ChainReaction game = Games.launch(ChainReaction.class, "2", true);
        assertEquals(10, game.board.getDimensions().x);
    }
}
