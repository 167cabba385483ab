/*
 * Sends a spin request for a VegasEntry. It subtracts the bet from the entry's local credit
 * balance, then signs the game user id, device id, post-bet credits and security date string. It
 * requests Spin.ashx with those values and, on completion, posts a message with action 1 to the
 * handler.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solbetor.finder.R;
import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.objects.response.VegasEntry;
import com.solbetor.finder.utils.GBSecurity;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StagingUtils;
import com.solbetor.finder.utils.VerifyFields;

public class SpinJSONLoader extends StandardJSONLoader {
	private VegasEntry entry;
	private int bet;
	private final Handler handler;
	/**
	 * Makes sure the bet is taken only once per loader, even though generateUrlString runs again
	 * on every reinitReload.
	 */
	private boolean betTaken = false;

	public SpinJSONLoader(JSONSerializable o, VegasEntry entry, int bet, Context context, Handler handler){
		super(o, context);
		this.entry = entry;
		this.bet = bet;
		this.handler = handler;
	}

	@Override
	public void finish() {
		Message message = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putBoolean("result", true);
		b.putInt("action", 1);
		message.setData(b);
		handler.sendMessage(message);
	}

	@Override
	public String generateUrlString(Context context) {
		// Example: baseCredits 100 and bet 10 give 90 on the first call. A reload after a reinit
		// reply builds the URL with 90 again, not 80.
		if (!betTaken) {
			entry.baseCredits = entry.baseCredits - bet;
			betTaken = true;
		}

		String sh = "";
		String sharedSecretKey = "SECRET_KEY";
		String game_id = GamesController.getId(context, "");
		String device_id = GlobalVars.getDeviceID(context);

		// The hash includes the post-bet balance, so credits_after_bet and the hash must both come
		// from the same entry.baseCredits value.
		sh = "SECRET_PREFIX_" + game_id + "_" + device_id + "_" + entry.baseCredits+"_" + GBSecurity.getSecurityDateString() + "_"+ sharedSecretKey;


		String url;
		// When VerifyFields rejects the game id or the device id, the URL is empty, but the bet
		// has already been subtracted above.
		if (!VerifyFields.isNull(game_id) && !VerifyFields.isNullOrZero(device_id)) {
			url = StagingUtils.getVegasURL() + "/Spin.ashx?"
			+ "game_user_id=" + game_id + "&device_id=" + device_id
			+ "&device_type_id=" + context.getString(R.string.device_type)
			+ "&network_id=" + GlobalVars.getNetworkID(context)
			+ "&bet_credits=" + bet
			+ "&credits_after_bet=" + entry.baseCredits
			+ "&prize_set_id=" + entry.prizeSet
			+ "&sh=" + GBSecurity.GBAuthKey(sh, false).toUpperCase();
		} else {
			url = "";
		}
		return url;
	}
	
	/**
	 * A null post body means the base loader sends a GET.
	 */
	@Override
	public String generatePostString(Context context) {
		return null;
	}
}
