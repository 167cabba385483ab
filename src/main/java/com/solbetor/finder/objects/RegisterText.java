/*
 * A single-line text row whose input type, raw input type and maximum length are set on the
 * inflated edit box. getError trims the text and fails when it is empty or shorter than minLength.
 * getInfo returns the untrimmed text, so both methods need makeThisView to run first.
 */
package com.solbetor.finder.objects;

import BradeVik.StyledEditTextView;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.R;

public class RegisterText extends RegisterEntry {
	private int maxLength;
	private int minLength;
	private int inputType;
	private int rawInputType;
	private String initialText;
	private StyledEditTextView editText;

	public RegisterText(String title, int maxLength, int rawInputType, int inputType, boolean required, String value) {
		// The short form sets no minimum length and starts the box blank.
		this(title, maxLength, 0, rawInputType, inputType, required, "",value);
	}
	
	public RegisterText(String title, int maxLength, int minLength, int rawInputType, int inputType, boolean required, String initialText, String value) {
		this.title = title;
		this.maxLength = maxLength;
		this.minLength = minLength;
		this.inputType = inputType;
		this.rawInputType = rawInputType;
		this.required = required;
		this.initialText = initialText;
		this.value = value;
	}

	@Override
	public View makeThisView(Context context) {
		editText = (StyledEditTextView) View.inflate(context, R.layout.standard_register_edittext, null);
		editText.setText(initialText);
		editText.setSingleLine();
		editText.setInputType(inputType);
		editText.setRawInputType(rawInputType);
		// LengthFilter stops typing past maxLength, so the minimum is the only length getError has
		// to check.
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		return editText;
	}

	@Override
	String getError() {
		String info = getInfo().trim();
		// With minLength 3, "ab " trims to "ab" and fails, while "abc" passes.
		return (info.length() == 0 || info.length() < minLength) ? "Please fill out the \"" + title + "\" field." : null;
	}
	
	public StyledEditTextView getStyledEditTextView() {
		return editText;
	}
	
	public String getInfo() {
		return editText.getText().toString();
	}
}
