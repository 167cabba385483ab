/*
 * Routes a tab bar click to the screen for that tab. It checks the clicked view against each fixed
 * tab layout of Tabs. A view that carries a WebviewDescription tag opens that web page. Any other
 * view falls back to the home tab.
 */
package com.solbetor.finder.objects;

import android.view.View;

import com.solbetor.finder.Intents;
import com.solbetor.finder.objects.request.StandardWebviewRequestObject;
import com.solbetor.finder.screens.CancellingWebviewActivity;
import com.solbetor.finder.screens.WebActivity;

final class TabClickListener implements View.OnClickListener {
	private Tabs tabs;

	TabClickListener(Tabs tabs, byte unused) {
		this.tabs = tabs;
	}

	@Override
	public final void onClick(View v) {
		Intents i = new Intents(tabs.activity);
		// The checks compare the view by identity with each layout held by Tabs, in this order.
		if (v == tabs.dealsTabLayout) {
			i.startPromotions(false, true, true, null, 0, -1, -1);
		} else if (v == tabs.rewardsTabLayout) {
			i.startRewards();
		} else if (v == tabs.tireCareTabLayout) {
			i.startTireCare();
		} else if (v == tabs.trafficTabLayout) {
			i.startTraffic();
		} else if (v == tabs.oneStoreTabLayout) {
			i.startOneStation(false);
		} else if (v == tabs.ideasTabLayout) {
			i.startBrightIdeas();
		} else if (v == tabs.vegasEffectTabLayout) {
			i.startPlay2Win();
		} else if (v == tabs.feedbackTabLayout) {
			i.startFeedback();
		} else if (v == tabs.messagesTabLayout) {
			i.startMessages();
		} else if (v == tabs.moreTabLayout) {
			i.startMore(false);
		} else if (v.getTag() instanceof WebviewDescription) {
			WebviewDescription description = (WebviewDescription) v.getTag();
			StandardWebviewRequestObject request = null;
			// Only POST descriptions get a request object; any other method passes null.
			if (description.httpMethod == WebviewDescription.POST)
				request = new StandardWebviewRequestObject(tabs.activity);
			// The current activity is passed as the previous web screen only when it is a
			// WebActivity.
			WebActivity prev = tabs.activity instanceof WebActivity ? (WebActivity) tabs.activity : null;
			// Navigation can stack only for pages that are not opened externally.
			CancellingWebviewActivity.showCancellingWebView(description.url, null, null, request, description.title,
					!description.openUrlExternally && description.navigationShouldStack, description.openUrlExternally, true, prev, tabs.activity);
		} else {
			tabs.homeTab();
		}
	}
}
