/*
 * Runs a three-reel slot game screen backed by server data. onCreate loads sounds, reads the saved
 * sound setting and starts VegasJSONLoader; the loaders report back through spinHandler into
 * handleStep, whose step 2 calls continueCreate to build the reels, counters and buttons. A play
 * button starts every reel and a SpinJSONLoader. Step 1 hands each reel its stop target, and step
 * 0 then credits the prize and posts dialogs. The inSpin flag, entry.baseCredits and the current
 * spin are shared across these calls, and UI work from the callbacks goes through the static
 * mHandler.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledScrollView;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.loaders.SpinJSONLoader;
import com.solbetor.finder.loaders.VegasJSONLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.SafeDialog;
import com.solbetor.finder.objects.SpinEntry;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.objects.response.VegasEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.solbetor.finder.utils.WebImageView;

public class VegasEffectSpinner extends StandardActivity implements View.OnClickListener
{
	/**
	 * Created on the UI thread in each onCreate; being static, a later instance replaces it for
	 * every holder.
	 */
	public static Handler mHandler;
	
	StyledButtonView backButton;
	StyledButtonView leaderBoardOkButton;
	
	ImageButton prizesButton, leaderButton, soundButton;
	ImageButton play1Button, play2Button, play3Button;

	StandardTextView payoutView, creditsView, playView, playTitle;
	StyledEditTextView leaderboardName;
	
	/**
	 * Stays null until continueCreate runs, which onDestroy allows for.
	 */
	ReelView[] reelViews;
	
	StandardResponseEntry s;
		
	SafeDialog dialog;
	VegasEntry entry;
	SpinEntry spin = null;
	
	/**
	 * Seeded from entry.baseCredits in continueCreate and used as the first text of the credits
	 * counter.
	 */
	int shownCredits = 0;
	CreditsAnimationThread creditsThread;
		
	/**
	 * inSpin blocks the play, leader and prizes buttons while reels turn; first forces
	 * setPlayNEnabled to assign an image whatever the button's clickable state.
	 */
	boolean inSpin = false, first = true, soundOn = true;
	
	BitmapDrawable indicatorLine;
		
	int currentNum = 0;
    
    int winSoundID, playSoundID, stopSoundID;
    SoundPool pool;
    
    /**
     * Slots of the nine-entry barIcons array; the three prize slots take server-chosen images
     * through loadReelImage, the rest fixed drawables.
     */
    public static final int Seven = 0, Prize1ReelIndex = 1, GasNetworkLogo = 2, Prize2ReelIndex = 3, 
		Bar1 = 4, Prize3ReelIndex = 5, Bar2 = 6, SpecialReelIndex = 7, Bar3 = 8;
    
    public static final int CREDITS_MOVE_SPEED = 3;
    
	public void onCreate(Bundle savedInstanceState) 
    { 
    	super.onCreate(savedInstanceState);
    	
    	mHandler = new Handler();
    	    	
    	inSpin = false;
    	
    	if(pool == null)
    	{
    		// Up to four sounds may play at once; the three IDs serve the spin start, a win, and
    		// each reel's stop.
    		pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    		playSoundID = pool.load(this, R.raw.tumblers2, 1);   
    		winSoundID = pool.load(this, R.raw.gm_sw_win, 1);
    		stopSoundID = pool.load(this, R.raw.winner, 1);
    	}
    	
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	// Defaults to on when never saved; onClick writes the same key.
    	soundOn = pref.getBoolean("spin_win_sound_on", true);
    	
    	indicatorLine = (BitmapDrawable)getResources().getDrawable(R.drawable.vegas_spinner_indicator_line);
    	    	    	
		entry = new VegasEntry();
		progressDialog = new CustomProgressDialog(this);
    	
    	// Without a connection the loader is never started, so continueCreate never runs and the
    	// activity closes.
    	if(!checkConnection())
		{
			showMessage("internet_error", -1, null);
			finish();
		}
		else
		{
			loadDialog(getString(R.string.loading_general));
			// The loader fills entry and signals spinHandler, which leads to handleStep(2) and so
			// to continueCreate.
			new VegasJSONLoader(entry, this, spinHandler).start();
		}
    }
	
	/**
	 * As a field initializer this runs when the object is constructed, before onCreate, so the
	 * loader above never receives null.
	 */
	final Handler spinHandler = new SpinResultHandler(this);
	
	public void continueCreate()
	{
		// A responseCode of 0 means the game data is unusable: only an error dialog is posted and
		// no views are built.
		if(entry.responseCode == 0)
			mHandler.post(new SpinnerErrorDialogThread(this));
		else
		{			
			BitmapDrawable[] barIcons = new BitmapDrawable[9];
			// One strip of 57 symbol slots, each an index into barIcons, passed unchanged to all
			// three reels.
			int[] order = new int[]{Prize3ReelIndex,GasNetworkLogo,Prize1ReelIndex,Bar2,Prize2ReelIndex,
					GasNetworkLogo,SpecialReelIndex,Seven,GasNetworkLogo,Prize1ReelIndex,Prize2ReelIndex,Bar2,
					Bar3,Bar2,Prize3ReelIndex,Seven,Bar2,Prize1ReelIndex,Prize2ReelIndex,Prize1ReelIndex,
					GasNetworkLogo,Seven,Prize2ReelIndex,SpecialReelIndex,Prize1ReelIndex,Seven,GasNetworkLogo,Seven,SpecialReelIndex,
					Prize3ReelIndex,Prize1ReelIndex,Prize3ReelIndex,Bar2,Bar3,Prize2ReelIndex,Bar1,GasNetworkLogo,Prize3ReelIndex,SpecialReelIndex,
					Prize2ReelIndex,Prize3ReelIndex,Prize2ReelIndex,Prize3ReelIndex,Bar2,Prize2ReelIndex,Seven,Bar1,SpecialReelIndex,Prize2ReelIndex,
					Seven,Prize2ReelIndex,Prize1ReelIndex,Prize3ReelIndex,SpecialReelIndex,Prize3ReelIndex,Seven,Bar3};
			shownCredits = entry.baseCredits;
			
			barIcons[Seven] = (BitmapDrawable)getResources().getDrawable(R.drawable.vegas_spinner_icon_seven);
			// Prize slots depend on the server URL; an http image is fetched on a separate loader
			// thread given this array and index.
			loadReelImage(barIcons, Prize1ReelIndex, entry.reel1URL);
			barIcons[GasNetworkLogo] = (BitmapDrawable)getResources().getDrawable(R.drawable.vegas_spinner_icon_network_logo);
			loadReelImage(barIcons, Prize2ReelIndex, entry.reel2URL);
			barIcons[Bar1] = (BitmapDrawable)getResources().getDrawable(R.drawable.vegas_spinner_icon_bar1);
			loadReelImage(barIcons, Prize3ReelIndex, entry.reel3URL);
			barIcons[Bar2] = (BitmapDrawable)getResources().getDrawable(R.drawable.vegas_spinner_icon_bar2);
			barIcons[SpecialReelIndex] = (BitmapDrawable)getResources().getDrawable(R.drawable.vegas_spinner_icon_special);
			barIcons[Bar3] = (BitmapDrawable)getResources().getDrawable(R.drawable.vegas_spinner_icon_bar3);
			
			addTabs();
			
            topLayout.setTitle(getString(R.string.screen_title_spin2win), "VegasEffectSpinner", brand);
            topLayout.removeAllViews();

            StyledScrollView legendScrollLayout = new StyledScrollView("legendscroll", this);
            legendScrollLayout.setFocusable(false);
            TableRow.LayoutParams lay = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
            topLayout.addView(legendScrollLayout, lay);

            WebImageView legendImage = new WebImageView(entry.legendURL, "", "legend", this);
            legendImage.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
            legendScrollLayout.addView(legendImage);
			
			StyledLinearLayout spinnerCell = new SpinnerIndicatorLayout(this, "vegaseffectspinner_reels", brand, this);
			spinnerCell.setWillNotDraw(false);

			spinnerCell.setOrientation(StyledLinearLayout.HORIZONTAL);
			TableRow.LayoutParams spinnerlp = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f);
			topLayout.addView(spinnerCell, spinnerlp);

			reelViews = new ReelView[3];
			
			for(int i=0; i<3; i++)
			{					
				// The third argument grows by 1000 per reel, giving 3000, 4000 and 5000 for reels
				// 0, 1 and 2.
				reelViews[i] = new ReelView(order, barIcons, 3000+i*1000, pool, stopSoundID, this);					
				spinnerCell.addView(reelViews[i]);
				reelViews[i].setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1f));
				reelViews[i].soundEnabled = soundOn;
			}
			
			// Only the reel with the largest of those values gets spinHandler, so just one reel
			// can report the step-0 callback.
			reelViews[2].handler = spinHandler;
									
			TableRow.LayoutParams lp = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0f);
			StyledLinearLayout displayCell = UIUtils.addLinearToLayout(true, "vegasspinner_display", brand, topLayout, lp, this);
            
			Typeface tf = null;
			double ver = 2.2;
			if(Double.parseDouble(Build.VERSION.SDK) >= ver)
			{
				// If the font asset cannot be loaded, tf stays null and the counters keep their
				// default typeface.
				try
				{
					tf = Typeface.createFromAsset(getAssets(), "DB_LCD_Temp.ttf");
				}
				catch(Exception e){}
			}

			// Five density-independent pixels in real pixels; at density 1.5 this is (int)7.5 = 7.
			int margin = (int)(5 * metrics.density);
			
			StyledLinearLayout payoutCell = UIUtils.addLinearToLayout(false, "payout", brand, displayCell, 
				new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), this);
			payoutCell.setGravity(Gravity.CENTER_HORIZONTAL);
			
            payoutView = new StandardTextView("payout", brand, this);
            payoutView.setDefaultText("0");
            payoutView.setGravity(Gravity.CENTER);
            payoutView.setBackgroundColor(0xFF000000);
            payoutView.setTextColor(getResources().getColor(R.color.background_color));
            payoutView.setTextSize(24);
            // Width is fixed to four '8' glyphs in this view's own paint, so the box does not
            // resize as the payout changes; credits use six.
            LinearLayout.LayoutParams llayout = new LinearLayout.LayoutParams((int)payoutView.getPaint().measureText("8888"), LayoutParams.WRAP_CONTENT);
            llayout.setMargins(margin, margin, margin, 0);
            payoutCell.addView(payoutView, llayout);
			
            StandardTextView payoutViewTitle = new StandardTextView("payouttitle", brand, this);
            payoutViewTitle.setDefaultText(AppSettings.vegasEffectSpinnerPayoutTitle);
            payoutViewTitle.setTextColor(0xFFFFFFFF);
            payoutViewTitle.setGravity(Gravity.TOP|Gravity.CENTER);
            payoutCell.addView(payoutViewTitle, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
            StyledLinearLayout creditsCell = UIUtils.addLinearToLayout(false, "credits", brand, displayCell, 
		    					new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), this);
			creditsCell.setGravity(Gravity.CENTER_HORIZONTAL);
			
            creditsView = new StandardTextView("credits", brand, this);
            creditsView.setDefaultText(shownCredits + "");
            creditsView.setGravity(Gravity.CENTER);
            creditsView.setBackgroundColor(0xFF000000);
            creditsView.setTextColor(getResources().getColor(R.color.background_color));
            creditsView.setTextSize(24);
            llayout = new TableRow.LayoutParams((int)creditsView.getPaint().measureText("888888"), LayoutParams.WRAP_CONTENT);
            llayout.setMargins(margin, margin, margin, 0);
			creditsCell.addView(creditsView, llayout);
			
			StandardTextView creditsViewTitle = new StandardTextView("creditstitle", brand, this);
            creditsViewTitle.setDefaultText(AppSettings.vegasEffectSpinnerCreditsTitle);
            creditsViewTitle.setTextColor(0xFFFFFFFF);
            creditsViewTitle.setGravity(Gravity.TOP|Gravity.CENTER);
            creditsCell.addView(creditsViewTitle, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

            soundButton = new ImageButton(this);
            soundButton.setBackgroundColor(Color.TRANSPARENT);
            soundButton.setPadding(0,0,0,0);
            soundButton.setEnabled(true);
            soundButton.setFocusable(true);
            soundButton.setOnClickListener(this);
            displayCell.addView(soundButton, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1f));
            setSoundButtonImage();            
			
			//dummy cell to create space between left side and spin cells
			StandardTextView spacerCell = new StandardTextView("spacer", brand, this);
			displayCell.addView(spacerCell, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1f));

			//spin count cell
			StyledLinearLayout playCell = UIUtils.addLinearToLayout(false, "play", brand, displayCell, 
					new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), this);
			playCell.setGravity(Gravity.CENTER_HORIZONTAL);
						
            playView = new StandardTextView("play", brand, this);
            playView.setDefaultText("0");
            playView.setGravity(Gravity.CENTER);
            playView.setBackgroundColor(0xFF000000);
            playView.setTextColor(getResources().getColor(R.color.background_color));
            playView.setTextSize(24);
            llayout = new TableRow.LayoutParams((int)playView.getPaint().measureText("8888"), LayoutParams.WRAP_CONTENT);
            llayout.setMargins(margin, margin, margin, 0);
            playCell.addView(playView, llayout);
            
            playTitle = new StandardTextView("playtitle", brand, this);
            playTitle.setDefaultText(AppSettings.vegasEffectSpinnerPlayTitle);
            playTitle.setTextColor(0xFFFFFFFF);
            playTitle.setGravity(Gravity.TOP|Gravity.CENTER);
            // Sized from a fixed string rather than the current text, so the cell keeps its width
            // when onClick swaps in the last-play title.
            int titleLength = (int)playTitle.getPaint().measureText("LAST PLAY");
            playCell.addView(playTitle, new TableRow.LayoutParams(titleLength, LayoutParams.WRAP_CONTENT));
			
            if(tf != null)
            {
            	payoutView.setTypeface(tf);
            	playView.setTypeface(tf);
            	creditsView.setTypeface(tf);
            }
			
            int padding = (int)(2 * metrics.density);
			TableRow.LayoutParams lpbuttons = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0f);
			StyledLinearLayout topButtons = UIUtils.addLinearToLayout(true, "vegasspinner_top_buttons", brand, topLayout, lpbuttons, this);
			topButtons.setPadding(0, padding, 0, padding/2);
			
			prizesButton = new ImageButton(this);
			prizesButton.setBackgroundColor(Color.TRANSPARENT);
			prizesButton.setPadding(0,0,0,0);
			prizesButton.setEnabled(true);
			prizesButton.setFocusable(true);
			prizesButton.setOnClickListener(this);
			prizesButton.setImageDrawable(res.getDrawable(R.drawable.vegas_spinner_prizes_button));
			topButtons.addView(prizesButton, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, 
					LayoutParams.WRAP_CONTENT, 1f));
			
			leaderButton = new ImageButton(this);
			leaderButton.setBackgroundColor(Color.TRANSPARENT);
			leaderButton.setPadding(0,0,0,0);
			leaderButton.setEnabled(true);
			leaderButton.setFocusable(true);
			leaderButton.setOnClickListener(this);
			leaderButton.setImageDrawable(getResources().getDrawable(R.drawable.vegas_spinner_leader_button));
			topButtons.addView(leaderButton, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, 
					LayoutParams.WRAP_CONTENT, 1f));
			
			//dummy cell to create space between left side and spin cells
			StandardTextView spacerCell2 = new StandardTextView("spacer2", brand, this);
			topButtons.addView(spacerCell2, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1f));
									
			play1Button = new ImageButton(this);
			play1Button.setBackgroundColor(Color.TRANSPARENT);
			play1Button.setPadding(0,0,0,0);
			play1Button.setEnabled(true);
			play1Button.setFocusable(true);
			play1Button.setOnClickListener(this);
			topButtons.addView(play1Button, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, 
					LayoutParams.WRAP_CONTENT, 1f));
						
			play2Button = new ImageButton(this);
			play2Button.setBackgroundColor(Color.TRANSPARENT);
			play2Button.setPadding(0,0,0,0);
			play2Button.setEnabled(true);
			play2Button.setFocusable(true);
			play2Button.setOnClickListener(this);
			topButtons.addView(play2Button, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, 
					LayoutParams.WRAP_CONTENT, 1f));
									
			play3Button = new ImageButton(this);
			play3Button.setBackgroundColor(Color.TRANSPARENT);
			play3Button.setPadding(0,0,0,0);
			play3Button.setEnabled(true);
			play3Button.setFocusable(true);
			play3Button.setOnClickListener(this);
			topButtons.addView(play3Button, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, 
					LayoutParams.WRAP_CONTENT, 1f));
			
			// ImageButtons with a click listener start clickable, so without first an enabled
			// button would never get its enabled image.
			first = true;
			updatePlayButtons();
			first = false;
			play2Button.requestFocus();
			
			if(entry.termsStatus != 2)
				new Intents(this).startVegasEffectAgreement(this);
													
			// Shown when either a title or a message came back; the other may be null.
			if(!VerifyFields.isNull(entry.message) || !VerifyFields.isNull(entry.title))
			{
				dialog = new CustomDialog.Builder(thisActivity)
							.setTitle(entry.title)
							.setMessage(entry.message)
							.setPositiveButton(getString(R.string.button_ok), new IndicatorDismissListener())
							.setID(-1, "spinandwinscreenmessagedialog")
							.create();
				

				dialog.show();
			}
			
			// dismiss can throw if the window is already gone; that failure is ignored so setup
			// finishes.
			if(progressDialog.isShowing())
				try{progressDialog.dismiss();}catch(Exception e){}
			
			// Started last, after the credit views exist; onDestroy interrupts it.
			creditsThread = new CreditsAnimationThread(this);
			creditsThread.start();
		}
	}
		
	/**
	 * Maps "bar1" to "bar3" to freshly decoded local bar images and hands http URLs to a network
	 * loader; any other value leaves the slot untouched.
	 */
	public void loadReelImage(BitmapDrawable[] barIcons, int index, String imageURL)
	{
		if(imageURL.equals("bar1"))
			barIcons[index] = new BitmapDrawable(getResources(), 
					decodeResource(getResources(), R.drawable.vegas_spinner_icon_bar1, true));					
		else if(imageURL.equals("bar2"))
			barIcons[index] = new BitmapDrawable(getResources(), 
					decodeResource(getResources(), R.drawable.vegas_spinner_icon_bar2, true));					
		else if(imageURL.equals("bar3"))
			barIcons[index] = new BitmapDrawable(getResources(), 
					decodeResource(getResources(), R.drawable.vegas_spinner_icon_bar3, true));		
		else if(imageURL.substring(0,4).equals("http"))
			new ReelImageLoader(this, barIcons, index, imageURL).start();
	}
	
	public void onClick(View v) 
	{	
		// While a spin runs, only the back and sound buttons still act.
		if(!inSpin)
		{
			if(v == play2Button || v == play1Button || v == play3Button)
			{				
				// The bet is kept as the counter's text and parsed back below; tapping play3
				// yields "3", so SpinJSONLoader receives 3.
				if(v == play1Button)
					playView.setDefaultText("1");
				else if(v == play2Button)
					playView.setDefaultText("2");
				else if(v == play3Button)
					playView.setDefaultText("3");
							
				if(!checkConnection())
					showMessage("internet_error", -1, null);
				else
				{
					if(soundOn)
						pool.play(playSoundID, 1, 1, 0, 0, 1);
					
					// Set before the reels start, so a second tap is ignored, and
					// updatePlayButtons then disables all three play buttons.
					inSpin = true;
										
					for(int i=0; i<3; i++)
						reelViews[i].startSpin();					
					
					spin = new SpinEntry();
					new SpinJSONLoader(spin, entry,
							Integer.parseInt(playView.getText().toString()), this, spinHandler).start();

					payoutView.setDefaultText("0");
					// Each spin clears the shown payout and restarts currentNum at 0.
					currentNum = 0;
					
					playTitle.setDefaultText(AppSettings.vegasEffectSpinnerLastPlayTitle);
									
					updatePlayButtons();
				}
			}
			else if(v == leaderButton)
				new Intents(this).startLeaderScreen(1);
			else if(v == prizesButton)
				new Intents(this).startVegasEffectPrizes(1);				
		}
		
		if(v == backButton)
		{	
			mHandler.post(new NoOpThread());
		}
		else if(v == soundButton)
		{
			soundOn = !soundOn;
						
			// Reels play their own stop sound, so each one must follow the new setting.
			for(int i=0; i<reelViews.length; i++)
				reelViews[i].soundEnabled = soundOn;
				
			SharedPreferences.Editor prefEdit = PreferenceManager.getDefaultSharedPreferences(
	        		getApplicationContext()).edit();
	        prefEdit.putBoolean("spin_win_sound_on", soundOn);
	        // commit writes synchronously, so onCreate reads the new value on the next visit.
	        prefEdit.commit();
			
	        setSoundButtonImage();
		}
	}
		
	public void continueLeaderBoard()
	{
		// A responseCode of 1 closes the dialog; any other reopens the spin result dialog.
		if(s.responseCode == 1)
			mHandler.post(new DismissDialogThread(this));
		else
			mHandler.post(new ShowSpinResultDialogThread(this));
	}
	
	// Called back by the loaders and reels: 0 = spin finished, 1 = spin result loaded,
	// 2 = game data loaded, 3 = leaderboard response loaded
	final void handleStep(int step)
	{		
		if(step == 0)
		{
			// The prize is added to the stored credits: 10 credits with a prize of 4 gives 14.
			entry.baseCredits += spin.prizeCredits;
			
			// A winOutcome of 2 also plays the win sound when no credits were paid.
			if(spin.prizeCredits > 0 || spin.winOutcome == 2)
			{
				if(soundOn)
					pool.play(winSoundID, 1, 1, 0, 0, 1);
			}
		
			mHandler.post(new SpinnerPayoutTextUpdater(this));
	        inSpin = false;
	        // inSpin must be cleared first, or updatePlayButtons would keep every button disabled.
	        updatePlayButtons();
	        
	        // Caps the last bet at what is left: a bet of "3" with 2 credits becomes "2".
	        if(Integer.parseInt(playView.getText().toString()) > entry.baseCredits)
	        	playView.setDefaultText(entry.baseCredits + "");
	        		        
			// At most one of these three runs, but the leaderboard and more-credits dialogs below
			// are posted independently.
			if(spin.spinOutcome == 3)
				showSpecialOutcome();
			else if(spin.winOutcome == 2)
				mHandler.post(new SpinnerPrizeDialogThread(this));
			else if(spin.spinOutcome == 0)
				mHandler.post(new SpinnerMessageDialogThread(this));
	        
	        if(spin.askForLeaderBoardName)
	       		mHandler.post(new SpinnerLeaderboardDialogThread(this));

	        if(entry.baseCredits == 0)
	        	mHandler.post(new SpinnerMoreCreditsDialogThread(this));
		}
		else if(step == 1)
		{
			// The result arrives while the reels are still turning; each reel gets the symbol
			// index and position to stop at.
			for(int i=0; i<3; i++)
				reelViews[i].setWin(spin.reelIndex[i], spin.reelPos[i]);
			
			// Outcome 4 offers syncing credits or leaving the game instead of a normal result.
			if(spin.spinOutcome == 4)
			{
				dialog = new CustomDialog.Builder(thisActivity)
					.setTitle(spin.messageTitle)
					.setMessage(spin.message)
					.setPositiveButton(getString(R.string.button_sync_credits), new SpinnerRetryDismissListener(this))
					.setNegativeButton(getString(R.string.button_exit_game), new SpinnerFinishDismissListener(this))
					.setID(-1, "spinandwinscreensynccreditsdialog")
					.create();

				dialog.show();
			}
		}
		else if(step == 2)
			continueCreate();	
		else if(step == 3)
			mHandler.post(new SpinnerContinueLeaderBoardThread(this));
	}
	
	public void setPlay1Enabled(boolean enabled)
	{
		// The drawable is swapped only when clickability changes or first is set; a clickable
		// button told enabled=true with first false keeps its image.
		if(enabled && (!play1Button.isClickable() || first))
			play1Button.setImageDrawable(getResources().getDrawable(R.drawable.vegas_spinner_play1_enabled));
		else if(!enabled && (play1Button.isClickable() || first))
			play1Button.setImageDrawable(getResources().getDrawable(R.drawable.vegas_spinner_play1_disabled));
		
		play1Button.setClickable(enabled);
	}
	
	public void setPlay2Enabled(boolean enabled)
	{
		if(enabled && (!play2Button.isClickable() || first))
			play2Button.setImageDrawable(getResources().getDrawable(R.drawable.vegas_spinner_play2_enabled));
		else if(!enabled && (play2Button.isClickable() || first))
			play2Button.setImageDrawable(getResources().getDrawable(R.drawable.vegas_spinner_play2_disabled));
		
		play2Button.setClickable(enabled);
	}
	
	public void setPlay3Enabled(boolean enabled)
	{
		if(enabled && (!play3Button.isClickable() || first))
			play3Button.setImageDrawable(getResources().getDrawable(R.drawable.vegas_spinner_play3_enabled));
		else if(!enabled && (play3Button.isClickable() || first))
			play3Button.setImageDrawable(getResources().getDrawable(R.drawable.vegas_spinner_play3_disabled));
		
		play3Button.setClickable(enabled);
	}
	
	private void updatePlayButtons()
	{
		// Thresholds follow the bet size: with 2 credits play1 and play2 are enabled and play3 is
		// not, and during a spin none is.
		setPlay1Enabled(entry.baseCredits > 0 && !inSpin);
		setPlay2Enabled(entry.baseCredits >= 2 && !inSpin);
		setPlay3Enabled(entry.baseCredits >= 3 && !inSpin);
	}
		
	public void setSoundButtonImage()
	{		
		if(soundOn)
			soundButton.setImageDrawable(getResources().getDrawable(R.drawable.vegas_spinner_sound_on));
		else
			soundButton.setImageDrawable(getResources().getDrawable(R.drawable.vegas_spinner_sound_off));		
	}
	
	final void showSpecialOutcome()
	{
		// A special outcome (spinOutcome 3) is handled entirely by the posted restart thread.
		mHandler.post(new SpinnerRestartThread(this));
	}
	
	public int getScreenOrientation()
	{
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}
	
	protected void createScreenSpecific(Bundle savedInstanceState, Action action)
	{
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for request code 6 other than RESULT_OK ends the screen.
		if (requestCode == 6)
			if (resultCode != Activity.RESULT_OK)
				finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		Intents intents = new Intents(this);
		
		switch (item.getItemId()) {
			// Both help and terms screens are opened for the current network ID as a string.
			case R.id.terms:
				intents.startVegasTerms("" + GlobalVars.getNetworkID(this));
				break;
				
			case R.id.helpmenu:
				intents.startVegasHelp("" + GlobalVars.getNetworkID(this));
				break;
					
			default:
				handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public int getMenuId() {
		return R.menu.vegas_screen_menu_no_search;
	}

	public void cleanup()
	{
		super.cleanup();		
	}
	
	public String getID()
	{
		return "SpinWin";
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Both are null if continueCreate never ran, such as after a failed connection check.
		if (creditsThread != null)
			creditsThread.interrupt();
		for(int i=0; reelViews != null && i<reelViews.length; i++)
			reelViews[i].spinThread.interrupt();
		// Released last, after every thread that could play a sound has been interrupted.
		pool.release();
	}
}
