/*
 * Plays the cell the computer chose for its TurnTask, using the game's shared board, state and
 * controller. It restores the state snapshot taken by playComputerTurn, places the atom, steps the
 * chain with sound, vibration and a 250 ms pause per step, then passes the turn. onPostExecute
 * shows the game-over dialog or hands input back to the human.
 */
package misator.arts.com.chainreactionpro;

class TurnWorker extends main.BackgroundTask {
	final TurnTask task;
	TurnWorker(TurnTask task) {
		this.task = task;
	}
	@Override
	public String doInBackground() {
		//-- first restore the snapshot state
		if (task.game.state.getCurrentPlayer() == 2) {
			task.game.gameController.restoreSnapshot(task.game.state);
		}
		
		// If placement fails, the turn does not pass and player 2 stays current, so onPostExecute
		// calls playComputerTurn again to choose a new cell.
		if (task.game.gameController.placeAtomAndSave(task.game.board, task.cell, task.game.state)) {	
			int theSound=task.game.popSound;
			if (task.game.state.getSound().equals("Beep"))
				theSound=task.game.beepSound;
			if (task.game.state.getSound().equals("Click"))
				theSound=task.game.clickSound;
			if (task.game.state.getSound().equals("Laser"))
				theSound=task.game.laserSound;
			if (task.game.state.getSound().equals("Laser2"))
				theSound=task.game.laser2Sound;
			float norm=1.0f;
			if (task.game.state.getSound().equals("Fast Pop"))
				norm=1.5f;
			if (task.game.state.isVibrate())
				task.game.v.vibrate(35);
			while (task.game.gameController.propagate(task.game.board, task.game.state)) {
				if (task.game.state.isVibrate())
					task.game.v.vibrate(125);
				task.game.sp.play(theSound,1,1,0,0,norm);
				try{Thread.sleep(250);} catch(InterruptedException e){e.printStackTrace();}
			}
			if (!task.game.state.advanceTurn())
				return "GAME_FINISHED";
			task.game.board.setScale(task.game.state.getColour(task.game.state.getCurrentPlayer()).scale(task.game.zScale));
		}
		return "TURN_COMPLETED";
	}
	@Override
	public void onPreExecute() {
		// Do nothing
	}
	@Override
	public void onPostExecute(String arg) {
		if (arg != null && arg.equals("GAME_FINISHED")) {
			task.game.gameOver = true;
			task.game.showGameOverDialog();
		}
		else {
			task.game.enableUndo();
			task.game.showTurnTitle();
			if (task.game.state.getCurrentPlayer() == 2)
				task.game.playComputerTurn();
			else 
				task.game.inputEnabled = true;
		}
	}
}
