/*
 * Runs the game screen of a chain-reaction board game on an OpenGL view. onCreate loads
 * preferences, sounds and the view, but the game itself is built in onSizeChanged. That method
 * derives the grid size and camera from the view size, then restores the saved bundle or calls
 * startNewGame. A tap goes through cellAt to a board cell, and a background task places the atom,
 * loops propagate with sound and vibration, and advances the turn; onPostExecute then shows the
 * win dialog or refreshes the title and undo icon. The shared canTap flag is checked by touch and
 * New Game and cleared while a move resolves. Interstitial ads are loaded at start, retried after
 * failures, and shown before replaying or returning to MainMenu.
 */
package misator.arts.com.chainreactionpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Build;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Objects;

import main.BackgroundTask;
import main.LocaleHelper;

public class ChainReaction extends AppCompatActivity {
	private BoardView boardView;
	private SoundPool soundPool;
	Vibrator vibrator;
	Resources resources;
	private InterstitialAd interstitialAd;
	MenuItem undoItem;
	/**
	 * Holds the bundle from onCreate until onSizeChanged can restore from it, because the board
	 * and engine only exist once the view has a size. It is cleared after a successful load, so
	 * later size changes do not reload it.
	 */
	Bundle savedState;
	SharedPreferences prefs;
	/**
	 * Filled in by onSizeChanged; cellAt uses boardHeight to work out the spare space above and
	 * below the rows.
	 */
	private int boardHeight = 0;
	private int boardWidth = 0;
	private int screenHeight = 0;
	private int screenWidth = 0;
	/**
	 * Factor applied to a player's colour before it is passed to board.setScale: 0.5 in 3D mode,
	 * and 1.0 when the is2d preference is set.
	 */
	float depthScale = 0.5f;
	boolean twoDMode = false;
	CellGrid board = null;
	TurnState players = null;
	ChainEngine gameLogic = null;
	/**
	 * Gate for input. It is cleared when a tap is taken and set again when the move finishes, when
	 * the tap hits no cell, or when Play Again is chosen after a win. New Game is also refused
	 * while it is false.
	 */
	private boolean canTap = true;
    private int beepSoundId, clickSoundId, popSoundId, laserSoundId, laser2SoundId;
    private int columnCount, rowCount, actionBarSize, boardTop, cellSize;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// The board cannot be built yet because its dimensions come from the view size, so the
		// bundle is kept for onSizeChanged.
		savedState = state;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resources = LocaleHelper.setLocale(this, LocaleHelper.getSavedLanguage(this, "en")).getResources();
		// Ensure all preference entries exist before reading them below.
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
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		// Up to 10 sounds may play at once on the music stream, the same stream that
		// setVolumeControlStream ties to the volume keys.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        beepSoundId = soundPool.load(this, R.raw.beep, 1);
		clickSoundId = soundPool.load(this, R.raw.click, 1);
		popSoundId = soundPool.load(this, R.raw.pop, 1);
         laserSoundId = soundPool.load(this, R.raw.laser, 1);
         laser2SoundId = soundPool.load(this, R.raw.laser2, 1);
		// The GL view is the whole content, and its onSizeChanged builds the game, so no board,
		// players or engine are created here.
		boardView = new BoardView(this);
		boardView.setRenderer(new BoardRenderer());
		setContentView(boardView);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // For Android 11 (API level 30) and above, use WindowInsetsController
            final WindowInsetsController insetsController = getWindow().getInsetsController();
			if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
			}
		} else {
            // For versions below Android 11, fall back to FLAG_FULLSCREEN
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// These sizes are provisional: onSizeChanged overwrites both with the decor view size once
		// layout has happened.
		DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		// The first interstitial is requested here so that one may be ready by the first exit or
		// replay.
		loadInterstitial();
	}

	private class BoardView extends GLSurfaceView {
		public BoardView(Context context) {
			super(context);
		}
		
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// The HD grid gives 6 * 10 / 6 = 10 columns, otherwise 6. The row count below follows
			// from this and the view's aspect ratio.
			columnCount = prefs.getBoolean("HDGrid", false) ? 6 * 10 / 6 : 6;
			if (prefs.getBoolean("is2d", false)) {
				depthScale = 1.0f;
				twoDMode = true;
			}
			else {
				depthScale = 0.5f;
				twoDMode = false;
			}
			boardHeight = h;
			boardWidth = w;
            screenHeight = ChainReaction.this.getWindow().getDecorView().getHeight(); // the current window height in pixels
            screenWidth = ChainReaction.this.getWindow().getDecorView().getWidth(); //the current window width in pixels
            final TypedValue tv = new TypedValue();
            // If the theme defines no action bar size, actionBarSize keeps its previous value,
            // which starts at 0; cellAt adds it to the top margin.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            {
                actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
            }
            // Rows fill the height with square cells. For a 1080 x 1920 view with 6 columns,
            // rowCount = 6 * 1920 / 1080 = 10 by integer division, cellSize = 180, spare space =
            // 1920 - 1800 = 120 and boardTop = 120 - 60 = 60.
            rowCount = columnCount * h / w;
			cellSize = w / columnCount;
            int spareVerticalSpace = h - rowCount * cellSize;
            boardTop = spareVerticalSpace - (spareVerticalSpace / 2);
			Cell size = new Cell(columnCount, rowCount, 1);
            // Centre the camera over the board and back it off in proportion to the column count.
			Vec3 cameraPosition = new Vec3(((float)(size.x - 1) * 2.0f / 2.0f), ((float)(size.y - 1) * 2.0f / 2.0f), ((float)(size.z - 1) * 2.0f + (float)(columnCount) * 4.3f));
			BoardRenderer.camera.reset();
			BoardRenderer.camera.setPosition(cameraPosition);
			android.support.v4.media.session.b_2.a(getLastNonConfigurationInstance());
			// Every size change discards the scene and builds new players, engine and board, so a
			// match in progress survives only through savedState.
			BoardRenderer.scene.clear();
			players = new TurnState();
			gameLogic = new ChainEngine();
			board = new CellGrid(size, twoDMode);
			boolean shouldStartNewGame = true;
			if (savedState != null) { 
                    // When load succeeds, the restored match continues. With fewer than two active
                    // players it is already won, so the win dialog is shown at once. If load
                    // fails, savedState is kept and a new game is started.
                    if (gameLogic.load(savedState, board, players)) {
                        shouldStartNewGame = false;
                        updateTitle();
                        if (players.countActivePlayers() < 2) {
                            showWinDialog();
                        }
                        savedState = null;
					}
			}
			// This also runs on any later size change once savedState is null, so such a change
			// begins a fresh match.
			if (shouldStartNewGame) 
				startNewGame();
		}
	}
	
	/**
	 * Posted through runOnUiThread so it can be raised from the move task. The message shows the
	 * current player's number, and the dialog is not cancellable, so one of its two buttons must
	 * be chosen.
	 */
	class WinDialog implements Runnable {
		@Override
        public void run() {
            // No dialog is built once the activity is finishing.
            if (!isFinishing()) {
                new AlertDialog.Builder(ChainReaction.this)
                        .setMessage(String.format(resources.getString(R.string.won), String.valueOf(players.getCurrentPlayer())))
                        .setTitle(resources.getString(R.string.congr))
                        .setCancelable(false)
                        .setPositiveButton(resources.getString(R.string.playagain), new PlayAgainListener())
                        .setNegativeButton(resources.getString(R.string.rtm), new ExitToMenuListener()).show();
            }
        }

		// Show a pending interstitial, then start a new match using the current setup.
		class PlayAgainListener implements android.content.DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
				// The new match starts right after show is called, not on dismissal, so it is
				// already set up behind the ad. The callback only drops the used ad and requests
				// the next one.
				try {
                    if (interstitialAd != null) {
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
                        interstitialAd.show(ChainReaction.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A finished game left canTap false in the move task, so taps stay blocked until
                // this point.
                canTap = true;
                startNewGame();
			}
            }

		class ExitToMenuListener implements android.content.DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
				// Unlike Play Again, navigation to MainMenu waits until the ad is dismissed or
				// fails to show. With no ad ready, it asks for a fresh ad and navigates at once.
				// FLAG_ACTIVITY_CLEAR_TOP reuses a running MainMenu and closes the activities
				// above it.
				try {
                    if (interstitialAd != null) {
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                loadInterstitial();
                                Intent intent = new Intent(ChainReaction.this, MainMenu.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
                            }

							@Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                loadInterstitial();
                                Intent intent = new Intent(ChainReaction.this, MainMenu.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
                            }
                        });
                        interstitialAd.show(ChainReaction.this);
                    } else {
                        loadInterstitial();
                        Intent intent = new Intent(ChainReaction.this, MainMenu.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
                    }
                } catch (Exception e) {
                    // Any exception while showing the ad still takes the user to the menu.
                    Intent intent = new Intent(ChainReaction.this, MainMenu.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
                }
            }
        }
	}

	// Request a new interstitial ad.
	public void loadInterstitial() {
		// Only one ad is held at a time: a successful load replaces interstitialAd, and a failure
		// clears it and retries through scheduleAdReload. Retries repeat every 5 seconds until a
		// load succeeds or the screen is finishing.
		InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                scheduleAdReload();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
	}

	// Retry loading the ad after a short delay.
	private void scheduleAdReload() {
        // The retry runs on the main looper, so the load call happens on the UI thread even when a
        // timer starts it. Once the game screen is closing, no further retry is made.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing())
                    loadInterstitial();
            }
        }, 5000);
    }

	// Read the saved preferences and restart the match with the updated setup.
	public void startNewGame() {
		// Each colour component comes from a string preference, with the given default when the
		// key is absent. A value that fails to parse leaves that component at 0 and is only
		// logged.
		float colR = 0, colG = 0, colB = 0;
		float colR2 = 0, colG2 = 0, colB2 = 0;
		float colR3 = 0, colG3 = 0, colB3 = 0;
		float colR4 = 0, colG4 = 0, colB4 = 0;
        float colR5 = 0, colG5 = 0, colB5 = 0;
		float colR6 = 0, colG6 = 0, colB6 = 0;
        float colR7 = 0, colG7 = 0, colB7 = 0;
		float colR8 = 0, colG8 = 0, colB8 = 0;
		try {
            colR = Float.parseFloat(prefs.getString("Player1Colour_R", "1.0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            colG = Float.parseFloat(prefs.getString("Player1Colour_G", "0.0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            colB = Float.parseFloat(prefs.getString("Player1Colour_B", "0.0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
		try {
            colR2 = Float.parseFloat(prefs.getString("Player2Colour_R", "0.0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            colG2 = Float.parseFloat(prefs.getString("Player2Colour_G", "1.0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
		try {
			colB2 = Float.parseFloat(prefs.getString("Player2Colour_B", "0.0"));
		} catch (NumberFormatException e) {
            e.printStackTrace();
		}
		try {
            colR3 = Float.parseFloat(prefs.getString("Player3Colour_R", "0.0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            colG3 = Float.parseFloat(prefs.getString("Player3Colour_G", "0.0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            colB3 = Float.parseFloat(prefs.getString("Player3Colour_B", "1.0"));
        } catch (NumberFormatException e) {
	            e.printStackTrace();
		}
		try {
			colR4 = Float.parseFloat(prefs.getString("Player4Colour_R", "1.0"));
		} catch (NumberFormatException e) {
	    e.printStackTrace();
		}
        try {
            colG4 = Float.parseFloat(prefs.getString("Player4Colour_G", "1.0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
		try {
			colB4 = Float.parseFloat(prefs.getString("Player4Colour_B", "0.0"));
		} catch (NumberFormatException e) {
            e.printStackTrace();
		}
        try {
            colR5 = Float.parseFloat(prefs.getString("Player5Colour_R", "1.0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            colG5 = Float.parseFloat(prefs.getString("Player5Colour_G", "0.0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            colB5 = Float.parseFloat(prefs.getString("Player5Colour_B", "1.0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
		try {
			colR6 = Float.parseFloat(prefs.getString("Player6Colour_R", "0.0"));
		} catch (NumberFormatException e) {
	    e.printStackTrace();
		}
        try {
            colG6 = Float.parseFloat(prefs.getString("Player6Colour_G", "1.0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
		try {
			colB6 = Float.parseFloat(prefs.getString("Player6Colour_B", "1.0"));
		} catch (NumberFormatException e) {
            e.printStackTrace();
		}
        try {
            colR7 = Float.parseFloat(prefs.getString("Player7Colour_R", "1.0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            colG7 = Float.parseFloat(prefs.getString("Player7Colour_G", "0.5"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            colB7 = Float.parseFloat(prefs.getString("Player7Colour_B", "0.0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
		try {
			colR8 = Float.parseFloat(prefs.getString("Player8Colour_R", "1.0"));
		} catch (NumberFormatException e) {
	    e.printStackTrace();
		}
        try {
            colG8 = Float.parseFloat(prefs.getString("Player8Colour_G", "1.0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
		try {
			colB8 = Float.parseFloat(prefs.getString("Player8Colour_B", "1.0"));
		} catch (NumberFormatException e) {
            e.printStackTrace();
		}
        // Slot i holds player i + 1's colour. All eight are read even when fewer players take
        // part.
        Vec3[] colours = new Vec3[8];
		colours[0] = new Vec3(colR, colG, colB);
		colours[1] = new Vec3(colR2, colG2, colB2);
        colours[2] = new Vec3(colR3, colG3, colB3);
		colours[3] = new Vec3(colR4, colG4, colB4);
        colours[4] = new Vec3(colR5, colG5, colB5);
		colours[5] = new Vec3(colR6, colG6, colB6);
        colours[6] = new Vec3(colR7, colG7, colB7);
		colours[7] = new Vec3(colR8, colG8, colB8);
        boolean[] vibrateOption = {prefs.getBoolean("Player1Vibrate", true), prefs.getBoolean("Player2Vibrate", true), prefs.getBoolean("Player3Vibrate", true), prefs.getBoolean("Player4Vibrate", true), prefs.getBoolean("Player5Vibrate", true), prefs.getBoolean("Player6Vibrate", true), prefs.getBoolean("Player7Vibrate", true), prefs.getBoolean("Player8Vibrate", true)};
        String[] soundSetting = {prefs.getString("Player1Sfx", "Fast Pop"), prefs.getString("Player2Sfx", "Fast Pop"), prefs.getString("Player3Sfx", "Fast Pop"), prefs.getString("Player4Sfx", "Fast Pop"), prefs.getString("Player5Sfx", "Fast Pop"), prefs.getString("Player6Sfx", "Fast Pop"), prefs.getString("Player7Sfx", "Fast Pop"), prefs.getString("Player8Sfx", "Fast Pop")};
        // The scene and board are emptied before the engine is reset, so nothing from the previous
        // match remains.
        BoardRenderer.scene.clear();
		board.clear();
		// The board starts tinted with player 1's colour scaled by depthScale. Later turns switch
		// this to the current player's colour.
		board.setScale(colours[0].scale(depthScale));
		// Players must hold an integer string from 1 to 8. parseInt throws on null or non-numeric
		// text, and a count above 8 would run past the eight-entry arrays below.
		int playerCount = Integer.parseInt(prefs.getString("Players", null));
        players.initPlayers(playerCount);
        for (int i = 0; i < playerCount; i++) {
            // TurnState numbers players from 1, so array slot i goes to player i + 1.
            players.setColour(i + 1, colours[i]); // Set colour for player i+1
            players.setSound(i + 1, soundSetting[i]); // Set sound for player i+1
            players.setVibrate(i + 1, vibrateOption[i]); // Set vibration setting
        }
		gameLogic.reset(board, players);
		updateTitle();
		updateUndoIcon();
	}

	// Update the action-bar title to show the active player.
	private void updateTitle() {
        try {
            // Any failure is logged and the title is left as it was; one example is requireNonNull
            // throwing when there is no support action bar.
            String t = String.format(resources.getString(R.string.player_turn), players.getCurrentPlayer());
            Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml("<font color='#ffffff'>" + t + "</font>"));
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	// Keep the undo icon enabled only when the engine can undo.
	private void updateUndoIcon() {
		// undoItem stays null until onPrepareOptionsMenu has run, so nothing changes before then.
		// An alpha of 130 out of 255 dims the disabled icon.
		if (undoItem != null) {
            if (gameLogic.canUndo()) {
                undoItem.setEnabled(true);
                undoItem.getIcon().setAlpha(255);
            } else {
                undoItem.setEnabled(false);
                undoItem.getIcon().setAlpha(130);
            }
		}
	}

	// Ask the user for confirmation before leaving the active match.
	private void showExitDialog () {
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
		androidx.appcompat.app.AlertDialog alert = builder.setTitle(resources.getString(R.string.exit)).setMessage(resources.getString(R.string.sure_exit)).setCancelable(false).setNegativeButton(resources.getString(R.string.no_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
            }).setPositiveButton(resources.getString(R.string.yes_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
				// Follows the same ad-then-menu flow as leaving from the win dialog, but the
				// confirmation dialog is also cancelled on each path.
				try {
                    if (interstitialAd != null) {
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                loadInterstitial();
                                Intent intent = new Intent(ChainReaction.this, MainMenu.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
                                dialog.cancel();
                            }

							@Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                loadInterstitial();
                                Intent intent = new Intent(ChainReaction.this, MainMenu.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
                                dialog.cancel();
                            }
                        });
                        interstitialAd.show(ChainReaction.this);
                    } else {
                        loadInterstitial();
                        Intent intent = new Intent(ChainReaction.this, MainMenu.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
                        dialog.cancel();
                    }
				} catch (Exception e) {
            Intent intent = new Intent(ChainReaction.this, MainMenu.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
            dialog.cancel();
				}
			}
			}).create();
		alert.show();
	}

	// Lock undo while the turn is being resolved in the background.
	private void disableUndoOnUi() {
		// The move task calls this, so the menu change is posted to the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (undoItem != null) {
					undoItem.setEnabled(false);
					undoItem.getIcon().setAlpha(130);
				}
			}
		});
	}

	// Re-enable undo once the current turn has fully resolved.
	private void enableUndoOnUi() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Undo is re-enabled only if the engine still allows it; otherwise it stays as
				// disableUndoOnUi left it.
				if (undoItem != null && gameLogic.canUndo()) {
					undoItem.setEnabled(true);
					undoItem.getIcon().setAlpha(255);
				}
			}
		});
	}

	// Convert a tap position into board coordinates using the current viewport.
	private Cell cellAt(int x, int y) {
        // The row is found by scanning, with the board's top edge at half the spare space plus
        // actionBarSize. With cellSize 180, spare 120 and actionBarSize 168, marginTop = 228, so y
        // = 500 falls in screen row 1 (408 to 587).
        int spareVerticalSpace = boardHeight - rowCount * cellSize;
        int marginTop = (spareVerticalSpace / 2) + actionBarSize;
		int row = -1;
		for (int i = 0; i < rowCount; i++) {
			if (y >= (i * cellSize + marginTop) && y < (((i + 1) * cellSize) + marginTop)) {
            row = i;
			break;
            }
            }
            // Integer division picks the column; the cellSize check only avoids dividing by zero
            // before the first size change.
            int column = (int)Math.floor(cellSize > 0 ? x / cellSize : x);
		// Screen rows count downward while board rows count upward, so screen row 1 of 10 becomes
		// board row 8. A tap above or below the board leaves row at -1, which becomes rowCount and
		// fails the range check, so null is returned.
		row = rowCount - 1 - row;
            // These two loops clamp the column into 0 to columnCount - 1, so taps past either side
            // of the board land on the edge column.
            for (int i = column; i > columnCount - 1; i--) {
				column--;
            }
            for (int i = column; i < 0; i++) {
				column++;
            }
            if (column >= 0 && column <= columnCount - 1 && row >= 0 && row <= rowCount - 1) {
            return new Cell(column, row, 0);
            }
			else return null;
	}

	// Render the options menu for in-game actions like undo and new game.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	// Update the undo icon each time the options menu is shown.
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The undo item reference is captured here, the first point where updateUndoIcon can act
		// on it.
		undoItem = menu.findItem(R.id.undo);
		updateUndoIcon();
		return true;
	}

	// Respond to in-match menu commands such as undo and new game.
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.undo) {
			// Undo is not checked against canTap; during a move, disableUndoOnUi disables the item
			// instead. After undoing, the board tint follows the player whose turn is restored.
			gameLogic.undo(board, players);
			board.setScale(players.getColour(players.getCurrentPlayer()).scale(depthScale));
			updateUndoIcon();
			updateTitle();
			return true;
        }
		else if (itemId == R.id.new_game) {
			// While a move is still resolving in the background, New Game is ignored.
			if (canTap)
				startNewGame();
			return true;
		}
	return super.onOptionsItemSelected(item);
	}

	// Intercept the Back button so the user can confirm leaving the match.
	@Override
	public void onBackPressed() {
		// Back never closes the activity directly; only confirming in the exit dialog leaves, and
		// it does so through MainMenu.
		if (!isFinishing())
			showExitDialog();
	}

	// Pause the OpenGL surface when the activity leaves the foreground.
	@Override
	protected void onPause() {
		super.onPause();
		boardView.onPause();
	}

	// Resume the OpenGL surface when the activity returns to the foreground.
	@Override
	protected void onResume() {
		super.onResume();
		boardView.onResume();
	}

	// Release the sound pool along with the game screen.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loaded sounds are freed with the pool, and onCreate loads them again for any new
		// instance.
		soundPool.release();
	}

	// Save the current board and turn state so a match can be restored later.
	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// Saving is skipped when onSizeChanged has not yet built the game, for example if state is
		// saved before the first layout.
		if (players != null && board != null && gameLogic != null)
		gameLogic.save(state, board, players);
	}

	// Handle board taps, run propagation asynchronously, and show effects/sounds.
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
        // Only ACTION_UP starts a move, and canTap is cleared at once so that further taps are
        // ignored until the move task or the win dialog sets it back.
        if (canTap) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                canTap = false;
                int x = Math.round(event.getX());
                int y = Math.round(event.getY());
                final Cell cell = cellAt(x, y);
                if (cell != null) {
                    disableUndoOnUi();
					// Resolve the move off the UI thread.
				BackgroundTask task = new BackgroundTask () {
                        @Override
                        public String doInBackground () {
                            // Place the atom, then step through the resulting chain reaction.
							if (gameLogic.placeAtomAndSave(board, cell, players)) {
					// Pick the sound effect and playback rate of the current player.
                                int sound = popSoundId;
                                if (players.getSound().equals("Beep")) sound = beepSoundId;
                                if (players.getSound().equals("Click")) sound = clickSoundId;
                                if (players.getSound().equals("Laser")) sound = laserSoundId;
                                if (players.getSound().equals("Laser2")) sound = laser2SoundId;
                                float rate = 1.0f;
                                // Fast Pop uses the pop sample at 1.5 times speed; any other
                                // unmatched name also plays pop, but at normal speed.
                                if (players.getSound().equals("Fast Pop")) rate = 1.5f;
                                // A 35 ms buzz marks the placement, and each propagation step then
                                // gets 125 ms.
                                if (players.isVibrate()) vibrator.vibrate(35);
					// Keep playing feedback until the cascade has fully resolved.
                                while (gameLogic.propagate(board, players)) {
                                    if (players.isVibrate()) vibrator.vibrate(125);
                                    soundPool.play(sound, 1.0f, 1.0f, 0, 0, rate);
								try {
                                        // The 250 ms pause spaces out the sound and vibration of
                                        // successive propagate steps instead of firing them all
                                        // together.
                                        Thread.sleep(250);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
                            }
                            // When advanceTurn returns false the game is over. The task returns
                            // early without setting canTap, so input stays blocked until Play
                            // Again is chosen.
                            if (!players.advanceTurn()) {
                                return "GAME_FINISHED";
                            }
                            // Otherwise the board tint switches to the new current player's
                            // colour.
                            board.setScale(players.getColour(players.getCurrentPlayer()).scale(depthScale));
                        }
                        canTap = true;
                        return "TURN_COMPLETED";
                    }

				@Override
                        public void onPostExecute(String result) {
                            // Game-over state opens the win dialog; normal turns only refresh UI text/icons.
                            if (result != null && result.equals("GAME_FINISHED")) {
                                showWinDialog();
			} else {
                                enableUndoOnUi();
                                updateTitle();
                            }
                }

				@Override
                        public void onPreExecute() {
                        }
                    };
                    task.execute();
                } else {
                    canTap = true;
                }
            }
        }
		// Every path returns false, so the activity reports each event as unhandled, including the
		// tap that started a move.
		return false;
    }

	/**
	 * Called from both the move task and onSizeChanged; posting to the UI thread keeps dialog
	 * creation on that thread.
	 */
	public void showWinDialog() {
		runOnUiThread(new WinDialog());
	}
}
