package com.solbetor.finder.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.CityNameJSONLoader;
import com.solbetor.finder.objects.SearchAutoCompleteHolder;
import com.solbetor.finder.objects.request.CityNameRequestObject;
import com.solbetor.finder.objects.response.CityNameEntry;
import com.solbetor.finder.objects.response.CityNameJSONEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Autocomplete field that loads city suggestions and filters them locally. holder must be an
 * Activity, since it is cast for contexts and requests.
 */
public class SaferAutoCompleteTextView extends AutoCompleteTextView{
	
	/**
	 * Sent as the request's autoCompleteContext.
	 */
	public int autoCompleteType = 1;
	Handler handler;
	String filterText = "";
	boolean enabled = true;
	
	/**
	 * Handed to each CityNameJSONLoader to receive its results.
	 */
	private Handler loaderHandler = new CitySearchHandler (SaferAutoCompleteTextView.this);
	
	public boolean dropDownShowing = false;
	public boolean dismissDropDown = false;
	/** 
	 * Set this to false if you really don't need this AutoCompleteTextField to send search requests.
	 */ 
	public boolean doSearch = true;
	public List<CityNameEntry> cityNameList;
	String pendingText = null;
	String zipCode;
	String city;
	String state;
	CityNameJSONEntry jsonEntry;
	public SearchAutoCompleteHolder holder;
	public EditText nextView;
	public boolean dismissOnSearch = false;
	/**
	 * Text last set through setText(String). updateDropDown shows no suggestions while the field
	 * still holds it.
	 */
	private String lastText = "";
	private int backgroundResId = R.drawable.search_text_box;
	
	public SaferAutoCompleteTextView(Context context,
	        AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    onCreate();
	}

	public SaferAutoCompleteTextView(Context context,
	        AttributeSet attrs) {
	    super(context, attrs);
	    onCreate();
	}

	public SaferAutoCompleteTextView(boolean isMaterialCardVisible, Context context) {
	    super(context);
	    this.enabled = isMaterialCardVisible;
	    onCreate();
	}
	
	/**
	 * Fields are assigned before onCreate, because onCreate reads backgroundResId.
	 */
	public SaferAutoCompleteTextView(boolean isMaterialCardVisible, Context context, int drawable) {
	    super(context);
	    this.enabled = isMaterialCardVisible;
	    this.backgroundResId = drawable;
	    onCreate();
	}
	
	public SaferAutoCompleteTextView(Context context) {
		this(true, context);
	}
	
	public SaferAutoCompleteTextView(Context context, int drawable) {
		this(true, context, drawable);
	}
	
	/**
	 * Only this String overload records lastText.
	 */
	public void setText(String text) {
	    super.setText(text);
	    lastText = text;
	}

	/**
	 * Clears the text, the parsed search parts and the suggestion list.
	 */
	public void reset() {
		setText("");
		dismissDropDown();
		zipCode = null;
		city = null;
		state = null;
		jsonEntry = null;
		cityNameList = null;
	}

