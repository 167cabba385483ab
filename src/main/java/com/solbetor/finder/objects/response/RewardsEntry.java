/*
 * Builds a rewards response from its nested maps: account details, a transaction collection and a
 * web view collection, each filled through its own useValues.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

public class RewardsEntry extends StandardResponseEntry
{
	public AccountDetailsEntry details;
	public TransactionCollection transactions;
	public WebviewCollection webviews;

	@SuppressWarnings("rawtypes")
	@Override
	public void useOtherValues(Map mapEntry, Context context)
	{
		super.useOtherValues(mapEntry, context);
		
		@SuppressWarnings("unchecked")
		Map<String,Object> entry = mapEntry;
		
		// details is always created, so it is non-null even when AccountDetails is absent, while
		// transactions and webviews stay null when their maps are missing.
		details = new AccountDetailsEntry();
		Map currentEntry = getMap(entry, "AccountDetails", null);
		if(currentEntry != null)
			details.useValues(currentEntry, context);
		
		currentEntry = getMap(entry, "TransactionsCollection", null);
		if(currentEntry != null)
		{
			transactions = new TransactionCollection();
			transactions.useValues(currentEntry, context);
		}
		
		currentEntry = getMap(entry, "WebViewCollection", null);
		if(currentEntry != null)
		{
			webviews = new WebviewCollection();
			webviews.useValues(currentEntry, context);
		}
	}

}
