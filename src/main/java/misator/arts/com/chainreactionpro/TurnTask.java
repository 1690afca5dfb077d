package misator.arts.com.chainreactionpro;

import java.util.TimerTask;

/**
 * Timer task that plays the computer's chosen move.
 */
class TurnTask extends TimerTask {
	final ChainReactionComp game;
	final Cell cell;
	/**
	 * Holds the game and the computer's chosen cell until the timer fires.
	 */
	TurnTask(ChainReactionComp game, Cell cell) {
		this.game = game;
		this.cell = cell;
	}
	@Override
	public void run() {
		// Runs on the Timer thread. Undo is disabled through the UI thread, and input is held off
		// until the worker finishes.
		game.disableUndo();
		game.inputEnabled = false;
    	new TurnWorker(this).execute();
	}
}
