/*
 * Loads the user's history through a background loader and lists the entries under date headings.
 * createScreenSpecific checks the connection, shows a loading dialog and starts HistoryLoader with
 * this screen as its callback. When callback receives code 0 it posts a HistoryFillRunnable to
 * mHandler. fillScreen dismisses the dialog and rebuilds the list from the loader's results,
 * giving each entry a name and time row, a bold description row, and an expiry row with the reward
 * value aligned right.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.HistoryLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.HistoryEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.UIUtils;

public class HistoryScreen extends StandardActivity implements Callback {

	/**
	 * Created in createScreenSpecific before the loader starts, so it already exists when callback
	 * posts to it.
	 */
	Handler mHandler;
	HistoryLoader loader;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createScreen(null, thisAction);
	}

	@Override
	protected void createScreenSpecific(Bundle savedInstanceState, Action theAction) {
		mHandler = new Handler();
		topLayout.setWillNotDraw(false);
		topLayout.setTitle(getString(R.string.history),"HistoryScreen",brand);
		
		// Without a connection the loader is never created, so loader stays null.
		if(!checkConnection()){
			showMessage("internet_error", -1, null);
			finish();
		}
		else {
			loadDialog(getString(R.string.loadingHistory));
			loader = new HistoryLoader(this,this);
			loader.start();
		}
	}

	@Override
	public String getID() {
		return "HistoryScreen";
	}
	
	public void fillScreen(){
		if(progressDialog.isShowing()){
			try{progressDialog.dismiss();}catch(Exception e){}
		}
		// Copies the loader's list into an array of its exact length; an empty list adds no rows,
		// only the white container.
		HistoryEntry[] theItems = new HistoryEntry[loader.getTheList().getLength()];
		loader.getTheList().getArrayCopy(theItems);
		
		scrolly.setBackgroundColor(Color.WHITE);
		scrolly.setWillNotDraw(false);
		// Clearing first keeps a repeated fill from duplicating rows.
		scrolly.removeAllViews();
		StyledLinearLayout superList = UIUtils.addLinearToLayout(false, "history_super", brand, scrolly, this);
		
		// A heading is added whenever the issued value differs from the previous entry's, so dates
		// A, A, B give headings before entries 0 and 2 only; entries are not sorted here, so a
		// date that recurs later gets a second heading.
		String current = "";
		for(int i = 0; i < theItems.length; ++i){
			// Each entry after the first gets a gray separator 2 dp tall, which is 3 px at density
			// 1.5, placed before any date heading.
			if(i!= 0) {
				View separator = new View(this);
				LayoutParams lparams = new LayoutParams(LayoutParams.FILL_PARENT, (int)(2*metrics.density));
				separator.setLayoutParams(lparams);
				separator.setBackgroundColor(res.getColor(R.color.gb_GRAY37));
				superList.addView(separator);
			}
			
			if(!current.equals(theItems[i].getIssued())){
				current = theItems[i].getIssued();
				StandardTextView date = new StandardTextView("date",brand,this);
				date.setTypeface(null, Typeface.BOLD);
				date.setDefaultText("     "+current);
				date.setBackgroundColor(res.getColor(R.color.gb_GRAY37));
				superList.addView(date,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			}
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			params.weight = (float)1.0;
			StyledLinearLayout horiz = UIUtils.addLinearToLayout(true, "horiz", brand, superList, this);
			// Side padding is 10 dp converted to pixels with the screen density.
			horiz.setPadding((int)(10*metrics.density), 0, (int)(10*metrics.density), 0);
			StandardTextView name = new StandardTextView("name",brand,this);
	        name.setDefaultText(theItems[i].getName());
	        name.setGravity(Gravity.LEFT);
	        horiz.addView(name);
	        
	        StandardTextView time = new StandardTextView("time",brand,this);
	        time.setDefaultText(theItems[i].getIssueTime());
	        time.setGravity(Gravity.RIGHT);
	        // Filling the remaining width lets the right gravity push the time to the row's right
	        // edge.
	        horiz.addView(time,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
	        
	        StyledLinearLayout horiz2 = UIUtils.addLinearToLayout(true, "horiz2", brand, superList, this);
	        horiz2.setPadding((int)(10*metrics.density), 0, (int)(10*metrics.density), 0);
	        StandardTextView desc = new StandardTextView("desc",brand,this);
	        desc.setDefaultText(theItems[i].getDescription());
	        desc.setTypeface(null, Typeface.BOLD);
	        desc.setGravity(Gravity.LEFT);
	        horiz2.addView(desc);
	        
	        StyledLinearLayout horiz3 = UIUtils.addLinearToLayout(true, "horiz3", brand, superList,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT), this);
	        horiz3.setPadding((int)(10*metrics.density), 0, (int)(10*metrics.density), 0);
	        StandardTextView expiry = new StandardTextView("expiry",brand,this);
	        expiry.setDefaultText("Expired Date: " + theItems[i].getExpiredDate());
	        expiry.setGravity(Gravity.LEFT);
	        horiz3.addView(expiry);
	        
	        // The reward label and value sit in a right-aligned group nested inside the expiry
	        // row, so they share its line.
	        StyledLinearLayout horiz4 = UIUtils.addLinearToLayout(true, "reward", brand, horiz3,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT),Gravity.RIGHT, this);
	        horiz4.setOrientation(LinearLayout.HORIZONTAL);
	        StandardTextView reward1 = new StandardTextView("rewardlabel",brand,this);
	        reward1.setDefaultText("Reward: ");
	        reward1.setGravity(Gravity.RIGHT);
	        horiz4.addView(reward1);
	        
	        
	        StandardTextView reward2 = new StandardTextView("reward",brand,this);
	        reward2.setDefaultText(theItems[i].getReward());
	        reward2.setTypeface(null, Typeface.BOLD);
	        // The reward value is drawn at 20 dip, larger than the other text views.
	        reward2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
	        reward2.setGravity(Gravity.RIGHT);
	        horiz4.addView(reward2);
	        
		}
		
	}

	@Override
	public boolean isTrackScroll() {
		return true;
	}

	@Override
	public void callback(int what) {
		// Only code 0 triggers the fill; any other value does nothing here, and the loading dialog
		// is dismissed only inside fillScreen.
		if(what == 0){
        	mHandler.post(new HistoryFillRunnable(this));
		}
	}
	
	@Override
	public int getMenuId()
	{
		// When the start screen setting is "rewards" this returns -2 in place of the inherited
		// menu id.
		return AppSettings.startScreen.equals("rewards") ? -2 : super.getMenuId();
	}

}
