/*
 * Shows one deal or coupon in detail. The entry comes either from a PromotionEntry in the launch
 * extras or from the server, fetched by campaign GUID. createScreenSpecific picks the source. A
 * fetch runs SinglePromoJSONLoader, whose result reaches callback, which posts
 * DealDetailsFillRunnable when the status is 0. fillScreen sets the title, reports a coupon as
 * seen, and stacks the image, title block, remaining-uses text and the use, terms and
 * store-availability buttons in an order set by AppSettings.dealScreenStyle. Clicks go through
 * onClick; using a coupon lowers its uses in showCoupon and closes the screen with result 1 when
 * none remain.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.loaders.SeeCouponLoader;
import com.solbetor.finder.loaders.SinglePromoJSONLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.request.SeeCouponRequest;
import com.solbetor.finder.objects.request.SinglePromoRequestObject;
import com.solbetor.finder.objects.response.CouponEntry;
import com.solbetor.finder.objects.response.PromotionEntry;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.solbetor.finder.utils.WebImageView;

public class DealDetailsScreen extends StandardActivity implements View.OnClickListener, Callback{

/**
 * Each button is created only when its add method's condition holds, so onClick compares by
 * identity and a button that was never added never matches.
 */
StyledButtonView useButton, termsButton, availableButton;
StyledLinearLayout superLayout;
TextView couponText;
/**
 * padding is 8dp converted to pixels, and most views use four times it as side padding; e.g. at
 * density 2.0 padding is 16px and the sides get 64px.
 */
int order, padding;
/**
 * promoEntry is either taken from the extras or replaced by an empty entry that the loader fills;
 * whether it is a CouponEntry decides all coupon-only behaviour below.
 */
PromotionEntry promoEntry;
String guid;
private StandardTextView useText;
/**
 * The launch bundle is kept so conditionalRefresh can rebuild the screen from it.
 */
