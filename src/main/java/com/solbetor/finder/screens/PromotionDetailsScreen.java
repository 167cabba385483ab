/*
 * Pages through loaded promotions, one per page, using MultiScreen's paging. onCreate builds the
 * screen, which starts a PromotionLoader with this activity as its callback while a loading dialog
 * shows. The callback posts PromotionDetailsUpdater to the handler made before the load began.
 * fillView then draws entry n from the loader's list, or a no-promotions message.
 */
package com.solbetor.finder.screens;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.PromotionLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.DealEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.WebImageView;

public class PromotionDetailsScreen extends MultiScreen implements Callback {

	PromotionLoader loader;
	
	boolean hasPromotions;
	
	Handler mHandler;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog=new CustomProgressDialog(this);
        createScreen(getIntent().getExtras(), this.thisAction);
    }

	@Override
	protected void createScreenSpecific(Bundle extras, Action thisAction) {
		loadPromotions();
	}

	private void loadPromotions()
	{
		loadDialog(getString(R.string.promotion_loaddialog));
		// The handler is created on the UI thread before the loader starts, so callback can always
		// post to it.
		mHandler=new Handler();
		loader=new PromotionLoader(this);
		loader.callback=this;
		loader.start();
	}

	@Override
	public void fillView(int n, boolean initialFill) {
		
		topLayout.setTitle(
					AppSettings.promotionsTitle, 
					"PromotionDetailsScreen", 
					brand);
		
		// A list with fewer than two entries counts as empty: a single entry shows the
		// no-promotions message.
		if(loader.getTheList()==null||loader.getTheList().length<2){
			hasPromotions=false;
			StandardTextView na=new StandardTextView("promotion_screen_no_promotions", brand, this);
			na.setDefaultText(getString(R.string.promotion_no_promotions));
			na.setGravity(Gravity.CENTER);
			superLayout.addView(na, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			return;
		}
		
		DealEntry pe=(DealEntry)loader.getTheList().get(n);
		// The last list entry's title and date are added at the bottom of every page.
		DealEntry last=(DealEntry)loader.getTheList().get(loader.getTheList().getLength()-1);
		superLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		superLayout.setBackgroundColor(Color.WHITE);
		
		LinearLayout.LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// lp is replaced after the title and then reused for the date, image and details, which
		// all get its 20dp bottom margin.
		lp.setMargins(0, (int)(10*metrics.density), 0, 0);
		StandardTextView title=new StandardTextView("promotiontitle", brand, this);
		title.setDefaultText(pe.getTitle());
		title.setGravity(Gravity.CENTER);
		title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		superLayout.addView(title, lp);
		
		lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, (int)(20*metrics.density));
		StandardTextView date=new StandardTextView("date", brand, this);
		date.setDefaultText(pe.getAvailableDate());
		date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		date.setGravity(Gravity.CENTER);
		superLayout.addView(date, lp);
		
		// Empty or missing end dates and details are skipped rather than shown as blank rows.
		if(pe.getEndDate() != null && pe.getEndDate().length() > 0)
		{
			StandardTextView edate=new StandardTextView("enddate", brand, this);
			edate.setDefaultText(pe.getEndDate());
			edate.setGravity(Gravity.CENTER);
			superLayout.addView(edate);
		}
		
		// changePage runs setPageChange before fillView, so currentScreen normally already equals
		// n when the image key is built.
		WebImageView wiv=new WebImageView(pe.getBigImageURL(), "", "PromotionImage"+currentScreen, this);
		superLayout.addView(wiv, lp);
		
		if(pe.getDetails() != null && pe.getDetails().length() > 0)
		{
			StandardTextView details=new StandardTextView("details", brand, this);
			details.setDefaultText(pe.getDetails());
			details.setGravity(Gravity.CENTER);
			superLayout.addView(details, lp);
		}
		
		StandardTextView lastTitle=new StandardTextView("lasttitle", brand, this);
		lastTitle.setDefaultText(last.getTitle());
		lastTitle.setGravity(Gravity.CENTER);
		superLayout.addView(lastTitle);
		
		StandardTextView lastDate=new StandardTextView("lastdate", brand, this);
		lastDate.setDefaultText(last.getAvailableDate());
		lastDate.setGravity(Gravity.CENTER);
		superLayout.addView(lastDate);
	}
	

	@Override
	public boolean isTrackScroll()
	{
		return true;
	}
	
	@Override
	public void callback(int errorCode) {
		//start up promotion screen, or close the dialog and show the screen without promotions
		mHandler.post(new PromotionDetailsUpdater(this));

	}

	@Override
	public String getID() {
		return "PromotionDetailsScreen";
	}
}
