/*
 * Login form for a member number and PIN, with a way to register. onCreate builds the form inside
 * the scroll view and prefills the number from shared preferences. Go stores the number and an
 * encoded PIN, resets stored games authentication for loyalty-program login types, and starts a
 * RewardLoader behind a progress dialog. Register opens the registration screen, and
 * onResultFromActvity closes this screen when it gets result code 1.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.loaders.RewardLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.GBSecurity;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

public class MemberEnterScreen extends StandardActivity implements View.OnClickListener, Callback
{

	Button goButton, registerButton;
	final Handler rewardHandler = new MemberEnterResultHandler(this);
	StyledEditTextView memberNumber, pinCode;
	RewardLoader rLoader;
	MemberEnterScreen thisScreen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		thisScreen = this;
		// Dialog variables
        progressDialog = new CustomProgressDialog(this);
        topLayout.setBackgroundColor(0xFFFFFFFF);
    	topLayout.setWillNotDraw(false);
        // Tabs
        addTabs();
    	topLayout.setTitle(getString(R.string.name_number), "MemberEnter", brand);
    	scrolly.removeAllViews();
    	
    	StyledLinearLayout vert = UIUtils.addLinearToLayout(false, "memberenter_scrolly", brand, scrolly, this);
    	
    	// Two columns side by side, labels in text1 and input boxes in box1. They are added in the
    	// same order so each label lines up with its field.
    	StandardLinearLayout memberLayout = UIUtils.addLinearToLayout(true, "horiz", brand, vert, this);
		StyledLinearLayout text1 = UIUtils.addLinearToLayout(false, "text", brand, memberLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.FILL_PARENT, 1), this);
		StyledLinearLayout box1 = UIUtils.addLinearToLayout(false, "edit", brand, memberLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT, 1), this);
		TextView memberText = new TextView(this);
    	memberText.setText(getString(R.string.name_number_text));
    	memberText.setGravity(Gravity.CENTER);
		text1.addView(memberText, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT, 1));
		memberNumber = new StyledEditTextView("membernumber", this);
		// A number saved earlier by Go prefills the field; a value VerifyFields.isNull rejects
		// leaves it blank.
		String temp = prefs.getString("member_number_string", null);
    	if(!VerifyFields.isNull(temp))
    	{
    		memberNumber.setText(temp);
    	}
    	// Numeric keyboard for the member number only; the PIN field keeps its default input type.
    	memberNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		box1.addView(memberNumber);
		TextView pinText = new StandardTextView("member_enter_screen_pin_code", brand, this);
		pinText.setText(getString(R.string.pin_code_text));
		pinText.setGravity(Gravity.CENTER);
		text1.addView(pinText, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT, 1));
		pinCode = new StyledEditTextView("pin", this);
		box1.addView(pinCode);
		goButton = new Button(this);
		goButton.setText(getString(R.string.go));
		goButton.setOnClickListener(this);
		vert.addView(goButton);
		TextView registerTextView = new StandardTextView("member_enter_screen_no_pin_code", brand, this);
		registerTextView.setText(getString(R.string.register_text));
		registerTextView.setGravity(Gravity.CENTER);
		vert.addView(registerTextView);
		registerButton = new Button(this);
		registerButton.setText(getString(R.string.register));
		registerButton.setOnClickListener(this);
		vert.addView(registerButton);
		
		setKeyboardState(true);
	}
	
	@Override
	protected void createScreenSpecific(Bundle savedInstanceState,
			Action action) 
	{
		
	}
		
	public void onClick(View v) 
	{
		if(v == goButton)
		{
			SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
	    	// If not empty save it
	    	if(memberNumber.getText().length() > 0)
	    		e.putString("member_number_string", memberNumber.getText().toString());
	    	// Always save the pin, even if empty.
	    	e.putString("pin_number", GBSecurity.GBAuthKey(pinCode.getText().toString(), false));
	    	// discount is set to -2 on every Go press, along with the credentials.
	    	e.putFloat("discount", -2);
	    	// commit writes synchronously, so the stored number and PIN are in place before the
	    	// reward load below starts.
	    	e.commit();
	    	// Saved games authentication is reset only for login types that GamesController treats
	    	// as a loyalty program.
	    	if(GamesController.isLoginTypeALoyaltyProgram(AppSettings.vegasLoginType))
	    		GamesController.resetGamesAuthenticationInformation(this);
	    	
			loadRewards();
		}else if(v == registerButton)
		{
			new Intents(this).startRegister();
		}
	}
	
	private void loadRewards()
	{
		loadDialog(getString(R.string.loading));
		// A new RewardLoader for each press, given this screen as both context and callback
		// target. The dialog is shown first so it covers the load.
		rLoader = new RewardLoader(this, this);
		rLoader.start();
	}
	
	public void onResultFromActvity(int resultCode)
	{
		// Any result other than 1 leaves the form open for another try.
		if(resultCode == 1)
			finish();
	}
	
	public void callback(int object)
    {
	
    }
    
    public String getID()
    {
    	return "MemberEnterScreen";
    }
}
