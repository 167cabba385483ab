/*
 * Fetches promotions for this device and network from the staging host and turns the streamed
 * elements into DealEntry objects in the inherited list. useElement starts a new deal on each
 * promotion element and files the previous one only if its uses-remaining value is nonzero. finish
 * files the last open deal, works out the user's age from the stored birthdate, removes every deal
 * whose minimum age is above that age, then calls the callback with code 0. With no birthdate
 * stored, all deals are removed.
 */
package com.solbetor.finder.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbetor.finder.objects.response.DealEntry;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StagingUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.util.Calendar;
import java.util.Date;

public class DealLoader extends StandardLoader {
	/**
	 * Next index in the inherited list; advanced only when useElement files a deal.
	 */
	private int promotionCount = 0;
	private DealEntry currentDeal = null;
	private Callback callback;
	
	public DealLoader(int i, Context context){
		super(context);
	}

	public DealLoader(Callback c, Context context) {
		super(context);
		callback = c;
	}

	@Override
	public void finish() {
		final Context appContext = context.getApplicationContext();
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		// -1 marks a missing birthdate; any larger stored value is read as epoch milliseconds.
		final long birthdateTimestamp = preferences.getLong("birthdate", -1L);
		final Date birthdate = (birthdateTimestamp > -1) ? new Date(birthdateTimestamp) : null;

		if (currentDeal != null) {
			// Files the last open deal, since no later promotion element will flush it.
			getTheList().add(currentDeal, promotionCount);
		}
		int myAges = 0;
		if (birthdate != null)
		{
			//Determine age
			Calendar today = Calendar.getInstance();
			Calendar dob = Calendar.getInstance();
			today.setTime(new Date());
			dob.setTime(birthdate);
			// Year difference, minus one if this year's birthday has not yet come: a difference of
			// 30 with the birthday month still ahead gives 29, and within the birthday month it
			// stays 29 until the day of month is reached.
			myAges = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
			if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
					|| (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
					&& today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
				myAges--;
			}
		}
		//Go through entries and Remove Entries
		for(int i = 0; i < getTheList().getLength(); i++){
			DealEntry deal = (DealEntry) getTheList().get(i);
			// A null birthdate removes every deal; otherwise a deal stays only when minage is at
			// most the age, so minage 21 stays for age 21 and goes for age 20.
			if(deal.getMinage() > myAges || birthdate == null)
			{
				getTheList().removeOrdered(i);
				// Stepping i back makes the next pass check slot i again, which matters when the
				// removal moves the following item into it.
				i--;
			}
		}
		callback.callback(0);
	}
	
	@Override
	public String generateUrlString(Context context) {
		final Context appContext = context.getApplicationContext();
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		final String userId = GlobalVars.getDeviceID(context);

		// When VerifyFields rejects the device id, an empty URL is returned instead of a request
		// address.
		if (VerifyFields.isNullOrZero(userId)) {
			return "";
		}

		final StringBuilder urlBuilder = new StringBuilder(StagingUtils.getURL()).append("/android_promotions.aspx");

		// Network id
		urlBuilder.append("?network_id=").append(GlobalVars.getNetworkID(context));
		
		// Device id
		urlBuilder.append("&device_id=").append(userId);

		// For example, network 7 and device abc give
		// /android_promotions.aspx?network_id=7&device_id=abc after the staging host.
		return urlBuilder.toString();
	}

	@Override
	public void useElement(String element, String value) {
		if (element.equals("promotion")) {
			// The previous deal is filed only when its usesremaining value was nonzero; otherwise
			// it is dropped when currentDeal is replaced.
			if (currentDeal != null && currentDeal.getPerishable() != 0) {
				getTheList().add(currentDeal, promotionCount);
				promotionCount++;
			}
			currentDeal = new DealEntry();
			// A single space is the default, so a deal with no shorttitle element still has a
			// non-empty short title.
			currentDeal.setShortTitle(" ");
		} else if (element.equals("title")) {
			currentDeal.setTitle(value);
		} else if (element.equals("subtitle")) {
			// subtitle fills the available-date text, and a non-empty expiredate that arrives
			// later overwrites it with an "Expires: " prefix.
			currentDeal.setAvailableDate(value);
		} else if (element.equals("image")) {
			currentDeal.setBigImageURL(value);
		} else if (element.equals("thumb")) {
			currentDeal.setSmallImageURL(value);
		} else if (element.equals("minage")) {
			// Numeric fields are parsed as doubles and truncated, so 18.0 gives 18.
			currentDeal.setMinage((int) Double.parseDouble(value));
		} else if (element.equals("openurl")) {
			currentDeal.setOpenURL(value);
		} else if (element.equals("clickurl")) {
			currentDeal.setClickURL(value);
		} else if (element.equals("cardregistrationrequired")) {
			// Only the exact lowercase string true marks card registration as required.
			currentDeal.setRegistrationRequired(value.equals("true"));
		} else if (element.equals("usesremaining")) {
			currentDeal.setPerishable((int) Double.parseDouble(value));
		} else if (element.equals("upcdisplaytime")) {
			currentDeal.setTime((int) Double.parseDouble(value));
		} else if (element.equals("shorttitle")) {
			currentDeal.setShortTitle(value);
		} else if (element.equals("upccode")) {
			currentDeal.setBarcode(value);
		} else if (element.equals("expiredate")) {
			if (value.length() > 0) {
				currentDeal.setAvailableDate("Expires: " + value);
			}
		} else if (element.equals("offerdetails")) {
			currentDeal.setDealDetails(value);
		} else if (element.equals("lookupcode")) {
			currentDeal.setPlu(value);
		}
	}
}
