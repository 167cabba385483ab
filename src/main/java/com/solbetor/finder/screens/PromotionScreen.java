/*
 * Shows a station's promotions as a scrolling list of rows: deals, coupons, or both in one list.
 * Tapping a row opens its detail screen. The entries live in the shared GlobalVars.list. A first
 * screen clears that list and requests it anew through PromotionsJSONLoader on each resume, while
 * a later screen receives it in its intent extras and draws at once. fillScreen rebuilds the whole
 * layout and calls addSection once or twice. addSection also leaves the shown entries in promos
 * and coupons, which onClick and onActivityResult then use by index.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.loaders.PromotionsJSONLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.request.PromoPagingObject;
import com.solbetor.finder.objects.request.PromotionRequestObject;
import com.solbetor.finder.objects.response.PromotionEntry;
import com.solbetor.finder.objects.response.PromotionListEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.solbetor.finder.utils.WebImageView;

public class PromotionScreen extends StandardActivity implements View.OnClickListener, Callback{

	/**
	 * Row layouts in display order, one per shown entry; in single-list mode the coupon rows come
	 * first, then the deal rows.
	 */
	PArray layouts;
	StyledLinearLayout superLayout, toggleLayout;
	Handler mHandler;
	/**
	 * Station from the extras; 0 makes startLoader send an empty StationIDs array.
	 */
	int stationID = -1;
	/**
	 * Index in layouts of the row whose details were last opened, or -1; onActivityResult removes
	 * that row when the detail screen returns result 1.
	 */
	int currentDeal = -1;
	/**
	 * Entry id to open automatically after drawing; only values above 0 are looked for.
	 */
	int promoID = -1;
	Bundle extras;

	boolean loading = false;
	boolean isDealsScreen;
	boolean isFirstScreen;
	/**
	 * Cleared when started from the tabs, which makes isTabView report a tab view.
	 */
	boolean isBackable = true;
	Button toggle;
	/**
	 * Static, so it holds the task of the last instance started from the tabs across instances; -1
	 * until then.
	 */
	public static int taskId = -1;
	/**
	 * promos holds the entries of the section addSection built last; coupons holds the coupon
	 * entries once a coupon section has been built.
	 */
	PArray promos, coupons;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			    
		final Bundle extras = getIntent().getExtras();
		// Without extras there is nothing to show, so the activity closes at once.
		if(extras != null) {
			this.extras = extras;
			if(extras.getBoolean("from_tabs")) {
				isBackable = false;
				taskId = getTaskId();
			}
			this.progressDialog = new CustomProgressDialog(this);
			this.createScreen(extras, this.thisAction);
		} else {
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A first screen drops the shared list and reloads on every resume, so returning to it
		// shows fresh data; a new progress dialog is made for the load.
		if (isFirstScreen){
			GlobalVars.list = null;
			this.progressDialog = new CustomProgressDialog(this);
			startLoader();
		}
	}
	
	@Override
	protected void createScreenSpecific(Bundle b, Action a){
		mHandler = new Handler();
		isDealsScreen = b.getBoolean("promotion_is_deals");
		isFirstScreen = b.getBoolean("promotion_is_first");
		stationID = b.getInt("station");
		promoID = b.getInt("promotion");
		// Later screens get the list already loaded by the previous screen and draw it without a
		// request.
		if(!isFirstScreen) {
			GlobalVars.list = (PromotionListEntry) b.getSerializable("promotions_list");
			fillScreen();
		}
	}
	
	@Override
	public boolean isTabView() {
		return !isBackable;
	}
	
	@Override
	public void callback(int type) {
		// Posts a PromotionFillThread through mHandler, which is bound to the looper of the thread
		// that ran createScreenSpecific, so the work runs there whatever thread calls back.
		mHandler.post(new PromotionFillThread(this));
	}

	@Override
	public int getMenuId(){
        // The deals/coupons switch menu appears only on a first screen with global deals when
        // neither the toggle bar nor the single list already switches. If global deals also sit on
        // the main screen, it appears only for a specific station (not 0).
        if(isFirstScreen && AppSettings.hasGlobalDeals && (!AppSettings.hasGlobalDealsOnMain || stationID != 0) && !AppSettings.usesPromotionToggle && !AppSettings.singleListPromotions) {
        	return isDealsScreen ? R.menu.deals_menu_no_search : R.menu.coupons_menu_no_search;
        } else {
        	return R.menu.default_menu_no_search;
        }
	}
	   
	
	public void fillScreen() {
		if(isDealsScreen)
			topLayout.setTitle(AppSettings.promotionsTitle, "PromotionScreen", brand);
		else {
	    	// Opening the coupon screen cancels the notification with id 2.
	    	NotificationManager notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(2);
			topLayout.setTitle(AppSettings.couponScreenName, "PromotionScreen", brand);
		}
		topLayout.setWillNotDraw(false);
		topLayout.setBackgroundColor(Color.WHITE);
		if(AppSettings.usesPromotionToggle) {
			// Any earlier toggle bar is removed first so that repeated fillScreen calls do not
			// stack bars.
			if(toggleLayout != null && toggleLayout.getParent() != null)
				((ViewGroup)toggleLayout.getParent()).removeView(toggleLayout);
			toggleLayout = UIUtils.addLinearToLayout(true, "promotion_toggle", brand, topLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), this);
			toggleLayout.setGravity(Gravity.CENTER);
			toggle = new Button(this);
			// The toggle button sits before the label on the deals screen and after it on the
			// coupons screen.
			if(isDealsScreen) {
				toggle.setBackgroundResource(R.drawable.promotion_toggle_deals);
				toggleLayout.addView(toggle);
				ImageView dealLabel = new ImageView(this);
				dealLabel.setImageResource(R.drawable.promotion_screen_deal_label);
				toggleLayout.addView(dealLabel);
			} else {
				ImageView couponLabel = new ImageView(this);
				couponLabel.setImageResource(R.drawable.promotion_screen_coupon_label);
				toggleLayout.addView(couponLabel);
				toggle.setBackgroundResource(R.drawable.promotion_toggle_coupons);
				toggleLayout.addView(toggle);
			}
			toggle.setOnClickListener(this);
			// scrolly is removed and re-added so it stays below the newly added toggle bar.
			topLayout.removeView(scrolly);
			topLayout.addView(scrolly);
		} 
		
		addTabs();
		
		scrolly.scrollTo(0, 0);
		// Clears the previous rows; every call rebuilds the list from GlobalVars.list.
		scrolly.removeAllViews();
		superLayout = UIUtils.addLinearToLayout(false, "promotion_super", brand, scrolly, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 0),thisActivity);
		superLayout.setWillNotDraw(false);
		String promotionImageType = null;
			
		// Single-list mode builds coupons and then deals and joins their rows, so layouts holds
		// the coupon rows first and promos ends up as the deals.
		if(AppSettings.singleListPromotions) {
			layouts = addSection(false);
			layouts.addArray(addSection(true));
			promotionImageType = AppSettings.promotionScreenDealsType;
		} else if(isDealsScreen) {
			layouts = addSection(true);
			promotionImageType = AppSettings.promotionScreenDealsType;
		} else {
			layouts = addSection(false);
			promotionImageType = AppSettings.promotionScreenCouponsType;
		}
		// With no rows, a centred, enlarged message fills the screen, with the deal or coupon
		// image type substituted into it.
		if(layouts.getLength() == 0) {
			StandardTextView standardTextView = new StandardTextView("promotionScreenNoPromotionAvailable",brand, thisActivity);
			standardTextView.setDefaultText(UIUtils.stringSubstitute(AppSettings.promotionScreenNoPromotionAvailable,promotionImageType));
			standardTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(standardTextView.getTextSize() * 1.5));
			standardTextView.setPadding((int)(10*metrics.density),0,(int)(10*metrics.density),0);
			standardTextView.setGravity(Gravity.CENTER);
			superLayout.addView(standardTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT, 1));
		}
		
		// Opens the entry matching promoID as if it were tapped. Its row is found by offset from
		// the end of layouts, since promos is the last section built: with 3 coupons and 2 deals,
		// deal 1 is row 5 - 2 + 1 = 4.
		if(promoID > 0 && promos != null) {
			for(int i = 0; i < promos.getLength(); i++) {
				if(promoID == ((PromotionEntry)promos.get(i)).id) {
					onClick((View) layouts.get(layouts.getLength() - promos.getLength() + i));
					break;
				}
			}
		}
	}
	
	/**
	 * Builds one section (deals or coupons) into superLayout and returns its row layouts in entry
	 * order. As a side effect it sets promos, and for coupons also coupons. The section title
	 * shows only in single-list mode; the subtitle shows whenever it is set.
	 */
	public PArray addSection(boolean isDeals) {
		final int sixteen = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,getResources().getDisplayMetrics());
		PArray out;
		if(GlobalVars.list == null) {
			out = new PArray();
		} else {
			String name;
			String subtitle;
			String imageType;
			if(isDeals) {
				name = AppSettings.dealsName;
				subtitle = AppSettings.dealsSubtitle;
				promos = GlobalVars.list.deals;
				imageType = "promoThumb";
			} else	{
				name = "Coupons";
				subtitle = AppSettings.couponsSubtitle;
				promos = GlobalVars.list.coupons;
				coupons = promos;
				imageType = "dealsThumb";
			}
			// A missing list counts as empty, so no title, separator or rows are added and an
			// empty array is returned.
			int length = promos == null ? 0 : promos.length;
			out = new PArray(length);				
			if(length != 0) {
				StyledLinearLayout titleHorizontal = UIUtils.addLinearToLayout(false, "promotion_title", brand, superLayout, this);
				if(!VerifyFields.isNull(name) && AppSettings.singleListPromotions) {
					TextView titleLabel = UIUtils.addTextToLayout(name, "title", brand, titleHorizontal, this);
					titleLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)(10*metrics.density*4)));
					titleLabel.setTextColor(Color.WHITE);
					titleLabel.setBackgroundColor(Color.GRAY);
					titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
					titleLabel.setPadding((int)(5*metrics.density),0,0,0);
					titleHorizontal.setPadding(0,0,0,0);
					titleLabel.setGravity(Gravity.CENTER_VERTICAL);
				}
				
				if(!VerifyFields.isNull(subtitle)) {
					TextView subtitleLabel = UIUtils.addTextToLayout(subtitle, "subtitle", brand, titleHorizontal, this);
					subtitleLabel.setTextColor(AppSettings.detailsTextColor);
					subtitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
					titleHorizontal.setPadding(0, 0, 0, sixteen * 2);
					subtitleLabel.setGravity(Gravity.CENTER);
				}
				View v = new View(thisActivity);
				v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)(2*metrics.density)));
				v.setBackgroundColor(res.getColor(R.color.separator_color));
				superLayout.addView(v);
				
				// Images take half the shorter screen side: on 720 by 1280 that is 360 px, and
				// style 1 requests 2/3 of it, 240, through the width parameter.
				final int imageWidth = Math.min(Display.getWidth(this),Display.getFullHeight(this)) / 2;
				
				if(length == 0) {
					if(AppSettings.hasNoFavoritesTextInCouponScreen) {
						int favoritesStationId = stationID;
					}
					String noFav;
					if(isDeals)
						noFav = getString(R.string.deals_name);
					else
						noFav = AppSettings.couponNamePlural.toLowerCase();				
				}
				for(int i = 0; i < length; i++) {
					StyledLinearLayout horiz = UIUtils.addLinearToLayout(true, "horiz", brand, superLayout, this);
					horiz.setBackgroundResource(R.drawable.list_item_row_bg);
					// Rows are added to out in entry order, which onClick relies on to map a row
					// back to its entry.
					out.add(horiz);
					horiz.setGravity(Gravity.CENTER_VERTICAL);
				
					StyledLinearLayout leftLayout = UIUtils.addLinearToLayout(false, "vert", brand, horiz, new LinearLayout.LayoutParams(imageWidth, LinearLayout.LayoutParams.WRAP_CONTENT), this);
					leftLayout.setGravity(Gravity.CENTER);
					int width = imageWidth;
					if(AppSettings.dealScreenStyle == 1)
						width = width * 2 / 3;
					WebImageView images = new WebImageView(((PromotionEntry)promos.get(i)).imageURL + "?width=" + width, "", imageType +i, this);
					leftLayout.addView(images);
					
					StyledLinearLayout rightLayout = UIUtils.addLinearToLayout(false, "vert2", brand, horiz, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1), this);
					rightLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					int gravity = Gravity.CENTER;
					if(AppSettings.dealScreenStyle == 1)
						gravity = Gravity.LEFT;

					TextView holderTitle = UIUtils.addTextToLayout(((PromotionEntry)promos.get(i)).title, "promoentrytitle", brand, rightLayout, this);
					holderTitle.setTextColor(AppSettings.detailsTextColor);
					holderTitle.setGravity(gravity);
					holderTitle.setTypeface(Typeface.DEFAULT_BOLD);
					if(AppSettings.dealScreenStyle == 1)
						holderTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
					else
						holderTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
					
					TextView holderSubTitle = UIUtils.addTextToLayout(((PromotionEntry)promos.get(i)).subtitle, "promoentrysubtitle", brand, rightLayout, this);
					holderSubTitle.setGravity(gravity);
					if(AppSettings.dealScreenStyle != 1) {
						holderSubTitle.setMaxLines(2);
						holderSubTitle.setEllipsize(TextUtils.TruncateAt.END);
						holderSubTitle.setPadding((int)(metrics.density*5),0,(int)(metrics.density*5),0);
					}
					if(!VerifyFields.isNull(((PromotionEntry)promos.get(i)).shortEndDate)) {
						TextView shortEndDate = UIUtils.addTextToLayout(((PromotionEntry)promos.get(i)).shortEndDate, "expiredate", brand, rightLayout, this);
						// Expiry text gets a fixed colour and is cut to one line.
						shortEndDate.setTextColor(-10724260);
						shortEndDate.setGravity(gravity);
						shortEndDate.setSingleLine();
						shortEndDate.setEllipsize(TextUtils.TruncateAt.END);
					}
					
					// The arrow is only shown with deal screen style 1;
					// on deals without details it only keeps its space.
					ImageView arrow = new ImageView(this);
					arrow.setImageResource(R.drawable.row_arrow);
					arrow.setPadding(sixteen, 0, sixteen*2, 0);
					horiz.addView(arrow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 0));
					if(AppSettings.dealScreenStyle != 1)
						arrow.setVisibility(View.GONE);
					else if(isDeals && !AppSettings.hasDealsDetails)
						arrow.setVisibility(View.INVISIBLE);
					// Deal rows without a detail screen get no click listener, so tapping them
					// does nothing.
					if(!isDeals || AppSettings.hasDealsDetails)
						horiz.setOnClickListener(this);
					
					View view = new View(thisActivity);
					view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)(2*metrics.density)));
					view.setBackgroundColor(res.getColor(R.color.separator_color));
					superLayout.addView(view);
				}
			}
		}
		return out;
	}
	
	@Override
	public void onClick(View view) {
		// The toggle opens this screen for the other promotion type, passing the current list on.
		if(view == toggle) {
			new Intents(this).startPromotions(isDealsScreen ? false : true, false, false,GlobalVars.list, stationID, -1, brand);
		} else if(layouts != null && GlobalVars.list != null) {
			for(int i = 0; i < layouts.length; i++) {
				if(view == layouts.get(i)) {
					int index = i;
					// In single-list mode the row index spans both sections: with 3 coupons, row 4
					// becomes deal 1. isDealsScreen is then set to true and stays set for later
					// calls, such as fillScreen's title choice.
					if(AppSettings.singleListPromotions) {
						if(GlobalVars.list.coupons == null) {
							return;
						}
						if(index >= GlobalVars.list.coupons.getLength()){
							index = index - GlobalVars.list.coupons.getLength();
							isDealsScreen = true;
						} else
							isDealsScreen = false;
					}
					view.setPressed(false);
					
					Intents intents = new Intents(this);
					PromotionEntry promoEntry = isDealsScreen ? (PromotionEntry)GlobalVars.list.deals.get(index) : (PromotionEntry)GlobalVars.list.coupons.get(index);
					intents.startPromoDetails(isDealsScreen, promoEntry,this, brand);
					// Remembered so onActivityResult knows which row to drop.
					currentDeal = i;
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both menu items open the opposite promotion type, passing the current list on.
		if(item.getItemId() == R.id.go_to_coupons || item.getItemId() == R.id.go_to_deals) {
			new Intents(this).startPromotions(isDealsScreen ? false : true, false, false,GlobalVars.list, stationID, -1, -1);
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void startLoader() {
		// With tabs, a list already in memory is drawn again instead of reloaded. Otherwise the
		// loading flag stops this instance from starting a second request once one has begun.
		if(GlobalVars.list != null && AppSettings.usesTabs)
			fillScreen();
		else if(!loading) {
			loading = true;
			// Without a connection the user is told and the screen closes.
			if(!checkConnection()) {
				showMessage("internet_error", -1, null);
				finish();
			} else {					
				if(isDealsScreen)
					loadDialog(AppSettings.loadingDeals);
				else
					loadDialog(AppSettings.loadingCoupons);
				PromotionRequestObject ro = new PromotionRequestObject(this);
				
				int id[] = {stationID};
				// Station 0 sends an empty station list; any other id sends just that id.
				ro.StationIDs = stationID == 0 ? new int[0] : id;
				// Global deals ask for type 3 whatever the screen; otherwise 1 is deals and 2 is
				// coupons.
				if(AppSettings.hasGlobalDeals)
					ro.PromoType = 3;
				else if(isDealsScreen)
					ro.PromoType = 1;
				else
					ro.PromoType = 2;
				// Page 1 with page size 0 is sent for both coupons and deals, which share one
				// paging object.
				PromoPagingObject ppo = new PromoPagingObject();
				ppo.PageNumber = 1;
				ppo.PageSize = 0;
				ro.CouponsPaging = ppo;
				ro.DealsPaging = ppo;
				// A fresh, empty list is published before loading and handed to the loader; this
				// activity is passed as its Callback, whose callback schedules the redraw.
				GlobalVars.list = new PromotionListEntry();
				new PromotionsJSONLoader(GlobalVars.list, ro, this, this).start();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean redraw = false;
		// Result 1 from the detail screen removes the opened row and the coupon at the same index,
		// then forces a redraw.
		if(resultCode == 1) {
			if(currentDeal >= 0) {
				redraw = true;
				layouts.removeOrdered(currentDeal);
				coupons.removeOrdered(currentDeal);
				currentDeal = -1;
			}
		}
		// With tabs the screen is always redrawn on return.
		if(AppSettings.usesTabs || redraw) 
			fillScreen();
	}
	
	@Override
	public void conditionalRefresh() {
		super.conditionalRefresh();
		if(AppSettings.usesTabs)
			fillScreen();
	}
	@Override
	public void cleanup() {
		super.cleanup();
		if(isFirstScreen || AppSettings.singleListPromotions || AppSettings.usesPromotionToggle)
			GlobalVars.list = null;
	}
	@Override
	public String getID() {
		return "PromotionScreen";
	}
}
