/*
 * Lets the user send feedback, either about one station passed in the intent extras under
 * "station" or, when none is passed, about a department or nearby station picked from a spinner.
 * In general mode, setPreCommentGroup starts a StationNameJSONLoader that fills list and reports
 * through spinnerHandler. fillSpinner builds the spinner entries from the loaded stations and the
 * departments in GlobalVars.initEntry. handleSubmit runs verifyFields, checks the connection and
 * calls submitFeedback, which maps the spinner position back to ids and starts a
 * FeedbackSubmitLoader with this screen as its Callback. Name, phone and email are restored from
 * the default SharedPreferences when the form is built and written back in cleanup.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledSpinner;
import BradeVik.StyledTableLayout;
import BradeVik.StyledTableRow;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.FeedbackSubmitLoader;
import com.solbetor.finder.loaders.StationNameJSONLoader;
import com.solbetor.finder.objects.CustomArrayAdapter;
import com.solbetor.finder.objects.FeedbackDepartment;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.Tabs;
import com.solbetor.finder.objects.request.FeedbackSubmitObject;
import com.solbetor.finder.objects.request.StationListRequestObject;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.objects.response.StationListEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomDialog.Builder;
import com.solbetor.finder.utils.Favorites;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

public class FeedbackScreen extends CommentScreen implements View.OnClickListener,Callback {

	/**
	 * Static, so every instance of the screen shares it; -1 means no task id has been recorded
	 * yet.
	 */
	public static int taskId = -1;
	StationNameJSONLoader loader;
	StandardResponseEntry feedbackResponse;
	CheckBox getReply;
	StyledEditTextView name;
	StyledEditTextView phone;
	StyledEditTextView email;
	/**
	 * Filled by the station-list loader started in general mode and null in station mode;
	 * fillSpinner and submitFeedback index into its stations array.
	 */
	StationListEntry list;
	StyledButtonView phoneButton;
	String firstStationId;
	StyledSpinner theSpinner;
	CustomArrayAdapter<String> spinnerArrayAdapter;
	/**
	 * Non-null only when a station came in the extras; this switches the whole screen between
	 * station mode and general mode.
	 */
	StationDetailEntry station;
	Button submitButton;
	
	/**
	 * Passed to the station-list loader in setPreCommentGroup.
	 */
	final Handler spinnerHandler = new FeedbackSpinnerHandler(this);
	
	final Handler feedbackHandler = new FeedbackSubmitHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so station is already set when the parent's
		// onCreate runs.
		extras = this.getIntent().getExtras();
		
		if (extras != null)
			station = (StationDetailEntry) extras.getSerializable("station");

		// && binds tighter than ||, so the task id is recorded in two cases: on a general-mode
		// open when none is stored yet, or whenever the intent carries FLAG_ACTIVITY_NEW_TASK. In
		// the second case it overwrites any stored value.
		if (station == null && taskId == -1 || (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) > 0)
			taskId = this.getTaskId();
		 
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean isTabView() {
		// Tabs appear only in general mode, and only when the app is configured with a feedback
		// tab.
		return (station == null && AppSettings.hasFeedbackTab);
	}

	public void onResultFromActivity(int requestCode) {
		
	}

	public void fillSpinner() {
		// When GlobalVars.initEntry or its department list is null, nothing happens, and the
		// spinner keeps its disabled loading entry.
		if (GlobalVars.initEntry != null && GlobalVars.initEntry.feedbackDepartments != null) {
			FeedbackDepartment[] departments = GlobalVars.initEntry.feedbackDepartments;
			String[] departmentList = new String[departments.length];
			for (int i = 0; i < departments.length; i++)
				departmentList[i] = departments[i].name;
			
			// Index 0 is the prompt, followed by every department and then every station as "name
			// - address". For example, 2 departments and 3 stations give 6 entries, with
			// departments at 1–2 and stations at 3–5. submitFeedback relies on this exact order.
			String[] theList = new String[(list != null && list.stations != null ? list.stations.length : 0) + 1 + departmentList.length];
			
			theList[0] = getString(R.string.choose_a_station);
			int startPoint = 1;
			
			for (int i = 0; i < departmentList.length; i++) {
				theList[startPoint] = departmentList[i];
				startPoint++;
			}
			
			for (int i = 0; list != null && list.stations != null && i < list.stations.length; i++) {
				theList[startPoint] = list.stations[i].getName() + " - " + list.stations[i].getAddress();
				startPoint++;
			}
			
			spinnerArrayAdapter = new CustomArrayAdapter<String>(this, android.R.layout.simple_spinner_item, theList);
			spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
			theSpinner.setAdapter(spinnerArrayAdapter);
			theSpinner.setEnabled(true);
			
			// A message is shown when the station list did not load, or when departments exist but
			// no stations came back. The spinner stays enabled with whatever entries were built.
			if (list == null || departments == null || list.stations == null || (departments.length > 0 &&  list.stations.length == 0))
				showMessage("feedbackscreen|feedbackScreenLoadingSpinnerError",-1,AppSettings.stationDescriptionPlural.toLowerCase(), AppSettings.stationDescriptionSingular.toLowerCase(), AppSettings.stationDescriptionSingular, AppSettings.stationScreenTitle);

		}
			
	}
	
	private void submitWhenConnected() {
		// Without a connection, only the message appears and nothing is sent; otherwise the
		// progress dialog is opened before the loader starts.
		if (!checkConnection())
			showMessage("internet_error", -1,null);
		else {
			loadDialog(getString(R.string.submitting_feedback));
			submitFeedback();
		}
	}
	

	@Override
	public void handleSubmit() {
		if (verifyFields()) 		
			submitWhenConnected();
		
	}
	@Override
	public boolean verifyFields() {
		// The checks run in order, and each later one runs only while noProblem is still true, so
		// at most one dialog is shown per attempt.
		boolean noProblem = true;

		// The spinner checks apply only in general mode: position -1 means nothing is selected,
		// and position 0 is the prompt entry.
		if (station == null) {
			if (theSpinner == null || theSpinner.getSelectedItemPosition() == -1) {
				new Builder(this).
						setMessage(UIUtils.stringSubstitute(AppSettings.feedbackScreenEmptySpinnerError, AppSettings.stationDescriptionSingular)).
						setCancelable(false).
						noTitleBar().
						setPositiveButton(getString(R.string.ok), new SimpleDismissListener()).
						setID(brand, "feedbackscreenemptyspinnerdialog").create().show();
						noProblem = false;
			}
			
			else if (theSpinner.getSelectedItemPosition() == 0) {
				new Builder(this).
						setMessage(UIUtils.stringSubstitute(AppSettings.feedbackScreenNoSelectionError, AppSettings.stationDescriptionSingular.toLowerCase())).
						setCancelable(false).
						noTitleBar().
						setPositiveButton(getString(R.string.ok), new SimpleDismissListener()).
						setID(brand, "feedbackscreenoselectiondialog").create().show();
						noProblem = false;
			}
	
		}
	
		if (noProblem && VerifyFields.isNull(comment.getText().toString())) {
			new Builder(this).setMessage(getString(R.string.empty_comment_error)).setCancelable(false).noTitleBar().setPositiveButton(getString(R.string.ok), new SimpleDismissListener()).setID(brand, "feedbackscreennocommentdialog").create().show();
			noProblem = false;
		}

		// Email and phone are optional: each is validated only when not empty, and the email is
		// trimmed first.
		if (noProblem && !VerifyFields.isNull(email.getText().toString()) && !VerifyFields.checkEmail(email.getText().toString().trim())) {
			new Builder(this).setMessage(getString(R.string.bad_email)).setCancelable(false).noTitleBar().setPositiveButton(getString(R.string.ok), new SimpleDismissListener()).setID(brand, "feedbackscreenbademaildialog").create().show();
			noProblem = false;
		}
		
		if (noProblem && !VerifyFields.isNull(phone.getText().toString()) && !VerifyFields.checkPhone(phone.getText().toString())) {
			new Builder(this).setMessage(AppSettings.badPhone).setCancelable(false).noTitleBar().setPositiveButton(getString(R.string.ok), new SimpleDismissListener()).setID(brand, "feedbackscreenbadphonedialog").create().show();
			noProblem = false;
		}
		
		// When a reply is requested, at least one of phone or email must be filled.
		if (noProblem && getReply.isChecked() && VerifyFields.isNull(phone.getText().toString()) && VerifyFields.isNull(email.getText().toString())) {
			new Builder(this).setMessage(getString(R.string.empty_reply_fields)).setCancelable(false).noTitleBar().setPositiveButton(getString(R.string.ok), new SimpleDismissListener()).setID(brand, "feedbackscreennocontactinfodialog").create().show();
			noProblem = false;
		}
		
		
		return noProblem;
	}
	
	public void submitFeedback() {

		feedbackResponse = new StandardResponseEntry();
		
		// Both ids start as "0" and keep that value whenever the chosen target does not set them,
		// so picking a department sends StationId 0.
		String StationID = "0";
		
		String department = "0";
		
		// This is read without a null check, so GlobalVars.initEntry must be non-null here even in
		// station mode.
		FeedbackDepartment[] departments = GlobalVars.initEntry.feedbackDepartments;
		if (station != null) {
			StationID = station.getId() + "";
			department = station.getDepartment();
			
		} else {
			// The mapping mirrors fillSpinner's layout. With 2 departments, position 2 gives
			// departments[1], and position 4 gives list.stations[4-1-2], which is
			// list.stations[1]. Position 0 sends the first station together with the first
			// department.
			if (theSpinner.getSelectedItemPosition() == 0) {
				StationID = list.stations[0].getId() + "";
				department = GlobalVars.initEntry.feedbackDepartments[0].id + "";
			} else if (theSpinner.getSelectedItemPosition() < departments.length + 1) {
				department = departments[theSpinner.getSelectedItemPosition()-1].id + "";
			} else {
				StationID =  list.stations[theSpinner.getSelectedItemPosition()-1-departments.length].getId() + "";
			}
		}

		
		String firstName = "";
		String lastName = "";

		// The name is trimmed first, so leading or trailing spaces cannot produce an empty first
		// or last name.
		firstName = name.getText().toString().trim();

		// Split the full name at the first space into first and last name
		if (firstName.contains(" ")) {
			// For example, "Ann Lee Ray" gives first name "Ann" and last name "Lee Ray"; a single
			// word leaves the last name empty.
			int firstSpace = firstName.indexOf(' ');
			lastName = firstName.substring(firstSpace+1);
			firstName = firstName.substring(0,firstSpace);
		}
		
		feedbackResponse = new StandardResponseEntry();

		FeedbackSubmitObject requestObject = new FeedbackSubmitObject(this);

		requestObject.Comment = comment.getText().toString();

		// Each id string goes through Double.parseDouble and an int cast, so "12" and "12.0" both
		// become 12. A string that is not a number throws NumberFormatException.
		requestObject.DepartmentId = (int) Double.parseDouble(department);
		requestObject.Email = email.getText().toString();
		requestObject.FirstName = firstName;
		requestObject.LastName = lastName;
		requestObject.PhoneNumber = phone.getText().toString();
		requestObject.ReplyRequested = getReply.isChecked();
		requestObject.StationId = (int) Double.parseDouble(StationID);

		// The loader gets feedbackResponse, the encoded post string, and this screen both as
		// context and as Callback. This local loader is separate from the station-list field of
		// the same name.
		FeedbackSubmitLoader loader = new FeedbackSubmitLoader(feedbackResponse, requestObject.getPostString(),this,this);

		loader.start();
	}
	
	@Override
	public void setPostCommentGroup(StyledLinearLayout layoutView) {
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are 5dp converted to pixels with the display density, so at density 2.0 they
		// are 10 px.
		params.setMargins((int) (5*metrics.density), (int) (5*metrics.density),  0, 0);
		
		StyledLinearLayout inner = UIUtils.addLinearToLayout(true, "feedback_screen_horiz", brand, layoutView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT), Gravity.TOP, this);
		
		((LinearLayout.LayoutParams) inner.getLayoutParams()).setMargins(0, 0, 0, (int) (5*metrics.density));
		
		// Whether the box starts checked comes from AppSettings.feedbackReplyDefaultOn. Its state
		// becomes ReplyRequested and gates the contact-info check in verifyFields.
		getReply = (CheckBox) View.inflate(this,R.layout.styleable_checkbox,null);
	
		getReply.setPadding(0, (int) (5*metrics.density), 0, (int) (5*metrics.density));
		getReply.setChecked(AppSettings.feedbackReplyDefaultOn);
		getReply.setGravity(Gravity.CENTER_VERTICAL);
		inner.addView(getReply,params);
		
		StandardTextView text = new StandardTextView("reply", brand, this);
		text.setDefaultText(getString(R.string.woul_u_lik_reply));
		text.setGravity(Gravity.CENTER);
		inner.addView(text,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void setPreCommentGroup(StyledLinearLayout layoutView) {
		
		if (AppSettings.showBackgroundInFeedback) {
			if (AppSettings.hasBackgroundImage)
				topLayout.setBackgroundDrawable(getBackgroundImage());
			else {
				if (station == null)
					topLayout.setBackgroundColor(getResources().getColor(R.color.background_color));
				else {
					// Brand-specific background colour, looked up by field name
					try {
						topLayout.setBackgroundColor(R.color.class.getField("background_color_" + station.getBrandID()).getInt(null));
					} catch (RuntimeException e) {
						throw e;
					}
					catch (Exception e) { 
						
					}
				}
			}
		}
		
		// General mode uses the "Feedback" title plus tabs when configured. Station mode uses its
		// configured title and gets a Tabs bar only when isTabsOn.
		if (station == null) {
			topLayout.setTitle("Feedback", "FeedbackScreen", brand);
			if (AppSettings.hasFeedbackTab)
				addTabs();
		} else
			topLayout.setTitle(AppSettings.stationFeedbackTitle, "StationFeedbackScreen", brand);
		
		if (station != null && isTabsOn()) {
			tabBar = new Tabs(this);
			topLayout.addView(tabBar);
			setTabSelected(tabBar);
		}
		
		if (station != null) {
			
			StandardLinearLayout horizontal = UIUtils.addLinearToLayout(true,"feedback_screen_station_horiz", brand, layoutView, 1, this);
			
			StyledLinearLayout vertical = UIUtils.addLinearToLayout(false,"vert", brand, horizontal, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), 1, this);
			vertical.setGravity(Gravity.CENTER_HORIZONTAL);
			
			StandardTextView nameTV = new StandardTextView("stationname", brand, this);
			
			
			// The station name comes through Favorites.getFavoritesLabel and is drawn bold at 1.25
			// times its current size. Unit 0 for setTextSize is pixels, which matches what
			// getTextSize returns.
			nameTV.setDefaultText(Favorites.getFavoritesLabel(station.getId(), station.getName(),true, this));
			nameTV.setTextSize(0, (float) (nameTV.getTextSize() * 1.25));
			nameTV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			nameTV.setGravity(Gravity.CENTER_HORIZONTAL);

			vertical.addView(nameTV);
			
			StandardTextView addressTV = new StandardTextView("address", brand, this);
			addressTV.setDefaultText(station.getAddress());
			addressTV.setGravity(Gravity.CENTER_HORIZONTAL);
			vertical.addView(addressTV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			StandardTextView addressTV2 = new StandardTextView("alternateaddress", brand, this);
			addressTV2.setDefaultText(station.getAlternateAddress());
			addressTV2.setGravity(Gravity.CENTER_HORIZONTAL);
			vertical.addView(addressTV2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			// The alternate address line is hidden when empty, so it leaves no blank row.
			if (VerifyFields.isNull(addressTV2.getText()))
				addressTV2.setVisibility(View.GONE);
			
			StandardTextView cityTV = new StandardTextView("city", brand, this);
			cityTV.setDefaultText(station.getCity()+", " + station.getState() + " " + station.getZip());
			cityTV.setGravity(Gravity.CENTER_HORIZONTAL);
			vertical.addView(cityTV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	
		
			
			// If the station has a phone and addressCallButton is set, a tap-to-call button is
			// shown; its label switches to the main feedback number when one is configured.
			// Otherwise the phone is shown as plain text.
			if (!VerifyFields.isNull(station.getPhone())) {
				
				if (AppSettings.addressCallButton) {
					phoneButton = new StandardButton("phone", brand, this);
					phoneButton.setDefaultText(station.getPhone());
					if (!VerifyFields.isNull(AppSettings.mainFeedbackPhoneNumber)) {
						phoneButton.setDefaultText(UIUtils.getStyleText("FeedbackPhone", new String[] {AppSettings.mainFeedbackPhoneNumber}));
					}
					phoneButton.setOnClickListener(this);
					phoneButton.setGravity(Gravity.CENTER);
					vertical.addView(phoneButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				} else {
					StandardTextView phoneTV2 = UIUtils.addTextToLayout(station.getPhone(),"phone", brand, vertical, this);
					phoneTV2.setGravity(Gravity.CENTER_HORIZONTAL);
				}
	
			}
		} else {
			
			// finish() does not return from this method, so without a connection the spinner and
			// fields below are still created after the message.
			if (!checkConnection()) {
				showMessage("internet_error",-1,null);
				finish();
			} else {
			
			if (!VerifyFields.isNull(AppSettings.mainFeedbackPhoneNumber)) {
				StyledLinearLayout phoneLayout = UIUtils.addLinearToLayout(false,"feedback_screen_phone_vert", brand, layoutView, 1, this);
				// An empty placeholder of 2 by 5 dp puts a small gap above the main phone button.
				StandardTextView placeholder = UIUtils.addTextToLayout("","placeholder",1,phoneLayout,this);
				placeholder.setLayoutParams(new LinearLayout.LayoutParams((int)(2*metrics.density),(int)(5*metrics.density)));
				phoneButton = new StandardButton("phone", brand, this);			
				phoneButton.setDefaultText(UIUtils.getStyleText("FeedbackPhone", new String[] {AppSettings.mainFeedbackPhoneNumber}));
				phoneButton.setOnClickListener(this);
				phoneLayout.addView(phoneButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			
			StationListRequestObject requestObject = new StationListRequestObject(this);

			requestObject.requestListType = 3;
			
			// The fuel preference defaults to "0" when never set, and it seeds the
			// StationListEntry that the loader fills.
			String fuelPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("fuel_preference", "0");
			

			list = new StationListEntry(fuelPreference);

			Location location = GlobalVars.locationHandler.getSelfLocation(this);

			// Without a known location, the request sends "0" for both coordinates.
			if (location == null) {
				requestObject.longitude = "0";
				requestObject.latitude = "0";
			} else {
				requestObject.longitude = location.getLongitude() + "";
				requestObject.latitude = location.getLatitude() + "";
			}

			// The loader fills list and reports through spinnerHandler rather than through the
			// callback method.
			loader = new StationNameJSONLoader(list, requestObject,true, this, spinnerHandler);

			loader.start();
			}
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins((int) (5*metrics.density), (int) (5*metrics.density),  0, 0);
		
		if (station == null) {
		
			StandardTextView spinnerLabel = new StandardTextView("regarding",brand, this);
			spinnerLabel.setDefaultText(getString(R.string.regarding_C));
					
			layoutView.addView(spinnerLabel, params);
			
			// The spinner starts disabled with a single loading entry until fillSpinner replaces
			// the adapter and enables it.
			theSpinner = new StyledSpinner("FeedBackSpinner", this);
			theSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			((LinearLayout.LayoutParams) theSpinner.getLayoutParams()).setMargins(0, 0, 0, (int) (10*metrics.density));
			theSpinner.setEnabled(false);
			
			String[] fakeArray = {AppSettings.feedbackScreenLoadingText};
			
			spinnerArrayAdapter = new CustomArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fakeArray);
			spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
			theSpinner.setAdapter(spinnerArrayAdapter);
			
			 
			layoutView.addView(theSpinner);
		}
		
		StyledTableLayout table = new StyledTableLayout("textfieldlayout",this);
		// Column 1 holds the inputs and stretches to take the remaining width.
		table.setColumnStretchable(1, true);
		layoutView.addView(table);
		
		StyledTableRow row = new StyledTableRow("name_row",this);
		table.addView(row);
		
		TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		rowParams.setMargins((int) (5*metrics.density),0,(int) (5*metrics.density),0);
		
		// Input rows are full width and a fixed 43dp tall.
		TableRow.LayoutParams rowParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, (int) (43*metrics.density));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		StandardTextView nameTV = new StandardTextView("name", brand, this);
		nameTV.setDefaultText(getString(R.string.name));
	
		row.addView(nameTV,rowParams);

		// The label stays in the row but is hidden; its text is reused as the input's hint.
		nameTV.setVisibility(View.GONE);
		
		
		name = (StyledEditTextView) View.inflate(this, R.layout.styleable_edittext, null);
		name.setHint(nameTV.getText());		
		name.setSingleLine();
		// These fields are prefilled from the same preference keys that cleanup writes, so contact
		// details carry over between visits.
		name.setDefaultText(prefs.getString("name", ""));
		row.addView(name, rowParams2);

		row = new StyledTableRow("phone_row",this);
		table.addView(row);
		
		StandardTextView phoneTV = new StandardTextView("phone", brand, this);
		phoneTV.setDefaultText(getString(R.string.phone));
		row.addView(phoneTV, rowParams);
	
		phoneTV.setVisibility(View.GONE);
		
		phone = (StyledEditTextView) View.inflate(this, R.layout.styleable_edittext, null);
		phone.setHint(phoneTV.getText());
		phone.setSingleLine();
		phone.setDefaultText(prefs.getString("phone", ""));
		// Numeric input with a 12-key raw input type, so the field offers a phone-style keypad.
		phone.setInputType(InputType.TYPE_CLASS_NUMBER);
		phone.setRawInputType(Configuration.KEYBOARD_12KEY);
		row.addView(phone, rowParams2);

		row = new StyledTableRow("email_row",this);
		table.addView(row);
		
		StandardTextView email2 = new StandardTextView("email", brand, this);
		email2.setDefaultText(getString(R.string.email));
		row.addView(email2,rowParams);

		email2.setVisibility(View.GONE);
		
		email = (StyledEditTextView) View.inflate(this, R.layout.styleable_edittext, null);
		
		// The email variation flag is combined with the text class, so the field gets an
		// email-address keyboard.
		email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS|InputType.TYPE_CLASS_TEXT);
		email.setHint(email2.getText());
		email.setSingleLine();
		email.setDefaultText(prefs.getString("email", ""));
		
		row.addView(email, rowParams2);
	}
	
	@Override
	public CharSequence getSubmitText() {
		return getString(R.string.submit_feedback);
	}

	@Override
	public String getScreenTitle() {
		return "Feedback";
	}

	@Override
	public String getID() {
		return "Feedback";
	}
	
	@Override
	public void onClick(View v) {
		if (v == phoneButton) {
			// A label such as "Call (555) 010-0199" becomes "5550100199", dropping the words,
			// brackets, spaces and dash.
			String ph = phoneButton.getText().toString();
			String newPhone = "";
			
			// Keep only the digits of the displayed number
			for (int i = 0; i < ph.length(); i++) {
				if (ph.charAt(i) >= '0' && ph.charAt(i) <= '9')
					newPhone = newPhone + ph.charAt(i);
			}
			
			// ACTION_CALL dials directly. Any exception from starting it, such as a missing call
			// permission, is logged and the screen stays as it is.
			try {
				Intent intent = new Intent(Intent.ACTION_CALL);
			    intent.setData(Uri.parse("tel:" + newPhone));
			    startActivity(intent);			    
			} catch (Exception e) {
				Log.e("TAG", "Failed to invoke call", e);
			}
		} else super.onClick(v);
	}

	@Override
	public void cleanup() {
		// The parent's cleanup runs first. name, phone and email must already exist here, so this
		// relies on setPreCommentGroup having built the form.
		super.cleanup();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("name", name.getText().toString());
		editor.putString("phone", phone.getText().toString());
		editor.putString("email", email.getText().toString());
		// commit writes the preferences before returning, unlike apply.
		editor.commit();
	}

	@Override
	public void callback(int querySuccess) {
		// Only a result of 0 is acted on, and the response runnable is posted through mHandler
		// instead of running here; any other value leaves the screen unchanged.
		if (querySuccess == 0) 
			mHandler.post(new FeedbackResponseRunnable(this));
	}

	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

}
