/*
 * Each test builds a TurnState and a one-layer CellGrid, clears the grid and resets a ChainEngine
 * on both before any move. Moves go through Games.play, and the tests read back owners, masses,
 * the engine's saved counts and the turn state.
 */
package misator.arts.com.chainreactionpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the games rest on: capacities, bursts and captures, elimination and turns. */
@RunWith(RobolectricTestRunner.class)
public class ChainEngineTest {
    private TurnState turns;
    private CellGrid grid;
    private final ChainEngine engine = new ChainEngine();

    /**
     * Players are numbered from 1 to players, and all get the same colour. The grid must be
     * cleared before the engine is reset on it.
     */
    private void start(int columns, int rows, int players) {
        turns = new TurnState();
        turns.initPlayers(players);
        for (int p = 1; p <= players; p++) {
            turns.setColour(p, new Vec3(1.0f, 0.0f, 0.0f));
        }
        grid = new CellGrid(new Cell(columns, rows, 1), true);
        grid.clear();
        engine.reset(grid, turns);
    }

    private boolean play(int column, int row) {
        return Games.play(engine, grid, turns, column, row);
    }

    private int capacity(int column, int row) {
        // Index 1 of getMass reads the cell's capacity; index 0 holds its atoms, as the capture
        // test shows.
        return grid.getMass(new Cell(column, row, 0), 1);
    }

    @Test
    public void capacityIsTheNumberOfNeighbours() {
        start(3, 3, 2);
        // A corner has 2 neighbours, an edge cell 3 and an inner cell 4.
        assertEquals(2, capacity(0, 0));
        assertEquals(3, capacity(1, 0));
        assertEquals(3, capacity(0, 1));
        assertEquals(4, capacity(1, 1));
        assertEquals(2, capacity(2, 2));
        start(1, 3, 2);
        // With one column, the end cells have 1 neighbour and the middle cell 2.
        assertEquals(1, capacity(0, 0));
        assertEquals(2, capacity(0, 1));
        assertEquals(1, capacity(0, 2));
    }

    @Test
    public void capturedAtomsChangeHandsAndTheCountsAddUp() {
        start(3, 3, 3);
        play(1, 0);
        play(0, 0);
        play(2, 2);
        play(1, 1);
        // Player 2's second atom fills corner (0,0), whose capacity is 2, so it bursts into (1,0)
        // and (0,1). Player 1's atom on (1,0) becomes player 2's, giving 2 atoms there, below its
        // capacity of 3. The counts become p1 1 at (1,1), p2 3 and p3 1 at (2,2), total 5.
        assertTrue(play(0, 0));
        assertEquals(2, grid.getOwner(new Cell(1, 0, 0)));
        assertEquals(2, grid.getMass(new Cell(1, 0, 0), 0));
        assertEquals(0, grid.getOwner(new Cell(0, 0, 0)));
        Bundle saved = new Bundle();
        engine.save(saved, grid, turns);
        // The array is indexed from 0 for player 1.
        int[] perPlayer = saved.getIntArray("engine_player_atom_count");
        assertEquals(1, perPlayer[0]);
        assertEquals(3, perPlayer[1]);
        assertEquals(1, perPlayer[2]);
        assertEquals(saved.getInt("engine_atom_count"), perPlayer[0] + perPlayer[1] + perPlayer[2]);
    }

    @Test
    public void playersAreEliminatedOnlyOnceAtomsOutnumberPlayers() {
        start(3, 3, 3);
        play(0, 0);
        // After a single atom nobody is eliminated, because atoms do not yet outnumber players.
        assertEquals(3, turns.countActivePlayers());
        play(1, 0);
        play(2, 2);
        // Player 1's burst from (0,0) captures player 2's only atom on (1,0). Player 2 is
        // eliminated, and the turn skips from 1 straight to 3.
        play(0, 0);
        assertEquals(2, turns.countActivePlayers());
        assertEquals(3, turns.getCurrentPlayer());
    }

    @Test
    public void advanceTurnSkipsInactivePlayersAndEndsWithOneLeft() {
        turns = new TurnState();
        turns.initPlayers(3);
        // With player 2 inactive, turns go 1, 3, 1, wrapping past the last player.
        turns.setActive(2, false);
        assertTrue(turns.advanceTurn());
        assertEquals(3, turns.getCurrentPlayer());
        assertTrue(turns.advanceTurn());
        assertEquals(1, turns.getCurrentPlayer());
        turns.setActive(3, false);
        // With only player 1 left active, advanceTurn returns false and the current player stays
        // 1.
        assertFalse(turns.advanceTurn());
        assertEquals(1, turns.getCurrentPlayer());
    }
}
