/*
 * Picks the TAB_BAR web views from the init entry and fetches their icons on this thread. It then
 * posts the view work to the tabs handler. The posted step builds one styled tab per description,
 * tags it with that description, and ends with setBacks.
 */
package com.solbetor.finder.objects;

import BradeVik.StyledRelativeLayout;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;

/**
 * Loads the icons of the web views shown in the tab bar and adds their tabs before the "more" tab.
 */
final class WebviewLoaderThread extends Thread {
	private Tabs tabs;

	WebviewLoaderThread(Tabs tabs) {
		super();
		this.tabs = tabs;
	}

	public final void run() {
		WebviewDescription[] webviews = GlobalVars.initEntry.webviews;
		// A first pass counts the matches, so both arrays are sized exactly; a second pass fills
		// them at matching indexes.
		int count = 0;
		for (int i = 0; i < webviews.length; i++) {
			if (webviews[i].displayLocation == WebviewDescription.TAB_BAR)
				count++;
		}
		final WebviewDescription[] descriptions = new WebviewDescription[count];
		final Drawable[] icons = new Drawable[count];
		count = 0;
		for (int i = 0; i < webviews.length; i++) {
			if (webviews[i].displayLocation == WebviewDescription.TAB_BAR) {
				descriptions[count] = webviews[i];
				// Icons are fetched here, before posting, so the posted view work gets drawables
				// that are ready to use.
				icons[count] = UIUtils.getDrawableFromWeb(webviews[i].normalImageUrl, webviews[i].title, tabs.activity);
				count++;
			}
		}
		// All view changes are posted through tabs.handler and are not made on this thread.
		tabs.handler.post(new Runnable() {
			@Override
			public void run() {
				addTabs(descriptions, icons);
			}
		});
	}

	private void addTabs(WebviewDescription[] descriptions, Drawable[] icons) {
		// The "more" tab sits in a holder inside the bar, so the new tabs are inserted next to
		// that holder.
		View moreHolder = (View) tabs.moreTabLayout.getParent();
		ViewGroup bar = (ViewGroup) moreHolder.getParent();
		tabs.webTabLayouts = new StyledRelativeLayout[descriptions.length];
		for (int i = 0; i < descriptions.length; i++) {
			StyledRelativeLayout tab = new StyledRelativeLayout("webtabback", tabs.activity);
			// The tag is what TabClickListener reads to open this web view.
			tab.setTag(descriptions[i]);
			StandardTextView text = new StandardTextView("WebTab", GlobalVars.defaultBrand, tabs.activity);
			text.setText(descriptions[i].title);
			text.setCompoundDrawablesWithIntrinsicBounds(null, icons[i], null, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			tab.addView(text, params);
			LinearLayout holder = new LinearLayout(tabs.activity);
			holder.addView(tab, tabs.tabLayoutParams);
			// Each insert goes at the holder's current index and pushes it one place right, so the
			// tabs keep their description order.
			bar.addView(holder, bar.indexOfChild(moreHolder));
			tabs.webTabLayouts[i] = tab;
		}
		// Runs after webTabLayouts is filled.
		tabs.setBacks();
	}
}
