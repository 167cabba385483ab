/*
 * Shows one DealEntry taken from the serializable "deal" extra. createScreenSpecific rewrites the
 * deal's big image URL into a width-specific form and builds the WebImageView. fillScreen then
 * starts a DealOpenUrlThread and lays out the titles, dates, image, an optional perishable-use
 * note with a buy button, and an optional details button. Pressing buy needs a stored discount
 * preference or a deal that does not require registration; otherwise a rewards-card prompt
 * appears. showCoupon counts down perishable uses and closes with result 1 when they reach zero,
 * and cleanup releases the image.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledTextView;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.DealEntry;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.solbetor.finder.utils.WebImageView;

public class DealDetailsScreen1 extends StandardActivity implements View.OnClickListener{

/**
 * theDeal is read from the bundle without a null check, so the launching intent must carry a
 * DealEntry under "deal".
 */
DealEntry theDeal;
Button couponButton, detailsButton, useButton;

WebImageView image;
private TextView couponText;
	
	@Override
	protected void onCreate(Bundle icicle){
		super.onCreate(icicle);	
		createScreen(getIntent().getExtras(), thisAction);
	}
		
	@Override
	protected void createScreenSpecific(Bundle bundle, Action action) {
	   		
	   		theDeal = (DealEntry) bundle.getSerializable("deal");
			
			String imageURL = theDeal.getBigImageURL(); 
	   		// A name ending in -iphone-thumb before a four-character extension loses that suffix;
	   		// the 13 characters ending 4 from the end are compared, e.g. deal-iphone-thumb.jpg
	   		// becomes deal.jpg. The URL must be at least 17 characters long.
	   		if(imageURL.substring(imageURL.length() - 13 - 4, imageURL.length() - 4).equals("-iphone-thumb")){
	   			imageURL = theDeal.getBigImageURL().substring(0,imageURL.length() - 13 -4) + theDeal.getBigImageURL().substring(imageURL.length() - 4);
	   		}
	   		// Without a -w marker, -w and the smaller screen width are inserted before the
	   		// extension; e.g. deal.jpg at width 480 becomes deal-w480.jpg.
	   		if(!imageURL.contains("-w")){
	   			imageURL = imageURL.substring(0,imageURL.length() - 4)+ "-w"+Display.getSmallerWidth(this)+imageURL.substring(imageURL.length() - 4);
	   		}
	   		
	   		// The pos extra is appended to the image's identifier string.
	   		image = new WebImageView(imageURL,"","dealImage"+bundle.getInt("pos"),this);
	   		fillScreen();
	   			
	}
	
	public void fillScreen(){	
		new DealOpenUrlThread(this).start();
		topLayout.setWillNotDraw(false);
		topLayout.setBackgroundColor(Color.WHITE);
		
		topLayout.setTitle(getString(R.string.card_deal),"DealDetails",brand);
		scrolly.removeAllViews();
		LinearLayout theLayout = UIUtils.addLinearToLayout(false, "deal_details_top", brand, scrolly, LinearLayout.VERTICAL, this);
		theLayout.setBackgroundColor(Color.WHITE);

		//padding dimensions
		float density = metrics.density;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.setMargins(0,(int)(density*10),0,0);

		TextView shortTitle = new StandardTextView("shorttitle", brand, this);
		shortTitle.setText(theDeal.getShortTitle());
		shortTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
		shortTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		shortTitle.setGravity(Gravity.CENTER);
		theLayout.addView(shortTitle,params);
		
		TextView title = new StyledTextView("dealTitle", this);
		title.setText(theDeal.getTitle());
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
		title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		title.setGravity(Gravity.CENTER);
		theLayout.addView(title);
		
		
		//set params for date
		
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// These params, with 10dp top and bottom, are shared by the date and the end-date line.
		params.setMargins(0,(int)(density*10),0,(int)(density*10));

		TextView date = new StandardTextView("date", brand, this);
		date.setGravity(Gravity.CENTER);
		date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
		date.setText(theDeal.getAvailableDate());

		theLayout.addView(date,params);

		theLayout.addView(image);
		
		if(!VerifyFields.isNull(theDeal.getEndDate())){
			TextView endDate = UIUtils.addTextToLayout(theDeal.getEndDate(), "enddate", brand, theLayout, this);
			endDate.setLayoutParams(params);
			endDate.setGravity(Gravity.CENTER);
			endDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
		}

		//set params for coupon view and buy button
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A fresh params object is made because the previous one is still attached to the date
		// views.
		params.setMargins(0,(int)(density*10),0,(int)(density*10));

		// couponText exists whenever either code is non-null, but the buy button only when one is
		// non-empty, so couponText is always set when couponButton can be clicked.
		if(theDeal.getBarcode() != null || theDeal.getPlu()!=null){
				couponText = new StandardTextView("coupontext", brand, this);
				couponText.setGravity(Gravity.CENTER);
				couponText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
				updateCouponText();
				theLayout.addView(couponText,params);
				if((theDeal.getBarcode() != null && theDeal.getBarcode().length() > 0) || (theDeal.getPlu() != null && theDeal.getPlu().length() >0))
				{
					couponButton = (Button) View.inflate(this, R.layout.styled_button,null);
					
					couponButton.setText(getString(R.string.buy));
					couponButton.setOnClickListener(this);
					theLayout.addView(couponButton,params);
				}
			}
		//set details button
		if(theDeal.getDetails().length() > 0)
		{
			// The details button reuses the coupon params and appears only when the details are
			// not empty.
			detailsButton = (Button) View.inflate(this, R.layout.styled_button,null);
			detailsButton.setText(getString(R.string.details));
			detailsButton.setOnClickListener(this);
			theLayout.addView(detailsButton,params);
		}
					
	}
	
	private void updateCouponText() {
		if((theDeal.getBarcode() != null && theDeal.getBarcode().length() > 0) || (theDeal.getPlu() != null && theDeal.getPlu().length() >0)) {
			// A positive perishable count is shown, with its own message for exactly 1 and the
			// count formatted into the plural message otherwise; zero or less hides the note.
			if(theDeal.getPerishable() > 0) {
				if(theDeal.getPerishable() == 1) {
					couponText.setText(getString(R.string.perishable_singular));
				} else {
        			couponText.setText(String.format(getString(R.string.perishable_plural), theDeal.getPerishable()));
				}
				couponText.setVisibility(View.VISIBLE);
   			} else {
   				couponText.setVisibility(View.GONE);
   			}
		}
	}
	@Override
	public void onClick(View v) {
		if(v==detailsButton)
		{
			new Intents(this).startTextScreen(theDeal.getDetails(), getString(R.string.card_deal), brand);
						
		}
		else if(v==couponButton)
		{
	    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			// A discount stored in preferences, with -1 as the default, counts as registered;
			// otherwise the deal must not require registration.
			if(prefs.getFloat("discount", -1) > -1 || !theDeal.isRegistrationRequired())
			{
				// Time -1 shows the coupon at once; any other time is formatted into a
				// confirmation dialog whose OK goes to DealDetails1CouponListener.
				if(theDeal.getTime() == -1)
				{
					showCoupon();
				}
				else  //perishable 
				{
	            	CustomDialog.Builder builder = new CustomDialog.Builder(this); 
	            	builder.setMessage(String.format(getString(R.string.coupon_list_perishable), theDeal.getTime())).noTitleBar().setPositiveButton(getString(R.string.dialog_ok), new DealDetails1CouponListener(this)).setNegativeButton(getString(R.string.dialog_cancel), new DealDetailsDismissListener()).create().show();
				}
			}
			else
			{
            	CustomDialog.Builder builder = new CustomDialog.Builder(this); 
             	// Yes goes to RewardsDialogListener and No goes to RegisterDialogListener.
             	builder.setMessage(String.format(getString(R.string.deal_requires_rewards_card),getString(R.string.price_rewards), getString(R.string.rewards))).noTitleBar().setPositiveButton(getString(R.string.dialog_yes), new RewardsDialogListener(this)).setNegativeButton(getString(R.string.dialog_no), new RegisterDialogListener(this)).create().show();
							
			}
		}
	}
	
public void showCoupon()
{
	// Perishable counts down but never below zero; reaching zero sets result 1 and finishes, while
	// e.g. 2 becomes 1 and the note is refreshed.
	if(theDeal.getPerishable() > 0) {
		theDeal.setPerishable(theDeal.getPerishable()-1);
	}
	if(theDeal.getPerishable() == 0){
		setResult(1);
		this.finish();
	} else {
		updateCouponText();
	}
	Intents intents = new Intents(this);
}


	@Override
	public void cleanup(){
		super.cleanup();
		// The image is released only if it was created.
		if(image != null)
			image.release();
	}

	@Override
	public String getID() {
		return "DealDetailsScreen";
	}
	
	@Override
	public boolean isTrackScroll(){
		// Scroll tracking is switched on for this screen.
		return true;
	}
}
