/*
 * Lets the user pick a birth date with a DatePicker, saves it as epoch milliseconds under
 * "birthdate" in the default shared preferences, and finishes with a result. When
 * AppSettings.showBirthdate is off, onCreate saves the current time and finishes without building
 * any views. Otherwise onCreate builds the layout and calls initPicker, which seeds the picker
 * from stored year, month and day strings and clamps it with checkDate. Both onDateChanged and the
 * OK click go through checkDate, which keeps the date between 150 years ago and
 * AppSettings.minBirthdayYear years ago. OK also stores the three parts so the next visit reopens
 * on the same date.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BirthdateScreen extends StandardActivity implements View.OnClickListener, DatePicker.OnDateChangedListener
{
	StyledButtonView okButton;
	StyledButtonView cancelButton;

	DatePicker picker;

	/**
	 * Taken from the "is_init" extra, which defaults to true; it decides whether the cancel button
	 * is shown and whether cancelling saves -2 or only cancels.
	 */
	boolean isInit;

	/**
	 * Set when initPicker finds any stored date part, or when onDateChanged sees a day different
	 * from the first one it recorded.
	 */
	boolean dateChanged = false;
	/**
	 * Stays -1 until the first onDateChanged call, which only records the time without clamping;
	 * later calls compare against it.
	 */
	long lastTime = -1;

	boolean okPressed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		dateChanged = false;
		isInit = extras.getBoolean("is_init", true);

		if (!AppSettings.showBirthdate)
		{
			// With the birth date screen turned off, the current time is stored and the activity
			// finishes at once, so the picker and buttons are never created.
			saveBirthdate(new Date().getTime());
		}
		else
		{
			scrolly.removeAllViews();

			StyledLinearLayout mainScreenLayout = UIUtils.addLinearToLayout(false, "birthday_screen_top", brand, scrolly, this);
			mainScreenLayout.setBackgroundColor(Color.WHITE);
			mainScreenLayout.setGravity(8);

			StyledLinearLayout topLayout1 = UIUtils.addLinearToLayout(true, "logo", brand, mainScreenLayout, this);
			topLayout1.setGravity(Gravity.CENTER);
			topLayout1.setID("logolayout");
			topLayout1.applyStyle();

			ImageView image = new ImageView(this);
			image.setPadding(0, (int) (AppSettings.homeLogoYPadding * metrics.density), 0, 0);
			image.setImageResource(R.drawable.home_icon_dark);

			topLayout1.addView(image);

			if (AppSettings.repeatMainScreenLogoBack)
			{
				Bitmap bitmap = decodeResource(getResources(), R.drawable.home_bar_dark_tile, false);
				BitmapDrawable back = new BitmapDrawable(getResources(), bitmap);
				back.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

				topLayout1.clearNormalColours();
				topLayout1.setBackgroundDrawable(back);
				UIUtils.fixBackgroundRepeat(topLayout1);
				// The logo bar takes the larger of the tile height and the logo height plus its
				// scaled top padding; for example, a 40px tile, a 60px logo and 10dp padding at
				// density 2 give max(40, 80) = 80.
				int h = (int) Math.max(back.getIntrinsicHeight(), image.getDrawable().getIntrinsicHeight() + (AppSettings.homeLogoYPadding * metrics.density));
				topLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h));
			}
			else
			{
				topLayout1.setBackground(AppSettings.homeScreenBarBackDrawable, GlobalVars.defaultBrand, this, "home_bar_back");

				int h = (int) Math.max(topLayout1.getBackground().getIntrinsicHeight(), image.getDrawable().getIntrinsicHeight() + (AppSettings.homeLogoYPadding * metrics.density));
				topLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h));
			}

			TextView age = UIUtils.addTextToLayout(R.string.birthdatescreen_birthdate_text, "birthdate_instructions", brand, mainScreenLayout, this);
			age.setTextSize(14);
			age.setPadding((int) (20 * metrics.density), (int) (20 * metrics.density), (int) (20 * metrics.density), (int) (5 * metrics.density));
			age.setTypeface(Typeface.DEFAULT_BOLD);
			age.setGravity(Gravity.CENTER_HORIZONTAL);

			StyledLinearLayout listLayout = UIUtils.addLinearToLayout(true, "horiz", brand, mainScreenLayout, this);
			listLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			StyledLinearLayout labels = UIUtils.addLinearToLayout(false, "labellist", brand, listLayout, this);
			labels.setGravity(Gravity.RIGHT);

			StyledLinearLayout spinners = UIUtils.addLinearToLayout(false, "spinnerList", brand, listLayout, this);
			spinners.setGravity(Gravity.LEFT);

			picker = new DatePicker(this);
			spinners.addView(picker);

			StyledLinearLayout bottomLayout = UIUtils.addLinearToLayout(true, "horiz2", brand, mainScreenLayout, this);
			bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			bottomLayout.setPadding(0, (int) (20 * metrics.density), 0, 0);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			okButton = new StandardButton("okbutton", -1, this);
			okButton.setDefaultText(R.string.birthdatescreen_birthdate_ok_button);
			okButton.setSingleLine();
			bottomLayout.addView(okButton, lparams);

			cancelButton = new StandardButton("cancelbutton", -1, this);
			cancelButton.setDefaultText(R.string.birthdatescreen_birthdate_cancel_button);
			cancelButton.setSingleLine();
			LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lparams1.setMargins((int) (20 * metrics.density), 0, 0, 0);
			bottomLayout.addView(cancelButton, lparams1);

			// This has to run after both buttons exist, because initPicker attaches their click
			// listeners.
			initPicker();
		}
	}

	@Override
	protected void createScreenSpecific(Bundle savedInstanceState, Action action)
	{

	}

	protected void createScreen(Bundle savedInstanceState)
	{

	}

	/**
	 * Each missing stored part falls back to today's value, so with empty preferences the picker
	 * starts on today, and checkDate then pulls it back to the latest allowed day.
	 */
	private void initPicker()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		String year = settings.getString("birthday_year", "");
		String month = settings.getString("birthday_month", "");
		String day = settings.getString("birthday_day", "");

		if (VerifyFields.isNull(day))
			day = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		else
			dateChanged = true;
		if (VerifyFields.isNull(month))
			month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
		else dateChanged = true;
		if (VerifyFields.isNull(year))
			year = "" + Calendar.getInstance().get(Calendar.YEAR);
		else dateChanged = true;

		Calendar maxDate = Calendar.getInstance();
		maxDate.set(Calendar.YEAR, maxDate.get(Calendar.YEAR) - AppSettings.minBirthdayYear);

		// a month stored by name is converted to its number
		try
		{
			Integer.parseInt(month);
		}
		catch (NumberFormatException e)
		{
			// monthNumberFromName matches full month names in the default locale, so a stored name
			// that equals January's becomes "1".
			int mmm = monthNumberFromName(month);
			month = "" + mmm;
		}

		// DatePicker takes a zero-based month, so a stored "5" is passed as 4; passing this as the
		// listener sends later changes to onDateChanged.
		picker.init(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), this);
		// Every TextView inside the picker is disabled and restyled with black text on
		// picker_edt_bg.
		disableTextViews(picker);

		Calendar minDate = Calendar.getInstance();
		minDate.set(Calendar.YEAR, minDate.get(Calendar.YEAR) - 150);

		// The seeded date is clamped before the user sees it; the boolean result is not needed
		// here.
		checkDate();

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		if (!isInit)
			cancelButton.setVisibility(View.GONE);
	}

	/**
	 * Walks the view tree depth first, stopping at TextViews and recursing into any other
	 * ViewGroup.
	 */
	private void disableTextViews(ViewGroup viewGroup)
	{
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View v = viewGroup.getChildAt(i);
			if (v instanceof TextView)
			{
				v.setEnabled(false);
				v.setBackgroundResource(R.drawable.picker_edt_bg);
				((TextView) v).setTextColor(Color.BLACK);
			}
			else if (v instanceof ViewGroup)
			{
				disableTextViews((ViewGroup) v);
			}
		}
	}

	/**
	 * Builds "year month day" with a one-based month and parses it non-leniently to local midnight
	 * of that day; for example, picker values 1990, 4 and 15 give "1990 5 15", midnight on 15 May
	 * 1990. A ParseException leaves the result at 0.
	 */
	public long getDate()
	{
		String dateString;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy M d");

		sdf.setLenient(false);

		dateString = picker.getYear() + " " + (picker.getMonth() + 1) + " " + picker.getDayOfMonth();
		long time = 0;
		try
		{
			time = sdf.parse(dateString).getTime();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * commit writes the value synchronously before RESULT_OK is set and the activity finishes; the
	 * init-time cancel path passes -2 instead of a date.
	 */
	private void saveBirthdate(long birthdate)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor;

		editor = settings.edit();
		editor.putLong("birthdate", birthdate);
		editor.commit();

		setResult(RESULT_OK);
		if (isInit)
		{
			finish();
		}
		else
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:

				// Back only records RESULT_CANCELED; the key itself is still handed to the
				// superclass.
				setResult(RESULT_CANCELED);

				break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v)
	{
		if (v == okButton)
		{
			// checkDate returns true when it had to move the date, so the user gets the toast and
			// sees the clamped date instead of having it saved silently.
			if (!checkDate())
			{
				long time = getDate();
				if (time == -1)
				{
					showMessage("birthdatescreen|birthdate_not_valid_date_toast", -1, null);
				}
				else
				{
					// finish() does not tear down the views straight away, so the picker values
					// can still be read to store the parts that initPicker reloads.
					saveBirthdate(time);
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor;

					editor = settings.edit();
					editor.putString("birthday_year", "" + picker.getYear());
					editor.putString("birthday_month", "" + (picker.getMonth() + 1));
					editor.putString("birthday_day", "" + picker.getDayOfMonth());
					editor.commit();
				}
			}
			else
			{
				showMessage("birthdatescreen|birthdate_not_valid_date_toast", -1, null);
			}
		}
		else
		{
			// Cancelling during init stores -2 with RESULT_OK; outside init the stored birthdate
			// is left untouched.
			if (isInit)
				saveBirthdate(-2);
			else
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Returning false keeps the options menu from showing on this screen.
		return false;
	}

	@Override
	public String getID()
	{
		return "BirthdateScreen";
	}

	@Override
	protected boolean isTabsOn()
	{
		return false;
	}

	@Override
	public void onDateChanged(DatePicker arg0, int arg1, int arg2, int arg3)
	{
		disableTextViews(picker);

		long time = getDate();

		// The first callback only records the time and skips clamping.
		if (lastTime < 0)
		{
			lastTime = time;
		}
		else
		{
			if (lastTime != time)
			{
				dateChanged = true;
			}

			// updateDate inside checkDate can fire onDateChanged again; on that pass the date is
			// already inside the window, so nothing moves.
			checkDate();
		}
	}

	/**
	 * The allowed window runs from 150 years before now to AppSettings.minBirthdayYear years
	 * before now, on today's month and day; with minBirthdayYear 18, any pick later than the same
	 * day 18 years back is reset to that day, and the method returns true only when it moved the
	 * picker.
	 */
	public boolean checkDate()
	{
		boolean changed = false;

		Calendar maxDate = Calendar.getInstance();
		maxDate.set(Calendar.YEAR, maxDate.get(Calendar.YEAR) - AppSettings.minBirthdayYear);

		Calendar pickDate = Calendar.getInstance();
		pickDate.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());

		if (pickDate.after(maxDate))
		{
			picker.updateDate(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));
			changed = true;
		}
		else
		{
			Calendar minDate = Calendar.getInstance();
			minDate.set(Calendar.YEAR, minDate.get(Calendar.YEAR) - 150);

			if (pickDate.before(minDate))
			{
				picker.updateDate(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH));
				changed = true;
			}
		}

		return changed;
	}
	
	@Override
	protected void onResume()
	{
		GlobalVars.sleepTime = -1;
		super.onResume();
	}

	/**
	 * Formats each month with "MMMM" in the default locale and returns the first one-based match,
	 * or -1 when no month name equals the input.
	 */
	private static int monthNumberFromName(String name)
	{
		Calendar cal = Calendar.getInstance();
		int monthNum = -1;
		List<String> months = new ArrayList<String>();
		SimpleDateFormat monthParse = new SimpleDateFormat("MMMM");
		months.add("");
		for (int i = 1; i <= 12; i++)
		{
			cal.set(Calendar.MONTH, i - 1);
			if (monthParse.format(cal.getTime()).equals(name))
			{
				monthNum = i;
				break;
			}
		}
		return monthNum;
	}
}