Bundle extras;

	@Override
	protected void onCreate(Bundle icicle){
		super.onCreate(icicle);	
		// callback checks and dismisses this dialog, so it is created before any fetch can start.
		progressDialog = new CustomProgressDialog(this);
		createScreen(getIntent().getExtras(), thisAction);
	}
	
	@Override
	protected void createScreenSpecific(Bundle bundle, Action action) {
		this.extras = bundle;
	   		// Without extras there is nothing to show, so the screen closes.
	   		if(bundle == null){
	   			this.finish();
	   		} else {
	   			padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
	   		
	   			boolean isDeals = bundle.getBoolean("isDeals");
	   			promoEntry = (PromotionEntry) bundle.get("promo");
	   			guid = bundle.getString("guid");
	   			
	   			// A ready entry or a GUID is required; when both are present the GUID wins and the
	   			// entry is fetched again.
	   			if(promoEntry != null || !VerifyFields.isNull(guid)) {
	   				if(VerifyFields.isNull(guid)) {
	   					fillScreen();
	   				} else {
	   					// When offline the user is told and the screen finishes; when online a
	   					// loading dialog shows while the request runs.
	   					if(!checkConnection()) {
	   						showMessage("internet_error",-1,null);
	   						finish();
	   					} else {
	   						//show progress dialog
	   						loadDialog(AppSettings.feedbackScreenLoadingText);
	   					}
	   					//send request to server
	   					SinglePromoRequestObject obj = new SinglePromoRequestObject(this);
	   					obj.CampaignGUID = guid;
	   					
	   					// The class of the empty entry decides how fillScreen and the buttons
	   					// treat it: isDeals gives a plain PromotionEntry, otherwise a CouponEntry.
	   					if(isDeals) {
	   						promoEntry = new PromotionEntry();
	   					} else {
	   						promoEntry = new CouponEntry();
	   					}
	   					// The activity, which implements Callback, is handed to the loader;
	   					// callback(status) below then either fills the screen or finishes.
	   					SinglePromoJSONLoader loader = new SinglePromoJSONLoader(promoEntry, obj, this, this); 
			   			loader.start();
	   				}
	   			} else {
	   				this.finish();
	   			}
	   		}
	}

	public void fillScreen(){
		if(promoEntry instanceof CouponEntry) {
			topLayout.setTitle(AppSettings.couponNameSingular, "CouponDetails", brand);
			// A coupon with no uses left is not shown; the screen closes before the coupon is
			// reported as seen.
			if(((CouponEntry)promoEntry).uses == 0){
				this.finish();
				return;
			}
		} else {
			topLayout.setTitle(AppSettings.dealsName, "DealDetails", brand);
		}
		
		//send request this promotion has been seen
		if(promoEntry instanceof CouponEntry) {
			CouponEntry pE = (CouponEntry) promoEntry;
			SeeCouponRequest obj = new SeeCouponRequest(this); 
   			obj.CampaignGUID = pE.campaignGUID;
   			obj.CouponID = pE.id;
   			obj.ListDetailGUID = pE.listDetailGUID;
   			obj.PromoLinkGUID = pE.promoLinkGUID;
   			SeeCouponLoader loader = new SeeCouponLoader(new StandardResponseEntry(), obj, this);
   			loader.start();
		}
		
		topLayout.setWillNotDraw(false);
		topLayout.setBackgroundColor(Color.WHITE);
		// The scroll container is cleared first, so building the screen again, as on refresh, does
		// not stack a second copy of the views.
		scrolly.removeAllViews();
		
		superLayout = UIUtils.addLinearToLayout(false, "deal_details_super", brand, scrolly, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,0), this);
		superLayout.setWillNotDraw(false);
		
		// Style 1 puts the image above the title and any other value puts the title first; the
		// rest of the order is the same.
		if(AppSettings.dealScreenStyle == 1) {
			addImage();
			addTitle();
			addUseText();
			addUseButton();
			addTermsButton();
			addAvailableButton();
		} else {
			addTitle();
			addImage();
			addUseText();
			addUseButton();
			addTermsButton();
			addAvailableButton();
		}
		
	}
	
	public void addImage() {
		StyledLinearLayout imageLayout = UIUtils.addLinearToLayout(true, "image", brand, superLayout,new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,0), this);
		imageLayout.setGravity(Gravity.CENTER);
		int width = Display.getWidth(this);
		int height = Display.getFullHeight(this);
		// The smaller screen dimension is sent as a width query parameter; e.g. a 720x1280 screen
		// requests imageURL?width=720.
		int borderWidth = Math.min(width,height);
		if(AppSettings.dealScreenStyle == 1) {
		} else {
			
		}
		WebImageView theWebImage = new WebImageView(promoEntry.imageURL+"?width="+borderWidth,"","promo_details"+order,this);
		imageLayout.addView(theWebImage);
	}
	
	public void addTitle() {
		// Text is centred by default and left-aligned in style 1; the same alignment applies to
		// every text in this block.
		int alignment = Gravity.CENTER;
		if(AppSettings.dealScreenStyle == 1) {
			alignment = Gravity.LEFT;
		} 
		TextView titleText = UIUtils.addTextToLayout(promoEntry.title, "title", brand, superLayout,this);
		titleText.setTextColor(AppSettings.detailsTextColor);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
		titleText.setTypeface(Typeface.DEFAULT_BOLD);
		titleText.setGravity(alignment);
		titleText.setPadding(4*padding, 0, 4*padding, 0);
		
		TextView subtitleText = UIUtils.addTextToLayout(promoEntry.subtitle, "subtitle", brand, superLayout,this);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
		subtitleText.setTypeface(Typeface.DEFAULT_BOLD);
		subtitleText.setGravity(alignment);
		subtitleText.setPadding(4*padding, 0, 4*padding, 0);
		
		TextView desc = UIUtils.addTextToLayout(promoEntry.description, "desc", brand, superLayout,this);
		desc.setPadding(4*padding, 0, 4*padding, 0);
		desc.setGravity(alignment);
		
		// The expiry line appears only when an end date exists, with the date substituted into the
		// configured template.
		if(!VerifyFields.isNull(promoEntry.endDate)){
			TextView expiryText = UIUtils.addTextToLayout(UIUtils.stringSubstitute(AppSettings.dealDetailsScreenExpiryDate,promoEntry.endDate), "expirydate", brand, superLayout,this);
			if(AppSettings.dealScreenStyle == 1) {
				expiryText.setTypeface(Typeface.DEFAULT_BOLD);
			}
			expiryText.setGravity(alignment);
			expiryText.setPadding(4*padding, padding, 4*padding, padding);
		}
	}
	
	public void addUseButton() {
		// The use button appears only for coupons that carry a UPC or lookup code, so the
		// CouponEntry casts that onClick makes for useButton hold.
		if(promoEntry instanceof CouponEntry){
			if(!VerifyFields.isNull(((CouponEntry)promoEntry).upcCode) || ! VerifyFields.isNull(((CouponEntry)promoEntry).lookupCode)) {
				StyledLinearLayout button = UIUtils.addLinearToLayout(true, "button", brand, superLayout,new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,0), this);
      			button.setGravity(Gravity.CENTER_HORIZONTAL);
				useButton = (StyledButtonView) View.inflate(this, R.layout.styled_button,null);
         		useButton.setOnClickListener(this);
         		useButton.id = "use_button";
         		useButton.brand = this.brand;
         		useButton.setDefaultText(UIUtils.stringSubstitute(AppSettings.dealDetailsScreenUseButtonText, AppSettings.couponNameSingular));
         		LayoutParams params = null;
         		// Style 1 stretches the use button to full width; otherwise it wraps its text.
         		if(AppSettings.dealScreenStyle == 1) {
         			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0);
         		} else {
         			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
         		}
         		params.setMargins(4*padding, 4*padding, 4*padding, 0);
         		button.addView(useButton,params);
			}
		}
	}
	
	public void addUseText() {
		// The remaining-uses text is shown only for coupons with uses left; it starts empty and
		// updateUseText fills it.
		if(promoEntry instanceof CouponEntry && ((CouponEntry)promoEntry).uses > 0){
			useText = UIUtils.addTextToLayout("", "usetext", brand, superLayout,this);
			useText.setTextColor(AppSettings.detailsTextColor);
			if(AppSettings.dealScreenStyle == 1) {
				useText.setTypeface(Typeface.DEFAULT_BOLD);
			}
			useText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,0));
			useText.setGravity(Gravity.CENTER);
			useText.setPadding(4*padding, padding, 4*padding, 0);
			updateUseText();
		}
	}
	
	public void addTermsButton() {
		// Terms are optional; the terms button is added only when terms text exists.
		if(!VerifyFields.isNull(promoEntry.termsAndConditions)){
			StyledLinearLayout button = UIUtils.addLinearToLayout(true, "terms", brand, superLayout,new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,0), this);
      		button.setGravity(Gravity.CENTER_HORIZONTAL);
			termsButton = (StyledButtonView) View.inflate(this, R.layout.styled_button,null);
			termsButton.id = "terms_button";
			termsButton.brand = this.brand;
			termsButton.setOnClickListener(this);
			termsButton.setDefaultText(AppSettings.dealDetailsScreenTermsButtonText);
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
     		params.setMargins(4*padding, 4*padding, 4*padding, 0);
     		button.addView(termsButton,params);
		}
	}
	
	public void addAvailableButton() {
		StyledLinearLayout button = UIUtils.addLinearToLayout(true, "available", brand, superLayout,new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,0), this);
  		button.setGravity(Gravity.CENTER_HORIZONTAL);
		availableButton = (StyledButtonView) View.inflate(this, R.layout.styled_button,null);
		availableButton.id = "available_button";
		availableButton.brand = this.brand;
		availableButton.setOnClickListener(this);
		// The button template gets two arguments: a store count or "all", and the station
		// description in lower case.
		String args1 = "";
		String args2 = AppSettings.stationDescriptionPlural;
		if(promoEntry.isAllStores){
			args1 = "all";
		} else {
			// The count is turned into text and parsed back for comparison; e.g. storeCount 1
			// gives ("1", singular description), 5 gives ("5", plural), and 0 hides the button,
			// which is still added to the layout.
			args1 += promoEntry.storeCount;
			if((int) Double.parseDouble(args1)==1){
				args2 = AppSettings.stationDescriptionSingular;
			} else if((int) Double.parseDouble(args1)==0){
				availableButton.setVisibility(View.GONE);
			}
		}
		availableButton.setArgs(args1,args2.toLowerCase());
		availableButton.applyStyle();
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
 		params.setMargins(4*padding, 4*padding, 4*padding, 4*padding);
 		button.addView(availableButton,params);
	}
	
	@Override
	public void onClick(View v) {

		// displayTime -1 shows the coupon straight away; any other value asks for confirmation
		// first with that number, using the singular message when it is 1.
		if(v == useButton){
			PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			if(((CouponEntry)promoEntry).displayTime == -1){
				showCoupon();
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				String temp = getString(R.string.coupon_list_perishable);
				if(((CouponEntry)promoEntry).displayTime == 1){
					temp = getString(R.string.coupon_list_perishable_singular);
				}
				temp = String.format(temp, ((CouponEntry)promoEntry).displayTime);
				// The dialog id carries the brand and displayTime; OK goes to
				// DealDetailsCouponListener and Cancel to SecondDialogDismissListener.
				builder.setMessage(temp).noTitleBar().setPositiveButton(getString(R.string.dialog_ok), new DealDetailsCouponListener(this)).setNegativeButton(getString(R.string.dialog_cancel), new SecondDialogDismissListener()).setID(this.brand, "dealdetailsscreencoupondialog",((CouponEntry)promoEntry).displayTime+"").create().show();
			}
		} else if(v == termsButton){
			new Intents(this).startTextScreen(promoEntry.termsAndConditions, "Offer Details", brand);
		} else if(v == availableButton) {
			// Opens the list of stations for this promotion's id.
			new Intents(this).startPromoStations(promoEntry.id);
		}
	}

	public void showCoupon() {
		// Uses count down but never below zero. E.g. uses 2 becomes 1 and the text is refreshed;
		// uses 1 becomes 0, the result is set to 1 and the screen finishes. The barcode screen
		// starts in both cases.
		if(((CouponEntry)promoEntry).uses > 0){
			((CouponEntry)promoEntry).uses--;
		}
		if(((CouponEntry)promoEntry).uses == 0){
			setResult(1);
			finish();
		} else {
			updateUseText();
		}
		new Intents(this).startBarcodeScreen(promoEntry);
	}
	
	/**
	 * Does nothing when no use text was added. Otherwise it picks the singular use word when
	 * exactly one use remains and fills the template with the count and that word; e.g. uses 3
	 * gives ("3", plural word).
	 */
	private void updateUseText() {
		if(useText != null){
			if(!VerifyFields.isNull(((CouponEntry)promoEntry).upcCode) || ! VerifyFields.isNull(((CouponEntry)promoEntry).lookupCode)) {
				String desc = AppSettings.dealDetailsScreenUseStringPlural;
				if(((CouponEntry)promoEntry).uses == 1){
					desc = AppSettings.dealDetailsScreenUseStringSingular;
				}
				useText.setDefaultText(UIUtils.stringSubstitute(AppSettings.dealDetailsScreenUseText,((CouponEntry)promoEntry).uses +"",desc));
			}
		}
	}
	
	@Override
	public int getMenuId() {
		return R.menu.deal_details_screen_menu;
	}

	@Override
	public void conditionalRefresh(){
		super.conditionalRefresh();
		thisAction.addEvent("conditional refresh", this);
			// promotion_order is set to -1 in the kept extras before the screen is rebuilt from
			// them.
			extras.putInt("promotion_order", -1);
			createScreen(extras, thisAction);
	}
	
	@Override
	public String getID() {
		return "DealDetailsScreen";
	}

	@Override
	protected boolean isTabsOn() {
		return false;
	}

	@Override
	public void callback(int status) {
		// The loading dialog is dismissed first, and a dismissal error is logged rather than
		// thrown.
		if (progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e){
				Log.e("TAG","Progress dialog error");
			}
		}
		// Status 0 means success and the fill is posted through mHandler as
		// DealDetailsFillRunnable; any other status closes the screen.
		if(status == 0) {
			mHandler.post(new DealDetailsFillRunnable(this));
		} else {
			finish();
		}
	}
}
