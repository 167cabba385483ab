/*
 * Shows terms text passed in the launch extras with agree and disagree buttons below it. Agreeing
 * sends the terms version for the current game id through a background loader, and the loader's
 * callback posts either a finisher or an error runnable to mHandler depending on the response
 * code. Disagreeing sets result 0 and closes the screen. Subclasses can fill extraLayout by
 * overriding doExtra, which runs after the buttons exist.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;

import com.solbetor.finder.R;
import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.loaders.BubblePopTermsAgreeJSONLoader;
import com.solbetor.finder.objects.request.BubblePopAgreementRequestObject;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.objects.response.TermsAndConditions;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.UIUtils;

public class BubblePopAgreementScreen extends TextScreen implements View.OnClickListener, Callback{

	TermsAndConditions terms;
	StyledButtonView agreeButton;
	StyledButtonView disagreeButton;
	StyledLinearLayout extraLayout;
	Handler mHandler;
	StandardResponseEntry entry;
	/**
	 * Guards cleanup so that finish is called at most once per instance.
	 */
	boolean backed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backed = false;
		mHandler = new Handler();
		setScreenTitle(getString(R.string.bubble_agreement_title));
		// The "terms" extra must be a TermsAndConditions; its text and versionNumber are both used
		// later.
		terms = (TermsAndConditions)getIntent().getExtras().get("terms");
		setText(terms.text);
		
		
		// Both rows get weight 0, so they keep their wrapped height instead of taking spare space.
		extraLayout = UIUtils.addLinearToLayout(true,
				"bubble_pop_agreement_extra", brand, topLayout,
				new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT, 0), this);
		
		StyledLinearLayout horizLayout = UIUtils.addLinearToLayout(true,
				"bubble_pop_agreement_horiz", brand, topLayout,
				new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT, 0), this);
		
		agreeButton = new StyledButtonView("agree", this);
		agreeButton.setDefaultText(R.string.iagree);
		agreeButton.setOnClickListener(this);
		// Both buttons use weight 1, so they split the row's width equally.
		horizLayout.addView(agreeButton, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		
		disagreeButton = new StyledButtonView("disagree", this);
		disagreeButton.setDefaultText(R.string.idisagree);
		disagreeButton.setOnClickListener(this);
		horizLayout.addView(disagreeButton, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		
		doExtra();
	}
	
	/**
	 * Empty hook for subclasses, called at the end of onCreate.
	 */
	public void doExtra(){}
	
	public void onClick(View arg0) {
		if(arg0 == agreeButton){			
		    // Without a connection, only a message is shown and no request is sent.
		    if(!checkConnection()){
		    	showMessage("internet_error", -1, null);
		    }else{	    		    			    	
		    	loadDialog(getString(R.string.loading_general));
		    	
		    	entry = new StandardResponseEntry();
		    	
		    	PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		    	
		    	// The game id is parsed as an int and the version as a double, then truncated, so
		    	// "3.0" becomes 3; a non-numeric value throws NumberFormatException.
		    	BubblePopAgreementRequestObject req = new BubblePopAgreementRequestObject(Integer.parseInt(GamesController.getId(this, "")), this);
		    	req.VersionNumber = (int)Double.parseDouble(terms.versionNumber);
		    	
		        BubblePopTermsAgreeJSONLoader bubblePopTermsAgreeJSONLoader  = new BubblePopTermsAgreeJSONLoader(entry, req, this);
		        bubblePopTermsAgreeJSONLoader.callback = this;
				bubblePopTermsAgreeJSONLoader.start();
		    }
		}else if(arg0 == disagreeButton){
			this.setResult(0);
			this.finish();
		}
	}
	
	/**
	 * Finishes the screen after the inherited cleanup, but only the first time through.
	 */
	public void cleanup(){
		
		super.cleanup();
		
		if(!backed){
			backed = true;
			finish();
		}
	}
	
	/**
	 * Handles only id 1; a response code of 1 counts as acceptance, and anything else shows the
	 * error runnable.
	 */
	public void callback(int id){
		if(id == 1){
			if(entry.responseCode == 1){
				mHandler.post(new BubblePopAgreementFinisher(this));
			}else{
				mHandler.post(new BubblePopAgreementErrorRunnable(this));
			}
		}
	}
	
	public String getID(){
		return "BubblePopAgreementScreen";		
	}
	
	protected boolean isTabsOn(){
		return false;
	}

}
