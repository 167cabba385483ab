package com.solbetor.finder;

import android.content.Context;

/**
 * This is a concrete implementation of the DealsService object
 * 
 * 
 *
 */
public class DealsService extends com.solbetor.finder.objects.DealsService {

	/**
	 * return this service as the context
	 */
	@Override
	public Context getContext() {
		// A Service is itself a Context, so it returns itself.
		return this;
	}
}
