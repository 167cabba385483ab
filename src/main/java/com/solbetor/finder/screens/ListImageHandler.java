/*
 * Clears the list screen's loadingMore flag. When the list has no feature group image, it passes
 * the message straight to the list handler. Otherwise it starts a web image load for that image at
 * a density-scaled height.
 */
package com.solbetor.finder.screens;

import android.os.Handler;
import android.os.Message;

import com.solbetor.finder.utils.StagingUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.solbetor.finder.utils.WebImageView;

final class ListImageHandler extends Handler {

	private ListScreen listScreen;
	
	ListImageHandler(ListScreen listScreen) {
		super();
		this.listScreen = listScreen;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		listScreen.loadingMore = false;
		
		if(VerifyFields.isNull(listScreen.list.featureGroupImage)){
			listScreen.listHandler.handleMessage(msg);
		} else {
			// The height is imageHeight times density, truncated; for example, 30 at density 1.5
			// requests height=45.
			listScreen.iconsImage = new WebImageView(StagingUtils.getURL(),
					listScreen.list.featureGroupImage+"?height="+(int)(listScreen.list.imageHeight*listScreen.metrics.density),
					"ListScreenIconsImage", listScreen.thisActivity,listScreen.thisCall);
		}
	}
}
