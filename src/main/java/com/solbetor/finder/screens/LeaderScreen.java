/*
 * Shows a paged leaderboard of player names and credits. It has monthly and all-time tabs and,
 * when opened for game type 0, a spinner that narrows the board to one game. Every load goes
 * through loadLeaderboard, which has LeadersLoader fill a fresh LeaderboardListEntry and then
 * reports back through callback, which posts to the UI handler. continueLoad builds the whole view
 * from the filled entry. The tabs, the spinner and fillView only change monthly, gameType or page
 * and then reload. monthlyPage and allPage remember the page of each tab, and typeChanged forces
 * the paging controls to be set up again on the next build.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledSpinner;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.LeadersLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.CustomArrayAdapter;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.LeaderboardEntry;
import com.solbetor.finder.objects.response.LeaderboardListEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.UIUtils;

public class LeaderScreen extends MultiScreen implements AdapterView.OnItemSelectedListener, Callback{
    /**
     * Static, so it is shared by all instances and replaced by each onCreate. It is created in
     * onCreate, so it is bound to the main thread's looper, which is where callback posts the
     * rebuild.
     */
    public static Handler mHandler;

	/**
	 * page is the zero-based page on screen, and monthlyPage and allPage keep the last page of
	 * each tab. rank is the running rank while rows are built, and gameType picks which game's
	 * board is requested, with 0 used for all games as in the spinner's first entry.
	 */
	int page = 0, allPage = 0, monthlyPage = 0, rank, gameType;
	boolean monthly = true;
	LeaderboardListEntry llEntry;
	StyledButtonView monthlyButton, allButton;
	int score = -1;
	public static int titleBack = 0xFFBDCAD1, titleColor = 0xFFFFFFFF;
	public static int separatorColor = 0xFFBDCAD1;
	/**
	 * screenSet records that the paging controls are set up for the current board; typeChanged
	 * makes continueLoad set them up again after a tab or game switch.
	 */
	boolean screenSet = false, typeChanged;
	public static int rankBack = 0xFFFFED73;
	boolean showSpinner = false;
	StyledSpinner theSpinner;
	int spinnerPosition = 0;
	String[] spinnerNames;
	boolean blockButons = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		progressDialog = new CustomProgressDialog(this);
		// The launching intent must carry extras. A missing game_type reads as 0, which turns the
		// game spinner on.
		gameType = getIntent().getExtras().getInt("game_type");
		if(gameType == 0)
			showSpinner = true;
		loadLeaderboard();
	}
	
	@Override
	protected void createScreenSpecific(Bundle savedInstanceState, Action action)
	{
		// Dialog variables
		progressDialog = new CustomProgressDialog(this);
		// Reshows the page last viewed on the active tab rather than whatever value was left in
		// page.
		if(monthly)
			page = monthlyPage;
		else
			page = allPage;
		loadLeaderboard();
	}
	
    public void callback(int object)
    {
    	if(object == 0)
        {
            // Build the screen on the UI thread.
            mHandler.post(new LeaderLoadThread(this));
            
            
        }
    }
    
	private void loadLeaderboard()
	{
		if(!checkConnection())
		{
			showMessage("internet_error", -1, null);
			finish();
		}else{
			//disable clicking
			if(theSpinner != null)
				theSpinner.setClickable(false);
			// Load the leaders
			loadDialog(getString(R.string.loading_leaderboard));
			// Each request gets a fresh entry, so rows from an earlier load are never mixed in.
			// The loader is given page + 1 because page counts from zero here. The spinner is made
			// unclickable just above so no game switch starts mid-load, and continueLoad later
			// replaces it with a new one.
			llEntry = new LeaderboardListEntry();
			LeadersLoader rLoader = new LeadersLoader(llEntry, monthly, page + 1, gameType, this, this);
			rLoader.start();
		}
	}
	
	public void continueLoad()
	{
		int tempPage;
		// Message
		if(llEntry.message != null && llEntry.message.length() > 0)
			showMessage(llEntry.message, -1);
		// Screen
		if(!screenSet || typeChanged)
		{
			// Paging controls are set up only on the first build or after a tab or game switch,
			// using the total page count just loaded. If setPageChange leaves page different from
			// the page that was loaded, this method returns without building any rows.
			typeChanged = false;
			screenSet = true;
			tempPage = page;
			setScreen(llEntry.totalPages);
			setPageChange(page);
			if(tempPage != page)
				return;
		}
		superLayout.setBackgroundColor(0xFFFFFFFF);
		superLayout.setWillNotDraw(false);
		// All children of superLayout, including the spinner and tabs, are discarded and rebuilt
		// on every load.
		superLayout.removeAllViews();
		topLayout.setTitle(getString(R.string.leaderboards), "LeaderScreen", brand);
		
		rank = llEntry.firstUserRank;
		
		if(AppSettings.vegasGamesOn.length > 0 && showSpinner)
		{
			// Index 0 is the all-games choice. Index count + 1 holds the game whose one-based id
			// is vegasGamesOn[count], so onItemSelected maps a position back with
			// vegasGamesOn[position - 1]. An id of 0, or one beyond vegasGamesNames, leaves its
			// slot null.
			spinnerNames = new String[AppSettings.vegasGamesOn.length + 1];
			spinnerNames[0] = AppSettings.leaderScreenAllGamesText;
			for(int count = 0; count < AppSettings.vegasGamesOn.length; count++)
			{
				if(AppSettings.vegasGamesOn[count] != 0 && AppSettings.vegasGamesOn[count] - 1 < AppSettings.vegasGamesNames.length)
					spinnerNames[count+1] = UIUtils.getStyleText(AppSettings.vegasGamesNames[AppSettings.vegasGamesOn[count]-1], null);
			}
			theSpinner = new StyledSpinner("theSpinner", this);
			theSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			CustomArrayAdapter spinnerArray = new CustomArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerNames);
			spinnerArray.setDropDownViewResource(R.layout.spinner_layout);
			theSpinner.setAdapter(spinnerArray);
			theSpinner.setOnItemSelectedListener(this);
			// Restores the previous choice on the new spinner. onItemSelected reloads only when
			// the mapped game type differs from gameType, so this restored position starts no
			// extra load.
			theSpinner.setSelection(spinnerPosition);
			superLayout.addView(theSpinner);
		}
		
		// Two equal-weight tabs. setSelected marks whichever of monthly or all-time is active, and
		// their clicks are handled in onClick.
		StyledLinearLayout tabs = UIUtils.addLinearToLayout(true, "tabs", brand, superLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 0), this);
		monthlyButton = new StyledButtonView("monthly", this);
		monthlyButton.setDefaultText(AppSettings.leaderScreenMonthText);
		monthlyButton.setSelected(monthly);
		monthlyButton.setOnClickListener(this);
		monthlyButton.setTextColor(res.getColor(R.color.blue));
		monthlyButton.setBackgroundDrawable(res.getDrawable(R.drawable.lyt_rounded_rect_hollow));
		tabs.addView(monthlyButton, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));
		allButton = new StyledButtonView("alltime", this);
		allButton.setDefaultText(AppSettings.leaderScreenAllTimeText);
		allButton.setSelected(!monthly);
		allButton.setOnClickListener(this);
		allButton.setTextColor(res.getColor(R.color.blue));
		allButton.setBackgroundDrawable(res.getDrawable(R.drawable.lyt_rounded_rect_hollow));
		tabs.addView(allButton, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));
		
		// Title text
		StyledLinearLayout title = UIUtils.addLinearToLayout(true, "rank", brand, superLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 0), this);
		
		StandardTextView rankText = new StandardTextView("ranktext", brand, this);
		rankText.setDefaultText(AppSettings.leaderScreenRankText);
		rankText.setGravity(Gravity.CENTER);
		rankText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		rankText.setTextColor(titleColor);
		rankText.setBackgroundColor(titleBack);
		rankText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		// Header columns are weighted 1:2:1 for rank, name and credits, the same weights the data
		// rows use below.
		title.addView(rankText, new LinearLayout.LayoutParams(0, TableLayout.LayoutParams.WRAP_CONTENT, 1));
		
		StandardTextView nameText = new StandardTextView("name", brand, this);
		nameText.setDefaultText(AppSettings.leaderScreenNameText);
		nameText.setGravity(Gravity.CENTER);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		nameText.setTextColor(titleColor);
		nameText.setBackgroundColor(titleBack);
		nameText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		title.addView(nameText, new LinearLayout.LayoutParams(0, TableLayout.LayoutParams.WRAP_CONTENT, 2));
		
		StandardTextView creditText = new StandardTextView("credits", brand, this);
		creditText.setDefaultText(AppSettings.leaderScreenCreditsText);
		creditText.setGravity(Gravity.CENTER);
		creditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		creditText.setTextColor(titleColor);
		creditText.setBackgroundColor(titleBack);
		creditText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		title.addView(creditText, new LinearLayout.LayoutParams(0, TableLayout.LayoutParams.WRAP_CONTENT, 1));
		
		View line = new View(this);
		// A 3dp black divider under the header, converted to pixels with the display density.
		line.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, (int)(3*metrics.density)));
		line.setBackgroundColor(0xFF000000);
		superLayout.addView(line);
		
		// An empty page shows only the header, with no rows and no closing divider.
		if(llEntry.entries.getLength() > 0)
		{
			LeaderboardEntry tempLEntry;
			PArray tempEntries = llEntry.entries;
			int tempRank = 0;
			boolean good = false;
			// Seeding score with the first entry's credits keeps the first row at firstUserRank.
			score = ((LeaderboardEntry) tempEntries.get(0)).credits;
			for(int count = 0; count < tempEntries.length; count++)
			{
				if(count > 0)
				{
					View line1 = new View(this);
					line1.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, (int)(1*metrics.density)));
					line1.setBackgroundColor(separatorColor);
					superLayout.addView(line1);
				}
				tempLEntry = (LeaderboardEntry) tempEntries.get(count);
				// tempRank holds the entry's credits. Rank goes up by one only when credits fall
				// below the last score, so ties share a rank. For example, firstUserRank 5 with
				// credits 900, 900 and 750 gives rows ranked 5, 5 and 6.
				tempRank = tempLEntry.credits;
				if(tempRank < score)
				{
					score = tempRank;
					rank += 1;
				}
				StyledLinearLayout row = UIUtils.addLinearToLayout(true, "rank", brand, superLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 0), this);
				row.setGravity(Gravity.CENTER);
				row.setWillNotDraw(false);
				// Backgrounds alternate starting with the second row, which gets the light grey;
				// the first row keeps the layout's default.
				if(good)
					row.setBackgroundColor(0xFFF0F0F0);
				good = !good;
				StandardTextView rankEntryText = new StandardTextView("rank", brand, this);
				rankEntryText.setDefaultText(""+rank);
				rankEntryText.setGravity(Gravity.CENTER);
				rankEntryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				rankEntryText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				row.addView(rankEntryText, new LinearLayout.LayoutParams(0, TableLayout.LayoutParams.WRAP_CONTENT, 1));
				
				View line1 = new View(this);
				line1.setLayoutParams(new LinearLayout.LayoutParams((int)(1*metrics.density), LinearLayout.LayoutParams.FILL_PARENT));
				line1.setBackgroundColor(separatorColor);
				row.addView(line1);
				
				StandardTextView nameEntryText = new StandardTextView("name", brand, this);
				nameEntryText.setDefaultText(tempLEntry.name);
				nameEntryText.setGravity(Gravity.CENTER);
				nameEntryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				nameEntryText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				row.addView(nameEntryText, new LinearLayout.LayoutParams(0, TableLayout.LayoutParams.WRAP_CONTENT, 2));
				
				StandardTextView creditEntryText = new StandardTextView("credits", brand, this);
				creditEntryText.setDefaultText(""+tempRank);
				creditEntryText.setGravity(Gravity.CENTER);
				creditEntryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				creditEntryText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				row.addView(creditEntryText, new LinearLayout.LayoutParams(0, TableLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			
			line = new View(this);
			line.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, (int)(1*metrics.density)));
			line.setBackgroundColor(separatorColor);
			superLayout.addView(line);
		}
	}

	public void fillView(int tempPage, boolean updown)
	{
		// Reloads only when the page really changes, when updown is set, or after a tab or game
		// switch. It records the page against the active tab so switching back returns to it.
		if(tempPage != page || updown || typeChanged)
		{
			page = tempPage;
			if(monthly)
				monthlyPage = page;
			else
				allPage = page;
			loadLeaderboard();
		}
	}
    
    public void onClick(View v)
    {
    	if(v == monthlyButton)
    	{
    		// Clicking the tab that is already active does nothing. Otherwise the flag flips,
    		// typeChanged is raised, and that tab's remembered page goes to changePage.
    		if(!monthly)
    		{
    			typeChanged = true;
    			monthly = true;
    			changePage(monthlyPage, false);
    		}
    	}else if(v == allButton)
    	{
    		if(monthly)
    		{
    			typeChanged = true;
    			monthly = false;
    			changePage(allPage, false);
    		}
    	}else{
			super.onClick(v);
    	}
    }
    
    public String getID()
    {
    	return "LeaderScreen";
    }
    
    public void cleanup()
    {
    	super.cleanup();
    	// With screenSet cleared and page back at 0, the next continueLoad sets up the paging
    	// controls again.
    	screenSet = false;
    	page = 0;
    }

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		spinnerPosition = position;
		// Position 0 means all games (type 0), and any other position maps back through
		// vegasGamesOn with the same offset used for the spinner's names. Only a real change of
		// game resets both tabs to page 0 and reloads with paging rebuilt.
		int holdGameType = 0;
		if(position > 0)
			holdGameType = AppSettings.vegasGamesOn[position-1];
		if(holdGameType != gameType)
		{
			gameType = holdGameType;
			page = monthlyPage = allPage = 0;
			typeChanged = true;
			loadLeaderboard();
		}
		
		
	}

	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
