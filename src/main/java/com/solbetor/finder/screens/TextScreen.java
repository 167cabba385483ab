/*
 * Shows text passed in the intent extras in a WebView that replaces the base screen's scroll
 * container. onCreate swaps the views and reads the "screen title" and "text" extras. setText then
 * wraps the text in a minimal HTML page before loading it.
 */
package com.solbetor.finder.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.solbetor.finder.objects.Action;
import com.solbetor.finder.utils.AppSettings;

public class TextScreen extends StandardActivity {
    WebView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topLayout.setBackgroundColor(Color.WHITE);
        topLayout.setWillNotDraw(false);
        // Removing scrolly and adding the WebView with weight 1 lets it fill the space left under
        // the title.
        topLayout.removeView(scrolly);
        textView = new WebView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        textView.setFocusable(true);
        topLayout.addView(textView);
        Bundle b = getIntent().getExtras();
        setScreenTitle(b.getString("screen title"));
        setText(b.getString("text"));
    }

    @Override
    protected void createScreenSpecific(Bundle b, Action thisAction) {

    }

    public void setText(String text){
        text = "<html><head></head><body>" + text + "</body></html>";
        // The replacement runs after wrapping, so every newline in the passed text becomes a line
        // break; a null text puts the literal "null" in the body.
        text = text.replace("\n", "<BR>");
        textView.loadDataWithBaseURL("http://nada", text, "text/html", "utf8", "");
    }

    @Override
    public void setScreenTitle(String title){
        topLayout.setTitle(title, getID(), brand, false, null);
    }

    @Override
    public boolean isTrackScroll(){
        return true;
    }

    @Override
    public int getMenuId(){
		// Requires startScreen to be non-null; the rewards start screen gets -2, and any other
		// gets the base value.
		if(AppSettings.startScreen.equals("rewards"))
        	return -2;
		else
			return super.getMenuId();
    }

    public String getID(){
		return "TextScreen";
	}

	protected boolean isTabsOn(){
		return false;
	}
}
