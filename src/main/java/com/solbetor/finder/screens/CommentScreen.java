/*
 * Abstract base for screens built around a single comment box with a submit button.
 * createScreenSpecific lays out the subclass's pre-comment group, a hidden label whose text
 * becomes the box's hint, a remaining-characters counter, the edit box, the subclass's
 * post-comment group and the submit button. It runs through createScreen both in onCreate and in
 * onNewIntent, each time with that intent's extras. Subclasses supply the ID, the title, the
 * submit text, both groups, verifyFields and handleSubmit, and may override getCommentLength to
 * set a limit or inLineCommentLabel to change the layout. The class listens to its own box as a
 * TextWatcher so the counter follows every edit.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;

public abstract class CommentScreen extends StandardActivity implements View.OnClickListener, TextWatcher
{
	StyledButtonView submitButton;
	public StyledEditTextView comment;
	public StandardTextView lengthLeft;
	/**
	 * Once true, promptOnBack returns false whatever text is in the box.
	 */
	boolean screenDone = false;
	public Handler mHandler;
	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mHandler =  new Handler();
		// The progress dialog is created before createScreen, so it exists before any screen
		// content is built.
		progressDialog = new CustomProgressDialog(this);
		createScreen(getIntent().getExtras(), thisAction);
	}

	@Override
	public abstract String getID();

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// A new intent rebuilds the screen from its extras instead of starting another activity.
		createScreen(intent.getExtras(), thisAction);
	}

	@Override
	protected void createScreenSpecific(Bundle savedInstance, Action action)
	{
		topLayout.setBackgroundColor(Color.WHITE);
		topLayout.setTitle(getScreenTitle(), "CommentScreen", brand);
		topLayout.setWillNotDraw(false);

		// Clears earlier views so that rebuilding on a new intent does not duplicate the layout.
		scrolly.removeAllViews();
		StyledLinearLayout commentLayout = UIUtils.addLinearToLayout(false, getID() + "scrolly", brand, scrolly, this);
		commentLayout.setPadding(0, 0, 10, 0);
		setPreCommentGroup(commentLayout);
		LinearLayout.LayoutParams prams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f);
		// The margins scale with screen density, so 5 becomes 10 pixels on a density-2 screen.
		prams.setMargins((int)(metrics.density*5), (int)(metrics.density*5), 0, 0);

		StyledLinearLayout tvLayout = new StandardLinearLayout("vert", brand, this);
		tvLayout.setOrientation(StyledLinearLayout.VERTICAL);

		StandardTextView title = new StandardTextView("title", brand, this);
		title.setDefaultText(getString(R.string.comment_title));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f);
		tvLayout.addView(title, params);

		// The label is hidden, but its text still serves as the comment box's hint.
		title.setVisibility(View.GONE);

		lengthLeft = new StandardTextView("spacer", brand, this);
		lengthLeft.setDefaultText("");
		LinearLayout.LayoutParams llleft = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f);
		llleft.setMargins(0, 0, 0, (int)(metrics.density*5));

		tvLayout.addView(lengthLeft, llleft); 

		int commentLength = getCommentLength();

		StyledLinearLayout horiz = new StandardLinearLayout("horiz", brand, this);
		horiz.setOrientation(StyledLinearLayout.HORIZONTAL);


		// When inline, the label-and-counter column sits beside the box in one row; otherwise it
		// goes above that row.
		if(inLineCommentLabel())
		{
			horiz.addView(tvLayout, prams);
		}
		else
		{
			commentLayout.addView(tvLayout, prams);
		}

		commentLayout.addView(horiz);

		comment = (StyledEditTextView)View.inflate(this, R.layout.edittext, null);
		comment.setHint(title.getText());
		comment.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		comment.setID("comment");
		// A negative limit, the default, adds no length filter, so input is unlimited.
		if(commentLength >= 0)
		{
			InputFilter [] inputFilter = new InputFilter[1];
			inputFilter[0] = new InputFilter.LengthFilter(commentLength);
			comment.setFilters(inputFilter);
		}
		comment.addTextChangedListener(this);
		horiz.addView(comment);

		setPostCommentGroup(commentLayout);

		submitButton = new StandardButton("Submit", brand, this);
		submitButton.setText(getSubmitText());
		submitButton.setOnClickListener(this);

		LinearLayout.LayoutParams commentParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		commentParams.setMargins(0, 0, 0, (int)(metrics.density * 5));
		commentParams.gravity = Gravity.CENTER_HORIZONTAL;
		commentLayout.addView(submitButton, commentParams);

		setKeyboardState(true);
		// Sets the counter for the empty box once the box exists, since setLengthLeft reads the
		// box's text.
		setLengthLeft();
	}

	public abstract void setPreCommentGroup(StyledLinearLayout layout);
	public abstract void setPostCommentGroup(StyledLinearLayout layout);

	public abstract String getScreenTitle();

	public void setLengthLeft()
	{
		String text = "";

		if(getCommentLength() >= 0)
		{
			// The counter shows the characters left, so a limit of 140 with 25 characters typed
			// shows "(115)".
			text = "("+(getCommentLength()-comment.getText().length())+")";
		}
		else
		{
			// With no limit the counter view is hidden, and its text is set to the empty string.
			lengthLeft.setVisibility(View.GONE);
		}

		lengthLeft.setDefaultText(text);
	}

	public abstract CharSequence getSubmitText();

	public int getCommentLength()
	{
		// The default of -1 means no limit; subclasses return a non-negative value to limit the
		// box and show the counter.
		return -1;
	}

	@Override
	public boolean promptOnBack()
	{
		// Asks before leaving only when the box exists, holds text, and the screen is not marked
		// done.
		return comment != null && comment.getText() != null && comment.getText().length() > 0 && !screenDone;
	}

	public boolean inLineCommentLabel()
	{
		return false;
	}

	@Override
	public void onClick(View view)
	{
		if(view == submitButton)
		{
			handleSubmit();
		}
	}

	public abstract boolean verifyFields();

	public abstract void handleSubmit();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 returning result 1 is passed up as this screen's own result, after
		// which the screen closes.
		if(requestCode == 1 && resultCode == 1)
		{
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public void afterTextChanged(Editable arg0)
	{
		// Runs after every edit, including characters removed, to keep the counter current.
		setLengthLeft();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{}
}
