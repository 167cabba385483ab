/*
 * A three-box numeric date field in month, day, year order, with spaces between the boxes.
 * getError checks the parts and pads a one-digit month or day with a leading zero, and getInfo
 * rebuilds the parts as year-month-day.
 */
package com.solbetor.finder.objects;

public class RegisterDate extends RegisterMultiText {
	
	public RegisterDate(String title, int widthType, int[] lengths, CharSequence[] hints, boolean required, String value) {
		super(title, widthType, lengths, hints, required, value);
		this.separator = " ";
	}
	
	
	String getError() {
		String error = null;
		// The year must be exactly four digits, and month and day need at least one digit each;
		// otherwise the plain fill-out message is returned.
		if (editTexts[0].length() > 0 && editTexts[1].length() > 0 && editTexts[2].length() == 4) {
			boolean valid = true;
			try{
				int month = Integer.parseInt(editTexts[0].getText().toString());
				int day = Integer.parseInt(editTexts[1].getText().toString());
				int year = Integer.parseInt(editTexts[2].getText().toString());
				if (!(month > 0 && month < 13)) valid = false;
				if (!(day > 0 && day < 32)) valid = false;
				if (!(year > 0)) valid = false;
				if (valid) {
					try{
						if (editTexts[0].getText().length() == 1) editTexts[0].setText(String.format("%02d", month));
						if (editTexts[1].getText().length() == 1) editTexts[1].setText(String.format("%02d", day));
					}catch(Exception e){}
				}
			} catch (Exception e) {
				valid = false;
			}
			if (!valid) error = "Please fill out the \"" + title + "\" field properly.";
		}else error = "Please fill out the \"" + title + "\" field.";
		return error;
	}


	@Override
	public String getInfo() {
		int month = Integer.parseInt(editTexts[0].getText().toString());
		int day = Integer.parseInt(editTexts[1].getText().toString());
		int year = Integer.parseInt(editTexts[2].getText().toString());

		// Parsing to int drops the padding, so boxes 03, 05 and 2001 give "2001-3-5".
		return year + "-" + month + "-" + day;
	}
}
