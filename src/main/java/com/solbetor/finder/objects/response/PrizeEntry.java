/*
 * Holds one prize read from a response map: dates, image URLs, name, slot, give-away count, bet
 * credits and award text. getImage then loads the prize image as a Bitmap for the calling screen.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;
import android.graphics.Bitmap;

import com.solbetor.finder.utils.ConnectionUtils;

import java.util.Map;

public class PrizeEntry extends StandardResponseEntry
{
	public String endDateString = "";
	public String promoImageURL = "";
	public String prizeImageURL = "";
	public String name = "";
	public int slot = 1;
	public String count = "0";
	public String bet1 = "";
	public String bet2 = "";
	public String AwardMessageTitle = "";
	public String awardMessage = "";
	public String retailPrice = "";

	public Bitmap prizeImage = null;

	@Override
	public void useOtherValues(Map mapEntry, Context context)
	{
		super.useOtherValues(mapEntry, context);

		@SuppressWarnings("unchecked")
		Map<String,Object> entry = mapEntry;

		endDateString = getString(entry, "EndDateString", endDateString);
		promoImageURL = getString(entry, "PromoImageUrl", promoImageURL);
		prizeImageURL = getString(entry, "PrizeImageUrl", prizeImageURL);
		name = getString(entry, "Name", name);
		slot = getDoubleAsInt(entry, "Slot", slot);
		// count is stored as text and its parsed int is the fallback, so it starts from "0".
		count = "" + getDoubleAsInt(entry, "MaxGiveawayCount", Integer.parseInt(count));
		awardMessage = getString(entry, "AwardMessage", awardMessage);
		AwardMessageTitle = getString(entry, "AwardMessageTitle", AwardMessageTitle);
		retailPrice = getString(entry, "RetailPrice", retailPrice);
		bet1 = getString(entry, "Bet1Credits", bet1);
		bet2 = getString(entry, "Bet2Credits", bet2);
	}
	
	public void getImage(Context context)
	{
		// The old bitmap is recycled before it is replaced, so no view may still be drawing it
		// when this is called.
		if(prizeImage != null)
			prizeImage.recycle();
		
		// The name passed with the URL joins the caller's class name and the slot, so each screen
		// and slot pair gets its own name; slot 2 ends in that class name followed by 2.
		prizeImage = ConnectionUtils.getBitmapFromUrl(prizeImageURL, "vegas_prize_" + context.getClass().getName() + slot, context);
	}
}
