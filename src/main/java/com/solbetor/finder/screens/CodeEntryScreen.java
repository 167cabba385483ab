/*
 * Lets the user type a redemption code of up to 12 characters, send it through
 * CodeEnterJSONLoader, and manage a list of earlier codes stored in the default SharedPreferences
 * as a count "CodesNum" plus keys "code_0", "code_1" and so on. onCreate builds the screen and,
 * for each stored code, a pair of buttons: one that copies the code into the field and one that
 * deletes it. The parallel arrays codes, codeButtons and deleteButtons share one index per row,
 * and removeCodeAt shrinks all three together before rewriting the preferences. After confirm, the
 * loader fills a fresh CodeEnterEntry and reports through callback, which can drop an accepted
 * code from the saved list and then posts CodeEntryErrorThread to mHandler.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.CodeEnterJSONLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.Tabs;
import com.solbetor.finder.objects.response.CodeEnterEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.util.Arrays;

public class CodeEntryScreen extends StandardActivity implements View.OnClickListener,Callback
{
	/**
	 * Holds the code being entered; the confirm handler reads its text, as do sendCodeRequest and
	 * callback.
	 */
	StyledEditTextView codeEntry;
	StyledButtonView confirmButton, cancelButton;

	/**
	 * Parallel to codes: index i of each array refers to the same saved code row, and these arrays
	 * stay null when no codes are stored.
	 */
	StyledButtonView []codeButtons, deleteButtons;
	String []codes;
	CodeEnterEntry entry;
	/**
	 * Reset on every callback with value 0, and true only when the returned creditCodeStatus is 1.
	 */
	boolean success = false;
	String title;
	/**
	 * Static, so it holds the Handler made by the most recently created instance; callback posts
	 * its follow-up work here.
	 */
	public static Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Created during onCreate, so posted runnables run on the thread that built the screen
		// rather than the thread that calls callback.
		mHandler = new Handler();

		topLayout.setBackgroundColor(Color.WHITE);
		topLayout.setWillNotDraw(false);

		if(isTabsOn())
		{
			Tabs tabs = new Tabs(this);
			topLayout.addView(tabs);
			setTabSelected(tabs);
		}

		topLayout.setTitle(getString(R.string.code_entry_title), "CodeEntryScreen", brand);

		// Clears earlier content so that building the screen again through createScreenSpecific
		// does not stack a second copy.
		scrolly.removeAllViews();

		StyledLinearLayout scrollLayout = UIUtils.addLinearToLayout(false, "code_entry_scrolly", brand, scrolly, this);

		StandardTextView title = new StandardTextView("title", brand, this);
		title.setTextColor(Color.WHITE);
		title.setDefaultText(getString(R.string.code_entry_enter_code_title));
		// Scales the style's pixel size by 1.5, so for example 20px becomes 30px.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(title.getTextSize() * 1.5));
		title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		scrollLayout.addView(title, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		codeEntry = new StyledEditTextView("codeentry", this);
		codeEntry.setSingleLine();
		codeEntry.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(codeEntry.getTextSize() * 1.5));
		codeEntry.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		InputFilter [] inputFilter = new InputFilter[1];
		inputFilter[0] = new InputFilter.LengthFilter(12);
		codeEntry.setFilters(inputFilter);
		scrollLayout.addView(codeEntry, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		StyledLinearLayout inlineLayout = UIUtils.addLinearToLayout(true, "button", brand, scrollLayout, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT), this);

		cancelButton = new StyledButtonView("cancel", this);
		cancelButton.setOnClickListener(this);
		cancelButton.setDefaultText(getString(R.string.cancel));
		inlineLayout.addView(cancelButton, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));

		confirmButton = new StyledButtonView("confirm", this);
		confirmButton.setOnClickListener(this);
		confirmButton.setDefaultText(getString(R.string.code_enter));
		inlineLayout.addView(confirmButton, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));

		// The description is built from AppSettings.codeEntryScreenDescription, with the company
		// name string substituted in.
		TextView description = UIUtils.addTextToLayout(UIUtils.stringSubstitute(AppSettings.codeEntryScreenDescription, getString(R.string.company_name)), "desc", brand, scrollLayout, this);
		description.setPadding(10, 5, 10, 5);

		//display list of codes
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

		// A default of 0 means nothing was ever saved, so the list title, the arrays and the two
		// columns are skipped entirely.
		int codesNum = settings.getInt("CodesNum", 0);
		if(codesNum > 0)
		{
			TextView listTitle = UIUtils.addTextToLayout(AppSettings.codeEntryScreenCodeListTitle, "listtitle", brand, scrollLayout, this);
			listTitle.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			listTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

			codes = new String[codesNum];
			codeButtons = new StyledButtonView[codesNum];
			deleteButtons = new StyledButtonView[codesNum];

			StandardLinearLayout horizLayout = UIUtils.addLinearToLayout(true, "horiz", brand, scrollLayout, this);

			StyledLinearLayout buttonsLayoutLeft = UIUtils.addLinearToLayout(false, "vertl", brand, horizLayout, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f), this);
			StyledLinearLayout buttonsLayoutRight = UIUtils.addLinearToLayout(false, "vertr", brand, horizLayout, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f), this);

			// The code buttons are right-aligned in the left column so that each one sits beside
			// its delete button in the right column.
			buttonsLayoutLeft.setGravity(Gravity.RIGHT);

			for(int i = 0; i < codesNum; i++)
			{
				// A missing key yields null, and that row gets no buttons, leaving null slots at
				// that index in all three arrays.
				codes[i] = settings.getString("code_" + i, null);
				if(codes[i] != null)
				{
					codeButtons[i] = new StyledButtonView("codes", this);
					codeButtons[i].setDefaultText("" + codes[i]);
					codeButtons[i].setOnClickListener(this);
					buttonsLayoutLeft.addView(codeButtons[i], new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

					deleteButtons[i] = new StyledButtonView("delete", this);
					deleteButtons[i].setDefaultText(AppSettings.codeEntryScreenDeleteButtonText);
					deleteButtons[i].setOnClickListener(this);
					buttonsLayoutRight.addView(deleteButtons[i], new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				}
			}
		}
	}

	@Override
	protected void createScreenSpecific(Bundle extras, Action action)
	{
		// Rebuilds the whole layout by running onCreate again with no saved state.
		onCreate(null);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onClick(View view)
	{
		if(view == cancelButton)
		{
			finish();
		}
		else if(view == confirmButton)
		{
			// An empty field shows the invalid-code dialog instead of sending a request.
			if (VerifyFields.isNull(codeEntry.getText().toString()))
			{
				showInvalidCodeDialog();
			}
			else
			{
				if (!checkConnection())
				{
					showMessage("internet_error", -1, null);
				}
				else
				{
					// The loading dialog goes up before the loader thread starts, so it is visible
					// while the request runs.
					showLoadingDialog();
					sendCodeRequest();
				}
			}
		}
		else
		{
			// Any other click is matched by object identity against each row's code and delete
			// button; the first match decides the action.
			for(int i = 0; i < codeButtons.length; i++)
			{
				if(view == codeButtons[i])
				{
					// Only fills the field; the user still has to press confirm to send the code.
					codeEntry.setDefaultText(codes[i]);
					break;
				}
				else if(view == deleteButtons[i])
				{
					removeCodeAt(i);
					break;
				}
			}
		}
	}

	private void removeCodeAt(int i)
	{
		int j, k;
		// Hides the row's views instead of detaching them, then rebuilds each array without index
		// i.
		codeButtons[i].setVisibility(View.GONE);
		deleteButtons[i].setVisibility(View.GONE);
		// Each copy keeps entries before i at the same index and moves later ones down by one;
		// with codes [A, B, C] and i = 1, the result is [A, C].
		StyledButtonView []temp = new StyledButtonView[codeButtons.length - 1];
		for(j = 0, k = 0; k < codeButtons.length; k++)
		{
			if(k != i)
			{
				temp[j] = codeButtons[k];
				j++;
			}
		}
		
		codeButtons = temp;

		
		temp = new StyledButtonView[deleteButtons.length - 1];
		for(j = 0, k = 0; k < deleteButtons.length; k++)
		{
			if(k != i)
			{
				temp[j] = deleteButtons[k];
				j++;
			}
		}
		deleteButtons = temp;

		String[] stemp = new String[codes.length - 1];
		for(j = 0, k = 0; k < codes.length; k++)
		{
			if(k != i)
			{
				stemp[j] = codes[k];
				j++;
			}
		}
		codes = stemp;

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		SharedPreferences.Editor editor = settings.edit();

		//save remaining codes as preferences
		editor.putInt("CodesNum", codes.length);
		// Rewrites every remaining code at its new index and the count to match, for example
		// CodesNum 2 with code_0 = A and code_1 = C, so onCreate reads them back in the same
		// order.
		for(i = 0; i < codes.length; i++)
		{
			editor.putString("code_" + i, codes[i]);
		}
		editor.commit();
	}

	@Override
	public String getID()
	{
		return "CodeEntryScreen";
	}

	private void showInvalidCodeDialog()
	{
		CustomDialog dialog = new CustomDialog.Builder(this.thisActivity).setTitle(AppSettings.codeEntryScreenInvalidCodeTitle).setMessage(AppSettings.codeEntryScreenInvalidCodeMessage).setPositiveButton(getString(R.string.ok), new ErrorDialogDismissListener()).setID(-1, "codeentryscreenbadcodedialog").create();
		dialog.show();
	}

	private void sendCodeRequest()
	{
		// A new entry is made for each request; the loader fills it, and callback reads
		// creditCodeStatus and title from it.
		entry = new CodeEnterEntry();
		CodeEnterJSONLoader loader = new CodeEnterJSONLoader(entry, codeEntry.getText().toString(), this, this);
		loader.start();
	}   

	private void showLoadingDialog()
	{
		// Assigns a new progress dialog to the inherited field before loadDialog is called with
		// the loader text.
		progressDialog = new CustomProgressDialog(this);
		loadDialog(getString(R.string.finder_ajax_loader));
	}

	@Override
	public void callback(int value)
	{
		// Only a value of 0 is handled; any other value leaves success, title and the saved list
		// unchanged.
		if(value == 0)
		{
			success = false;

			if(entry.creditCodeStatus == 1)
			{
				success = true;
				//remove code from preferences if it existed before
				if (codes != null && codes.length > 0)
				{
					// saved codes are kept in entry order, so search linearly
					int i = Arrays.asList(codes).indexOf(codeEntry.getText().toString());
					// The index is negative when the submitted code was never saved, so nothing is
					// removed in that case.
					if (i >= 0)
					{
						removeCodeAt(i);
					}
				}

			}
			// The title is copied whether or not the code was accepted, and is set before the post
			// so the posted runnable can use it.
			title = ((CodeEnterEntry)entry).title;
			mHandler.post(new CodeEntryErrorThread(this));
		}
	}
}
