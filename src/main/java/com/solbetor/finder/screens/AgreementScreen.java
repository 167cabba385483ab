/*
 * Shows terms text and asks the user to accept it. Instead of displaying the text passed in,
 * setText fetches the terms with AgreementJSONLoader using the intent's loadString extra, and
 * pressing Agree sends the acceptance through VegasTermsAgreeJSONLoader. Both loaders fill the
 * shared entry field and report through callback, which hands the outcome to a runnable posted on
 * mHandler. Disagree cancels and closes, and the backed flag lets cleanup finish the screen just
 * once.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.AgreementJSONLoader;
import com.solbetor.finder.loaders.VegasTermsAgreeJSONLoader;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.UIUtils;

public class AgreementScreen extends TextScreen implements View.OnClickListener,
		Callback {

	StyledButtonView agreeButton, disagreeButton;
	StandardResponseEntry entry; 
	Handler mHandler;
	/**
	 * Reset in onCreate and set by cleanup, so cleanup calls finish only the first time it runs.
	 */
	boolean backed = false;
	StyledLinearLayout extraLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		backed = false;
		
		// Created in onCreate, the handler is bound to that thread's looper, so runnables posted
		// from callback run there whatever thread the loader reports on.
		mHandler = new Handler();
		setScreenTitle(getString(R.string.Terms));
		// Weight 0 with wrap height keeps this row at its content size; it stays empty while
		// doExtra adds nothing.
		extraLayout = UIUtils.addLinearToLayout(true, "agreement_extra", brand, topLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f), this);

		StyledLinearLayout horizLayout = UIUtils.addLinearToLayout(true, "horiz", brand, topLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f), this);
		agreeButton = new StyledButtonView("agree", this);
		agreeButton.setDefaultText(R.string.Agree);
		agreeButton.setOnClickListener(this);
		// Both buttons get weight 1.0 in the same row, so they split its width equally.
		horizLayout.addView(agreeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		disagreeButton = new StyledButtonView("disagree", this);
		disagreeButton.setDefaultText(R.string.Disagree);
		disagreeButton.setOnClickListener(this);
		horizLayout.addView(disagreeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		
		doExtra();
	}
	
	public void doExtra() {
		//do anything interesting with the Extra Layout here...
	}

	@Override
	public void onClick(View view) {
		if (view == agreeButton) {
			// Without a connection only an error message is shown and the screen stays open, so
			// the user can press Agree again.
			if (!checkConnection()) {
    			showMessage ("internet_error", -1, null);
			} else {
			
				loadDialog(getString(R.string.PleaseWait));
	            // A fresh entry for each attempt; the loader fills it and callback reads
	            // responseCode from it.
	            entry = new StandardResponseEntry();
	            VegasTermsAgreeJSONLoader loader = new VegasTermsAgreeJSONLoader((StandardResponseEntry)entry, this);
	            loader.callback = this;
				loader.start();
			}
		} else if (view == disagreeButton) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	
	@Override
	public void setText(String text) {		
		// Without a connection the terms cannot be fetched, so the screen closes after showing the
		// message.
		if (!checkConnection()) {
			showMessage("internet_error", -1, null);
			finish();
		} else {
	        entry = new StandardResponseEntry();
	        progressDialog = new CustomProgressDialog(this);

			loadDialog(getString(R.string.PleaseWait));
			
			// getExtras returns null when the intent carries no extras, so the starting intent
			// must supply the loadString extra.
			Bundle extras = getIntent().getExtras();
			
	        AgreementJSONLoader loader = new AgreementJSONLoader((StandardResponseEntry)entry, extras.getString("loadString"), this);
	        loader.callback = this;
	        loader.start();	
	    }
	}
	
	public void setText(String text, int otherText) {
		// Bypasses the loader-based override and hands the given text straight to the parent;
		// otherText is ignored.
		super.setText(text);
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		if (!backed) {
			backed = true;
			finish();
		}
	}

	@Override
	public void callback(int messageId) {
		if(messageId == 0)  {
			mHandler.post(new AgreementMessageRunnable(this));
        } else if (messageId == 1) {
        	// Only a responseCode of exactly 1.0f posts the cancel runnable; any other value posts
        	// the error runnable.
        	if (((StandardResponseEntry)entry).responseCode == 1.0f) {
	        	mHandler.post(new AgreementCancelRunnable(this));
        	} else {
        		mHandler.post(new AgreementErrorRunnable(this));
        	}
        } 
		
	}
	
	@Override
	public String getID() {
		return "AgreementScreen";
	}
}
