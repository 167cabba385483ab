/*
 * Loads customer-feedback departments and stations from the staging host, posting a standard
 * request body, and sorts the streamed elements into two lists: departments into the PArray the
 * caller passes in, and stations into the inherited list. Elements are handled in arrival order,
 * and a Station element switches the loader to station mode for the rest of the response. finish
 * messages the handler only when at least one entry was created.
 */
package com.solbetor.finder.loaders;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solbetor.finder.objects.request.StandardRequestObject;
import com.solbetor.finder.objects.response.FeedbackEntry;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.StagingUtils;

public class FeedbackLoader extends StandardLoader {
	private final Handler handler;
	private FeedbackEntry currentEntry = null;
	private PArray departments;
	/**
	 * Once true it stays true, so later department_id values set the current station's id instead
	 * of adding departments.
	 */
	private boolean inStation = false;
	public String firstID;
	
	public FeedbackLoader(PArray d, Context context, Handler handler) {
		super(context);
		departments = d;
		this.handler = handler;
	}

	@Override
	public void finish() {
		if (currentEntry != null) {
			final Message msg = handler.obtainMessage();
			final Bundle b = new Bundle();
			
			b.putBoolean("result", true);

			msg.setData(b);
			handler.sendMessage(msg);
		}
	}

	@Override
	public String generateUrlString(Context context) {
		// Building the URL also sets the inherited post body, so the body is produced whenever the
		// URL is.
		postString = new StandardRequestObject(context).getPostString();
		return StagingUtils.getURL() + "/sdservices/CustomerFeedbackDepartments.ashx";
	}

	@Override
	public void useElement(String element, String value) {
		// Before any Station element, each department_id starts a new department entry in the
		// caller's list.
		if (element.equals("department_id")) {
			if(!inStation){
				currentEntry = new FeedbackEntry();
				departments.add(currentEntry);
			}
			currentEntry.setId((int)Double.parseDouble(value));
		} else if (element.equals("department_name")) {
			currentEntry.setDepartment(value);
		} else if (element.equals("Station")) {
			inStation = true;
			// Every Station element starts a fresh entry, so station_nm, address and id fill the
			// most recent station.
			currentEntry = new FeedbackEntry();
			getTheList().add(currentEntry);
		} else if (element.equals("station_nm")) {
			currentEntry.setStationName(value);
		} else if (element.equals("address")) {
			currentEntry.setStationAddress(value);
		} else if (element.equals("id")) {
			currentEntry.setStationId(value);
		}
	}
}
