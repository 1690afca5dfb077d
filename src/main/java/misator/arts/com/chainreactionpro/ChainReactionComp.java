/*
 * Runs a chain reaction game between a human (player 1) and the computer (player 2) on an OpenGL
 * board view. The view's onSizeChanged derives the grid from the view size and preferences, builds
 * the shared TurnState, ChainEngine and CellGrid, and then either restores a saved game or starts
 * a new one. A tap is mapped to a cell and played in a background task that steps the chain
 * reaction with sound and vibration. When player 2 is then to move, playComputerTurn scores
 * candidate cells on board copies and schedules a TurnTask one second later. The inputEnabled flag
 * drops taps and new-game requests while a move is in progress, and interstitial ads are shown
 * before replaying or leaving.
 */
package misator.arts.com.chainreactionpro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;

public class ChainReactionComp extends AppCompatActivity {
	/**
	 * Null while no ad is ready; set by the load callback and cleared once an ad is dismissed or
	 * fails to show, after which a new load starts.
	 */
	private InterstitialAd interstitialAd;

	/**
	 * The board view that displays the chain reaction board
	 */
	private BoardView boardView;
	/**
	 * Saved game state to restore, if any
	 */
	Bundle savedState;
	/**
	 * Filled from the default preference store after every preference file's defaults have been
	 * applied in onCreate.
	 */
	SharedPreferences prefs;
	/**
	 * Height of the action bar in pixels
	 */
	private int actionBarHeight;
	/**
	 * Height of the board view in pixels
	 */
	private int boardHeight = 0;
	/**
	 * The number of rows on screen
	 */
	private int rowCount;
	/**
	 * Width of the board view in pixels
	 */
	private int boardWidth = 0;
	/**
	 * The number of columns on screen
	 */
	private int columnCount;
	/**
	 * Size of each cell in pixels
	 */
	private int cellSize;
	/**
	 * Display metrics set these in onCreate, and every resize of the board view replaces them with
	 * the decor view's size.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Gets the larger half of the vertical space the rows leave over: 120 px spare gives 120 - 60
	 * = 60, and 41 px spare gives 41 - 20 = 21.
	 */
	private int boardOffsetY;
	Vibrator v ;
	/**
	 * Sound IDs returned by SoundPool.load; each move picks one by the current player's sound name
	 * and falls back to popSound.
	 */
	int beepSound,clickSound,laserSound,laser2Sound,popSound;
	SoundPool sp;
	Resources resources;
	/**
	 * Set when a move ends the game; playComputerTurn then only re-enables input, and startNewGame
	 * clears it.
	 */
	Boolean gameOver=false;
	MenuItem undoItem;
	/**
	 * Computer strength from Game_Mode: 2 plays the move with the most captures, 1 a random
	 * capturing move, any other value the capturing move with the fewest.
	 */
	int gameMode=1;
	/**
	 * Multiplies the current player's colour before it is passed to board.setScale; each resize
	 * sets it to 1.0 for 2D and 0.5 otherwise.
	 */
	float zScale=0.5f;
	boolean is2d=false;
	/**
	 * Initialize preferences, sounds and the board view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onSizeChanged restores the game kept in this bundle, if any; with none a fresh game starts.
		this.savedState = savedInstanceState;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keep device on
		String locale = main.LocaleHelper.getSavedLanguage(this, "en");
		// Dialog and title strings are read from these localized resources, with "en" used when no
		// language has been saved.
		resources = main.LocaleHelper.setLocale(this, locale).getResources();

		// With readAgain false, each file's defaults are written only once, so values the user has
		// changed are kept and the later reads find stored keys.
		PreferenceManager.setDefaultValues(this, R.xml.p1prefs, false);
		PreferenceManager.setDefaultValues(this, R.xml.p2prefs, false);
		PreferenceManager.setDefaultValues(this, R.xml.p3prefs, false);
		PreferenceManager.setDefaultValues(this, R.xml.p4prefs, false);
		PreferenceManager.setDefaultValues(this, R.xml.p5prefs, false);
		PreferenceManager.setDefaultValues(this, R.xml.p6prefs, false);
		PreferenceManager.setDefaultValues(this, R.xml.p7prefs, false);
		PreferenceManager.setDefaultValues(this, R.xml.p8prefs, false);
		PreferenceManager.setDefaultValues(this, R.xml.otherprefs, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		// Up to 10 sounds can play at once, all on the music stream that setVolumeControlStream
		// ties to the volume keys.
		sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		beepSound = sp.load(this, R.raw.beep, 1);
		clickSound = sp.load(this, R.raw.click, 1);
		popSound = sp.load(this, R.raw.pop, 1);
		laserSound = sp.load(this, R.raw.laser, 1);
		laser2Sound = sp.load(this, R.raw.laser2, 1);
		// Read only here, so a change to Game_Mode applies the next time this activity is created.
		gameMode=prefs.getInt("Game_Mode",1);

		// The game objects are built in the view's onSizeChanged, so state, gameController and
		// board stay null until the view has been laid out for the first time.
		this.boardView = new BoardView(this);
		this.boardView.setRenderer(new BoardRenderer());
		setContentView(boardView);
		// From API 30 the status bar is hidden through the insets controller; older versions use
		// the fullscreen window flag.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			final WindowInsetsController insetsController = getWindow().getInsetsController();
			if (insetsController != null) {
				insetsController.hide(WindowInsets.Type.statusBars());
			}
		} else {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// These sizes are provisional; onSizeChanged overwrites them once the decor view has been
		// measured.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		
		// The first interstitial is requested now, so one may be ready by the time a game ends.
		loadInterstitial();

	}

	/**
	 * Standard onPause.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The GLSurfaceView has to hear about pause and resume so that it stops and restarts its
		// render thread.
		boardView.onPause();
	}

	/**
	 * Standard onResume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		boardView.onResume();
	}

	/**
	 * Release the sound pool along with the game screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pool is not created again, so sounds can only be played while this activity lives.
		sp.release();
	}

	/**
	 * Create the options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	TurnState state = null;
	ChainEngine gameController = null;
	CellGrid board = null;

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The item is kept so that the undo helpers can change it later; it is null until the menu
		// has been prepared, which is why each helper checks for it.
		undoItem = menu.findItem(R.id.undo);
		updateUndoIcon();

		return true;
	}

	/**
	 * Must run on the UI thread, and gameController must already exist; the icon is dimmed to
	 * alpha 130 of 255 whenever undo is unavailable.
	 */
	private void updateUndoIcon() {
		if (undoItem != null) {
			if (gameController.canUndo()) {
				undoItem.setEnabled(true);
				undoItem.getIcon().setAlpha(255);
			} else {
				undoItem.setEnabled(false);
				undoItem.getIcon().setAlpha(130);
			}
		}
	}

