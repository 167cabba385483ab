/*
 * Collects an email address and a comment and submits them as a support request. onCreate builds
 * the whole form and leaves createScreenSpecific empty. onClick checks the connection and then the
 * fields in a fixed order, showing one dialog per failure. When all checks pass, it shows a
 * loading dialog and starts SupportJSONLoader with this screen as its Callback. When signal 0
 * arrives, callback posts SupportFeedbackThread through mHandler.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.SupportJSONLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.request.SupportRequestObject;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

public class SupportScreen extends StandardActivity implements View.OnClickListener, Callback {
	private StyledEditTextView emailText, commentText;
	private StyledButtonView submitButton;
	/**
	 * A fresh holder is made for each submission and passed to SupportJSONLoader.
	 */
	StandardResponseEntry response;
	/**
	 * Created in onCreate, which Android runs on the main thread, so callback's posts run on the
	 * main thread no matter which thread calls callback.
	 */
	Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		mHandler = new Handler();
	    topLayout.setWillNotDraw(false);
	    topLayout.setBackgroundColor(Color.WHITE);

	    topLayout.setTitle(getString(R.string.y_help), "SupportScreen", brand, true, this);
	    scrolly.removeAllViews();
		StyledLinearLayout emailLayout;
		StandardTextView emailTitle, msgTitle;

		// All fields are stacked in one vertical layout inside the cleared scroll container,
		// padded 10 dp on three sides and not at the bottom.
		StyledLinearLayout superLayout = UIUtils.addLinearToLayout(false, "support_super", brand, scrolly, this);
		superLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		superLayout.setPadding((int)(10 * metrics.density), (int)(10*metrics.density), 
				(int)(10 * metrics.density), 0);
		
		emailLayout = UIUtils.addLinearToLayout(true, "email", brand, superLayout, this);
		emailLayout.setGravity(Gravity.CENTER_VERTICAL);
		emailTitle = new StandardTextView("email", brand, this);
		emailTitle.setDefaultText(getString(R.string.y_emailaddresslabel));
		emailLayout.addView(emailTitle);
		// Both edit fields are inflated from the same styled layout resource and then set up in
		// code.
		emailText = (StyledEditTextView)View.inflate(this, R.layout.styled_edittext_inflater, null);
		emailText.setSingleLine(true);
	    emailText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailLayout.addView(emailText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams commentTitleParams = 
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		commentTitleParams.setMargins(0, (int)(5 * metrics.density), 0, 0);
		commentTitleParams.gravity = Gravity.LEFT;
		msgTitle = new StandardTextView("comments", brand, this);
		msgTitle.setDefaultText(getString(R.string.y_commentslabel));
		superLayout.addView(msgTitle, commentTitleParams);
		commentText = (StyledEditTextView)View.inflate(this, R.layout.styled_edittext_inflater, null);
		// The params are set first so that setMargins can reach them through getLayoutParams
		// before the view is added, giving 5 dp above and below.
		commentText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams)commentText.getLayoutParams()).setMargins(
				0, (int)(5 * metrics.density), 
				0, (int)(5 * metrics.density));
		superLayout.addView(commentText);
		
		
		// A StandardButton with a white color argument, held through the StyledButtonView type.
		submitButton = new StandardButton("Submit", Color.WHITE, this);
		submitButton.setDefaultText(getString(R.string.y_submit));
		submitButton.setOnClickListener(this);
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		submitParams.setMargins(0, (int)(10 * metrics.density), 0, (int)(5 * metrics.density));
		submitParams.gravity = Gravity.CENTER_HORIZONTAL;
		superLayout.addView(submitButton, submitParams);
	}

	@Override
	protected void createScreenSpecific(Bundle b, Action thisAction) {

	}

	/**
	 * Checks run in this order: connection, comment present, email present, email format. The
	 * first failure shows its dialog and stops, so with both fields empty only the no-comment
	 * dialog appears.
	 */
	public void onClick(View v) {
		if (v == submitButton)
			if(!checkConnection()) {
				showMessage("internet_error", -1, null);
			} else if(VerifyFields.isNull(commentText.getText().toString())) {
				new CustomDialog.Builder(this).
				setMessage(getString(R.string.y_nocomment)).
				setCancelable(false).noTitleBar().
				setPositiveButton(getString(R.string.y_ok), new PlainDismissListener()).
				setID(-1, "supportscreennocommentdialog").
				create().show();
				return;
			} else if(VerifyFields.isNull(emailText.getText().toString())) {
				new CustomDialog.Builder(this).
				setMessage(getString(R.string.y_nocontactinfo)).
				noTitleBar().
				setCancelable(false).setPositiveButton(getString(R.string.y_ok), 
						new SilentDismissListener()).setID(-1, "supportscreennocontactinfodialog").create().show();
				return;
			} else if(!VerifyFields.checkEmail(emailText.getText().toString().trim())){
				new CustomDialog.Builder(this).
				setMessage(getString(R.string.y_bademail)).
				setCancelable(false).noTitleBar().
				setPositiveButton(getString(R.string.y_ok), new DismissDirectListener()).
				setID(brand, "feedbackscreenbademaildialog").
				create().show();
				return;
			} else {
				// The loading dialog goes up before the loader starts.
				loadDialog(getString(R.string.y_togutta));
				SupportRequestObject sro = new SupportRequestObject(this);
				sro.comment = commentText.getText().toString().trim();
				sro.emailAddress = emailText.getText().toString().trim();
				
				response = new StandardResponseEntry();
				new SupportJSONLoader(response, sro, this, this).start();
			}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}
	
	public boolean hasHomeButton(){
		return false;
	}

	public void callback(int signalType) {
		// Only signal 0 is acted on; other values are ignored.
		if(signalType == 0)
			mHandler.post(new SupportFeedbackThread(this));
	}

	public String getID(){
		return "SupportScreen";
	}
}
