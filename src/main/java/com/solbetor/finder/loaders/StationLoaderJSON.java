/*
 * Loads details for one station. It posts a StationDetailsRequestObject carrying the station id
 * and lets the base loader fill the StationDetailEntry. It then consolidates the entry's features
 * and signals the handler with result true.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.request.StationDetailsRequestObject;
import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.utils.StagingUtils;

public class StationLoaderJSON extends StandardJSONLoader {
	private int stationId;
	private Handler handler;

	public StationLoaderJSON(int stationId, JSONSerializable o, Context context, Handler handler) {
		super(o, context);
		this.stationId = stationId;
		this.handler = handler;
	}

	/**
	 * o must be a StationDetailEntry. Consolidation runs before the handler message, so the
	 * receiver sees the merged features; this also runs after a failed or empty reply.
	 */
	@Override
	public void finish() {
		((StationDetailEntry)o).consolidateFeatures();

		Message message = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putBoolean("result", true);
		message.setData(b);
		handler.sendMessage(message);
	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + context.getString(R.string.service_station_detail);
	}

	/**
	 * Overrides the loadable-based default. The body is built fresh on each call, so a reinit
	 * reload resends the same station id.
	 */
	@Override
	public String generatePostString(Context context) {
		StationDetailsRequestObject obj = new StationDetailsRequestObject(context);
		obj.StationId = stationId;
		return obj.getPostString();
	}
}
