/*
 * Holds the paging values of a promotion list: page number, page count, page size and record
 * count.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class PromotionPagingEntry extends StandardResponseEntry implements Serializable
{
	String PageNumber = "";
	String PageCount = "";
	String PageSize = "";
	String RecordCount = "";
	
	@Override
	public void useOtherValues(Map mapEntry, Context context)
	{
		@SuppressWarnings("unchecked")
		Map<String,Object> entry = mapEntry;
		
		// Paging numbers are kept as strings; a missing key keeps the previous value, which starts
		// out empty.
		PageNumber = getString(entry, "PageNumber", PageNumber);
		PageCount = getString(entry, "PageCount", PageCount);
		PageSize = getString(entry, "PageSize", PageSize);
		RecordCount = getString(entry, "RecordCount", RecordCount);
	}
}
