/*
 * Reads one bubble pop result: its type, the credits won and the prize slot.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

public class VegasEffectBubblesPopOutcome extends StandardResponseEntry {

	/**
	 * Codes that type is compared with. Its starting value of 0 matches none of them.
	 */
	public static final int CREDITS = 1, PRIZE = 2, FREEPOP = 3;
	public int type = 0, credits = 0, prizeSlot = 0;
	
	public void useOtherValues(Map map, Context context) {
		super.useOtherValues(map, context);
		type = getDoubleAsInt(map, "Type", type);
		credits = getDoubleAsInt(map, "Credits", credits);
		prizeSlot = getDoubleAsInt(map, "PrizeSlot", prizeSlot);
	}
	
}
