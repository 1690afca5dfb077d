/*
 * Drives BoardRenderer against a GL10 proxy that records each call's method name and arguments,
 * with a real two-player ChainReaction game supplying the board. Each frame must make exactly one
 * line draw with the grid's vertex count and one triangle draw per orb or burst. The frustum and
 * the camera translation must place the grid's outer lines on the edges of the touch grid. Burst
 * draws must be gone once 300 ms of clock time have passed.
 */
package misator.arts.com.chainreactionpro;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class BoardRendererTest {
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * Each GL call is recorded and answered with null; nothing is actually drawn.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                calls.add(new Object[] {method.getName(), args});
                return null;
            });

    /**
     * Returns the arguments of the earliest recorded call with this name; Optional.get throws if
     * there was no such call.
     */
    private Object[] first(String name) {
        return (Object[]) calls.stream().filter(c -> c[0].equals(name)).findFirst().get()[1];
    }

    /** Vertex counts of the triangle draws (orbs) of one frame; the grid is the one line draw. */
    private List<Integer> drawFrame(BoardRenderer renderer, int gridVertices) {
        // Cleared first, so only this frame's calls are counted.
        calls.clear();
        renderer.onDrawFrame(gl);
        List<Integer> orbs = new ArrayList<>();
        int lines = 0;
        for (Object[] c : calls) {
            Object[] args = (Object[]) c[1];
            // For glDrawArrays(mode, first, count), args[0] is the mode and args[2] is the vertex
            // count.
            if (c[0].equals("glDrawArrays") && (int) args[0] == GL10.GL_LINES) {
                assertEquals(gridVertices, args[2]);
                lines++;
            } else if (c[0].equals("glDrawArrays")) {
                orbs.add((Integer) args[2]);
            }
        }
        assertEquals(1, lines);
        return orbs;
    }

    @Test
    public void framesDrawTheGridOnTheTouchGridAndTheOrbsAndBurstsFade() {
        ChainReaction game = Games.launch(ChainReaction.class, "2", false);
        // Waiting for player 2's turn with undo enabled ensures the move has finished before the
        // renderer is checked.
        Games.tap(game, game.board, 0, 0);
        Games.waitFor(() -> game.players.getCurrentPlayer() == 2 && game.undoItem.isEnabled());
        View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // The view's size is used as the surface size, so the projection matches the layout the
        // taps were measured against.
        int width = view.getWidth(), height = view.getHeight();
        BoardRenderer renderer = new BoardRenderer();
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, width, height);
        Object[] frustum = first("glFrustumf");

        // 6 x 7 cells in 3D: two layers of 7 + 8 lines, and 7 * 8 lines across the depth
        int gridVertices = ((7 + 8) * 2 + 7 * 8) * 2;
        // One orb is a single 14-segment sphere with six vertices per quad: 14 * 14 * 6 = 1176
        // vertices.
        int oneOrb = 14 * 14 * 6;
        assertEquals(List.of(oneOrb), drawFrame(renderer, gridVertices));

        // The grid's outer lines, seen through the camera, lie on the edges of the touch grid.
        Object[] eye = first("glTranslatef");
        // glFrustumf takes left, right, bottom, top, near, far, so index 1 is halfWidth, index 3
        // is halfHeight and index 4 is near.
        float near = (float) frustum[4], halfWidth = (float) frustum[1], halfHeight = (float) frustum[3];
        // Camera.apply translates by the negated eye position, so the eye's distance is minus the
        // z argument of glTranslatef.
        float distance = -(float) eye[2];
        // Cells are a whole number of pixels across six columns, and the seven rows are centred
        // vertically.
        int cell = width / 6;
        int gridTop = (height - 7 * cell) / 2;
        // Projects a wall onto the screen as (1 + near * (wallX - eyeX) / distance / halfWidth) /
        // 2 * width. Since eye[0] is -eyeX, the walls sit at x = -1 and x = 6 * 2 - 1 = 11. The y
        // walls are at -1 and 13, and y is flipped because screen rows grow downward.
        float left = (1 + near * (-1 + (float) eye[0]) / distance / halfWidth) / 2 * width;
        float right = (1 + near * (11 + (float) eye[0]) / distance / halfWidth) / 2 * width;
        float top = (1 - near * (13 + (float) eye[1]) / distance / halfHeight) / 2 * height;
        float bottom = (1 - near * (-1 + (float) eye[1]) / distance / halfHeight) / 2 * height;
        // A 3-pixel tolerance absorbs the rounding of the integer cell size.
        assertEquals(0, left, 3);
        assertEquals(6 * cell, right, 3);
        assertEquals(gridTop, top, 3);
        assertEquals(gridTop + 7 * cell, bottom, 3);

        // Player 2 takes the far corner (5,6). Player 1 then adds a second atom to corner (0,0),
        // which bursts.
        Games.tap(game, game.board, 5, 6);
        Games.waitFor(() -> game.players.getCurrentPlayer() == 1 && game.undoItem.isEnabled());
        Games.tap(game, game.board, 0, 0);
        Games.waitFor(() -> game.players.getCurrentPlayer() == 2 && game.undoItem.isEnabled());
        // orbs at (1,0), (0,1) and (5,6), and the two bursts still on their way
        assertEquals(5, drawFrame(renderer, gridVertices).size());
        // After 300 ms the next frame's delta is large enough for both bursts to finish, leaving
        // only the three orbs.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertEquals(List.of(oneOrb, oneOrb, oneOrb), drawFrame(renderer, gridVertices));
    }
}