	/**
	 * A threshold of 1 allows suggestions after one typed character.
	 */
	public void onCreate(){
		handler = new Handler();
		setBackgroundDrawable(getResources().getDrawable(backgroundResId));
		setThreshold(1);
		addTextChangedListener(new SearchTextWatcher(this));
		setOnKeyListener(new EnterKeyListener(this));
		setOnItemSelectedListener(new ItemSelectedListener(this));
		setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * Unchanged programmatic text installs an empty adapter and hides the list. Otherwise entries
	 * are filtered by a case-insensitive prefix of "city, state", or of the state alone when the
	 * city is empty.
	 */
	final void updateDropDown(){
		if(getText().toString().equals(lastText)){
			ArrayList<CityNameEntry> nothing = new ArrayList<CityNameEntry>();
			CityNameAdapter aadap=new CityNameAdapter(this, (((Activity)holder).getApplicationContext()), nothing);
	 		aadap.setNotifyOnChange(true);
	 		setAdapter(aadap);
			dismissDropDown();
		}
		else if(cityNameList!=null){
			List<CityNameEntry> filteredNames = new ArrayList<CityNameEntry>();
			
			for(int i=0; i < cityNameList.size(); i++) {
				String city = cityNameList.get(i).getCity();
				String cityCombination = "";
				if( city != null && city.length() == 0 )
					cityCombination = cityNameList.get(i).getState();
				else
					cityCombination = city + ", " + cityNameList.get(i).getState();
					
				// A filter text of exactly two characters keeps every entry.
				if( filterText.length() == 2 || ((cityCombination.length() >= filterText.length()) && (cityCombination.substring(0,filterText.length()).toLowerCase().equals(filterText.toLowerCase()))) ){
					((List<CityNameEntry>)filteredNames).add(cityNameList.get(i));
				}
			}
			if(filteredNames.size()==0){
				dismissDropDown();
				dropDownShowing=false;
			}
			else{
				CityNameAdapter adapter = new CityNameAdapter(this,
						(((Activity)holder).getApplicationContext()), filteredNames);
				adapter.setNotifyOnChange(true);
				setAdapter(adapter);
				// dropDownShowing is set before the call, so it stays true if showing fails.
				try{
					dropDownShowing = true;
					showDropDown();
				}
				catch(Exception ignore){
					Log.v("TAG", "Dropdown error");
				}
			}
		}
	}
	
	/**
	 * Each call starts a new loader with a fresh jsonEntry for it to fill.
	 */
	final void loadCityNames(String test){		
		jsonEntry = new CityNameJSONEntry();
		CityNameRequestObject reqObject = new CityNameRequestObject((Activity)this.holder);
		reqObject.searchText = test;
		reqObject.autoCompleteContext = autoCompleteType;		

		CityNameJSONLoader cityLoader = new CityNameJSONLoader(jsonEntry, reqObject, loaderHandler, ((Activity)holder));
		cityLoader.start();
	}

	/**
	 * A false doSearch is used up by one dismissal and then reset to true.
	 */
	final void runSearchOrDismiss() {
		if (!doSearch){
			dismissDropDown();
			//Reset it so we don't dismiss it the next time.
			doSearch = true;
		} else {
			CitySearchThread t = new CitySearchThread(this);
			t.start();
		}
	}

	/** 
	 * Dismisses the drop-down, ignoring a NullPointerException thrown by the base class.
	 */ 
	@Override	
	public void dismissDropDown(){
		try {
			super.dismissDropDown();
		} 
		catch (NullPointerException e) {
		}
	}
		

	/**
	 * Parsing must come first, because it decides doSearch.
	 */
	public void startSearch() {
		parseSearchText();
		runSearchOrDismiss();
	}
	
	/**
	 * Splits the text into zip, city and state. "94103" becomes a zip. "Austin, TX" and
	 * "Austin,TX" both give city "Austin" and state "TX". With nothing usable after the comma, or
	 * with no comma, the top suggestion is used when one exists, otherwise the raw text becomes
	 * the city.
	 */
	private void parseSearchText() {
		try {
			this.doSearch = true;
			String searchText = this.getText().toString();
			//If the search string is empty, then cancel
			if( VerifyFields.isNull(searchText) ) {
				this.doSearch = false; 				
			} else{			
				//Check to see if the inputted search text is either a state name, city name, or zip code
				this.doSearch = true;
				try {
					//Check to see if the input is a number by trying to
					//parse the string as a number. If not being a null
					//string is good enough, parse the integer, otherwise,
					//do the searchwithzip test
					if (!VerifyFields.isNull(searchText)) {
						// Any int parses, including a leading minus sign. Digit strings beyond int
						// range go to the text branch.
						Integer.parseInt(searchText);
					} else {
						this.doSearch = false;
					}

					//If yes, then test it as a zipcode, otherwise, call
					//the exception statement
					this.zipCode = searchText;
					this.state = "";				
					this.city = "";
				}
				catch( NumberFormatException e ) {
					int index = searchText.indexOf(",");					
					if( index != -1 ) {
						this.city = searchText.substring(0, index);						
						this.zipCode = "";
						//Now let's check if there's a space after the index
						if( (searchText.length() > index + 3) && searchText.substring(index+1, index+2).contains(" ") ){						
							this.state = searchText.substring(index + 2);							
						} else if( (searchText.length() > index + 2) && (!searchText.substring(index + 1, index + 2).contains(" ")) ) {
							this.state = searchText.substring(index+1);							
						} else {							
							//Use the top autosuggest option							
							if( this.getAdapter() != null && this.getAdapter().getCount() > 0 ) {																
								CityNameEntry match = (CityNameEntry)this.getAdapter().getItem(0);								
								this.city  = ((CityNameEntry)match).getCity();
								this.state = ((CityNameEntry)match).getState();
								this.zipCode = "";								
							} else {								
								this.city = searchText;
								this.state = "";
								this.zipCode = "";								
							}
						}
					} else {
						//We'll accept any string here, so let's check
						//if there is an adapter with autocompletions.
						//If yes, then use the top autocompletion, if not
						//then just do a regular search
						if( this.getAdapter() != null && !this.getAdapter().isEmpty() ) {																
							CityNameEntry match = (CityNameEntry)this.getAdapter().getItem(0);							
							this.city  = ((CityNameEntry)match).getCity();
							this.state = ((CityNameEntry)match).getState();
							this.zipCode = "";								
						} else {							
							this.city = searchText;
							this.state = "";
							this.zipCode = "";								
						}
					}
					
					 
				}
			}			
		} catch (Exception e) {			
			// Any failure during parsing is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Expects ", " after the comma: "Austin, TX" gives state "TX". Text with no comma is treated
	 * as a state alone.
	 */
	final void parseCityState(String aText){
		//Perhaps they are trying to search with a state and city
		int iCStateMarker = aText.indexOf(",");
		if (iCStateMarker == -1) {
			//No comma found: we'll treat it like a state
			this.city = "";
			this.state = aText;
			this.zipCode = "";
		} else {
			this.city = aText.substring(0, iCStateMarker);
			this.state = aText.substring(iCStateMarker + 2);
			this.zipCode = "";
		}
	}
	
	@Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
	
	    super.onFocusChanged(focused, direction, previouslyFocusedRect);
	 
	    if(focused) {
	        setSelection(this.getText().length()); //This sets the cursor at the end of the text.
	    }
	}
	
	
}
