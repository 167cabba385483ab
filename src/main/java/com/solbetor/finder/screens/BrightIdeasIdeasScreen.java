/*
 * Builds a form for submitting an idea to the campaign passed in the launch extras, then fetches
 * that campaign's categories in the background and fills the category spinner once they arrive.
 * Loaders report back through callback with an id: 0 after the category fetch, 1 after a
 * submission, and 2 to trigger a submission. Pressing submit checks the title, description and
 * category. If no granted social network equals 1, a web view is opened first, and
 * webActivityReturn records the grant and submits. Changes made from loader callbacks are posted
 * to mHandler rather than applied directly.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledSpinner;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.BrightIdeasCategoriesLoader;
import com.solbetor.finder.loaders.BrightIdeasSubmitIdeaLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.CustomArrayAdapter;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.objects.request.BrightIdeasCategoriesRequestObject;
import com.solbetor.finder.objects.request.BrightIdeasSubmitRequestObject;
import com.solbetor.finder.objects.response.BrightIdeasCampaign;
import com.solbetor.finder.objects.response.BrightIdeasCategoryListEntry;
import com.solbetor.finder.objects.response.BrightIdeasIdeaObject;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

public class BrightIdeasIdeasScreen extends StandardActivity implements View.OnClickListener, WebActivity, Callback{

	Button submitButton;
	StyledButtonView termsButton;
	BrightIdeasCampaign theCampaign;
	Spinner theSpinner;
	StyledEditTextView titleView;
	StyledEditTextView descriptionView;
	StyledEditTextView tagsView;
	/**
	 * Becomes true in buildLayout when any granted social network entry parses to 1; nothing here
	 * sets it back to false.
	 */
	boolean loggedIn;
	/**
	 * Cleared each time the layout is built and read by promptOnBack to decide whether leaving
	 * needs a prompt.
	 */
	boolean submitted;
	/**
	 * Filled by the category loader; its categories array is offset by one from spinner positions,
	 * because position 0 holds the prompt text.
	 */
	BrightIdeasCategoryListEntry categoryList;
	StandardResponseEntry ideasSubmitResponse;
	CustomArrayAdapter<String> spinnerArrayAdapter;
	/**
	 * Created in onCreate so that runnables posted from loader callbacks run on this screen's
	 * thread.
	 */
	Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);			
		
		// Set before createScreen so any loader callback that posts to the handler finds it
		// non-null.
		mHandler = new Handler();						
		
		createScreen(getIntent().getExtras(), thisAction);

	}
	
	@Override
	protected void createScreenSpecific(Bundle extras, Action thisAction) {
		// The extras must carry a Serializable campaign under "campaign"; its id drives both the
		// category fetch and the submission.
		theCampaign = (BrightIdeasCampaign)extras.getSerializable("campaign");		
		buildLayout();
	}
	
	private void buildLayout(){
		
		submitted = false;
		
		// Converts 8dp to pixels; for example, density 2.0 gives 16 px, which is reused for
		// padding, margins and line spacing.
		int itemPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

		topLayout.setWillNotDraw(false);
		topLayout.setBackgroundColor(Color.WHITE);
		
		addTabs();
		
		topLayout.setTitle(AppSettings.ideasScreenTitle, "BrightIdeasIdeasScreen", brand);
		scrolly.removeAllViews();
		StyledLinearLayout theLinear = UIUtils.addLinearToLayout(false, "bright_ideas_ideas_top", brand, scrolly, 1, this);	
		theLinear.setBackgroundColor(Color.WHITE);		
		theLinear.setPadding(itemPadding, 0, itemPadding*2, 0);
		
		// Each entry is turned into a string and parsed as a double, so both "1" and 1.0 count as
		// network 1; a non-numeric entry would throw NumberFormatException.
		for(int i = 0; i<GlobalVars.initEntry.grantedSocialNetworks.size(); i++){
			if((int)Double.parseDouble(String.valueOf(GlobalVars.initEntry.grantedSocialNetworks.get(i))) == 1){
				loggedIn = true;
				break;
			}
		}
		
		if(!loggedIn){
			UIUtils.addTextToLayout(AppSettings.brightIdeasIdeasScreenNotLoggedIn, "notloggedin", brand, theLinear, this);	
		}
		else{
			UIUtils.addTextToLayout(AppSettings.brightIdeasIdeasScreenLoggedIn, "loggedin", brand, theLinear, this);
		}
		
		UIUtils.addTextToLayout(AppSettings.brightIdeasIdeasScreenTitleLabel, "tittlelabel", brand, theLinear, this);	
		titleView = new StyledEditTextView("title", this);	
		titleView.setSingleLine();
		theLinear.addView(titleView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));	
		
		UIUtils.addTextToLayout(AppSettings.brightIdeasIdeasScreenDescriptionLabel, "descriptionlabel", brand, theLinear, this);	
		descriptionView = new StyledEditTextView("description", this);
		descriptionView.setSingleLine(false);
		theLinear.addView(descriptionView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));	
		
		theSpinner = new StyledSpinner("Spinner", this);
		// Margins are derived from metrics.density and truncated; at density 1.5 they come to 7 px
		// left, 7 px top and 15 px bottom.
		theSpinner.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		((LayoutParams) theSpinner.getLayoutParams())
				.setMargins((int) (5 * metrics.density),
				(int) (5 * metrics.density),
				0,
				(int) (10 * metrics.density));
		
		// Starts disabled so no category can be chosen before the categories have been fetched.
		theSpinner.setEnabled(false);
		
		theLinear.addView(theSpinner);
		
		UIUtils.addTextToLayout(AppSettings.brightIdeasIdeasScreenTagLabel, "taglabel", brand, theLinear, this);	
		tagsView = new StyledEditTextView("tags", this);
		tagsView.setSingleLine();
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0,0,0,itemPadding);
		theLinear.addView(tagsView, lp);	
		
		submitButton = (Button)View.inflate(this , R.layout.css_button, null);
		submitButton.setText(AppSettings.brightIdeasIdeasScreenSubmitText);
		submitButton.setOnClickListener(this);
		theLinear.addView(submitButton, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));	
		
		TextView termsText = UIUtils.addTextToLayout(AppSettings.brightIdeasIdeasScreenAgreeToTerms, "agreetoterms", brand, theLinear, this);
		termsText.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL);
		termsText.setPadding(0, itemPadding, 0, 0);
		// Adds half the item padding between lines; a 16 px padding gives 8 px of extra spacing.
		termsText.setLineSpacing(itemPadding/2, 1f);
		termsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		
		termsButton = new StandardButton("terms", -1, this);
		termsButton.setDefaultText(AppSettings.brightIdeasIdeasScreenTermsButtonText);
		termsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		termsButton.setOnClickListener(this);
		theLinear.addView(termsButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		    	
    	// The category fetch starts last, after every view exists, and writes into a fresh
    	// categoryList that the id 0 branch of callback later inspects.
    	BrightIdeasCategoriesRequestObject categoriesReq = new BrightIdeasCategoriesRequestObject(this);
    	categoriesReq.CampaignID = theCampaign.id;    	
    	categoryList = new BrightIdeasCategoryListEntry();
    	BrightIdeasCategoriesLoader categoryLoader = new BrightIdeasCategoriesLoader(categoryList, categoriesReq, this, this);
    	categoryLoader.start();
  
	}
	
	@Override
	public boolean promptOnBack() {

		// Prompts only when the description has text and no submission has been marked.
		return descriptionView != null && descriptionView.getText().length() > 0 && !submitted;
	}
	
	/**
	 * With id 0, a non-empty category list fills the spinner; otherwise submit is disabled and an
	 * error dialog is posted. With id 1, the success runnable and the finisher are posted in that
	 * order, so they run in that order. Any other id except 2 is ignored.
	 */
	public void callback(int id){		
		if(id == 0){
			if(categoryList != null && categoryList.categories!= null && categoryList.categories.length>0){
				setupSpinner();
			}else{
				submitButton.setEnabled(false);
				mHandler.post(new BrightIdeasSubmitErrorDialogRunnable(this));
			}
		}else if(id == 1){
			mHandler.post(new BrightIdeasSubmitSuccessRunnable(this));
			mHandler.post(new BrightIdeasSubmitFinisher(this));
		}else if(id == 2){
			submit();
		}
	}
	
	/**
	 * Puts the prompt at position 0 and shifts each category up by one; three categories produce
	 * four items. The adapter is only built here and is attached by the posted
	 * BrightIdeasSpinnerUpdater.
	 */
	private void setupSpinner() {
		String[] spinnerItems = new String[categoryList.categories.length+1];
		spinnerItems[0] = AppSettings.brightIdeasIdeasScreenSpinnerTitle;
		for(int i = 0; i<spinnerItems.length-1; i++){
			spinnerItems[i+1] = categoryList.categories[i].categoryName;
		}
		
		
		spinnerArrayAdapter = new CustomArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnerItems);
		spinnerArrayAdapter.setDropDownViewResource(R.layout.css_spinner_row);
		
		mHandler.post(new BrightIdeasSpinnerUpdater(this));
	}

	/**
	 * For the submit button, fields are validated first. If the user is logged in, the idea is
	 * submitted straight away; otherwise a web view opens to grant social network 1, and its
	 * outcome comes back through webActivityReturn. The terms button opens the campaign's terms
	 * page.
	 */
	public void onClick(View arg0) {
		if(arg0 == submitButton){
			
			if(verifyFields()){
				
				if(loggedIn){
					submit();
				}else{
					// The grant URL carries the device id, device type, network id and
					// social_network=1; the success and error page names are passed alongside it.
					CancellingWebviewActivity.showCancellingWebView(GlobalVars.initEntry.grantSocialNetworkUrl+
							"?device_id=" + GlobalVars.getDeviceID(this)+"&device_type_id=" + getString(R.string.android_device_type)+"&gas_network_id=" + GlobalVars.getNetworkID(this) +
							"&social_network="+1, GlobalVars.initEntry.grantSocialNetworkSuccessPageName, GlobalVars.initEntry.grantSocialNetworkErrorPageName, false , true,this, this);
				}
			}
			
		}else if(arg0 == termsButton){
			CancellingWebviewActivity.showCancellingWebView("http://" + getString(R.string.ideas_host) + "/ct/ct_terms.bix?c=" + theCampaign.id, GlobalVars.initEntry.grantSocialNetworkSuccessPageName, GlobalVars.initEntry.grantSocialNetworkErrorPageName, false , true,this, this);
		}

	}

	
	/**
	 * Shows a loading dialog, copies the form into a request, and starts the submit loader with
	 * this screen as its callback target.
	 */
	public void submit(){
		loadDialog(AppSettings.brightIdeasIdeasScreenSubmitLoading);
		BrightIdeasSubmitRequestObject submitReq = new BrightIdeasSubmitRequestObject(this);
		submitReq.Idea = new BrightIdeasIdeaObject(this);
		submitReq.Idea.Title = titleView.getText().toString();
		submitReq.Idea.Description = descriptionView.getText().toString();
		submitReq.Idea.CampaignId = theCampaign.id;
		// Subtracts 1 from the selected item id to skip the prompt entry, which assumes item ids
		// follow positions; item id 2 picks categories[1]. verifyFields rules out position 0
		// before this runs.
		submitReq.Idea.CategoryId = categoryList.categories[(int)(theSpinner.getSelectedItemId()-1)].id ;
		
		// Splits on single spaces, so "a  b" yields "a", "" and "b"; a leading space yields an
		// empty first entry, while Java drops trailing empty strings.
		String[] tagsStrings = tagsView.getText().toString().split(" ");
		int newLength = tagsStrings.length;
		// Move empty tags to the end and shrink the count of kept tags
		for(int i = 0;i<newLength;i++){
			
			
			// The last kept tag is moved into the empty slot, and i is stepped back so that the
			// moved value is checked too. For "a", "", "b", slot 1 becomes "b" and the count drops
			// to 2. The order of the kept tags can change.
			if(VerifyFields.isNull(tagsStrings[i])){
				tagsStrings[i] = tagsStrings[newLength-1];
				tagsStrings[newLength-1] = "";
				newLength--;
				i--;
				continue;
			}

		}
		
		// Only the first newLength entries are kept, so the moved-out empty strings never reach
		// the request.
		submitReq.Idea.Tags = new String[newLength];
		for(int i =0;i<newLength;i++){
			submitReq.Idea.Tags[i] = tagsStrings[i];
		}			
		
		ideasSubmitResponse = new StandardResponseEntry();

		BrightIdeasSubmitIdeaLoader submitLoader = new BrightIdeasSubmitIdeaLoader(ideasSubmitResponse, submitReq, this, this);
		submitLoader.start();
	}
	
	/**
	 * Checks run in order and only the first failing field's message is shown; a spinner position
	 * of 0 (the prompt) or -1 (no selection) counts as no category.
	 */
	public boolean verifyFields(){
		
		if(VerifyFields.isNull(titleView.getText().toString())){
			showMessage("brightIdeasIdeasScreenNoTitleError",-1, null);
		}else if(VerifyFields.isNull(descriptionView.getText().toString())){
			showMessage("brightIdeasIdeasScreenNoDescriptionError",-1, null);
		}else if( theSpinner.getSelectedItemPosition() <= 0){
			showMessage("brightIdeasIdeasScreenNoCategoryError",-1, null);
		}else{
			return true;
		}
		return false;
	}

	/**
	 * Only id 0 that came from a URL override counts as a grant: it adds "1" to the global granted
	 * list, which buildLayout's parse accepts, and then submits. Any other combination does
	 * nothing.
	 */
	public void webActivityReturn(int id, boolean fromURLOverride) {
		
		if(id == 0){
			if(fromURLOverride){
		
				GlobalVars.initEntry.grantedSocialNetworks.add("1");
				submit();
			}
		}
		
	}
	
	public String getID(){
		return "BrightIdeasScreen";
	}

}