	/**
	 * Posts to the UI thread, so background tasks and timer threads can call it.
	 */
	final void disableUndo() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (undoItem != null) {
					undoItem.setEnabled(false);
					undoItem.getIcon().setAlpha(130);
				}
			}
		});
	}
	
	/**
	 * Only ever turns undo on, and only if the controller allows it; when nothing can be undone,
	 * the item is left as it was.
	 */
	final void enableUndo() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (undoItem != null) {
					if (gameController.canUndo()) {
						undoItem.setEnabled(true);
						undoItem.getIcon().setAlpha(255);
					}
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int itemId = item.getItemId();
		if (itemId == R.id.undo) {
			// step back two moves: the computer's and the player's
			gameController.undo(board, state);
			// After each step back, the board is rescaled with the colour of the player who is now
			// current, so the display follows the player to move.
			board.setScale(state.getColour(state.getCurrentPlayer()).scale(zScale));
			gameController.undo(board, state);
			board.setScale(state.getColour(state.getCurrentPlayer()).scale(zScale));

			updateUndoIcon();
			showTurnTitle();
			return true;
		}
		if (itemId == R.id.new_game) {
			// Ignored while a move, the human's or the computer's, is still being played.
			if (inputEnabled)
				startNewGame(); //start a new game
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Before the first layout these objects are null and nothing is saved, so the recreated
		// activity starts a fresh game.
		if (state != null && board != null && gameController != null) {
			gameController.save(outState, board, state);
		}
	}

	/**
	 * Ask the user to confirm before leaving the game.
	 */
	@Override
	public void onBackPressed() {
		// Once the activity is already closing, pressing back again opens no second confirmation.
		if (isFinishing())
			return;
		confirmExit();
	}
	/**
	 * GL surface that also sets up the game, since every size change rebuilds the grid, the camera
	 * and the game objects.
	 */
	private class BoardView extends GLSurfaceView{

		public BoardView(Context context) {
			super(context);
		}
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);

			// HDGrid selects 10 columns instead of 6; the row count then follows from the view's
			// aspect ratio.
			columnCount =prefs.getBoolean("HDGrid",false)?10:6; //6 columns fit nicely, usually
			if (prefs.getBoolean("is2d",false)) {
				zScale = 1.0f;
				is2d=true;
			}
			else {
				zScale = 0.5f;
				is2d=false;
			}
			boardHeight = h;
			boardWidth = w;
			screenHeight = ChainReactionComp.this.getWindow().getDecorView().getHeight();
			screenWidth = ChainReactionComp.this.getWindow().getDecorView().getWidth();
			TypedValue typedValue = new TypedValue();
			// actionBarHeight stays 0 if the theme has no actionBarSize; cellAt adds it to the
			// grid top so that touch positions line up with the drawn rows.
			if (ChainReactionComp.this.getTheme().resolveAttribute(
					android.R.attr.actionBarSize, typedValue, true))
				actionBarHeight = TypedValue.complexToDimensionPixelSize(
						typedValue.data, getResources().getDisplayMetrics());
			// Integer division truncates: 6 columns on a 1080x1920 view give 11520 / 1080 = 10
			// rows (10.67 cut down), cells of 1080 / 6 = 180 px, and 1800 px of rows with 120 px
			// left over.
			rowCount = (columnCount * boardHeight / boardWidth); //go as far as possible
			

			cellSize = boardWidth / columnCount;


			int rowPixelSize = cellSize * rowCount;
			boardOffsetY = (boardHeight - rowPixelSize) - (boardHeight - rowPixelSize)/2;

			//-- set up view matrix
			Cell boardSize = new Cell(columnCount, rowCount, 1);
			// Two world units per cell; the eye is centred over the grid and pulled back by
			// columnCount * 4.3, so 6 columns and 10 rows give (5, 9, 25.8).
			Vec3 eyePos = new Vec3(
					(2 * (boardSize.x - 1) / 2.0f), 
					(2 * (boardSize.y - 1) / 2.0f), 
					((2 * (boardSize.z - 1)) + (columnCount * 4.3f)));

			// The camera is reset and the scene emptied so that nothing from a previous layout is
			// drawn over the new grid.
			BoardRenderer.camera.reset();
			BoardRenderer.camera.setPosition(eyePos);
			android.support.v4.media.session.b_2.a(getLastNonConfigurationInstance());
			BoardRenderer.scene.clear();

			// Fresh objects replace the old ones on every size change, so a game in progress
			// carries over only through savedState; without it, startNewGame begins a new one.
			state = new TurnState();
			gameController = new ChainEngine();

			board = new CellGrid(boardSize, is2d);
			// load returning false, or no bundle at all, leads to a new game; a restored game with
			// fewer than two active players had already ended, so the game-over dialog is shown.
			if (savedState != null && 
					gameController.load(savedState, board, state)) {
				if (state.countActivePlayers() < 2) {
					showGameOverDialog();
				} else {
					showTurnTitle();
					// If player 2 was to move it plays now; otherwise this only hands input back
					// to the human.
					playComputerTurn();
				}
				// Cleared so the bundle is restored only once and later resizes do not reload an
				// old position.
				savedState = null;
			}
			else {
				startNewGame();
			}

		}

	}
	/**
	 * Take touch events and interpret them.
	 */
	boolean inputEnabled = true;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!inputEnabled)
			return false;
		// Only ACTION_UP plays a move, and every path returns false.
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN: //do nothing
			break;
		case MotionEvent.ACTION_UP: //user clicked: update simulation
			// Input is switched off before the cell lookup so that taps during the move are
			// dropped; it comes back on when the tap misses the grid or when onPostExecute hands
			// the turn to the human.
			inputEnabled = false;
			final Cell cell = cellAt(Math.round(event.getX()), Math.round(event.getY()));
			if (cell == null) {
				inputEnabled = true;
				return false;
			}
			disableUndo();

			// doInBackground returns either GAME_FINISHED or TURN_COMPLETED, and onPostExecute
			// uses that result to choose what happens next.
			new main.BackgroundTask() {
				@Override
				public String doInBackground() {
					//-- first restore the snapshot state
					if (state.getCurrentPlayer() == 2) {
						gameController.restoreSnapshot(state);
					}
					// When this returns false nothing is played and advanceTurn is not called, so
					// the same player stays current and gets to tap again.
					if (gameController.placeAtomAndSave(board, cell, state)) {
						// pop is the default; Beep, Click, Laser and Laser2 select the other
						// sounds, and Fast Pop keeps pop but passes a playback rate of 1.5 instead
						// of 1.0.
						int theSound=popSound;
						if (state.getSound().equals("Beep"))
							theSound=beepSound;
						if (state.getSound().equals("Click"))
							theSound=clickSound;
						if (state.getSound().equals("Laser"))
							theSound=laserSound;
						if (state.getSound().equals("Laser2"))
							theSound=laser2Sound;
						float norm=1.0f;
						if (state.getSound().equals("Fast Pop"))
							norm=1.5f;
						if (state.isVibrate())
							v.vibrate(35);
						// Each true from propagate is one chain step; the 250 ms sleep paces the
						// steps so each one is seen and heard, and four steps take about one
						// second.
						while (gameController.propagate(board, state)) {
							if (state.isVibrate())
								v.vibrate(125);
							sp.play(theSound,1,1,0,0,norm);
							try {
								Thread.sleep(250);
							} catch (InterruptedException e){
								e.printStackTrace();
							}
						}
						// A false result ends the game before the board is rescaled; otherwise the
						// board takes the colour of the next player.
						if (!state.advanceTurn())
							return "GAME_FINISHED";

						board.setScale(state.getColour(state.getCurrentPlayer()).scale(zScale));
						return "TURN_COMPLETED";
					}
					return "TURN_COMPLETED";
				} 
				@Override
				public void onPreExecute() {
				}
				@Override
				public void onPostExecute(String arg) {
					if (arg != null && arg.equals("GAME_FINISHED")) {
						gameOver = true;
						showGameOverDialog();
					}
					else {
						enableUndo();
						showTurnTitle();
						// Input stays off while the computer plays, since playComputerTurn or its
						// TurnWorker switches it back on.
						if (state.getCurrentPlayer() == 2)
							playComputerTurn();
						else
							inputEnabled = true;
					}
				}
			}.execute();
		}

		return false;
	}
	/**
	 * Return the cell located at a particular x,y coordinate.
	 */
	private Cell cellAt(int x, int y) {
		// The grid is centred vertically and shifted down by the action bar: 1920 px with 10 rows
		// of 180 and a 150 px bar give 60 + 150 = 210.
		int gridTop = (boardHeight - (rowCount * cellSize)) / 2 + actionBarHeight;
		int i = 0;
		for (; i < rowCount; i++) {
			// Finds the screen row counted from the top; with gridTop 210, y = 400 falls in
			// 390..569, so i = 1.
			if (y >= gridTop + i * cellSize && y < gridTop + (i + 1) * cellSize)
				break;
		}
		// A y outside every row gives -1, which makes r = rowCount and fails the bounds check
		// below, so the method returns null.
		i = (i < rowCount) ? i : -1;
		int c = (int) Math.floor(cellSize > 0 ? x / cellSize : x);
		// Grid rows count up from the bottom, so screen row 1 of 10 is grid row 8, and x = 500
		// gives column 500 / 180 = 2, which is Cell(2, 8, 0).
		int r = (rowCount - 1) - i;
		// These loops clamp c into 0..columnCount-1, so a tap past the last column maps to the
		// last column; only a row outside the grid returns null.
		for (; c > columnCount - 1; c--)
			;
		for (; c < 0; c++)
			;
		if (c < 0 || c > columnCount - 1 || r < 0 || r > rowCount - 1)
			return null;
		else
			return new Cell(c, r, 0);
	}
	/**
	 * The human winning message is shown when player 1 is current and the other message otherwise;
	 * no cancel is allowed, so one of the two buttons must be pressed.
	 */
	class GameOverDialog implements Runnable {
		public void run() {
			// A dialog cannot be shown on an activity that is finishing, so nothing is shown.
			if (isFinishing()) {
				return;
			}

			AlertDialog.Builder builder;
			if (state.getCurrentPlayer() == 1) {
				builder = new AlertDialog.Builder(ChainReactionComp.this).setMessage(
						resources.getString(R.string.youwon))
						.setTitle(resources.getString(R.string.congr)).setCancelable(false)
						.setPositiveButton(resources.getString(R.string.playagain),new GameOverPlayAgainListener())
						.setNegativeButton(resources.getString(R.string.rtm),
								new GameOverExitListener());
			} else {
				builder = new AlertDialog.Builder(ChainReactionComp.this).setMessage(
						resources.getString(R.string.cw))
						.setTitle(resources.getString(R.string.congr)).setCancelable(false)
						.setPositiveButton(resources.getString(R.string.playagain),new GameOverPlayAgainListener())
						.setNegativeButton(resources.getString(R.string.rtm),
								new GameOverExitListener());
			}
			builder.show();
		}
		/**
		 * startNewGame runs right after show is called rather than after the ad closes, and the
		 * callbacks only reload; an exception from the ad is printed and the new game still
		 * starts.
		 */
		class GameOverPlayAgainListener implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int id) {
				try {
					if (interstitialAd !=null) {
						interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

							@Override
							public void onAdDismissedFullScreenContent() {
								interstitialAd = null;
								loadInterstitial();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								interstitialAd = null;
								loadInterstitial();
							}

							@Override
							public void onAdShowedFullScreenContent() {
							}
						});
						
						interstitialAd.show(ChainReactionComp.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				startNewGame();
			}
		}
		/**
		 * Returns to MainMenu once the ad is dismissed or fails to show, or at once when no ad is
		 * loaded; CLEAR_TOP closes activities above an existing MainMenu in the task.
		 */
		class GameOverExitListener implements DialogInterface.OnClickListener { //exit
			public void onClick(DialogInterface dialog, int id) {
				try {
					if (interstitialAd !=null) {
						interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							
							@Override
							public void onAdDismissedFullScreenContent() {
								interstitialAd = null;
								loadInterstitial();
								Intent intent = new Intent(ChainReactionComp.this, MainMenu.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								interstitialAd = null;
								loadInterstitial();
								Intent intent = new Intent(ChainReactionComp.this, MainMenu.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						});
						interstitialAd.show(ChainReactionComp.this);
					} else {
						loadInterstitial();
						Intent intent = new Intent(ChainReactionComp.this, MainMenu.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} catch (Exception e) {
					Intent intent = new Intent(ChainReactionComp.this, MainMenu.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		}
	}
	/**
	 * Posts to the UI thread, so both the restore path and the move tasks can call it.
	 */
	void showGameOverDialog() {
		runOnUiThread(new GameOverDialog());
	}

	/**
	 * Shown when the computer cannot find a move.
	 */
	class ErrorDialog implements Runnable {
		public void run() {
			if (isFinishing()) {
				return;
			}
				
			AlertDialog.Builder builder =
				new AlertDialog.Builder(ChainReactionComp.this)
					.setMessage(resources.getString(R.string.error_message))
					.setTitle(resources.getString(R.string.error_title))
					.setCancelable(false)
					.setPositiveButton(resources.getString(R.string.playagain), 
							new ErrorPlayAgainListener())
					.setNegativeButton(resources.getString(R.string.rtm),
							new ErrorExitListener());	
			builder.show();
		}
		/**
		 * Follows the same flow as the game-over play-again button, but exceptions are ignored
		 * silently; a new game starts either way.
		 */
		class ErrorPlayAgainListener implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int id) {
				try {
					if (interstitialAd !=null) {
						interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							
							@Override
							public void onAdDismissedFullScreenContent() {
								interstitialAd = null;
								loadInterstitial();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								interstitialAd = null;
								loadInterstitial();
							}

							@Override
							public void onAdShowedFullScreenContent() {
				
							}
						});
						interstitialAd.show(ChainReactionComp.this);
					}
				} catch (Exception e) {
				}
				ChainReactionComp.this.startNewGame();
			}
		}
		class ErrorExitListener implements DialogInterface.OnClickListener { //exit
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent(ChainReactionComp.this, MainMenu.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}
	
	void showErrorDialog() {
		runOnUiThread(new ErrorDialog());
	}
	
	/**
	 * Let the computer choose its move and play it after a short delay.
	 */
	final void playComputerTurn() {
		
		// When the turn is not the computer's or the game is over, control simply goes back to the
		// human.
		if (state.getCurrentPlayer() != 2 || gameOver) { 
			enableUndo();
			inputEnabled=true; 
			return;
		}
		disableUndo();
		
		// Trials start from this snapshot, and it is restored before each placement so that no
		// trial sees what an earlier one left in state.
		gameController.snapshot(state);
		
		//-- Try every cell not owned by player 1 on a copy of the board
		//-- and record how many captures each move gives.

		ArrayList<Move> moves = new ArrayList<Move>();

		// Capture counts parallel to moves; they are sorted only to choose a target count, and
		// moves is then searched for the first move with that count in scan order (y outer, x
		// inner).
		ArrayList<Integer> taken = new ArrayList<Integer>();
		Cell bestMove = null;
		int largest = 0;

		//-- Current simulated board state
		Board bc = null;

		// Each cell gets a fresh copy of the real board, so trials touch neither each other nor
		// the live grid; cells owned by player 1 are skipped.
		for (int y = 0; y < board.getDimensions().y; y++) {
			for (int x = 0; x < board.getDimensions().x; x++) {
				bc = snapshotBoard();
				Cell m = new Cell(x, y, 0);
				if (board.getOwner(m) == 1)
					continue;
				gameController.restoreSnapshot(state);
				if (gameController.placeAtom(bc, m, state))	{
					// Runs the whole chain on the copy before reading the capture count; only
					// counts above zero are recorded.
					while (gameController.propagateCaptures(bc, state))
						;
					int i = gameController.getCaptureCount();
					if (i > 0) {
						moves.add(new Move(m, i));
						taken.add(i);
					}
					// Since largest starts at 0, bestMove is set only when some move captures, so
					// in every branch below where moves is empty bestMove is still null; ties keep
					// the first cell found.
					if (i > largest) {
						largest = i;
						bestMove = m;
					}
				}
			}
		}

		//-- mode 2: take the move with the most captures
		if (gameMode == 2) {
			// Counts [3, 1, 3] sort to [1, 3, 3], so the target is 3 and the first move in scan
			// order that captures 3 is played.
			if (taken.size() > 0 && moves.size() > 0) {
				Collections.sort(taken); //-- order from lowest to highest
				for (Move m : moves) { //-- find best move
					if (m.getPlayer() == taken.get(taken.size() - 1)) {
						bestMove = m.getPosition();
						break;
					}
				}
			}
			else {
				//-- Otherwise, try to take a free corner
				int cornerIndex = findCornerIndex();
				switch (cornerIndex) {
				case 0: bestMove = new Cell(0, 0, 0); break;
				case 1: bestMove = new Cell(board.getDimensions().x - 1, 0, 0); break;
				case 2: bestMove = new Cell(0, board.getDimensions().y - 1, 0); break;
				case 3: bestMove = new Cell(board.getDimensions().x - 1, board.getDimensions().y - 1, 0); break;
				default: 
					if ((new Random()).nextBoolean())
						bestMove = randomFreeCell();
					else
						bestMove = findCaptureCell(); 
				}
			}
			
			// findCaptureCell returns null when no cell is empty, and randomFreeCell can still
			// offer a cell player 2 already holds.
			if (bestMove == null) {
				//-- Otherwise, just pick a random free cell
				bestMove = randomFreeCell();
			}
		}

		//-- mode 1: take a random capturing move
		else if (gameMode == 1) {
			// A random index into the sorted counts favours counts that several moves share: [2,
			// 5, 2] sorts to [2, 2, 5], so the count 2 comes up two times in three.
			if (taken.size() > 0 && moves.size() > 0) {
				Collections.sort(taken); //-- order from lowest to highest
				int selected = 0;
				//-- Select a random item
				if (taken.size() == 1)
					selected = 0;
				else {
					Random r = new Random();
					selected = r.nextInt(taken.size());
				}
				for (Move m : moves) { //-- find best move
					if (m.getPlayer() == taken.get(selected)) {
						bestMove = m.getPosition();
						break;
					}
				}
			}
			else {
				//** Otherwise, try to take a free corner
				//** or a cell next to one of ours
				int cornerIndex = findCornerIndex();
				switch (cornerIndex) {
				case 0: bestMove = new Cell(0, 0, 0); break;
				case 1: bestMove = new Cell(board.getDimensions().x - 1, 0, 0); break;
				case 2: bestMove = new Cell(0, board.getDimensions().y - 1, 0); break;
				case 3: bestMove = new Cell(board.getDimensions().x - 1, board.getDimensions().y - 1, 0); break;
				default: 
					bestMove = findCaptureCell(); 
				}
			}
			if (bestMove == null) //-- Otherwise, just pick a random free cell
				bestMove = randomFreeCell();

		}
		else { //-- easier
			// Plays the first move with the smallest capture count, which makes this the weakest
			// mode.
			if (taken.size() > 0 && moves.size() > 0) {
				Collections.sort(taken); //-- order from lowest to highest
				for (Move m : moves) { //-- find best move
					if (m.getPlayer() == taken.get(0)) {
						bestMove = m.getPosition();
						break;
					}
				}
			}
			else {
				// A corner is tried only half of the time; when no corner qualifies, any free cell
				// is taken instead.
				if (!(new Random()).nextBoolean()) { //-- 50% of the time, try push a corner
					int cornerIndex = findCornerIndex();
					if (cornerIndex == 0)
						bestMove = new Cell(0, 0, 0);
					else if (cornerIndex == 1)
						bestMove = new Cell(board.getDimensions().x - 1, 0, 0); 
					else if (cornerIndex == 2)
						bestMove = new Cell(0, board.getDimensions().y - 1, 0);
					else if (cornerIndex == 3)
						bestMove = new Cell(board.getDimensions().x - 1, board.getDimensions().y - 1, 0);
					else
						bestMove = randomFreeCell();
				}
				else
					//-- 50% of the time: pick any old free cell
					bestMove = randomFreeCell();
			}
			if (bestMove == null) //-- Otherwise, just pick a random free cell
				bestMove = randomFreeCell();
		}
		
		// bestMove stays null only when randomFreeCell found no empty cell and none of player 2's;
		// otherwise TurnTask plays the move after 1000 ms from a new Timer.
		inputEnabled = false;
		if (bestMove == null)
			showErrorDialog();
		else
			new Timer().schedule(new TurnTask(this, bestMove), 1000);		

	}

	/**
	 * Look for a corner that's available, and if found
	 * return its index (0 to 3), otherwise return -1.
	 * A corner counts when it is empty and both neighbours are empty or hold
	 * a count other than 2, or when it is ours and both neighbours hold
	 * at least one.
	 */
	public int findCornerIndex() {
		// Corner order 0 to 3 matches the switch cases in playComputerTurn, and the corners are
		// tested in this order, so the first that qualifies wins.
		Cell[] cells = new Cell[] {
				new Cell(0, 0, 0),
				new Cell(board.getDimensions().x - 1, 0, 0), 
				new Cell(0, board.getDimensions().y - 1, 0),
				new Cell(board.getDimensions().x - 1, board.getDimensions().y - 1, 0) };

		int cornerIndex = 0;
		//-- Top left corner
		int owner = board.getOwner(cells[cornerIndex]);
		if (owner == 0) {
			if (board.getOwner(new Cell(1, 0, 0)) == 0
					&& board.getOwner(new Cell(0, 1, 0)) == 0)
				return cornerIndex;
			// This second test needs both neighbours occupied, by either player, with mass other
			// than 2; an empty corner with only one neighbour taken passes neither test.
			if (board.getOwner(new Cell(1, 0, 0)) != 0
					&& board.getMass(new Cell(1, 0, 0), 0) != 2
					&& board.getOwner(new Cell(0, 1, 0)) != 0
					&& board.getMass(new Cell(0, 1, 0), 0) != 2)
				return cornerIndex;
		}
		else if (owner == 2) {
			// A corner player 2 already holds qualifies when both neighbours are occupied and each
			// has a mass of at least 1.
			if (board.getOwner(new Cell(1, 0, 0)) != 0
					&& board.getMass(new Cell(1, 0, 0), 0) >= 1
					&& board.getOwner(new Cell(0, 1, 0)) != 0
					&& board.getMass(new Cell(0, 1, 0), 0) >= 1)
				return cornerIndex;
		}
		//-- Top right corner
		cornerIndex = 1;
		owner = board.getOwner(cells[cornerIndex]);
		if (owner == 0) {
			if (board.getOwner(new Cell(board.getDimensions().x - 2, 0, 0)) == 0
					&& board.getOwner(new Cell(board.getDimensions().x - 1, 1, 0)) == 0)
				return cornerIndex;
			if (board.getOwner(new Cell(board.getDimensions().x - 2, 0, 0)) != 0
					&& board.getMass(new Cell(board.getDimensions().x - 2, 0, 0), 0) != 2
					&& board.getOwner(new Cell(board.getDimensions().x - 1, 1, 0)) != 0
					&& board.getMass(new Cell(board.getDimensions().x - 1, 1, 0), 0) != 2)
				return cornerIndex;
		}
		else if (owner == 2) {
			if (board.getOwner(new Cell(board.getDimensions().x - 2, 0, 0)) != 0
					&& board.getMass(new Cell(board.getDimensions().x - 2, 0, 0), 0) >= 1
					&& board.getOwner(new Cell(board.getDimensions().x - 1, 1, 0)) != 0
					&& board.getMass(new Cell(board.getDimensions().x - 1, 1, 0), 0) >= 1)
				return cornerIndex;
		}

		//-- Bottom left corner
		cornerIndex = 2;
		owner = board.getOwner(cells[cornerIndex]);
		if (owner == 0) {
			if (board.getOwner(new Cell(1, board.getDimensions().y - 1, 0)) == 0
					&& board.getOwner(new Cell(0, board.getDimensions().y - 2, 0)) == 0)
				return cornerIndex;
			if (board.getOwner(new Cell(1, board.getDimensions().y - 1, 0)) != 0
					&& board.getMass(new Cell(1, board.getDimensions().y - 1, 0), 0) != 2
					&& board.getOwner(new Cell(0, board.getDimensions().y - 2, 0)) != 0
					&& board.getMass(new Cell(0, board.getDimensions().y - 2, 0), 0) != 2)
				return cornerIndex;
		}
		else if (owner == 2) {
			if (board.getOwner(new Cell(1, board.getDimensions().y - 1, 0)) != 0
					&& board.getMass(new Cell(1, board.getDimensions().y - 1, 0), 0) >= 1
					&& board.getOwner(new Cell(0, board.getDimensions().y - 2, 0)) != 0
					&& board.getMass(new Cell(0, board.getDimensions().y - 2, 0), 0) >= 1)
				return cornerIndex;
		}

		//-- Bottom right corner
		cornerIndex = 3;
		owner = board.getOwner(cells[cornerIndex]);
		if (owner == 0) {
			if (board.getOwner(new Cell(board.getDimensions().x - 1, board.getDimensions().y - 2, 0)) == 0
					&& board.getOwner(new Cell(board.getDimensions().x - 2, board.getDimensions().y - 1, 0)) == 0)
				return cornerIndex;
			if (board.getOwner(new Cell(board.getDimensions().x - 1, board.getDimensions().y - 2, 0)) != 0
					&& board.getMass(new Cell(board.getDimensions().x - 1, board.getDimensions().y - 2, 0), 0) != 2
					&& board.getOwner(new Cell(board.getDimensions().x - 2, board.getDimensions().y - 1, 0)) != 0
					&& board.getMass(new Cell(board.getDimensions().x - 2, board.getDimensions().y - 1, 0), 0) != 2)
				return cornerIndex;
		}
		else if (owner == 2) {
			if (board.getOwner(new Cell(board.getDimensions().x - 1, board.getDimensions().y - 2, 0)) != 0
					&& board.getMass(new Cell(board.getDimensions().x - 1, board.getDimensions().y - 2, 0), 0) >= 1
					&& board.getOwner(new Cell(board.getDimensions().x - 2, board.getDimensions().y - 1, 0)) != 0
					&& board.getMass(new Cell(board.getDimensions().x - 2, board.getDimensions().y - 1, 0), 0) >= 1)
				return cornerIndex;
		}
		return -1; 
	}
	/**
	 * Pick a free cell off the map (neutral or ours)
	 */
	public Cell randomFreeCell() {
		// Counts player 2's own cells as free too, so it returns null only when player 1 owns
		// every cell; shuffling and taking the first is a uniform pick.
		ArrayList<Cell> cellsFree = new ArrayList<Cell>();
		for (int y = 0; y < board.getDimensions().y; y++)
			for (int x = 0; x < board.getDimensions().x; x++) {
				Cell m = new Cell(x, y, 0);
				if (board.getOwner(m) == 0 || board.getOwner(m) == 2)
					cellsFree.add(m);
			}
		if (cellsFree.size() > 0) {
			Collections.shuffle(cellsFree);
			return cellsFree.get(0);
		}
		return null;
	}
		/**
		 * Return an empty cell next to one of our own cells if there is one,
		 * otherwise a random empty cell.
		 * 
		 * @return next cell on which to take a turn, or null if none is empty
		 */
		public Cell findCaptureCell() {
			// Scans in row order, and for the first player-2 cell with an empty orthogonal
			// neighbour returns that neighbour, checked left, right, y-1, then y+1; a cell at
			// (2,3) with (1,3) empty returns (1,3).
			ArrayList<Cell> cellsFree = new ArrayList<Cell>();

			int i, j;
			for (i = 0; i < board.getDimensions().y; i++) {
				for (j = 0; j < board.getDimensions().x; j++) {

					Cell m = new Cell(j, i, 0);
					if (board.getOwner(m) == 2) {
						if (m.x > 0)
							if (board.getOwner(new Cell(m.x - 1, m.y, m.z)) == 0) {
								return new Cell(m.x - 1, m.y, m.z);
							}
						if (m.x < board.getDimensions().x - 1)
							if (board.getOwner(new Cell(m.x + 1, m.y, m.z)) == 0) {
								return new Cell(m.x + 1, m.y, m.z);
							}
						if (m.y > 0)
							if (board.getOwner(new Cell(m.x, m.y - 1, m.z)) == 0) {
								return new Cell(m.x, m.y - 1, m.z);
							}
						if (m.y < board.getDimensions().y - 1)
							if (board.getOwner(new Cell(m.x, m.y + 1, m.z)) == 0) {
								return new Cell(m.x, m.y + 1, m.z);
							}
					}

					//-- I.e. a neutral owner
					if (board.getOwner(m) == 0) {
						cellsFree.add(m);
					}
				}
			}

			// Reached only when no player-2 cell has an empty neighbour; empty cells collected
			// before an early return are dropped.
			if (cellsFree.size() > 0) {
				Collections.shuffle(cellsFree);
				return cellsFree.get(0);
			}
			return null;
		}

		/**
		 * Create a deep copy of the board.
		 */
		public Board snapshotBoard() {
			// Owner, count (mass index 0) and level (mass index 1) are copied into a separate
			// Board, so trial moves change only this copy.
			Board bc = new Board(board.getDimensions().x, board.getDimensions().y);
			for (int y = 0; y < board.getDimensions().y; y++)
				for (int x = 0; x < board.getDimensions().x; x++) {
					Cell cell = new Cell(x, y, 0);
					bc.setOwner(cell, board.getOwner(cell));
					bc.setCount(cell, board.getMass(cell, 0));
					bc.setLevel(cell, board.getMass(cell, 1));
				}
			return bc;
		}
		
		/**
		 * Start a new game
		 */
	public void startNewGame() {
		// Both flags are reset so that the human can tap straight away and playComputerTurn is no
		// longer blocked.
		gameOver = false;
		inputEnabled = true;

		// Only index 0 of each array is filled, except fRed, fGreen and fBlue, whose indexes 1 and
		// 2 hold players 7 and 8.
		float fRed[]=new float[16];
		float fGreen[]=new float[16];
		float fBlue[]=new float[16];
		float fRed2[]=new float[16];
		float fGreen2[]=new float[16];
		float fBlue2[]=new float[16];
		float fRed3[]=new float[16];
		float fGreen3[]=new float[16];
		float fBlue3[]=new float[16];
		float fRed4[]=new float[16];
		float fGreen4[]=new float[16];
		float fBlue4[]=new float[16];

		float fRed7[]=new float[16];
		float fGreen7[]=new float[16];
		float fBlue7[]=new float[16];
		float fRed8[]=new float[16];
		float fGreen8[]=new float[16];
		float fBlue8[]=new float[16];

		boolean vibrateVal[]=new boolean[8];
		String sfx[]=new String[8];
		Vec3 p[]=new Vec3[8];
		try {
			// The string default is used only when the key is missing; a stored value that cannot
			// be parsed gives 0.0 for that channel, not the default.
			fRed[0]=Float.parseFloat(prefs.getString("Player1Colour_R", "1.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fRed[0]=0.0f;
		}
		try {
			fGreen[0]=Float.parseFloat(prefs.getString("Player1Colour_G", "0.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fGreen[0]=0.0f;
		}
		try {
			fBlue[0]=Float.parseFloat(prefs.getString("Player1Colour_B", "0.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fBlue[0]=0.0f;
		}
		try {
			fRed2[0]=Float.parseFloat(prefs.getString("Player2Colour_R", "0.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fRed2[0]=0.0f;
		}
		try {
			fGreen2[0]=Float.parseFloat(prefs.getString("Player2Colour_G", "1.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fGreen2[0]=0.0f;
		}
		try {
			fBlue2[0]=Float.parseFloat(prefs.getString("Player2Colour_B", "0.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fBlue2[0]=0.0f;
		}
		try {
			fRed3[0]=Float.parseFloat(prefs.getString("Player3Colour_R", "0.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fRed3[0]=0.0f;
		}
		try {
			fGreen3[0]=Float.parseFloat(prefs.getString("Player3Colour_G", "0.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fGreen3[0]=0.0f;
		}
		try {
			fBlue3[0]=Float.parseFloat(prefs.getString("Player3Colour_B", "1.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fBlue3[0]=0.0f;
		}
		try {
			fRed4[0]=Float.parseFloat(prefs.getString("Player4Colour_R", "1.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fRed4[0]=0.0f;
		}
		try {
			fGreen4[0]=Float.parseFloat(prefs.getString("Player4Colour_G", "1.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fGreen4[0]=0.0f;
		}
		try {
			fBlue4[0]=Float.parseFloat(prefs.getString("Player4Colour_B", "0.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fBlue4[0]=0.0f;
		}
		try {
			fRed7[0]=Float.parseFloat(prefs.getString("Player5Colour_R", "1.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fRed7[0]=0.0f;
		}
		try {
			fGreen7[0]=Float.parseFloat(prefs.getString("Player5Colour_G", "0.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fGreen7[0]=0.0f;
		}
		try {
			fBlue7[0]=Float.parseFloat(prefs.getString("Player5Colour_B", "1.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fBlue7[0]=0.0f;
		}
		try {
			fRed8[0]=Float.parseFloat(prefs.getString("Player6Colour_R", "0.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fRed8[0]=0.0f;
		}
		try {
			fGreen8[0]=Float.parseFloat(prefs.getString("Player6Colour_G", "1.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fGreen8[0]=0.0f;
		}
		try {
			fBlue8[0]=Float.parseFloat(prefs.getString("Player6Colour_B", "1.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fBlue8[0]=0.0f;
		}

		try {
			fRed[1]=Float.parseFloat(prefs.getString("Player7Colour_R", "1.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fRed[1]=0.0f;
		}
		try {
			fGreen[1]=Float.parseFloat(prefs.getString("Player7Colour_G", "0.5"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fGreen[1]=0.0f;
		}
		try {
			fBlue[1]=Float.parseFloat(prefs.getString("Player7Colour_B", "0.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fBlue[1]=0.0f;
		}

		try {
			fRed[2]=Float.parseFloat(prefs.getString("Player8Colour_R", "1.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fRed[2]=0.0f;
		}
		try {
			fGreen[2]=Float.parseFloat(prefs.getString("Player8Colour_G", "1.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fGreen[2]=0.0f;
		}
		try {
			fBlue[2]=Float.parseFloat(prefs.getString("Player8Colour_B", "1.0"));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			fBlue[2]=0.0f;
		}


		// p holds the colours in player order, 1 through 8.
		p[0]=new Vec3(fRed[0],fGreen[0],fBlue[0]);
		p[1]=new Vec3(fRed2[0],fGreen2[0],fBlue2[0]);
		p[2]=new Vec3(fRed3[0],fGreen3[0],fBlue3[0]);
		p[3]=new Vec3(fRed4[0],fGreen4[0],fBlue4[0]);

		p[4]=new Vec3(fRed7[0],fGreen7[0],fBlue7[0]);
		p[5]=new Vec3(fRed8[0],fGreen8[0],fBlue8[0]);
		p[6]=new Vec3(fRed[1],fGreen[1],fBlue[1]);
		p[7]=new Vec3(fRed[2],fGreen[2],fBlue[2]);

		vibrateVal[0]=prefs.getBoolean("Player1Vibrate",true);
		vibrateVal[1]=prefs.getBoolean("Player2Vibrate",true);
		vibrateVal[2]=prefs.getBoolean("Player3Vibrate",true);
		vibrateVal[3]=prefs.getBoolean("Player4Vibrate",true);
		vibrateVal[4]=prefs.getBoolean("Player5Vibrate",true);
		vibrateVal[5]=prefs.getBoolean("Player6Vibrate",true);
		vibrateVal[6]=prefs.getBoolean("Player7Vibrate",true);
		vibrateVal[7]=prefs.getBoolean("Player8Vibrate",true);

		sfx[0]=prefs.getString("Player1Sfx","Fast Pop");
		sfx[1]=prefs.getString("Player2Sfx","Fast Pop");
		sfx[2]=prefs.getString("Player3Sfx","Fast Pop");
		sfx[3]=prefs.getString("Player4Sfx","Fast Pop");
		sfx[4]=prefs.getString("Player5Sfx","Fast Pop");
		sfx[5]=prefs.getString("Player6Sfx","Fast Pop");
		sfx[6]=prefs.getString("Player7Sfx","Fast Pop");
		sfx[7]=prefs.getString("Player8Sfx","Fast Pop");

		// The scene and the grid are emptied, and the board is scaled with player 1's colour.
		BoardRenderer.scene.clear();
		board.clear();
		board.setScale(p[0].scale(zScale));
		int numOfPlayers = 2; //the player against the computer

		//-- the stored player count is parsed but this game always has two players
		Integer.parseInt(prefs.getString("Players",null));

		// Players are set up on state before gameController.reset receives it; player i+1 takes
		// entry i of the colour, sound and vibrate arrays.
		state.initPlayers(numOfPlayers);
		for (int i = 0; i < numOfPlayers; i ++) {
			state.setColour(i+1, p[i]);
			state.setSound(i+1, sfx[i]);
			state.setVibrate(i+1, vibrateVal[i]);
		}

		gameController.reset(board, state);

		updateUndoIcon();	
		showTurnTitle();
	}
	/**
	 * Any exception, such as the NullPointerException from requireNonNull when there is no action
	 * bar, is printed and leaves the title unchanged.
	 */
	final void showTurnTitle(){
		try {

		String uTurnString = "", cTurnString = "";

			cTurnString = resources.getString(R.string.cturn);
			uTurnString = resources.getString(R.string.uturn);

		String s;
		// The cturn string is shown while player 2 is current, and uturn otherwise; both are
		// wrapped in a white font tag for Html.fromHtml.
		if (state.getCurrentPlayer() == 2) {
			s =cTurnString;
			s = "<font color='#ffffff'>" + s + "</font>";
			Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(s));
		}
		else {
			s = uTurnString;
			s = "<font color='#ffffff'>" + s + "</font>";
			Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(s));
		}
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * No just closes the dialog; Yes follows the same ad-then-MainMenu flow as the game-over exit
	 * button, closing this dialog after the menu starts.
	 */
	private void confirmExit() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(resources.getString(R.string.exit)).setMessage(resources.getString(R.string.sure_exit)).setCancelable(false)
		.setNegativeButton(resources.getString(R.string.no_exit), 			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).setPositiveButton(resources.getString(R.string.yes_exit),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface backDialog, int id) {
						try {
							if (interstitialAd !=null) {
								interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
												
									@Override
									public void onAdDismissedFullScreenContent() {
										interstitialAd = null;
										loadInterstitial();
										Intent intent = new Intent(ChainReactionComp.this, MainMenu.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										backDialog.cancel();
									}

									@Override
									public void onAdFailedToShowFullScreenContent(AdError adError) {
										interstitialAd = null;
										loadInterstitial();
										Intent intent = new Intent(ChainReactionComp.this, MainMenu.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										backDialog.cancel();
									}
								});
								interstitialAd.show(ChainReactionComp.this);
							} else {
								loadInterstitial();
								Intent intent = new Intent(ChainReactionComp.this, MainMenu.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								backDialog.cancel();
							}
						} catch (Exception e) {
							Intent intent = new Intent(ChainReactionComp.this, MainMenu.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							backDialog.cancel();
						}

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}


	/**
	 * On success the ad is stored for the next play-again or exit, replacing any ad that was
	 * already held.
	 */
	public void loadInterstitial() {
		InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				interstitialAd = null;
				// A failed load is retried after 5 seconds, and this repeats until a load
				// succeeds or the game screen closes.
				scheduleAdLoad();
			}

			@Override
			public void onAdLoaded(InterstitialAd interstitial) {
				ChainReactionComp.this.interstitialAd = interstitial;
			}
		});
	}
	/**
	 * Posting through a main-looper Handler runs the retry on the UI thread, whichever thread
	 * delivered the failure.
	 */
	private void scheduleAdLoad() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing())
					loadInterstitial();
			}
		}, 5000);
	}
}
