/*
 * Request body that carries one BrightIdeasIdeaObject under the key Idea, beside the standard
 * device fields; Idea stays null until the caller assigns it.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

import com.solbetor.finder.objects.response.BrightIdeasIdeaObject;

public class BrightIdeasSubmitRequestObject extends StandardRequestObject {

	public BrightIdeasIdeaObject Idea;

	public BrightIdeasSubmitRequestObject(Context context) {
		super(context);
	}

	public final static String[] names = {
			"Idea"
	};

	@Override
	public String[] getSpecificNames() {
		return names;
	}
}
