/*
 * Runs the start screen of a multiplayer chain-reaction game. Each play button writes the player
 * count (spinner position plus 2) and grid options into default shared preferences, then starts
 * the game activity that reads them. A single interstitial ad is loaded in onCreate and shared by
 * the play and settings buttons: when one is loaded it is shown first, and navigation happens in
 * its dismiss or failure callback, which also clears it and loads the next. Button labels and
 * spinner entries are rebuilt from the saved language in onCreate and again in onResume. A
 * separate preference file tracks launches so that a rating dialog can appear from time to time.
 */
package misator.arts.com.chainreactionpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import main.LocaleHelper;
import androidx.preference.PreferenceManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.hsalf.smilerating.SmileRating;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainMenu extends Activity {

    TextView playButton,playHdButton,playComputerButton,multiplayerButton,singlePlayerButton;
    ImageView rateUsImage, moreGamesImage, shareImage, settingsImage;
    /**
     * Holds the preloaded interstitial, or null while none is ready. The load callback sets it,
     * and each show path clears it so the same ad is never shown twice.
     */
    private InterstitialAd interstitialAd;

    /**
     * Set to 1, 2 or 3 by the difficulty menu, one higher than the Game_Mode value stored for the
     * same choice.
     */
    int gameMode=0;
    /**
     * Stays null until onCreate assigns it, so updateLocalizedLabels and every click handler
     * depend on onCreate having run first.
     */
    Spinner playersSpinner=null;

    private String getInterstitialAdUnitId() {
        return getResources().getString(R.string.interstitial);
    }

    /**
     * Resolves strings through a context switched to the given language rather than this
     * activity's resources, so labels follow the saved app language and not the system locale. It
     * then rebuilds the spinner adapter and restores the stored selection.
     */
    private void updateLocalizedLabels(String language) {
        Context localizedContext = LocaleHelper.setLocale(this, language);
        Resources resources = localizedContext.getResources();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        playButton.setText(resources.getString(R.string.play));
        playHdButton.setText(resources.getString(R.string.playhd));
        playComputerButton.setText(resources.getString(R.string.playcom));
        multiplayerButton.setText(resources.getString(R.string.multiplayer));
        singlePlayerButton.setText(resources.getString(R.string.singleplayer));

        // Seven entries for 2 to 8 players, so the list index always equals the player count minus
        // 2.
        List<String> stringArray = new ArrayList();
        stringArray.add(String.format(resources.getString(R.string.pgame),"2"));
        stringArray.add(String.format(resources.getString(R.string.pgame),"3"));
        stringArray.add(String.format(resources.getString(R.string.pgame),"4"));
        stringArray.add(String.format(resources.getString(R.string.pgame),"5"));
        stringArray.add(String.format(resources.getString(R.string.pgame),"6"));
        stringArray.add(String.format(resources.getString(R.string.pgame),"7"));
        stringArray.add(String.format(resources.getString(R.string.pgame),"8"));

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, stringArray);
        playersSpinner.setAdapter(spinnerArrayAdapter);
        // Turns the stored count back into an index, for example "5" gives 3. The stored string
        // must parse as a number from 2 to 8, or the parse or the selection fails.
        playersSpinner.setSelection(Integer.parseInt(prefs.getString("Players", "2")) - 2);
    }
    /**
     * Builds a non-cancelable rating dialog. The smiley rating decides whether the feedback button
     * or the store-rating button is visible, and each action button closes the dialog once its
     * intent has been sent.
     */
    public void showRateUsDialog()
    {
        final Dialog dialog = new Dialog(MainMenu.this, R.style.CustomDialog);
        dialog.setContentView(R.layout.rateus);
        SmileRating smileRating=dialog.findViewById(R.id.smile_rating);
        TextView noBtn = (TextView) dialog.findViewById(R.id.cancle);
        Button rateButton=(Button)dialog.findViewById(R.id.ratebtn);
        Button feedbacObtn=(Button)dialog.findViewById(R.id.feedback);
        // Back presses and outside touches do nothing, so the dialog closes only through the
        // cancel, feedback or rate buttons.
        dialog.setCancelable(false);
        dialog.show();
        smileRating.setOnRatingSelectedListener(new SmileRating.OnRatingSelectedListener() {
            @Override
            public void onRatingSelected(int level, boolean b) {
                // Levels 1 to 4 show only the feedback button and level 5 shows only the rate
                // button. Any other level leaves visibility as it was.
                if(level==1)
                {
                    feedbacObtn.setVisibility(View.VISIBLE);
                    rateButton.setVisibility(View.INVISIBLE);
                }
                if(level==2)
                {
                    feedbacObtn.setVisibility(View.VISIBLE);
                    rateButton.setVisibility(View.INVISIBLE);
                }
                if(level==3)
                {
                    feedbacObtn.setVisibility(View.VISIBLE);
                    rateButton.setVisibility(View.INVISIBLE);
                }
                if(level==4)
                {
                    rateButton.setVisibility(View.INVISIBLE);
                    feedbacObtn.setVisibility(View.VISIBLE);
                }
                if(level==5)
                {
                    rateButton.setVisibility(View.VISIBLE);
                    feedbacObtn.setVisibility(View.INVISIBLE);
                }

            }
        });

       noBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dialog.dismiss();
           }
       });
        feedbacObtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an email with a fixed recipient and subject through a chooser.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback For Chain React Pro");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                emailIntent.setType("text/html");
                // Restricting the intent to one mail app's package means the chooser offers only
                // that app, if it is installed.
                emailIntent.setPackage("com.google.android.gm");
                startActivity(Intent.createChooser(emailIntent, "Send mail"));

                dialog.dismiss();


            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's store listing, built from the runtime package name.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }
    /**
     * Keeps launch history in its own preference file. The first launch records the timestamps and
     * shows nothing. The second launch always shows the dialog and sets RATE_US_REQ. After that
     * the dialog appears only when LAST_RATEUS_TIME is three or more whole days old.
     */
    public void checkRateUsPrompt() {
        SharedPreferences prefs = getSharedPreferences(
                "Bricks_Breaker_Fun", 0);

        int IsFristime=prefs.getInt("FRIST_TIME", 0);
        Date StartDate,RateUsDate;
        Date CurrentDate = new Date(System.currentTimeMillis());

        SharedPreferences.Editor editor;
        // FRIST_TIME is 0 only before the first launch has been recorded.
        if(IsFristime!=0)
        {
            StartDate= new Date(prefs.getLong("LAST_OPEN_TIME", 0));
            RateUsDate=new Date(prefs.getLong("LAST_RATEUS_TIME", 0));
            getDaysBetween(StartDate, CurrentDate);
            // Whole days since the last prompt, truncated, for example 2 days and 23 hours counts
            // as 2.
            long rateusDays=getDaysBetween(RateUsDate, CurrentDate);
            int showRateUs=prefs.getInt("RATE_US_REQ", 0);
            // RATE_US_REQ still 0 means the dialog has never been shown, so it is shown now
            // without any day check.
            if(showRateUs==0)
            {
                editor = prefs.edit();
                editor.putLong("LAST_OPEN_TIME", CurrentDate.getTime());
                editor.putInt("RATE_US_REQ",1);
                editor.putLong("LAST_RATEUS_TIME", CurrentDate.getTime());
                editor.apply();
                showRateUsDialog();
            }
            else
            {
                // Ask again once at least three days have passed since the last prompt
                if(rateusDays!=2&&rateusDays>=3)
                {
                    editor = prefs.edit();
                    editor.putLong("LAST_OPEN_TIME", CurrentDate.getTime());
                    editor.putLong("LAST_RATEUS_TIME", CurrentDate.getTime());
                    editor.apply();
                    showRateUsDialog();
                }

                else
                {
                    editor = prefs.edit();
                    editor.putLong("LAST_OPEN_TIME", CurrentDate.getTime());
                    editor.apply();
                }
            }


        }
        else
        {
            // First launch: the stored timestamps give the later day checks a starting point.
            editor = prefs.edit();
            editor.putInt("FRIST_TIME", 1);
            editor.putLong("LAST_OPEN_TIME", CurrentDate.getTime());
            editor.putLong("LAST_RATEUS_TIME", CurrentDate.getTime());
            editor.apply();

        }

    }
    /**
     * Loads one interstitial asynchronously. The result reaches the field only through the
     * callbacks, so the field can still be null when a button is pressed soon after start.
     */
    public void loadInterstitialAd(){
         AdRequest adRequest = new AdRequest.Builder()
                .build();

        InterstitialAd.load(this, getInterstitialAdUnitId(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }
    /**
     * Returns whole days between the dates by dividing the millisecond difference by 86,400,000.
     * For example, 302,400,000 ms (3.5 days) gives 3. A negative difference truncates toward zero,
     * so an end date 1.5 days before the start gives -1.
     */
    public Long getDaysBetween(Date startDate, Date endDate) {
        // This is in milliseconds.
        long diff = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : "+ endDate);
        System.out.println("different : " + diff);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = diff / daysInMilli;
        diff = diff % daysInMilli;

        long elapsedHours = diff / hoursInMilli;
        diff = diff % hoursInMilli;

        long elapsedMinutes = diff / minutesInMilli;
        diff = diff % minutesInMilli;

        long elapsedSeconds = diff / secondsInMilli;

        return elapsedDays;
    }
    /**
     * Starts a game on the HD grid with the selected player count, after the interstitial if one
     * is loaded.
     */
    public void cmdPlayHD_Clicked(View v) {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Cleared before navigating so a later tap cannot show an ad that has already
                    // been used. loadInterstitialAd below refills it.
                    interstitialAd = null;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainMenu.this).edit();
                    // Spinner position 0 to 6 is stored as "2" to "8", the same encoding the
                    // spinner listener uses.
                    editor.putString("Players", String.valueOf(playersSpinner.getSelectedItemPosition()+2));
                    editor.putBoolean("HDGrid", true);
                    editor.apply();
                    Intent i = new Intent(MainMenu.this, ChainReaction.class);
                    startActivity(i);
                    loadInterstitialAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show takes the same path as a dismissal, so the game still starts
                    // and a new ad is requested.
                    onAdDismissedFullScreenContent();
                }
            });
            interstitialAd.show(MainMenu.this);
        }
        else
        {
            // No ad ready: the same preferences are written and the game starts at once.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainMenu.this).edit();
            editor.putString("Players", String.valueOf(playersSpinner.getSelectedItemPosition()+2));
            editor.putBoolean("HDGrid", true);
            editor.apply();
            Intent i = new Intent(MainMenu.this, ChainReaction.class);
            startActivity(i);
        }
    }
    /**
     * The difficulty choice is made in a context menu on the tapped view, and
     * onContextItemSelected starts the game.
     */
    public void cmdPlayWith_Computer(View v)
    {
        selectNetwork(v);
    }
    /**
     * Same flow as cmdPlayHD_Clicked but with HDGrid false. Here the failure callback repeats the
     * dismissal steps inline.
     */
    public void cmdPlay_Clicked(View v) {


        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {

                interstitialAd = null;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainMenu.this).edit();
                    editor.putString("Players", String.valueOf(playersSpinner.getSelectedItemPosition()+2));
                    editor.putBoolean("HDGrid", false);
                    editor.apply();
                    Intent i = new Intent(MainMenu.this, ChainReaction.class);
                    startActivity(i);
                    loadInterstitialAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    interstitialAd = null;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainMenu.this).edit();
                    editor.putString("Players", String.valueOf(playersSpinner.getSelectedItemPosition() + 2));
                    editor.putBoolean("HDGrid", false);
                    editor.apply();
                    Intent i = new Intent(MainMenu.this, ChainReaction.class);
                    startActivity(i);
                    loadInterstitialAd();
                }
            });
            interstitialAd.show(MainMenu.this);
        }
        else
        {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainMenu.this).edit();
            editor.putString("Players", String.valueOf(playersSpinner.getSelectedItemPosition()+2));
            editor.putBoolean("HDGrid", false);
            editor.apply();
            Intent i = new Intent(MainMenu.this, ChainReaction.class);
            startActivity(i);
        }


    }

    /**
     * Opens settings after the interstitial if one is ready, otherwise at once.
     */
    public void cmdSettings_Clicked(View v) {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    interstitialAd = null;
                    Intent intent = new Intent(MainMenu.this, SettingActivity.class);
                    // CLEAR_TOP reuses an existing settings instance in the back stack and drops
                    // any activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    loadInterstitialAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    onAdDismissedFullScreenContent();
                }
            });
            interstitialAd.show(MainMenu.this);
        }
        else
        {
            Intent intent = new Intent(MainMenu.this, SettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Handles the difficulty menu opened by selectNetwork. Each choice stores the player count, a
     * standard grid and Game_Mode 0, 1 or 2 (easy, medium, hard), then starts the
     * computer-opponent activity. Other items go to the default handling.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        switch (item.getItemId()) {
            case R.id.play_easy:
                item.setChecked(true);
                gameMode=1;
                editor.putString("Players", String.valueOf(playersSpinner.getSelectedItemPosition()+2));
                editor.putBoolean("HDGrid", false);
                editor.putInt("Game_Mode", 0);
                editor.apply();
                Intent myIntentEasy = new Intent(MainMenu.this, ChainReactionComp.class);
                startActivity(myIntentEasy);
               return true;
            case R.id.play_medium:
                item.setChecked(true);
                gameMode=2;
                editor.putString("Players", String.valueOf(playersSpinner.getSelectedItemPosition()+2));
                editor.putBoolean("HDGrid", false);
                editor.putInt("Game_Mode", 1);
                editor.apply();
                Intent myIntentMedium = new Intent(MainMenu.this, ChainReactionComp.class);
                startActivity(myIntentMedium);
                return true;
            case R.id.play_hard:
                item.setChecked(true);
                gameMode=3;
                editor.putString("Players", String.valueOf(playersSpinner.getSelectedItemPosition()+2));
                editor.putBoolean("HDGrid", false);
                editor.putInt("Game_Mode", 2);
                editor.apply();
                Intent myIntentHard = new Intent(MainMenu.this, ChainReactionComp.class);
                startActivity(myIntentHard);
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Loads the banner and the first interstitial, runs the rate-us check, seeds preference
     * defaults, binds views and listeners, acts on launch extras, and finally applies localized
     * labels.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
        loadInterstitialAd();

        checkRateUsPrompt();
        // Seeds default values from the eight per-player preference XMLs and the shared one, using
        // the same resources that the PrefFrags fragments display.
        PreferenceManager.setDefaultValues(this, R.xml.p1prefs, false);
        PreferenceManager.setDefaultValues(this, R.xml.p2prefs, false);
        PreferenceManager.setDefaultValues(this, R.xml.p3prefs, false);
        PreferenceManager.setDefaultValues(this, R.xml.p4prefs, false);
        PreferenceManager.setDefaultValues(this, R.xml.p5prefs, false);
        PreferenceManager.setDefaultValues(this, R.xml.p6prefs, false);
        PreferenceManager.setDefaultValues(this, R.xml.p7prefs, false);
        PreferenceManager.setDefaultValues(this, R.xml.p8prefs, false);
        PreferenceManager.setDefaultValues(this, R.xml.otherprefs, false);

		// Locks the menu to portrait, and the volume keys control the music stream.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);


        playButton = findViewById(R.id.cmdPlay);
        playHdButton = findViewById(R.id.cmdPlayHD);
        playComputerButton = findViewById(R.id.palywithcomp);
        multiplayerButton = findViewById(R.id.multiplayer);
        singlePlayerButton = findViewById(R.id.singleplayer);
        rateUsImage = findViewById(R.id.rateus);
        moreGamesImage = findViewById(R.id.moregame);
        shareImage = findViewById(R.id.share);
        settingsImage = findViewById(R.id.cmdSettings);



        // Must be assigned before updateLocalizedLabels at the end of onCreate, which calls
        // setAdapter and setSelection on it.
        playersSpinner=(Spinner) findViewById(R.id.spnPlayers);
        playersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainMenu.this).edit();
                // Stores the player count as a string using position plus 2, for example position
                // 3 stores "5".
                editor.putString("Players", String.valueOf(position+2));
                editor.apply();
            }
            public void onNothingSelected(AdapterView<?> arg0) {


            }
        });
        rateUsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            }
        });
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exceptions from building or starting the share chooser are caught and only
                // printed, so the menu keeps running.
                try {
                    Intent d = new Intent(Intent.ACTION_SEND);
                    d.setType("text/plain");
                    d.putExtra(Intent.EXTRA_SUBJECT, "Chain React Pro");
                    d.putExtra(
                            Intent.EXTRA_TEXT,
                            "\n"
                                    + "I have found one amazing Multiplayer game with unique features. Try this"
                                    + " "
                                    + "https://play.google.com/store/apps/details?id="
                                    + getPackageName());

                    startActivity(Intent.createChooser(d, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        moreGamesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                startActivity(intent);
            }
        });
        // Launch extras can request an action: "RateUs" opens the store listing, and "ClickBanner"
        // opens the URI found in the "rediectto" extra. If an extra is missing, nothing extra is
        // started.
        if(getIntent().getExtras()!=null)
        {
            String activityToBeStarted=getIntent().getExtras().getString("activityToBeOpened",null);
            if(activityToBeStarted != null)
            {
                if(activityToBeStarted.equals("RateUs"))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                    startActivity(intent);
                }
                if(activityToBeStarted.equals("ClickBanner"))
                {
                    String redirectTo=getIntent().getExtras().getString("rediectto",null);
                    if(redirectTo!=null)
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectTo));
                        startActivity(intent);
                    }
                }


            }
        }

        // Uses "en" when no language has been saved.
        String savedLang = LocaleHelper.getSavedLanguage(this, "en");
        updateLocalizedLabels(savedLang);
	}

    /**
     * Inflates the difficulty menu and gives its three items titles from the saved language, like
     * the main labels.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        getMenuInflater().inflate(R.menu.game_mode, menu);

        // Group dividers exist only on API 28 and later, so older devices skip this call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            menu.setGroupDividerEnabled(true);
        }

        MenuItem easyItem = menu.findItem(R.id.play_easy);
        MenuItem mediumItem = menu.findItem(R.id.play_medium);
        MenuItem hardItem = menu.findItem(R.id.play_hard);

        String savedLang = LocaleHelper.getSavedLanguage(this, "en");
        Context localizedContext = LocaleHelper.setLocale(this, savedLang);
        Resources resources = localizedContext.getResources();

        easyItem.setTitle(resources.getString(R.string.mode_easy));
        mediumItem.setTitle(resources.getString(R.string.mode_medium));
        hardItem.setTitle(resources.getString(R.string.mode_hard));
    }

    /**
     * Reapplies the saved language each time the screen returns, so a language changed in settings
     * shows without recreating the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String savedLang = LocaleHelper.getSavedLanguage(this, "en");
        updateLocalizedLabels(savedLang);
    }

    /**
     * Registers the view again before each open, because openContextMenu only shows a menu for a
     * view that has been registered.
     */
    public void selectNetwork(View view)
    {
        registerForContextMenu(view);
        openContextMenu(view);

    }
}
