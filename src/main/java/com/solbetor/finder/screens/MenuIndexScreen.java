/*
 * Shows one menu's index. If the passed menu has no sections, it fetches them in the background
 * and fills the screen afterwards; otherwise it fills the screen at once. fillMenu rebuilds the
 * scroll area from top to bottom with an optional title, the first promotion deal, opening hours,
 * a phone button and one tappable row per section, separated by grey one-pixel rules. Section rows
 * are stored in menuTitle in section order, so onClick can map a tapped row back to its section
 * index and open that section. The phone button dials the menu's number with its formatting
 * stripped.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.loaders.MenuLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.Menu;
import com.solbetor.finder.objects.response.MenuSection;
import com.solbetor.finder.objects.response.PromotionEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.StagingUtils;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.solbetor.finder.utils.WebImageView;

public class MenuIndexScreen extends StandardActivity implements View.OnClickListener, Callback {
	private MenuLoader loader;
	private Menu menu;
	int brand;
	private Button phoneButton;
	/**
	 * Section rows in the order they were added, so position b matches section b of the menu; it
	 * is replaced with a new array on each fillMenu.
	 */
	PArray menuTitle;
	/**
	 * Created in loadMenu on the thread that runs it, so work posted from callback runs on that
	 * thread's looper.
	 */
	private Handler mHandler;
	int stationId;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the screen is built because fillMenu calls progressDialog.isShowing at
		// its end.
		progressDialog = new CustomProgressDialog(this);
		createScreen(this.getIntent().getExtras(), thisAction);
	}
	
	@Override
	protected void createScreenSpecific(Bundle extras, Action action) {
		// Requires extras holding a serialized Menu under "menu"; brand and stationId fall back to
		// 0 when absent.
		menu = (Menu) extras.getSerializable("menu");
		brand = extras.getInt("brand");
		stationId = extras.getInt("stationId");
		
		// An empty section list triggers a fetch through MenuLoader; otherwise the screen is built
		// immediately from the passed menu.
		if(menu.getSections().getLength() == 0) {
			loadMenu();
		} else {
			fillMenu();
		}
	}
	
	private void loadMenu() {
		// Without a connection the user gets the internet error message and the screen closes
		// instead of waiting.
		if(!checkConnection()) {
			showMessage("internet_error", -1, null);
			finish();
		} else {
			loadDialog(getString(R.string.finder_loading));
			mHandler = new Handler();
			// The loader receives this screen as its Callback, so callback(int) is how the outcome
			// arrives.
			loader = new MenuLoader(menu, stationId, this, this);
			loader.start();
		}
	}

	@Override
	public void callback(int status) {
		// Only status 0 schedules the fill, and any other status does nothing here. The fill is
		// posted through mHandler so the view work runs on the thread that created the handler,
		// not on whichever thread calls callback.
		if(status == 0) {
			mHandler.post(new MenuFillTask(this));
		}
	}
	
	
	/**
	 * Clears scrolly and starts a new menuTitle first, so running it again does not duplicate rows
	 * or leave stale click targets.
	 */
	public void fillMenu() {
		menuTitle = new PArray();
		topLayout.setWillNotDraw(false);
		topLayout.setBackgroundColor(Color.WHITE);
		addTabs();
		
		// Style 1 puts the menu title in the top bar and skips the large in-page title. Other
		// styles show the configured menuTitle or the default string in the bar and menu.title in
		// the page.
		if(AppSettings.menuScreenStyle == 1) {
			topLayout.setTitle(menu.title, "MenuIndex", brand);
		} else {
			if(VerifyFields.isNull(AppSettings.menuTitle)) {
				topLayout.setTitle(getString(R.string.finder_menu), "MenuIndex", brand);
			} else {
				topLayout.setTitle(AppSettings.menuTitle, "MenuIndex", brand);
			}
		}
		
		
		scrolly.removeAllViews();
		StyledLinearLayout layout = UIUtils.addLinearToLayout(false, "menuindex_super", brand, scrolly, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.0f), this);
		layout.setWillNotDraw(false);
		
		// Weight 1 lets a section's text fill the row width left by its icon and arrow, and one
		// object is shared by every section text. params2 is a full-width, one-pixel-high rule
		// used for each separator.
		LinearLayout.LayoutParams weightParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		
		if(AppSettings.menuScreenStyle != 1) {
			StandardTextView title = new StandardTextView("menutitle", brand, thisActivity);
			title.setDefaultText(menu.title);
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
			title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			title.setPadding((int) (10 * metrics.density), (int) (10 * metrics.density), (int) (10 * metrics.density), (int) (20 * metrics.density));
			title.setGravity(Gravity.CENTER_HORIZONTAL);
			
			layout.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		// Only the first deal is shown, and only when the deal list exists and is not empty.
		if(menu.dealsList != null && menu.dealsList.deals != null && menu.dealsList.deals.length > 0) {
			// 12dp converted to pixels; the deal block and its texts get twice this, 24dp, as side
			// padding.
			int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
			StyledLinearLayout dealLayout = UIUtils.addLinearToLayout(false, "deal", brand, layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), this);
			dealLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			dealLayout.setPadding(2 * margin, 0, 2 * margin, 0);
			
			PromotionEntry deal = (PromotionEntry) menu.dealsList.deals.get(0);
			// Requests an image two thirds of the smaller screen side; for example, height 1920
			// and width 1080 give "?width=720".
			WebImageView image = new WebImageView(deal.imageURL, "?width=" + (Math.min(Display.getFullHeight(this), Display.getWidth(this)) * 2 / 3), "menu_deal_image", this);
			dealLayout.addView(image);

			TextView title = UIUtils.addTextToLayout(deal.title, "title", brand, dealLayout, this);
			title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			title.setPadding(2 * margin, 0, 2 * margin, 0);
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			title.setTextColor(AppSettings.detailsTextColor);
			title.setGravity(Gravity.CENTER_HORIZONTAL);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			
			TextView subtitle = UIUtils.addTextToLayout(deal.subtitle, "subtitle", brand, dealLayout, this);
			subtitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			subtitle.setPadding(2 * margin, 0, 2 * margin, 0);
			subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			subtitle.setGravity(Gravity.CENTER_HORIZONTAL);
			subtitle.setTypeface(Typeface.DEFAULT_BOLD);
			
			// Added to the outer layout, not to dealLayout, so it sits below the deal block and
			// outside its padding.
			TextView description = UIUtils.addTextToLayout(deal.description, "desc", brand, layout, this);
			description.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			description.setGravity(Gravity.CENTER_HORIZONTAL);
			description.setPadding(2 * margin, 0, 2 * margin, 0);
		}
		
		String[] hours = menu.hourStrings;
		// The hours block appears only when hours exist; an optional heading taken from
		// AppSettings comes first.
		if(hours != null && hours.length > 0) {
			if(!VerifyFields.isNull(AppSettings.stationDetailsHours)) {
				StandardTextView details = new StandardTextView("StationDetailsHours", brand, this);
				details.setText(AppSettings.stationDetailsHours);
				details.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				details.setPadding((int) (10 * metrics.density), (int) (5 * metrics.density), 0, (int)(10 * metrics.density));
				layout.addView(details);
			}

			// Weight 1 on both the day name and the hours text splits each row into two equal
			// columns; the same params also serve the single 24-hour line.
			LinearLayout.LayoutParams hourParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			hourParams.weight = 1;
			
			// A single entry equal to AppSettings.open247 is shown as the one finder_open247
			// string instead of a day-by-day table.
			if(hours == null || hours.length == 0 || (hours.length == 1 && hours[0].equals(AppSettings.open247))) {
				StandardTextView timeID = new StandardTextView("Hours", brand, this);
				timeID.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				timeID.setPadding((int) (10 * metrics.density), 0, (int) (10 * metrics.density), 0);
				timeID.setText(getString(R.string.finder_open247));
				timeID.setGravity(Gravity.LEFT);
				layout.addView(timeID, hourParams);
			
			} else {
				for(int o = 0; o < hours.length; o++) {
					StyledLinearLayout hoursLayout = UIUtils.addLinearToLayout(true, "horiz", brand, layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), this);
					LinearLayout.LayoutParams hoursLayoutParams = (LinearLayout.LayoutParams)hoursLayout.getLayoutParams();
					hoursLayoutParams.setMargins((int)(10*metrics.density), 0, (int)(10*metrics.density), 0);
					
					// Each entry is "<day name> <hours>"
					int spaceIndex = hours[o].indexOf(' ');
					StandardTextView name = new StandardTextView("HoursNameList", brand, this);
					// Text before the first space is the day name and the rest is the hours; for
					// example, "Mon 8-5" gives "Mon" and "8-5".
					name.setText(hours[o].substring(0, spaceIndex));
					name.setGravity(Gravity.LEFT);
					hoursLayout.addView(name, hourParams);
					
					StandardTextView hour = new StandardTextView("HoursHourList", brand, this);
					hour.setText(hours[o].substring(spaceIndex + 1));
					hour.setGravity(Gravity.LEFT);
					hoursLayout.addView(hour, hourParams);
				}
			} 
		}

		String phone = menu.phoneNumber;
		// A phone button appears only when VerifyFields.isNull returns false. Its reference is
		// kept so onClick can tell it apart from section rows.
		if(!VerifyFields.isNull(phone)) {
			String buttonText = "Phone: " + phone;
			phoneButton = new Button(this);
			phoneButton.setText(buttonText);
			phoneButton.setOnClickListener(this);
			layout.addView(phoneButton);
		}
		
		View view = new View(this);
		view.setLayoutParams(params2);
		view.setBackgroundColor(res.getColor(R.color.grey));
		layout.addView(view);
		
		// One row per section. Each row goes into menuTitle before its children are added, so its
		// position there equals p.
		for(int p = 0; p < menu.getSections().getLength(); p++) {
			int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			StyledLinearLayout subtitleLayout = UIUtils.addLinearToLayout(true, "menu", brand, layout, this);
			subtitleLayout.setBackgroundResource(R.drawable.white_to_grey_rectangle);
			subtitleLayout.setOnClickListener(this);
			subtitleLayout.setGravity(Gravity.CENTER_VERTICAL);
			subtitleLayout.setPadding(0, 0, margin, 0);
			menuTitle.add(subtitleLayout);
			
			if(!VerifyFields.isNull(((MenuSection) menu.getSections().get(p)).getIcon())) {
				// The icon URL is the staging base URL plus "/" joined with the section's icon
				// path, and the image is capped at 100dp wide.
				WebImageView wiv = new WebImageView(StagingUtils.getURL() + "/", ((MenuSection) menu.getSections().get(p)).getIcon(), "menu_image_" + p, this);		
				wiv.setMaxImageWidth(100 * metrics.density);
				subtitleLayout.addView(wiv);
			}
			
			StandardTextView subtitleText = new StandardTextView("sectiontitle", brand, thisActivity);
			subtitleText.setDefaultText(((MenuSection) menu.getSections().get(p)).getTitle());
			subtitleText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			subtitleText.setPadding((int) (10 * metrics.density), (int) (10 * metrics.density), 0, (int) (10 * metrics.density));
			subtitleLayout.addView(subtitleText, weightParams2);
			
			ImageView arrow = new ImageView(this);
			arrow.setImageResource(R.drawable.arrow);
			arrow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f));
			subtitleLayout.addView(arrow);
			
			view = new View(this);
			view.setLayoutParams(params2);
			view.setBackgroundColor(res.getColor(R.color.grey));
			layout.addView(view);
		}
		// Closes the loading dialog opened by loadMenu. Any exception from dismiss is swallowed so
		// the finished layout is kept.
		if(progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	
	
	@Override
	protected boolean isTabsOn() {
		return false;
	}
	
	@Override
	public void onClick(View view) {
		if(view == phoneButton) {
			// Strips brackets, spaces, dashes and dots before dialing; for example, "(01)
			// 23.45-67" becomes "01234567".
			String number = menu.phoneNumber.replace("(", "");
			number = number.replace(")", "");
			number = number.replace(" ", "");
			number = number.replace("-", "");
			number = number.replace(".", "");
			try { 
			    // ACTION_CALL places the call directly. A failure such as a missing call
			    // permission is logged and otherwise ignored.
			    Intent callIntent = new Intent(Intent.ACTION_CALL);
			    callIntent.setData(Uri.parse("tel:" + number));
			    startActivity(callIntent);
			} catch (Exception e) {
			    Log.e("TAG", "Failed to invoke call", e);
			}
		} else {
			// Finds the tapped row's position, which equals its section index, opens that section,
			// then clears the row's pressed state.
			for(int b = 0; b < menuTitle.getLength(); b++) {
				if(view == menuTitle.get(b)) {
					new Intents(this).startStationMenu(menu, brand, b);
					view.setPressed(false);
					break;
				}
			}
		}
	}

	@Override
	public String getID() {
		return "MenuIndexScreen";
	}
}
