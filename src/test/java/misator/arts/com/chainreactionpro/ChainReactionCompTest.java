/*
 * Tests the game against the computer, where player 1 is the human and player 2 the computer. Each
 * test stores a Game_Mode in the default preferences before launching ChainReactionComp through
 * Games.launch. Positions are then reached by real taps, by immediate moves through play, or by
 * direct cell writes through put. The tests check owners, the action-bar title, input gating,
 * dialogs, undo, new game, save and restore, and which cell the computer chooses.
 */
package misator.arts.com.chainreactionpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ChainReactionCompTest {

    private static ChainReactionComp launch(int gameMode) {
        // commit writes at once, so the mode is already stored when the activity starts and reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("Game_Mode", gameMode).commit();
        return Games.launch(ChainReactionComp.class, "2", false);
    }

    private static String title(ChainReactionComp game) {
        // The title shows whose turn it is: Your turn or Computer's turn.
        return String.valueOf(game.getSupportActionBar().getTitle());
    }

    private static int owner(ChainReactionComp game, int column, int row) {
        return game.board.getOwner(new Cell(column, row, 0));
    }

    /** Sets up a position: plays a move for whoever's turn it is, at once and on this thread. */
    private static void play(ChainReactionComp game, int column, int row) {
        Games.play(game.gameController, game.board, game.state, column, row);
    }

    /** Puts atoms of a player straight on a cell. */
    private static void put(ChainReactionComp game, int column, int row, int player, int atoms) {
        // Writes type, owner and atoms straight to the cell without playing a move, so nothing
        // bursts however many atoms are placed.
        Cell cell = new Cell(column, row, 0);
        game.board.setType(cell, 1, game.state);
        game.board.setOwner(cell, player, game.state);
        game.board.setMass(cell, 0, atoms);
    }

    /** Lets the computer play and waits until the human may move again. */
    private static void computerMoves(ChainReactionComp game) {
        game.playComputerTurn();
        // The computer is done once input is enabled again and it is player 1's turn.
        Games.waitFor(() -> game.inputEnabled && game.state.getCurrentPlayer() == 1);
    }

    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void computerAnswersInACornerAndUndoTakesBothMovesBack() {
        ChainReactionComp game = launch(2);
        assertEquals("Your turn", title(game));
        // While the computer plays, the title changes and taps are ignored; its reply here is
        // corner (0,0).
        Games.tap(game, game.board, 2, 3);
        Games.waitFor(() -> title(game).equals("Computer's turn"));
        assertFalse(game.inputEnabled);
        Games.waitFor(() -> title(game).equals("Your turn") && game.inputEnabled);
        assertEquals(1, owner(game, 2, 3));
        assertEquals(2, owner(game, 0, 0));
        // Undo takes back the computer's reply and the human's move together. Undo is then
        // disabled, since no earlier move is left.
        game.onOptionsItemSelected(game.undoItem);
        assertEquals(0, owner(game, 2, 3));
        assertEquals(0, owner(game, 0, 0));
        assertEquals(1, game.state.getCurrentPlayer());
        assertFalse(game.undoItem.isEnabled());
    }

    @Test
    public void newGameDoesNothingDuringTheComputersTurnThenEmptiesTheBoard() {
        ChainReactionComp game = launch(2);
        Games.tap(game, game.board, 2, 3);
        Games.waitFor(() -> title(game).equals("Computer's turn"));
        // New game is ignored during the computer's turn: the reply still arrives and (2,3) keeps
        // its atom.
        shadowOf(game).clickMenuItem(R.id.new_game);
        Games.waitFor(() -> game.inputEnabled && owner(game, 0, 0) == 2);
        assertEquals(1, owner(game, 2, 3));
        // On the human's turn the same item empties the board and resets the title.
        shadowOf(game).clickMenuItem(R.id.new_game);
        assertEquals(0, owner(game, 2, 3));
        assertEquals(0, owner(game, 0, 0));
        assertEquals("Your turn", title(game));
    }

    /**
     * Leaves player 1 with one atom each on (1,0), (0,1) and (4,6), and the computer with one atom
     * each on corners (0,0) and (5,6). Adding to (0,0) bursts and captures two human cells. Adding
     * to (5,6) captures only (4,6).
     */
    private static ChainReactionComp captureChoice(int gameMode) {
        ChainReactionComp game = launch(gameMode);
        play(game, 1, 0);
        play(game, 0, 0);
        play(game, 0, 1);
        play(game, 5, 6);
        play(game, 4, 6);
        computerMoves(game);
        return game;
    }

    @Test
    public void hardTakesTheMostCapturesAndEasyTheFewest() {
        ChainReactionComp hard = captureChoice(2);
        // Mode 2 takes the two-capture burst at (0,0) and leaves (4,6) alone.
        assertEquals(2, owner(hard, 1, 0));
        assertEquals(2, owner(hard, 0, 1));
        assertEquals(1, owner(hard, 4, 6));
        ChainReactionComp easy = captureChoice(0);
        // Mode 0 takes the one-capture burst at (5,6) and leaves (1,0) and (0,1) to the human.
        assertEquals(2, owner(easy, 4, 6));
        assertEquals(1, owner(easy, 1, 0));
        assertEquals(1, owner(easy, 0, 1));
    }

    @Test
    public void gameOverSaysTheComputerWon() {
        ChainReactionComp computer = launch(2);
        play(computer, 1, 0);
        play(computer, 0, 0);
        play(computer, 1, 0);
        // All of player 1's atoms sit on (1,0), next to the computer's corner, so the computer's
        // reply can remove player 1 from the board.
        computer.playComputerTurn();
        Games.waitFor(() -> computer.gameOver && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Computer won!", dialogMessage());
    }

    @Test
    public void youWonThenPlayAgainGivesAGameTheComputerAnswers() {
        ChainReactionComp game = launch(2);
        play(game, 0, 0);
        play(game, 1, 0);
        // The human's tap bursts corner (0,0) and captures the computer's only cell at (1,0).
        Games.tap(game, game.board, 0, 0);
        Games.waitFor(() -> game.gameOver && ShadowDialog.getLatestDialog() != null);
        assertEquals("You won!", dialogMessage());
        // Play again restarts: the title returns to Your turn, and the computer answers the next
        // tap.
        Games.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Your turn", title(game));
        Games.tap(game, game.board, 2, 3);
        Games.waitFor(() -> game.inputEnabled && owner(game, 0, 0) == 2);
        assertEquals(1, owner(game, 2, 3));
    }

    @Test
    public void aKeptGameComesBackAndGoesOn() {
        ChainReactionComp game = launch(2);
        Games.tap(game, game.board, 2, 3);
        Games.waitFor(() -> game.inputEnabled && owner(game, 0, 0) == 2);
        Bundle saved = new Bundle();
        // The state is saved as the platform would, and a fresh activity is built from it. The
        // main looper is idled before the positions are compared.
        game.onSaveInstanceState(saved);
        ChainReactionComp resumed = Robolectric.buildActivity(ChainReactionComp.class).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(position(game), position(resumed));
        assertEquals("Your turn", title(resumed));
        // Kept on the computer's turn, the game goes on with the computer's move.
        play(resumed, 4, 4);
        Bundle computersTurn = new Bundle();
        resumed.onSaveInstanceState(computersTurn);
        ChainReactionComp again = Robolectric.buildActivity(ChainReactionComp.class).setup(computersTurn).get();
        assertEquals("Computer's turn", title(again));
        Games.waitFor(() -> again.state.getCurrentPlayer() == 1 && title(again).equals("Your turn"));
    }

    @Test
    public void errorDialogWhenTheComputerHasNoFreeCell() {
        ChainReactionComp game = launch(1);
        // Fills all 6 x 7 cells with player 1 atoms, so the computer has no cell it may play.
        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 7; y++) {
                put(game, x, y, 1, 1);
            }
        }
        // Hands the turn to the computer without a move being played.
        game.state.advanceTurn();
        game.playComputerTurn();
        Games.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("The computer found no move.", dialogMessage());
    }

    @Test
    public void cornersAreTakenOnlyWhenSafe() {
        ChainReactionComp game = launch(2);
        // On an empty board, corner index 0 is chosen.
        assertEquals(0, game.findCornerIndex());
        put(game, 1, 0, 1, 1);
        put(game, 0, 1, 1, 1);
        // Single human atoms beside the corner still leave index 0.
        assertEquals(0, game.findCornerIndex());
        put(game, 1, 0, 1, 2);
        // Once (1,0) holds 2 atoms, one short of its capacity of 3, corner index 0 is passed over
        // for 1.
        assertEquals(1, game.findCornerIndex());
        put(game, 0, 0, 2, 1);
        // Index 0 is chosen again when the computer already holds that corner.
        assertEquals(0, game.findCornerIndex());
        put(game, 0, 0, 1, 1);
        // Index 0 is passed over when the human holds that corner.
        assertEquals(1, game.findCornerIndex());
    }

    @Test
    public void fallbackMovesAvoidTheHumansCells() {
        ChainReactionComp game = launch(2);
        put(game, 3, 3, 2, 1);
        put(game, 2, 3, 1, 1);
        Cell capture = game.findCaptureCell();
        assertEquals(Arrays.asList(4, 3), Arrays.asList(capture.x, capture.y));
        // Every empty cell gets a human atom, so (3,3) is the only cell the human does not own.
        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 7; y++) {
                if (owner(game, x, y) == 0) {
                    put(game, x, y, 1, 1);
                }
            }
        }
        // Five calls all landing on (3,3) show that the random choice never returns a human cell
        // here.
        for (int i = 0; i < 5; i++) {
            Cell free = game.randomFreeCell();
            assertEquals(Arrays.asList(3, 3), Arrays.asList(free.x, free.y));
        }
    }

    /** Everything the engine saves of a position, copied out as text. */
    private static TreeMap<String, String> position(ChainReactionComp game) {
        // Saves through the engine into a Bundle. Arrays are turned into text because arrays
        // compare by identity, and the TreeMap gives a key order that does not depend on the
        // Bundle.
        Bundle saved = new Bundle();
        game.gameController.save(saved, game.board, game.state);
        TreeMap<String, String> values = new TreeMap<>();
        for (String key : saved.keySet()) {
            Object value = saved.get(key);
            values.put(key, value instanceof int[] ? Arrays.toString((int[]) value)
                    : value instanceof boolean[] ? Arrays.toString((boolean[]) value) : String.valueOf(value));
        }
        return values;
    }

    @Test
    public void trialMovesLeaveTheBoardAndCountsAlone() {
        ChainReactionComp game = launch(2);
        play(game, 1, 0);
        play(game, 0, 0);
        play(game, 0, 1);
        TreeMap<String, String> before = position(game);
        game.playComputerTurn();
        // Restoring the snapshot straight after the computer starts its turn must give back
        // exactly the saved position, so the computer's trial moves leave nothing behind.
        game.gameController.restoreSnapshot(game.state);
        assertEquals(before, position(game));
        // The computer's real move then bursts (0,0) and takes both of the human's cells, ending
        // the game.
        Games.waitFor(() -> game.gameOver);
    }
}
