/*
 * A row of several short numeric boxes, one per hint, laid out as a two-row table. The hints form
 * captions in the top row, and the boxes sit below them with the separator text between. Each box
 * is limited to, and sized for, its own entry in lengths, so lengths needs at least as many
 * entries as hints. Subclasses set separator in their constructor, before makeThisView reads it,
 * and they read editTexts only after the view is built.
 */
package com.solbetor.finder.objects;

import BradeVik.StyledEditTextView;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solbetor.finder.R;

public abstract class RegisterMultiText extends RegisterEntry {
	StyledEditTextView[] editTexts;
	String separator;
	private int[] lengths;
	private CharSequence[] hints;

	public RegisterMultiText(String title, int widthType, int[] lengths, CharSequence[] hints, boolean required, String value) {
		this.title = title;
		this.lengths = lengths;
		this.hints = hints;
		this.required = required;
		this.value = value;
	}
	
	@Override
	public View makeThisView(Context context) {
		// The boxes are recreated each time the view is built, so only the latest view's boxes are
		// read.
		editTexts = new StyledEditTextView[hints.length];
		TableLayout tableLayout = new TableLayout(context);

		TableRow rowHelper = new TableRow(context);
		tableLayout.addView(rowHelper);
		for (int i = 0; i < hints.length; i++) {
			TextView newView = new StandardTextView("title", LinearLayout.LayoutParams.FILL_PARENT, context);
			newView.setText(hints[i]);
			newView.setGravity(Gravity.CENTER);
			rowHelper.addView(newView);
			if (i + 1 < hints.length) {
				// A blank cell under each separator keeps every caption lined up over its box.
				TextView seperateView = new StandardTextView("title", LinearLayout.LayoutParams.FILL_PARENT, context);
				seperateView.setText("");
				rowHelper.addView(seperateView);
			}
		}

		rowHelper = new TableRow(context);
		tableLayout.addView(rowHelper);
		for (int i = 0; i < hints.length; i++) {
			StyledEditTextView newView = (StyledEditTextView) View.inflate(context, R.layout.standard_register_edittext, null);
			newView.setGravity(Gravity.CENTER);
			newView.setInputType(InputType.TYPE_CLASS_NUMBER);
			newView.setRawInputType(InputType.TYPE_CLASS_PHONE);
			newView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lengths[i])});
			// The width fits lengths[i] wide characters plus the left padding; a 12-pixel "W" with
			// length 4 gives 48 plus padding.
			newView.setLayoutParams(new TableRow.LayoutParams((int) Math.ceil(newView.getPaint().measureText("W")) * lengths[i] + newView.getPaddingLeft(), LinearLayout.LayoutParams.WRAP_CONTENT));
			editTexts[i] = newView;
			
				rowHelper.addView(newView);
			if (i + 1 < hints.length) {
				TextView seperateView = new StandardTextView("separator", LinearLayout.LayoutParams.FILL_PARENT, context);
				seperateView.setText(separator);
				seperateView.setGravity(Gravity.CENTER);
				rowHelper.addView(seperateView);
			}
		}
		return tableLayout;
	}

	/**
	 * True only when every box holds exactly its maximum length; any box with fewer characters
	 * makes the field unfilled.
	 */
	boolean isFilled() {
		boolean filled = true;
		for (int i = 0; i < editTexts.length; i++) {
			if (editTexts[i].getText().length() != lengths[i]){
				filled = false;
				break;
			}
		}
		return filled;
	}

}
