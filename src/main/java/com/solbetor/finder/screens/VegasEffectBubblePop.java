package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledRelativeLayout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.loaders.VegasEffectBubblesCardLoader;
import com.solbetor.finder.loaders.VegasEffectBubblesInitLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.request.BubblePopInitRequestObject;
import com.solbetor.finder.objects.request.VegasEffectBubblesCardRequestObject;
import com.solbetor.finder.objects.response.VegasEffectBubblesCardEntry;
import com.solbetor.finder.objects.response.VegasEffectBubblesInitResponseEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VegasEffectBubblePop extends StandardActivity implements  SurfaceHolder.Callback, View.OnClickListener, WebActivity, Callback {
	private static int blowIndex = 0;
	private static Lock timerLock = new ReentrantLock();
	
	VegasEffectBubblesInitResponseEntry entry;
	private SurfaceView surface;
	private Bitmap back;
	private VegasEffectBubbleLayout bubblesLayout;
	private VegasEffectBubbleCloudLayout clouds;
	private ImageButton helpButton;
	private ImageButton soundButton;
	private StyledButtonView prizesButton;
	private StyledButtonView leaderButton;
	protected StyledEditTextView leaderboardName;
	private VegasEffectBubblesArrow arrow;
	private VegasEffectBubbleStar[] stars;
	private VegasEffectBubblePlayButton playButton;
	private StyledLinearLayout topBubblesLayout;
	private VegasEffectBubbleButton[] bubbles;
	private Timer animationTimer;	
	private AnimateTimerTask animationTimerTask;
	private Timer drawTimer;
	private DrawTimerTask drawTimerTask;
	private Bitmap[] prizeBubbles;
	private Handler mHandler;
	private int playSoundID;
	private int winSoundID;
	private int startSoundID;
	private SoundPool pool;
	VegasEffectBubblesCardEntry currentCard;
	
	/**
	 * Blow-up order over the 3x3 grid: the first row left to right, the middle row right to left,
	 * the last row left to right. The final entry marks which bubble is flagged as last.
	 */
	private int[] bubblesOrder = {0,1,2,5,4,3,6,7,8};
	private boolean bubblesReady=false;
	private boolean loadReady=false;
	private boolean animationPaused=true;
	private int shownCredits=0;
	private boolean soundOn=true;
	private boolean outOfSync=false;
	private boolean allowCloud=false;
	boolean surfaceExists=false;
	boolean hasAskedForName=false;
	
	private static final int RULES_REQUEST_ID=6;
	
	/****
	 *  
	 *  When the activity is created, we check to see if a valid internet connection can be established.
	 *  If we can't get a connection, we won't do any loading.  If we do get
	 *  a connection, we'll pull our initialization data from the server.  If the bubble pop terms policy
	 *  has changed or still hasn't been set, we'll let the user read the policy and accept it.  Otherwise
	 *  we'll create the bubble pop UI.
	 *  
	 */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// Start out in sync; this is set again if we can't connect.
    	outOfSync=false;
    	
    	// Grab our sounds using the sound pool.
    	if(pool==null) {
    		// Only one stream is allowed, so a new sound takes the place of one still playing.
    		pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    		playSoundID=pool.load(this, R.raw.bubblepop_playsound, 1);
    		winSoundID=pool.load(this, R.raw.bubblepop_win_sound, 1);
    		startSoundID=pool.load(this, R.raw.bubblepop_gameopensound, 1);
    	}
    	
    	// Grab our sound on/off preference from settings.
	    SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    // Sound defaults to on until the user toggles it.
	    soundOn=settings.getBoolean("bubble_pop_sound_on", true);
		// The bubble class holds a shared static copy of the flag.
		VegasEffectBubbleButton.soundOn=soundOn;
		
    	// Created on the UI thread, so everything posted through it later runs there.
    	mHandler=new Handler();
    	super.onCreate(savedInstanceState);
    	
    	entry=new VegasEffectBubblesInitResponseEntry();
    	
    	// If we can't get a internet connection, alert the user and leave.
    	if(!checkConnection()) {
    		showMessage("internet_error",-1, null);
    		outOfSync=true;
    		// outOfSync makes createScreenSpecific run onCreate again.
    		this.finish();
    		return;
    	}
    	loadDialog(getString(R.string.creatingBubbles));
    	BubblePopInitRequestObject request = new BubblePopInitRequestObject(this);
    	// parseInt throws if the stored id is not numeric. "0" is the fallback passed to getId.
    	request.GameUserId = Integer.parseInt(GamesController.getId(this, "0"));
    	Drawable backDraw = getResources().getDrawable(R.drawable.vb_play_button_back);
    	// The prize image width matches the play button background.
    	request.PrizeImageWidth = backDraw.getIntrinsicWidth();
    	VegasEffectBubblesInitLoader init = new VegasEffectBubblesInitLoader(entry, request, this, this);
		init.start();
    }
    
    
    /**
     * Reset the arrow and restart the animation.
     */
    @Override
    protected void onResume()
    {
    	super.onResume();
		if(arrow!=null)
			arrow.resetArrow(Display.getHeight(this)-playButton.background.getHeight());
		// Leader, prizes and help set blockButtons before leaving. Coming back unblocks the
		// buttons.
		blockButtons=false;
		resumeAnimation();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	pauseAnimation();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	pauseAnimation();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(animationTimer!=null)
    		animationTimer.cancel();
    	if(drawTimer!=null)
    		drawTimer.cancel();
    	pool.release();
    }
    
    /********* Drawing Code *******/
    
    /**
     * The main drawing function that's called to draw the bubble pop interface.
     */
    protected void drawThis() {
    	SurfaceHolder holder=surface.getHolder();
    	// lockCanvas returns null while the surface is not ready; that frame is then skipped.
    	Canvas mCanvas = holder.lockCanvas();
    	if(mCanvas!=null) {
    		// The background is stretched over the whole canvas. Later draws land on top, so the
    		// order below is the stacking order.
    		Rect src = new Rect(0, 0, back.getWidth(), back.getHeight());
    		Rect result = new Rect(0, 0, mCanvas.getWidth(), mCanvas.getHeight());
        	mCanvas.drawBitmap(back, src, result, new Paint());
        	clouds.drawThis(mCanvas);
        	bubblesLayout.drawThis(mCanvas);
        	playButton.drawThis(mCanvas);
        	if(arrow!=null)
        		arrow.drawThis(mCanvas);
        	// Local copy, because callback 6 can set the field to null between the null check and
        	// the loop.
        	VegasEffectBubbleStar[] stars=this.stars;
        	if(stars!=null) {
        		for(int i=0;i<stars.length;i++) {
        			stars[i].drawThis(mCanvas);
        		}
        	}
        	holder.unlockCanvasAndPost(mCanvas);
    	}
    }
    
    /********* Initialization Code *******/
    
    /**
     * This function is called after we've loaded our initialization data.  We initialize the
     * interface here programmatically, and set it to respond to button clicks and surface draws.
     */
    public void continueCreate(boolean termsAccepted) {
    	// The game is built when the terms were just accepted, the status is 2, or there is no
    	// terms text. Otherwise the agreement screen is opened instead.
    	if(termsAccepted || (entry.termsAndConditionsStatus==2) || entry.terms==null || VerifyFields.isNull(entry.terms.text)) {
	    	// A response code of 0 shows only the server's title and message. The game UI is not
	    	// built.
	    	if(entry.responseCode==0.0) {
	    		// We should stop animating the bubbles if we show a dialog.
	    		pauseAnimation();
	
	    		CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setTitle(entry.title)
						.setMessage(entry.message)
						.setPositiveButton(getString(R.string.ok),
								new BubblePopFinishListener(this))
						.setOnCancelListener(new BubblePopCancelListener(this)).setID(-1, "bubblepopscreenmessagedialog").create().show();
	    		// Dismiss errors are ignored.
	    		if(progressDialog!=null&&progressDialog.isShowing()) {
	    			try{
	    				progressDialog.dismiss();
	    			}
	    			catch(Exception e) {
	    				
	    			}
	    		}
	    	}
	    	else {
		    	// Remove all views.
		    	this.topLayout.removeAllViews();
		    	
		    	// Create the root layout.
		    	StyledRelativeLayout rootLayout = new StyledRelativeLayout("rel", this);
		    	this.topLayout.addView(rootLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		    	
		    	// Create the animated surface.
		    	surface = new SurfaceView(this);
		    	surface.getHolder().addCallback(this);
		    	
		    	// Add our surface to the root layout.
		    	rootLayout.addView(surface, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		    	
		    	// Create the top bubble layout.
		    	topBubblesLayout=new StandardLinearLayout("bubblepop_topbubbles", brand, this);
		    	topBubblesLayout.setOrientation(LinearLayout.VERTICAL);
		    	topBubblesLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		    	
		    	// Create the overall layout.
		    	rootLayout.addView(topBubblesLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		    	
		    	// Grab our main background.
		    	back = decodeResource(getResources(), R.drawable.bubblepop_back, true);
		    	
		    	// Create the title layout that holds the help and sound buttons.
		    	Drawable titleDraw = getResources().getDrawable(R.drawable.vb_title_back);
		    	StyledLinearLayout titleLayout = (StyledLinearLayout)UIUtils.addLinearToLayout(true, "bubblepop_title", brand, topBubblesLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, titleDraw.getIntrinsicHeight()), this);
		    	titleLayout.setBackgroundDrawable(titleDraw);
		    	titleLayout.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		    	
		    	// Initialize the rules button.
		    	helpButton=new ImageButton(this);
				helpButton.setBackgroundColor(0x00000000);
				helpButton.setPadding(0, 0, (int)(10*metrics.density), 0);
				helpButton.setEnabled(true);
				helpButton.setFocusable(true);
				helpButton.setOnClickListener(this);
				helpButton.setBackgroundResource(R.drawable.vb_help_button);
				LinearLayout.LayoutParams helpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				helpParams.setMargins(0, 0, (int)(8*metrics.density), 0);
				titleLayout.addView(helpButton, helpParams);
		    	
				// Initialize the sound button.
				soundButton=new ImageButton(this);
				soundButton.setBackgroundColor(0x00000000);
				soundButton.setPadding(0, 0, (int)(14*metrics.density), 0);
				soundButton.setEnabled(true);
				soundButton.setFocusable(true);
				soundButton.setOnClickListener(this);
				titleLayout.addView(this.soundButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				setSoundButtonImage();
		    	
		    	// Create our cloud display code.
		    	clouds=new VegasEffectBubbleCloudLayout(this,this);
		    	topBubblesLayout.addView(clouds);
		    	clouds.setCredits(entry.baseCredits+"");
		    	
		    	// Create our bubbles layout.
		    	bubblesLayout=new VegasEffectBubbleLayout(this);
		    	bubblesLayout.setOrientation(LinearLayout.VERTICAL);
		    	bubblesLayout.setGravity(Gravity.CENTER);
		    	topBubblesLayout.addView(bubblesLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		    	
		    	// Initialize our bubbles.
		    	bubbles=new VegasEffectBubbleButton[9];
		    	StyledLinearLayout horizLayout=null;
		    	PArray bubbleArray = new PArray(9);
		    	for(int i=0;i<9;i++) {
		    		if((i%3)==0) {
		    			horizLayout=(StyledLinearLayout) UIUtils.addLinearToLayout(true, "bubblepop_bubbles_horiz", brand, bubblesLayout, this);
		    			horizLayout.setGravity(Gravity.CENTER);
		    		}
		    		bubbles[i]=new VegasEffectBubbleButton(this, bubblesLayout);
		    		bubbles[i].soundPool=pool;
		    		bubbles[i].soundId = playSoundID;
		    		bubbles[i].callback=this;
		    		bubbleArray.add(bubbles[i]);
		    		horizLayout.addView(bubbles[i]);
		    		// Flags the bubble that comes last in bubblesOrder.
		    		if(i==bubblesOrder[bubblesOrder.length-1])
		    			bubbles[i].isLastBubble=true;
		    	}
		    	
		    	// Randomly initialize our bubbles.
		    	for(int i=0;i<VegasEffectBubbleButton.bubbleBacks.length;i++) {
		    		int rand = (int)(Math.random()*bubbleArray.getLength());
		    		((VegasEffectBubbleButton)bubbleArray.get(rand)).setBubble(i);
		    		bubbleArray.removeFast(rand);
		    	}
		    	
		    	// Provide our bubble layout with references to the bubbles for animation.
		    	bubblesLayout.bubbles=bubbles;
		    	
		    	StyledLinearLayout horizTopLayout = (StyledLinearLayout)UIUtils.addLinearToLayout(true, "bubblepop_top_horiz", brand, topBubblesLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT), this);
		    	horizTopLayout.setGravity(Gravity.BOTTOM);
		    	StyledLinearLayout vert1Layout = (StyledLinearLayout)UIUtils.addLinearToLayout(false, "vert", brand, horizTopLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1), this);
		    	vert1Layout.setGravity(Gravity.CENTER);
		    	
		    	prizesButton = new StyledButtonView("prizes", this);
		    	prizesButton.setBackgroundDrawable(res.getDrawable(R.drawable.vb_prizes_button));
		    	prizesButton.setDefaultText("Prizes");
		    	prizesButton.setGravity(Gravity.CENTER);
		    	prizesButton.setPadding((int)(18*metrics.density), 0, 0, 0);
		    	prizesButton.setOnClickListener(this);
		    	vert1Layout.addView(prizesButton,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		    	
		    	playButton=new VegasEffectBubblePlayButton(this);
		    	playButton.setOnClickListener(this);
		    	horizTopLayout.addView(playButton,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,0));
		    	
		    	StyledLinearLayout vert2Layout = (StyledLinearLayout)UIUtils.addLinearToLayout(false, "vert2", brand, horizTopLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1), this);
		    	leaderButton = new StyledButtonView("leader", this);
		    	leaderButton.setBackgroundDrawable(res.getDrawable(R.drawable.vb_leader_button));
		    	leaderButton.setDefaultText("Leaders");
		    	leaderButton.setGravity(Gravity.CENTER);
		    	leaderButton.setPadding((int)(18*metrics.density), 0, 0, 0);
		    	leaderButton.setOnClickListener(this);
		    	vert2Layout.addView(leaderButton,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		    	vert2Layout.setGravity(Gravity.CENTER);
		    	
		    	arrow = new VegasEffectBubblesArrow(metrics.density,Display.getHeight(this)-playButton.background.getHeight(),this);
		    	
		    	// Handle our timers for screen redraw and animation purposes.
		    	runTimer();
		    	
		    	// Create our prize bubble array.
		    	if(entry!=null && entry.prizes!=null)
		    		prizeBubbles=new Bitmap[entry.prizes.length];
		    	else
		    		prizeBubbles=new Bitmap[0];
		    	Bitmap backMask = decodeResource(getResources(), R.drawable.prize_bubblemask, false);
		    	// Load all the bubbles.
		    	for(int i=0;i<prizeBubbles.length;i++) {
		    		// A null prize entry leaves its slot null in prizeBubbles.
		    		if(entry.prizes[i]!=null) {
			    		Bitmap immutable = entry.prizes[i].prizeImage;
			    		
			    		// A prize without an image ends the activity.
			    		if(immutable==null) {
			    			showMessage("Error loading prizes.",-1);
			    			finish();
			    			return;
			    		}
			    		
			    		// If we're supposed to be cutting out circles ourselves...
				    	if(entry.cutCirlesInApp) {
			    			// Copy to a mutable bitmap.
			    			if(!immutable.isMutable() || !immutable.hasAlpha())
			    				immutable = immutable.copy(Bitmap.Config.ARGB_4444, true);
			    			
			    			// Set all pixels outside the boundaries of our mask to alpha 0.
			    			for(int x=0;x<immutable.getWidth();x++) {
			    				for(int y=0;y<immutable.getHeight();y++) {
			    					int origPix=immutable.getPixel(x, y);
			    					int modPix;
			    					// If we're inside the mask...
			    					if(x < backMask.getWidth() && y < backMask.getHeight()) {
			    						// Get the mask pixel.
			    						int maskPix=backMask.getPixel(x,y);
			    						
			    						// Update the alpha so we'll show the original image.
			    						modPix=Color.argb(Color.alpha(maskPix), Color.red(origPix), Color.green(origPix), Color.blue(origPix));
			    					}
			    					else {
			    						// Otherwise, update the alpha so that this pixel is invisible.
			    						modPix=Color.argb(0, Color.red(origPix), Color.green(origPix), Color.blue(origPix));
			    					}
			    					immutable.setPixel(x, y, modPix);
			    				}
			    			}
			    		}
				    	
				    	prizeBubbles[i] = immutable;
		    		}
		    	}
		    	
		    	// The mask is needed only for the cut-out loop above.
		    	backMask.recycle();
		    	
		    	if(!VerifyFields.isNull(entry.message) || !VerifyFields.isNull(entry.title)) {
		    		// We should stop animating the bubbles if we show a dialog.
		    		pauseAnimation();

		    		CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setTitle(entry.title)
							.setMessage(entry.message)
							.setPositiveButton(getString(R.string.ok),
									new BubblePopDismissListener(this))
							.setOnCancelListener(new BubblePopCancelListener2(this)).setID(-1, "bubblepopscreenmessage2dialog").create().show();
		    	}
		    	
		    	if(progressDialog.isShowing()) {
		    		try {
		    			progressDialog.dismiss();
		    		}
		    		catch(Exception e) {
		    			
		    		}
		    	}
		    	
		    	// One play needs 3 credits. With fewer, the arrow is removed, the play button is
		    	// switched and the no-credits message is posted.
		    	if(entry.baseCredits<3) {
		    		arrow=null;
		    		playButton.switchDirections();
		    		showNoCreditsMessage();
		    	}
	    	}
    	}
    	else {
    		new Intents(this).startBubblePopAgreement(entry.terms);
    	}
    }
    
	///// Anything related to managing the animation timers goes here.
    
    /**
     * This controls starting/stopping the timer tasks that animate various parts of the game and redraw it.
     */
    public void runTimer(){
    	try {
			// Waits in one-second slices until the shared lock is held. An interrupt ends the
			// wait, and setup continues.
			while(!timerLock.tryLock(1, TimeUnit.SECONDS)) {
				
			}
		} catch (InterruptedException e) {

		}
		
    	// A cancelled Timer cannot schedule again, so new Timer objects follow.
    	if(animationTimer!=null) {
    		animationTimer.cancel();
    		animationTimer.purge();
    	}
    	
    	// Define our animation timer and timer task.
    	animationTimer = new Timer();
		animationTimerTask = new AnimateTimerTask(this);
		
		// Define our redraw timer and timer task.
		drawTimer = new Timer();
		drawTimerTask = new DrawTimerTask(this);
		
		// Start running the animation and redraw tasks.
		resumeAnimation();
    }
    
    public void animateThis() {
    	playButton.animateThis();
    	bubblesLayout.animateThis();
    	clouds.animateStep();
    	if(arrow!=null)
    		arrow.animateStep();
    	// A NullPointerException from the star pass only ends that pass for this tick.
    	try{
	    	if(stars!=null) {
	    		for(int i=0;i<stars.length;i++) {
	    			stars[i].animateStep();
	    		}
	    	}
    	}
    	catch(NullPointerException e){
    		
    	}
    	
    	// Animate our number of credits value up or down if necessary.
    	int maxDisplay=99999;
    	
    	// If we're decreasing..
    	if(shownCredits > entry.baseCredits) {
    		// The shown credit count moves toward the real balance 3 per tick without
    		// overshooting. For example, shown 10 and balance 4 goes 7, then 4.
    		int diff=3;
    		shownCredits-=diff;
    		if(shownCredits<entry.baseCredits)
    			shownCredits=entry.baseCredits;
    	}
    	// Or if we're increasing...
    	else if(shownCredits < entry.baseCredits) {
    		int diff=3;
    		shownCredits+=diff;
    		// On the way up the shown value is capped at 99999. A larger balance leaves it sitting
    		// at 99999.
    		if(shownCredits>maxDisplay)
        		shownCredits=maxDisplay;
    		if(shownCredits>entry.baseCredits)
    			shownCredits=entry.baseCredits;
    	}
    }

	///// Anything related to getting and updating the UI after card load goes here.

    /**
     * Reset the bubbles and arrow for a new play, and start loading a new bubble pop card.
     */
    public void resetBubbles() {		
	    SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    currentCard = new VegasEffectBubblesCardEntry();
		// The request is built with the balance before the 3-credit charge further down.
		VegasEffectBubblesCardRequestObject request = new VegasEffectBubblesCardRequestObject(entry.baseCredits,this);
		request.GameUserId = GamesController.getId(this, "");
		request.PrizeSetId = entry.prizeSetId;
		VegasEffectBubblesCardLoader loader = new VegasEffectBubblesCardLoader(currentCard, request,this,this);
    	loader.start();
    	
    	// Decrement our credit count.
    	entry.baseCredits-=3;
    	
    	// Reset all our bubbles and pop counter.
		PArray bubbleArray = new PArray(9);
    	for(int i=0;i<bubbles.length;i++) {
    		// Bubbles are cleared and reset, then dealt new random types exactly as at creation.
    		bubbles[i].clear();
    		bubbles[i].resetBubble();
    		bubbleArray.add(bubbles[i]);
    	}
    		    	
    	for(int i=0;i<VegasEffectBubbleButton.bubbleBacks.length;i++) {
    		int rand = (int)(Math.random()*bubbleArray.getLength());
    		((VegasEffectBubbleButton)bubbleArray.get(rand)).setBubble(i);
    		bubbleArray.removeFast(rand);
    	}
    	
    	clouds.setCredits(entry.baseCredits+"");
    	clouds.setPops(VegasEffectBubbleButton.clicksLeft+"");
    	// Restarts the blow-up sequence. Each callback 2 blows the next bubble in bubblesOrder,
    	// starting with the call below.
    	blowIndex=0;
    	
    	// Start blowing up the bubbles, one per callback.
    	callback(2);
    }
    
    /**
     * The callback interface used to connect background tasks to UI ticks.
     */
    @Override
	public void callback(int whichCallback) {
		if(whichCallback==0) {
			loadReady=true;
			if(progressDialog.isShowing()) {
	    		try {
	    			progressDialog.dismiss();
	    		}
	    		catch(Exception e) {
	    			
	    		}
	    	}
			// The loaded card and prize images are handed to every bubble before they can be
			// activated.
			for(int i=0;i<bubbles.length;i++) {
	    		bubbles[i].currentCard=currentCard;
	    		bubbles[i].prizeBubbles=prizeBubbles;
	    	}
			// readyBubbles runs only once both the card load (callback 0) and the bubble blow-up
			// (callback 9) are done. Whichever arrives second triggers it.
			if(bubblesReady)
				readyBubbles();
		}
		else if(whichCallback==1) {
			// Loader results are handed to the UI thread before continueCreate runs.
			mHandler.post(new ContinueCreateThread(this));
		}
		else if(whichCallback==2) {
			// Calls after all nine bubbles are blown are ignored.
			if(blowIndex<bubblesOrder.length) {
				bubbles[bubblesOrder[blowIndex]].blowUp(playButton.getHorizCenter(), playButton.getTopDraw());
				blowIndex++;
			}
		}
		else if(whichCallback==3) {
			playButton.switchDirections();
			popOthers();
		}
		else if(whichCallback==6) {
			stars=null;
			clouds.startAnimation();
			clouds.setCredits(entry.baseCredits+"");
			// The won amount appears only when credits were awarded and showCreditsWin has run for
			// this round.
			if(currentCard.awardedCredits!=0 && allowCloud)
				clouds.setWon(currentCard.awardedCredits+"");
			else
				clouds.setWon("-");
		}
		else if(whichCallback==8) {
			clouds.setPops(VegasEffectBubbleButton.clicksLeft+"");
		}
		else if(whichCallback==9) {
			bubblesReady=true;
			if(loadReady)
				readyBubbles();
			else {
				// The bubbles are ready before the card; a loading dialog is shown until callback
				// 0 arrives.
				mHandler.post(new LoadingDialogThread(this));
			}
		}
	}
    
    /**
     * Finishes the round on the UI thread.
     */
    public void popOthers() {
    	mHandler.post(new RunResultThread(this));
    }
    
    /**
     * Reveals every bubble that is still in state 0.
     */
	final void revealBubbles() {
    	for(int i=0;i<bubbles.length;i++) {
    		if(bubbles[i].state==0)
    			bubbles[i].setReveal();
    	}
    }
    
    /**
     * Display our play outcome.
     */
    public void runResult() {
    	// Now that we're out of everything, it's safe to increment our credit count.
		entry.baseCredits+=currentCard.awardedCredits;

		if(currentCard.askForLeaderBoardName && !hasAskedForName)
			askForLeaderName();
		
		// Award effects come first, then the no-credits check on the updated balance, then the
		// prize display.
		if(currentCard.awardedCredits>0)
			showCreditsWin();
		
		if(entry.baseCredits<3) {
			showNoCreditsMessage();
		}
				
		if(currentCard.awardedPrizeSlot>0) {
			showPrizeWin();
		}
    }
    
    public void showNoCreditsMessage() {
		mHandler.post(new MoreCreditsDialogThread(this));
    }
    
    /**
     * Activates the bubbles for play outcomes 1 and 2; any other outcome is handed to the UI thread.
     */
    public void readyBubbles() {
    	// Only outcomes 1 and 2 let the user pop bubbles. Any other outcome goes straight to a
    	// dialog.
    	if(currentCard.playOutcome==1 || currentCard.playOutcome==2) {
			for(int i=0;i<bubbles.length;i++) {
	    		bubbles[i].active=true;
	    	}
		}
		else {
			mHandler.post(new PlayOutcomeDialogThread(this));
		}
    }
    
    /**
     * Bubble Pop always runs in portrait.
     */
    @Override
    public int getScreenOrientation() {
    	return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
    
    @Override
    protected void createScreenSpecific(Bundle savedInstanceState, Action header) {
    	// Re-runs creation only after a failed connection check.
    	if(outOfSync)
    		onCreate(savedInstanceState);
    }
        
    final void postBubbleTask() {
    	mHandler.post(new BubblePopThread(this));
    }
    
    /**
     * Handle clicks on the buttons.
     */
    @Override
	public void onClick(View clicked) {
		if(!blockButtons) {
			// Plays need at least 3 credits. The readiness flags are cleared so activation waits
			// for the new card and the new blow-up.
			if(clicked==playButton && entry.baseCredits>=3) {
				loadReady=false;
				arrow=null;
				bubblesReady=false;
				allowCloud=false;
				clouds.setWon("-");
				playButton.switchDirections();
				resetBubbles();
				if(soundOn)
					pool.play(startSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
			}
			else if(clicked==soundButton) {
				// Flips the flag, mirrors it to the bubbles, and writes it synchronously with
				// commit.
				soundOn=soundOn?false:true;
				VegasEffectBubbleButton.soundOn=soundOn;
				
				// Update our preference.
			    SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    SharedPreferences.Editor editor = settings.edit();
			    editor.putBoolean("bubble_pop_sound_on", soundOn);
			    editor.commit();
			    setSoundButtonImage();
			}
			else if(clicked==leaderButton) {
				// Blocks repeat taps until onResume clears the flag.
				blockButtons=true;
				Intents intent = new Intents(this);
				intent.startLeaderScreen(2);
			}
			else if(clicked==prizesButton) {
				blockButtons=true;
				Intents intent = new Intents(this);
				intent.startVegasEffectPrizes(2);
			}
			else if(clicked==helpButton) {
				blockButtons=true;
				CancellingWebviewActivity.showCancellingWebView(entry.helpWebViewUrl, "", "", true, true, this, this);
			}
		}
	}
	
	public void setSoundButtonImage() {
		// The icon shown is the opposite of the current state.
		if(soundOn) {
			soundButton.setImageDrawable(getResources().getDrawable(R.drawable.vb_sound_off));
		}
		else {
			soundButton.setImageDrawable(getResources().getDrawable(R.drawable.vb_sound_on));
		}
	}

    /**
     * We don't do a search in the Bubble Pop game.
     */
    @Override
    public boolean onSearchRequested() {
    	return false;
    }
    
    /**
     * Handle the terms and rules menu items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal=true;
    	switch (item.getItemId())
    	{
	    	case R.id.vegasEffectTermsMenuItem:
	    		CancellingWebviewActivity.showCancellingWebView(entry.termsWebViewUrl, "", "", true, true, this, this);
	    		break;
    		case R.id.vegasEffectRulesMenuItem:
	    		CancellingWebviewActivity.showCancellingWebView(entry.helpWebViewUrl, "", "", true, true, this, this);
	    		break;
    		default:
    			retVal=super.onOptionsItemSelected(item);
    			break;
    	}
    	return retVal;
    }
    
    /**
     * We use this menu.
     */
    @Override
    public int getMenuId() {
    	return R.menu.vegas_effect_menu;
    }
    
    /**
     * Marks the surface as available for drawing.
     */
    @Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
    	surfaceExists=true;

	}

    /**
     * Stub function for handling the creation of the surface view.
     */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}
	
	/**
	 * Marks the surface as gone.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceExists=false;
	}
	
	/**
	 * If the user doesn't accept the terms, we leave the activity.
	 * Otherwise, we continue creating the bubble pop interface.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode==RULES_REQUEST_ID) {
			// If the user hasn't accepted the new policy...
			if(resultCode==RESULT_CANCELED) {
				// Leave the activity.
				this.finish();
			}
			else {	
				// Otherwise, continue as normal.
				continueCreate(true);
			}
		}
	}
	
	/**
	 * Nothing to do when a web view returns.
	 */
	@Override
	public void webActivityReturn(int requestCode, boolean hadWebViewError) {
	}
	
	/**
	 * Return the ID of this activity for use with the CancellingWebview class.
	 */
	@Override
	public String getID() {
		return "BubblePop";
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	private void askForLeaderName()
	{
		mHandler.post(new LeaderboardPostThread(this));
	}
	
	final void setupLeaderboardName() {
		leaderboardName.setSingleLine();
		// Leaderboard names are one line of at most 30 characters.
		leaderboardName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
	}
	
	private void showCreditsWin() {
		allowCloud=true;
		float x,y,cX,cY;
		//cloud coordinates
		x=(float)(VegasEffectBubbleCloudLayout.winCloudX+clouds.winCloud.getWidth()/2.0);
		y=(float)(AppSettings.cloudPos.y*metrics.density+clouds.winCloud.getHeight()/2.0);
		VegasEffectBubbleStar[] stars=new VegasEffectBubbleStar[3];
		if(this.soundOn) 
	    	pool.play(winSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
		// j is not reset between stars, so each star starts from the next credits-win bubble. With
		// fewer than three such bubbles, the remaining slots stay null.
		int j=0;
		for(int i=0;i<3;i++) {
			for(;j<bubbles.length;j++) {
				if(bubbles[j].isCreditsWin) {
					cX=(float)(bubbles[j].getXPos()+bubbles[j].currentBack.getWidth()/2.0);
					cY=(float)(bubbles[j].getYPos()+bubbles[j].currentBack.getHeight()/2.0);
					if(i==0) {
						// Only the first star carries the bubble image and callbacks.
						stars[i]=new VegasEffectBubbleStar(cX,cY,x,y,bubbles[j].currentBack,this,this);
					}
					else {
						stars[i]=new VegasEffectBubbleStar(cX,cY,x,y);
					}
					j++;
					break;
				}
			}
		}
		// The array is published only after it is filled.
		this.stars=stars;
	}
	
	private void showPrizeWin() {
	        // Captured now, so a later reassignment of currentCard by a new play cannot change the
	        // card the posted thread shows.
	        VegasEffectBubblesCardEntry thisCurrentCard = currentCard;
			mHandler.post(new BubblePrizeThread(this, thisCurrentCard));
	}
    
    /********* Timer Code *******/
    
    /**
     * Perform all the housekeeping required to pause our animation and redraw timers.
     */
    final void pauseAnimation() {
    	pauseTimers();
    }
    
    /**
     * Perform all the housekeeping required to restart our animation and redraw timers.
     */
    final void resumeAnimation() {
    	resumeTimers();
    }
    
    private void pauseTimers() {
       	// Acts only while both timers exist and are running, so repeated pause calls do nothing.
       	if(animationTimer!=null && drawTimer!=null && !animationPaused) {
       		cancelAnimationTask();
	       	cancelDrawTask();
	    	animationPaused=true;
       	}
    }
    
    private void resumeTimers() {
    	// Mirrors pauseTimers, so a double resume does not schedule the tasks twice.
    	if(animationTimer!=null && drawTimer!=null && animationPaused) {
	    	scheduleAnimationTask();
	    	scheduleDrawTask();
	    	animationPaused=false;
    	}
    }
    
    private void cancelAnimationTask() {
    	if(animationTimerTask!=null) {
    		// A cancelled TimerTask cannot be scheduled again, so a fresh task is made here for
    		// the next resume.
    		animationTimerTask.cancel();
	    	animationTimerTask=new AnimateTimerTask(VegasEffectBubblePop.this);
    	}
    }
    
    private void cancelDrawTask() {
    	if(drawTimerTask!=null) {
    		drawTimerTask.cancel();
	    	// Same as the animation task: the cancelled task is replaced so the next resume has
	    	// something schedulable.
	    	drawTimerTask=new DrawTimerTask(VegasEffectBubblePop.this);
    	}
    }
    
    private void scheduleAnimationTask() {
    	if(animationTimerTask!=null)
    		animationTimer.schedule(animationTimerTask, 0, 50);
    }
    
    private void scheduleDrawTask() {
    	if(drawTimerTask!=null)	
    		drawTimer.schedule(drawTimerTask, 0, 50);
    }
}
