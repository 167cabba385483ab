/*
 * Lists several menus for a station as tappable rows separated by grey one-pixel rules. Each row
 * shows the menu's icon when it has one and its title otherwise. Rows are kept in layouts at the
 * same index as their menu. Only menus that have sections get a click listener and a visible
 * arrow, and tapping one opens that menu's index screen with the station and brand.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.Menu;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.StagingUtils;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.solbetor.finder.utils.WebImageView;

public class MenuListScreen extends StandardActivity implements View.OnClickListener {
	private Menu[] menus;
	private int brand;
	/**
	 * Parallel to menus: layouts[i] is the row for menus[i].
	 */
	StyledLinearLayout[] layouts;
	/**
	 * Set to true once any menu with sections is found while building rows.
	 */
	boolean menuSectionsExist = false;
	int stationId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before createScreen because the separators read their color through res.
		res = getResources();
		createScreen(getIntent().getExtras(), thisAction);
	}

	@Override
	protected void createScreenSpecific(Bundle extras, Action action) {
		// With no extras, nothing is built and the scroll area is left as the base class set it
		// up.
		if(extras != null) {
			brand = extras.getInt("brand");
			// The "menu" extra is an object array, and each element is cast to Menu, so each
			// element must be one.
			Object menuObjects[] = (Object[]) extras.getSerializable("menu");
			menus = new Menu[menuObjects.length];
			for(int i = 0; i < menus.length; i++) {
				menus[i] = (Menu)menuObjects[i];
			}
			stationId = extras.getInt("stationId");
			
			if(AppSettings.hasBackgroundImage) {
				topLayout.setBackgroundDrawable(getBackgroundImage());
			} else {
				topLayout.setBackgroundColor(Color.WHITE);			
			}
			
			if(VerifyFields.isNull(AppSettings.menuTitle)) {
				topLayout.setTitle(getString(R.string.finder_menu), "MenuList", brand);
			} else {
				topLayout.setTitle(AppSettings.menuTitle, "MenuList", brand);
			}
			
			scrolly.removeAllViews();
			StyledLinearLayout layout = UIUtils.addLinearToLayout(false, "menulist_vert", brand, scrolly, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), this);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			
			if(!VerifyFields.isNull(AppSettings.menuSubtitle)) {
				TextView subtitle = UIUtils.addTextToLayout(AppSettings.menuSubtitle, "menusubtitle", brand, layout, this);
				subtitle.setTextColor(AppSettings.detailsTextColor);
				subtitle.setPadding((int) (10 * metrics.density), (int) (10 * metrics.density), 0, (int) (10 * metrics.density));
				subtitle.setGravity(Gravity.CENTER);
			}
			
			layouts = new StyledLinearLayout[menus.length];
			LinearLayout.LayoutParams weightParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			
			
			
			View view = new View(this);
			view.setLayoutParams(params2);
			view.setBackgroundColor(res.getColor(R.color.grey));
			layout.addView(view);

			// 8dp in pixels, used as the top and bottom padding of each menu row.
			int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
			for(int p = 0; p < menus.length; p++) {
				StyledLinearLayout menusLayout = UIUtils.addLinearToLayout(true, "horiz", brand, layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), this);
				menusLayout.setBackgroundResource(R.drawable.white_to_grey_rectangle);
				menusLayout.setGravity(Gravity.CENTER_VERTICAL);
				menusLayout.setPadding(0, margin, 0, margin);
				layouts[p] = menusLayout;
				
				// An icon replaces the title text. Its URL is the staging base plus "/" plus the
				// icon path plus "?height=" and the size UIUtils.getAdjustedImageSize gives for
				// 55.
				if(!VerifyFields.isNull(menus[p].iconAddress)) {
			        int imageMaxHeight = UIUtils.getAdjustedImageSize(55.0, this);

			        String imageUrl = StagingUtils.getURL() + "/" + menus[p].iconAddress + "?height=" + imageMaxHeight;
					
					StyledLinearLayout imageViewLayout = UIUtils.addLinearToLayout(false, "image", brand, menusLayout, weightParams2, this);	
					imageViewLayout.setGravity(Gravity.CENTER);
					
					WebImageView img = new WebImageView(imageUrl, "", "MenuImage" + p, this);
					imageViewLayout.addView(img);
				} else {
					StandardTextView titleText = new StandardTextView("menutitle", brand, this);
					titleText.setDefaultText(menus[p].title);
					titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
					titleText.setPadding((int) (10 * metrics.density), (int) (10 * metrics.density), 0, (int) (10 * metrics.density));
					menusLayout.addView(titleText, weightParams2);
				}
				
				ImageView arrow = new ImageView(this);
				arrow.setImageResource(R.drawable.arrow);
				arrow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f));
				arrow.setPadding(0, 0, (int) (10 * metrics.density), 0);
				menusLayout.addView(arrow);
				
				// Rows without sections get no listener. Their arrow is INVISIBLE rather than
				// GONE, so it still takes its space and the rows stay aligned.
				if(menus[p].hasSections) {
					menuSectionsExist = true;
					menusLayout.setOnClickListener(this);
				} else {
					arrow.setVisibility(View.INVISIBLE);
				}
				
				view = new View(this);
				view.setLayoutParams(params2);
				view.setBackgroundColor(res.getColor(R.color.grey));
				layout.addView(view);
			}
		}
	}

	@Override
	public String getID() {
		return "MenuListScreen";
	}

	@Override
	protected boolean isTabsOn() {
		return false;
	}

	@Override
	public void onClick(View view) {
		// Matches by index and checks hasSections again, so only a row with sections opens the
		// menu at that same position.
		for(int i = 0; i < layouts.length; i++) {
			if(menus[i].hasSections && view == layouts[i]) {
				new Intents(this).startStationMenuIndex(menus[i], stationId, brand);
				break;
			}
		}
	}

}
