/*
 * Displays one section of a menu, chosen by page, as a scrolling layout built from a serialized
 * Menu and a brand number in the intent extras. createScreenSpecific reads the extras and sets the
 * background and title, then calls showSection, which clears the scroll view and rebuilds the
 * whole section. Menu lines are drawn by type: type 3 is a heading, type 1 is a title and price
 * row with indentation, and type 4 is a grid row under a single row of category labels. While it
 * builds, showSection collects grid title views and their measured widths in fields, then gives
 * every collected title one shared width so the grid columns line up. A configuration change runs
 * showSection again for the same page.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.Menu;
import com.solbetor.finder.objects.response.MenuLine;
import com.solbetor.finder.objects.response.MenuSection;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.StagingUtils;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.solbetor.finder.utils.WebImageView;

import java.text.NumberFormat;

public class MenuScreen extends StandardActivity{
	
	/**
	 * Deserialized from the "menu" extra; its sections are indexed by the page number.
	 */
	private Menu menu;
	MenuSection currentSection;
	private int id;
	int page;
	int brand;
	/**
	 * Indent of the latest type 1 line, read before it is overwritten so an unindented line that
	 * follows an indented one gets extra top padding.
	 */
	int lastIndent;
	/**
	 * Grid title views (and the header spacer) that get one shared width after the loop.
	 */
	PArray titles;
	/**
	 * Makes sure only one category header row is built in each showSection pass.
	 */
	boolean titlesAdded;
	/**
	 * Widest measured grid title in pixels.
	 */
	int maxTitlesLength;
	/**
	 * Sum of the measured widths of all category labels, each measured with an extra "W".
	 */
	int minCatLength;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createScreen(getIntent().getExtras(), thisAction);
	};
	
	protected void createScreenSpecific(Bundle instance, Action thisAction){
		// The extras must hold a serializable "menu", because menu.id is read next and a null
		// would throw.
		menu = (Menu)instance.getSerializable("menu");
		brand = instance.getInt("brand");
		id = menu.id;
		this.page = instance.getInt("page");
		
		// Gravity value 1 is Gravity.CENTER_HORIZONTAL.
		topLayout.setGravity(1);
		if(AppSettings.hasBackgroundImage)
			topLayout.setBackgroundDrawable(getBackgroundImage());
		else
			topLayout.setBackgroundColor(Color.WHITE);
		addTabs();
		// Uses the configured menu title when VerifyFields says it is set, and otherwise the
		// menu_title string resource.
		if(VerifyFields.isNull(AppSettings.menuTitle))
			topLayout.setTitle(getString(R.string.menu_title), "MenuScreen",brand);
		else
			topLayout.setTitle(AppSettings.menuTitle, "MenuScreen",brand);

		showSection(page);
	}
	
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The section is rebuilt because the final title width depends on the current display
		// width.
		showSection(page);
	}

	private void showSection(int page2) {
		// Clears the previous build so that repeated calls do not stack sections.
		scrolly.removeAllViews();
		
		// This local topLayout hides the activity field of the same name; all section content goes
		// into it inside scrolly, with -1,-1 meaning match parent on both axes.
		StyledLinearLayout topLayout = UIUtils.addLinearToLayout(false, "menu_bottom", brand, scrolly, new LayoutParams(-1,-1), 1, this);
		topLayout.setPadding((int)(5*metrics.density), (int)(5*metrics.density), (int)(7*metrics.density), (int)(5*metrics.density));
		

		// The accumulators are reset here, or title views from an earlier build would be resized
		// too.
		titlesAdded = false;
		titles = new PArray();
		maxTitlesLength = 0;
		currentSection = (MenuSection) menu.getSections().get(page2);
		// The image URL is the staging base URL plus the image path with the screen density
		// appended as a query value, and the last argument is built from the menu id and page.
		if(currentSection.getImage() != null && currentSection.getImage().length() >0)
			topLayout.addView(new WebImageView(StagingUtils.getURL()+"/", currentSection.getImage()+"?density="+metrics.density, "MenuImage"+id+"_"+page2, this));
		
		StandardTextView tv = new StandardTextView("sectiontitle", brand, this);
		tv.setDefaultText(currentSection.getTitle());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 0, 0, (int) (2 * metrics.density));
		// The colours are found by reflection on R.color fields whose names end in the brand, for
		// example brand 2 gives menu_text_color_2. If a field is missing, the exception is printed
		// and the view keeps its defaults, so a missing background leaves only the text colour
		// applied.
		try {
			tv.setTextColor(this.getResources().getColor(R.color.class.getField("menu_text_color_" + this.brand).getInt(null)));
			tv.setBackgroundColor(this.getResources().getColor(R.color.class.getField("menu_text_background_color_" + this.brand).getInt(null)));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		topLayout.addView(tv);
		
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutParams multiLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// 20 dp turned into pixels, used as top padding when a top-level line follows indented
		// ones.
		int dontFlipPadding =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		
		for (int i=0; i<currentSection.getMenuItems().getLength(); i++) {
			MenuLine item = (MenuLine)(currentSection.getMenuItems().get(i));
			// A type 3 line with a title becomes a full-width heading on a rounded rectangle. Type
			// 3 lines without a title are skipped.
			if (item.getType() == 3 && !VerifyFields.isNull(item.getTitle())) {
				tv = new StandardTextView("menuitemtitle", brand, this);
				tv.setDefaultText(item.getTitle());
				tv.setPadding((int)(5*metrics.density), (int)(5*metrics.density), (int)(5*metrics.density), (int)(5*metrics.density));
				tv.setBackgroundResource(R.drawable.round_rect);
				topLayout.addView(tv, params);

				if(AppSettings.mapScreenStyle == 1)
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			else if (item.getType() == 1) {
				StyledLinearLayout horizLayout = UIUtils.addLinearToLayout(true, "horiz", brand, topLayout, multiLayoutParams, this);
				
				if (item.getIndent() == 0 && lastIndent > 0) {
					horizLayout.setPadding(0, dontFlipPadding, 0, 0);
				}
				
				
				// One space for each indent level, for example indent 2 gives two spaces before
				// the title.
				String indent = "";
				for (int index=0; index<item.getIndent(); index++) {
					indent = indent + " ";
				}
				UIUtils.addTextToLayout(indent, "spacer", brand, horizLayout, this);

				String title = item.getTitle();
				tv = new StandardTextView("pricetitle", brand, this);
				tv.setDefaultText(title);
				// Weight 1 lets the title fill the row, while the price (weight 0) only wraps its
				// text on the right.
				horizLayout.addView(tv, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
				if (item.getIndent() == 0) {
					// Top-level lines are enlarged by 1.25 in pixels, for example 16 px becomes 20
					// px, and set in bold.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (tv.getTextSize()*1.25));
					tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				}				
				
				String price = "";
				// A negative price leaves the cell empty; otherwise it is formatted as currency in
				// the default locale.
				if (item.getPrice() >= 0)
					price = NumberFormat.getCurrencyInstance().format(item.getPrice());
				
				tv = new StandardTextView("priceprice", brand, this);
				tv.setDefaultText(price);
				tv.setGravity(Gravity.RIGHT);
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
				// 10 dp left margin keeps the price apart from a long title.
				lp.setMargins((int)(10 * metrics.density), 0, 0, 0);
				horizLayout.addView(tv, lp);
				if (item.getIndent() == 0) {					
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (tv.getTextSize()*1.25));
					tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				}
				lastIndent = item.getIndent();
			}
			else if (item.getType() == 4) {

				// The header is built when the first type 4 line is reached. titlesAdded is set
				// even when there are no categories, so later grid lines do not try again.
				if (!titlesAdded) {
					if (currentSection.getCategories() != null) {
						StyledLinearLayout titlesContainer = UIUtils.addLinearToLayout(true, "horiz2", brand, topLayout, this);
					
						//Add a spacer so there is something that can stretch properly for auto line wrap
						tv = new StandardTextView("spacer", brand, this);
						// The spacer joins titles so it gets the same width as the item titles and
						// pushes the category labels over the price columns; empty text measures 0
						// wide.
						tv.setDefaultText("");
						titles.add(tv);
						Rect bounds = new Rect();
						Paint textPaint = ((TextView)tv).getPaint();
						String b = ((TextView)tv).getText().toString();
						textPaint.getTextBounds(b, 0, b.length(), bounds);
						int len = bounds.width();
						maxTitlesLength = Math.max(maxTitlesLength, len);
						titlesContainer.addView(tv);

					
						// Each label adds its text width plus one "W", so two labels of 40 px each
						// with a 15 px W give 110.
						minCatLength = 0;
						for (int index=0; index<currentSection.getCategories().getLength(); index++) {
							tv = new StandardTextView("category", brand, this);
							tv.setDefaultText((String)currentSection.getCategories().get(index));
							tv.setGravity(Gravity.CENTER);
							tv.setTextColor(res.getColor(R.color.dark_gray));
							
							Paint p = tv.getPaint();
							String t = tv.getText() + "W";
							minCatLength += p.measureText(t);
							
							// Equal weights make the category columns match the price cells in
							// each grid row.
							titlesContainer.addView(tv, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
						}
					}
					titlesAdded = true;
				}
						
				// Each grid line is its title followed by one equally weighted cell per price.
				StyledLinearLayout itemAndPrices = UIUtils.addLinearToLayout(true, "horiz3", brand, topLayout, this);
				tv = new StandardTextView("currentitemtitle", brand, this);
				tv.setDefaultText(item.getTitle());
				tv.setTextColor(res.getColor(R.color.dark_gray));
				titles.add(tv);
				Rect bounds = new Rect();
				Paint textPaint = ((TextView)tv).getPaint();
				// The trailing "W" adds about one letter of slack to the measured width.
				String b = ((TextView)tv).getText()+"W";
				textPaint.getTextBounds(b, 0, b.length(), bounds);
				int len = bounds.width();
				maxTitlesLength = Math.max(maxTitlesLength, len);
				itemAndPrices.addView(tv);
				
				for (int index=0; index<item.getPrices().getLength(); index++) {
					tv = new StandardTextView("currentitemprice", brand, this);
					String price = (String)item.getPrices().get(index);
					// A price of "-1" is shown as "---".
					if (price.equals("-1"))
						price = "---";
					tv.setDefaultText(price);
					tv.setGravity(Gravity.CENTER);
					tv.setTextColor(res.getColor(R.color.dark_gray));
					itemAndPrices.addView(tv, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
				}
			}
		}
		// Width = min(widest title, display width - 20 - category total); for example 180 px, a
		// 480 px display and 200 px of categories give min(180, 260) = 180.
		for (int index=0; index<titles.getLength(); index++) {
			((TextView)titles.get(index)).setLayoutParams(new LayoutParams(Math.min(maxTitlesLength, Display.getWidth(this)- 20 - minCatLength), LayoutParams.WRAP_CONTENT, 0));
		}
	}
	
	public void addMultiRow() {
		
	}

	@Override
	public boolean isTrackScroll() {
		return true;
	}

	@Override
	public String getID() {
		return "MenuScreen";
	}

	@Override
	protected boolean isTabsOn() {
		return false;
	}
}
