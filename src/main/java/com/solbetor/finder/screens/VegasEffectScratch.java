/*
 * Runs a scratch-ticket game screen: onCreate starts a background loader that reports through
 * spinHandler, and setTicketStage dispatches each reported stage by posting runnables to mHandler.
 * continueCreate then builds the legend, the payout, credits and play displays, and the single
 * action button. The state field drives that button through READY_FOR_NEW, LOADING, LOADED and
 * then READY_TO_CLAIM or READY_FOR_NEW, changed by onClick, setTicketStage and the ScratchImage's
 * callback. Touches on the activity are moved into the ticket image's coordinates so scratching
 * works anywhere on screen.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledScrollView;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableRow;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.loaders.SpinJSONLoader;
import com.solbetor.finder.loaders.VegasJSONLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.SafeDialog;
import com.solbetor.finder.objects.ScratchImage;
import com.solbetor.finder.objects.SpinEntry;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.objects.response.VegasEntry;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.ConnectionUtils;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.solbetor.finder.utils.WebImageView;

public class VegasEffectScratch extends StandardActivity implements View.OnClickListener, Callback {

	/**
	 * Slots in reelImages (0 to 8); the three prize slots are filled from entry URLs by
	 * loadReelImage, the rest from bundled drawables.
	 */
	final public static int Seven = 0;
	final public static int Prize1ReelIndex = 1;
	final public static int GasNetworkLogo = 2;
	final public static int Prize2ReelIndex = 3;
	final public static int Bar1 = 4;
	final public static int Prize3ReelIndex = 5;
	final public static int Bar2 = 6;
	final public static int SpecialReelIndex = 7;
	final public static int Bar3 = 8;
	
	/**
	 * Button states; onClick ignores the button in LOADING and LOADED, and updateButtonText maps
	 * each state to its label.
	 */
	final public static int LOADING = 0;
	final public static int LOADED = 1;
	final public static int READY_TO_CLAIM = 2;
	final public static int READY_FOR_NEW = 3;
	
	StandardTextView creditsView;
	StandardTextView payoutView;
	StandardTextView playView;
	StandardTextView playTitle;
	SafeDialog dialog;
	
	VegasEntry entry;
	SpinEntry spin;
	/**
	 * Read by continueLeaderBoard, whose responseCode picks between dismissing and showing a
	 * response dialog.
	 */
	StandardResponseEntry s;
	/**
	 * Starts equal to entry.baseCredits in continueCreate and seeds the credits display text.
	 */
	int shownCredits = 0;
	ScratchCreditAnimationThread creditsThread;
	/**
	 * Starts at READY_FOR_NEW, so the first label shown is the ticket request.
	 */
	int state = READY_FOR_NEW;
	BitmapDrawable reelImages[];
	StyledButtonView theButton;
	LinearLayout scratchImageLayout;
	ScratchImage theImage;
	/**
	 * Created in onCreate, so every runnable posted from this screen runs on the thread that
	 * created the activity.
	 */
	public static Handler mHandler;
	/**
	 * Reset to 0 each time a new ticket is requested.
	 */
	int currentNum = 0;
	boolean first = true;
	Button backButton;
	Button leaderBoardOkButton;
	StyledEditTextView leaderboardName;
	
	final public static int CREDITS_MOVE_SPEED = 3;
	
	@Override
	// Loads the game data; the loader's handler continues the setup
	public void onCreate(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
		
		// Must exist before the loader starts, because the loader's results are turned into posts
		// on this handler.
		mHandler = new Handler();
		entry = new VegasEntry();	
		progressDialog = new CustomProgressDialog(this);
		
		// Without a connection the loader is never started and the screen closes after the
		// message.
		if (checkConnection() == false) {
			showMessage("internet_error", -1,null);
			finish();
		}
		else {
			loadDialog(res.getString(R.string.loading_data));
			// spinHandler is a field initializer, so it is already set when onCreate runs.
			new VegasJSONLoader(entry,this,spinHandler).start();
		}
	
	}
	
	/**
	 * Called once the game data has loaded; a responseCode of 0 only posts a dialog and builds no
	 * UI, leaving theButton and the displays null.
	 */
	public void continueCreate() {
		
		// Dismissal errors are swallowed so a dialog already gone cannot stop the setup.
		if (progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			}catch(Exception e){}
		}
		
		// Any responseCode other than 0 builds the full game screen.
		if (((VegasEntry)entry).responseCode == 0) {
			mHandler.post(new ScratchDialogThread(this));
		}
		else {
						
			//load images
	    	reelImages = new BitmapDrawable[9];
	    	
	    	// Begins the displayed credits at the server's current balance.
	    	shownCredits = entry.baseCredits;
	    	
	    	// Slot 0 also sets the ticket size later, since setTicketStage scales reelImages[0] by
	    	// three.
	    	reelImages[Seven] = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.dot));    	
	    	
	    	// A prize URL that is neither a bar name nor an http address leaves its slot null.
	    	loadReelImage(reelImages,Prize1ReelIndex,entry.reel1URL);

	    	reelImages[GasNetworkLogo] = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.ticketlogos_off));        
	        
	    	loadReelImage(reelImages,Prize2ReelIndex,entry.reel2URL);
			
	    	reelImages[Bar1] = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.bar1));
	    	
	    	loadReelImage(reelImages,Prize3ReelIndex,entry.reel3URL);

			reelImages[Bar2] = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.bar2));
	    	reelImages[SpecialReelIndex] = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.sevenrandomdash));        
			reelImages[Bar3] = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.bar3));	    	
	        
	    	// Set title and create tab bar and managers
	    	topLayout.setBackgroundColor(res.getColor(R.color.background_color));
			addTabs();
			topLayout.setTitle(res.getString(R.string.scratch),"VegasEffectScratch",brand);
			
			// Clear the topLayout
			topLayout.removeAllViews();
			
			// Make a legend box up top
			StyledScrollView legendScroll = new StyledScrollView("legendscroll",this);
			legendScroll.setFocusable(false);
			// Weight 1.0 lets the legend take the spare height, while the other rows use weight 0.
			topLayout.addView(legendScroll,new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT,1.0f));
			
			WebImageView legendImage = new WebImageView(entry.legendURL,"","legend",this);
			legendImage.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
			legendScroll.addView(legendImage);
    	
	    	// Layout that holds the scratchImage
			scratchImageLayout = UIUtils.addLinearToLayout(true, "scratch_scratchimage", brand, topLayout, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT,0.0f), this);
			scratchImageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	
	    	// Layout that holds payout and credits
	    	LinearLayout displayLayout = UIUtils.addLinearToLayout(true, "scratch_displays", brand, topLayout, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT,0.0f), this);
	    	
	    	// Create the LCD font
	    	Typeface tf=null;
	    	// The LCD font is only tried from FROYO on; any failure leaves tf null and the default
	    	// font in place.
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	    		try {
	    			tf = Typeface.createFromAsset(getAssets(), "DB_LCD_Temp.ttf");
	    		}catch(Exception e){	
	    		}
	    	}
		    
	    	LinearLayout payoutLayout = UIUtils.addLinearToLayout(false, "payout", brand, displayLayout, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT), this);
	    	payoutView = new StandardTextView("payout",brand,this);
	    	payoutView.setDefaultText("0");
	    	payoutView.setGravity(Gravity.CENTER);
	    	payoutView.setBackgroundColor(Color.BLACK);
	    	payoutView.setTextColor(res.getColor(R.color.background_color));
	    	payoutView.setTextSize(24);
	    	payoutView.setPadding(5, 5, 5, 5);  // some spacing to get the background a bit bigger
	    	// The width is fixed to four digits of the paint as it stands here, so payouts up to
	    	// four digits fit without resizing.
	    	LayoutParams payoutParams = new LayoutParams((int)payoutView.getPaint().measureText("8888"),LayoutParams.WRAP_CONTENT);
	    	payoutParams.setMargins(5, 5, 5, 5);
	    	payoutLayout.addView(payoutView,payoutParams);
	    	StandardTextView payoutTitleView = new StandardTextView("payouttitle",brand,this);
	    	payoutTitleView.setDefaultText("PAYOUT");
	    	payoutTitleView.setTextColor(Color.WHITE);
	    	payoutTitleView.setGravity(Gravity.CENTER);
	    	payoutLayout.addView(payoutTitleView,new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

	    	LinearLayout creditsLayout = UIUtils.addLinearToLayout(false, "credits", brand, displayLayout, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT), this);
	    	creditsView = new StandardTextView("credits",brand,this);
	    	creditsView.setDefaultText(""+shownCredits);
	    	creditsView.setGravity(Gravity.CENTER);
	    	creditsView.setBackgroundColor(Color.BLACK);
	    	creditsView.setTextColor(res.getColor(R.color.background_color));
	    	creditsView.setTextSize(24);
	    	creditsView.setPadding(5, 5, 5, 5); // for some more margins
	    	// Six digit widths for credits, allowing larger balances than payout or play.
	    	LayoutParams creditsParams = new TableRow.LayoutParams((int)creditsView.getPaint().measureText("888888"),LayoutParams.WRAP_CONTENT);
	    	creditsParams.setMargins(5, 5, 5, 5);
	    	creditsLayout.addView(creditsView,creditsParams);
	    	StandardTextView creditsTitleView = new StandardTextView("creditstitle",brand,this);
	    	creditsTitleView.setDefaultText("CREDITS");
	    	creditsTitleView.setTextColor(Color.WHITE);
	    	creditsTitleView.setGravity(Gravity.CENTER);
	    	creditsLayout.addView(creditsTitleView,new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

	    	// Some spacer
	    	StandardTextView spacerView = new StandardTextView("spacer",brand,this);
	    	displayLayout.addView(spacerView,new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT,1.0f));

	    	LinearLayout playLayout = UIUtils.addLinearToLayout(false, "play", brand, displayLayout, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT), this);
	    	playView = new StandardTextView("play",brand,this);
	    	playView.setDefaultText("0");
	    	playView.setGravity(Gravity.CENTER);
	    	playView.setBackgroundColor(Color.BLACK);
	    	playView.setTextColor(res.getColor(R.color.background_color));
	    	playView.setTextSize(24);
	    	playView.setPadding(5, 5, 5, 5);
	    	LayoutParams playParams = new TableRow.LayoutParams((int)playView.getPaint().measureText("8888"),LayoutParams.WRAP_CONTENT);
	    	playParams.setMargins(5, 5, 5, 5);
	    	playLayout.addView(playView,playParams);
	    	playTitle = new StandardTextView("playtitle",brand,this);
	    	playTitle.setDefaultText("PLAY");  // Changes to LAST PLAY once a ticket is requested.
	    	playTitle.setTextColor(Color.WHITE);
	    	playTitle.setGravity(Gravity.CENTER);
	    	// Sized to fit LAST PLAY, so relabeling from PLAY after the first ticket keeps the
	    	// layout steady.
	    	playLayout.addView(playTitle,new TableRow.LayoutParams((int)playTitle.getPaint().measureText("LAST PLAY"),LayoutParams.WRAP_CONTENT));

	    	if (tf != null) {
		    	payoutView.setTypeface(tf);
		    	playView.setTypeface(tf);
		    	creditsView.setTypeface(tf);
	    	}
	    	
	    	// The button that is always the same
	    	theButton = new StyledButtonView("theButton",this);
	    	theButton.setOnClickListener(this);
			topLayout.addView(theButton);
	    	// With the initial READY_FOR_NEW state this shows "Get a Ticket (3 credits)".
	    	updateButtonText();
	    	   	
	    	first = false;

			theButton.requestFocus();
	    	
	
			// if the user hasn't seen the text and agreed, show it
			if (entry.termsStatus != 2)
				new Intents(this).startVegasEffectAgreement(this);
			
			// If we got a string, show it
			if (VerifyFields.isNull(((VegasEntry)entry).message) == false || VerifyFields.isNull(((VegasEntry)entry).title) == false) {
				CustomDialog.Builder builder = new CustomDialog.Builder(this).setTitle(((VegasEntry)entry).title).setMessage(((VegasEntry)entry).message).setPositiveButton(res.getString(R.string.ok), new NoActionDismissListener());
				dialog = builder.create();
				dialog.show();
			}

			// Create and start the credit slider thread
			creditsThread = new ScratchCreditAnimationThread(this);
			creditsThread.start();
			
		}
	}
	
	/**
	 * Maps a reel name to an image: "bar1", "bar2" and "bar3" use bundled drawables, and strings
	 * starting with "http" are downloaded under the key reelimage_ plus the index. A string
	 * shorter than four characters that is not a bar name makes substring throw.
	 */
	public void loadReelImage(BitmapDrawable reelImages[],int index,String URL) {
		if (URL.equals("bar1")) 
			reelImages[index] = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.bar1));        
		else if (URL.equals("bar2")) 
			reelImages[index] = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.bar2));        
		else if (URL.equals("bar3")) 
			reelImages[index] = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.bar3));  
		else if (URL.substring(0,4).equals("http")){
			reelImages[index] = ConnectionUtils.getImageFromUrl(URL, "reelimage_"+index,thisActivity);
		}
	}
	
	/**
	 * Drives the ticket cycle: claim when a win is pending, or buy a new ticket when ready.
	 */
	public void onClick(View v) {
		if (v == theButton) {
			if (state == LOADING || state == LOADED) {
				// do nothing, not ready to click when loading
			}
			else if (state == READY_TO_CLAIM) {
				claimWin();
				state = READY_FOR_NEW;
				updateButtonText();
			}
			else if (state == READY_FOR_NEW) {
				// Below 3 credits a click does nothing; at 3 or more the wager is min(3, credits),
				// which here is always 3, e.g. 10 credits gives 3.
				if (entry.baseCredits >= 3) {
					playView.setDefaultText(""+Math.min(3,entry.baseCredits));
					
					// Do the spin JSON call
					if (checkConnection() == false) {
						showMessage("internet_error", -1,null);
					}
					else {
						// Setting LOADING before the request makes further button clicks do
						// nothing until setTicketStage moves the state on.
						state = LOADING;
						spin = new SpinEntry();
						// The wager is read back from playView, which was just set to 3.
						new SpinJSONLoader(spin,entry,Integer.parseInt(playView.getText().toString()),this,spinHandler).start();
										
						// Clears the previous result so the displays show only the new ticket.
						payoutView.setDefaultText("0");
						currentNum = 0;
						playTitle.setDefaultText("LAST PLAY");
						updateButtonText();
					}
				}
			}		
		} 
		if (v == backButton) {
			mHandler.post(new EmptyThread());
		}
	}
	
	/**
	 * Adds the prize to the balance, e.g. 7 credits plus a prize of 15 gives 22, then queues the
	 * follow-up dialogs in order.
	 */
	public void claimWin() {
		entry.baseCredits += spin.prizeCredits;
		mHandler.post(new ScratchPayoutTextUpdater(this));
		
		// If playView is bigger than our new credits, shrink it appropriately
		if (Integer.parseInt(playView.getText().toString()) > entry.baseCredits)
			playView.setDefaultText(""+entry.baseCredits);

		// Each check is independent, so a prize dialog, a leaderboard name prompt and a
		// low-credits dialog can all be queued one after another.
		if (spin.winOutcome == 2)
			mHandler.post(new ScratchPrizeDialogThread(this));
		if (spin.askForLeaderBoardName)
			mHandler.post(new LeaderboardNameDialogThread(this));
		// Fewer than 3 credits can no longer buy a ticket, so the low-credits dialog is queued.
		if (entry.baseCredits < 3)
			mHandler.post(new MoreCreditsDialogThread2(this));
	}
	
	public void continueLeaderBoard() {
		// A responseCode of 1 dismisses the dialog; any other code shows the response dialog.
		if (((StandardResponseEntry)s).responseCode == 1) {
			mHandler.post(new DialogDismissThread(this));
		}
		else {
			mHandler.post(new ScratchResponseDialogThread(this));
		}
	}
	
	/**
	 * Stage 0 handles the spin reply, stage 1 builds the ticket, stage 2 continues screen setup
	 * and stage 3 continues the leaderboard; other stages do nothing.
	 */
	final void setTicketStage(int stage) {
		if (stage == 0) {
			state = LOADED;
			updateButtonText();
			
			// Outcome 3 posts a restart, 4 offers syncing credits or leaving the game, and 0 shows
			// a message; any other outcome only changes the state and label.
			if (spin.spinOutcome == 3)
				postResultUpdate();
			else if (spin.spinOutcome == 4) {
				CustomDialog.Builder builder = new CustomDialog.Builder(this).setTitle(spin.messageTitle).setMessage(spin.message).setPositiveButton(getString(R.string.button_sync_credits), new ScratchRetryDismissListener(this)).setNegativeButton(getString(R.string.button_exit_game), new ScratchFinishDismissListener(this));
				dialog = builder.create();
				dialog.show();
			}
			else if (spin.spinOutcome == 0) {
				mHandler.post(new ScratchMessageDialogThread(this));
			}
		}
		else if (stage == 1) {
			state = LOADED;
			updateButtonText();
			
			// Removes the previous ticket before the new one is added.
			scratchImageLayout.removeAllViews();
			// Create the scratch image
			BitmapDrawable winImage;
			if (spin.winOutcome == 0) {
				// If they lost, show the loser ticket
				winImage = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.spinner_loser));				
			}
			else {
				int sevenHits = 0;
				int sevenId = 0;
				// Count the sevens on the special reel and pick the matching image, else just use the reel image
				for (int i=0; i < 3; i++) {
					// Only position 2 on the special reel counts as a seven, giving 0 to 3 hits.
					if (spin.reelIndex[i] == SpecialReelIndex && spin.reelPos[i] == 2) {
						sevenHits++;
					}
				}
				// For example, two reels on the special index at position 2 plus one other reel
				// give 2 hits and the double-seven image.
				if (sevenHits == 1)
					sevenId = R.drawable.sevenrandomdash;
				else if (sevenHits == 2)
					sevenId = R.drawable.sevenrandomdash2;
				else if (sevenHits == 3)
					sevenId = R.drawable.sevenrandomdash3;

				// With no sevens the ticket shows the image of the first reel's index.
				if (sevenHits == 0)
					winImage = reelImages[spin.reelIndex[0]];
				else 					
					winImage = new BitmapDrawable(res, BitmapFactory.decodeResource(res, sevenId));
			}
			
			// The ticket is three times the size of one reel image
			theImage = new ScratchImage((int)(reelImages[0].getIntrinsicWidth()*metrics.density*3),(int)(reelImages[0].getIntrinsicHeight()*metrics.density*3),winImage,Color.GRAY,null,12,this);
			theImage.percentThreshold = .35;
			// Registers this activity as the image's Callback, whose callback method moves the
			// state on after scratching.
			theImage.callback = this;
			scratchImageLayout.addView(theImage);
		}
		else if (stage == 2) {
			mHandler.post(new ScratchContinueCreateThread(this));
		}
		else if (stage == 3) {
			mHandler.post(new ScratchContinueLeaderBoardThread(this));
		}
						
	}
	
	/**
	 * A state outside the four constants leaves the label unchanged.
	 */
	private void updateButtonText() {
		if (state == LOADING)
			theButton.setDefaultText("Loading...");
		else if (state == LOADED)
			theButton.setDefaultText("Ready to scratch");
		else if (state == READY_TO_CLAIM)
			theButton.setDefaultText("Claim Winnings");
		else if (state == READY_FOR_NEW)
			theButton.setDefaultText("Get a Ticket (3 credits)");
	}
	
    final Handler spinHandler = new ScratchSpinHandler(this);
	
    final void postResultUpdate() {
    	mHandler.post(new ScratchRestartThread(this));
    }

    /**
     * Fixes the screen to portrait.
     */
    public int getScreenOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Catch all the closing intents here
		if (resultCode == -1) { // Agree info
			// Allow everything
		}
		else {
			// Do shutdown in finish
			finish();
		}
	}

	/**
	 * Acts only in LOADED and clears the image's callback first, so further reports from the same
	 * ticket cannot change the state again; the argument is ignored.
	 */
	@Override
	public void callback(int num) {
		if (state == LOADED) {
			// Set up the button text change
			theImage.callback = null;
			// A nonzero winOutcome needs a claim step, otherwise the next ticket can be bought
			// right away.
			if (spin.winOutcome != 0)  // prize awarded
				state = READY_TO_CLAIM;
			else
				state = READY_FOR_NEW;
			updateButtonText();
		}
	}
	
	// All events get farmed to the ScratchImage
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Before any ticket exists, touches get the default handling.
		if (theImage == null)
			return super.onTouchEvent(e);
		
		Rect R = new Rect();
		theImage.getGlobalVisibleRect(R);
		// Shifts the event by the image's visible top-left corner, e.g. a touch at (200,500) with
		// the image at left 60 and top 300 becomes (140,200).
		MotionEvent translated = MotionEvent.obtain(e.getDownTime(), e.getEventTime(), e.getAction(), e.getX()-R.left, e.getY()-R.top, e.getMetaState());
		
		return theImage.onTouchEvent(translated);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the credit animation thread, which is null when the screen closed before setup.
		if (creditsThread != null)
			creditsThread.interrupt();
	}

	@Override
	public String getID() {
		// Fixed identifier "Scratch" for this screen.
		return "Scratch";
	}

	@Override
	protected void createScreenSpecific(Bundle savedInstanceState, Action action) {
		
	}

}
