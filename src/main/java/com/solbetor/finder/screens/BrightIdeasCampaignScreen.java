/*
 * Loads a list of campaigns with a background loader and shows each one as a row; tapping a row
 * opens the ideas for that campaign. startLoader finishes the activity when there is no
 * connection; otherwise it shows a loading dialog, resets campaignLayouts and campaignsList, and
 * starts the loader. When callback gets id 0, it posts a BrightIdeasCampaignLayoutBuilder through
 * mHandler and dismisses the dialog. onClick relies on row index i lining up with
 * campaignsList.campaigns[i].
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.loaders.BrightIdeasCampaignLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.request.StandardRequestObject;
import com.solbetor.finder.objects.response.BrightIdeasCampaignListEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.PArray;

public class BrightIdeasCampaignScreen extends StandardActivity implements View.OnClickListener, Callback
{
	/**
	 * Static, so every instance shares it; it is set to the current task on the first creation or
	 * whenever the screen is launched with FLAG_ACTIVITY_NEW_TASK.
	 */
	public static int taskId = -1;

	BrightIdeasCampaignListEntry campaignsList;
	BrightIdeasCampaignLoader campaignLoader;
	/**
	 * Holds the row views in campaign order, and onClick treats each row's index as its campaign
	 * index.
	 */
	PArray campaignLayouts;

	Handler mHandler;

	StyledLinearLayout superLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (taskId == -1 || (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) > 0)
			taskId = getTaskId();
		super.onCreate(savedInstanceState);
		progressDialog = new CustomProgressDialog(this);
		thisActivity = this;

		campaignLayouts = new PArray();

		res = getResources();
		metrics = new DisplayMetrics();

		mHandler = new Handler();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		startLoader();
	}

	@Override
	protected void createScreenSpecific(Bundle savedInstanceState, Action action)
	{
		createScreen();
		startLoader();
	}

	public void createScreen()
	{
		// Posting runs the builder on the looper of the thread that created mHandler in onCreate,
		// even when this is called from callback.
		mHandler.post(new BrightIdeasCampaignLayoutBuilder(this));
	}

	@Override
	public boolean isTabView()
	{
		return true;
	}

	/**
	 * superLayout must be set before this runs. Each row is first detached from any old parent,
	 * since a view can have only one parent, and a 2dp divider is added after it, so 3 rows give 6
	 * children.
	 */
	final void addCampaignLayouts()
	{
		for (int i = 0; i < campaignLayouts.length; i++)
		{
			StyledLinearLayout layout = (StyledLinearLayout) campaignLayouts.get(i);

			if (layout.getParent() != null)
				((ViewGroup) layout.getParent()).removeView(layout);
			superLayout.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


			View line = new View(thisActivity);
			line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (2 * metrics.density)));
			line.setBackgroundColor(res.getColor(R.color.rebate_card_horiz_line_color));

			superLayout.addView(line);

		}
	}

	@Override
	public void onClick(View v)
	{
		// Rows are matched by reference, and the matching index selects the campaign.
		for (int i = 0; i < campaignLayouts.getLength(); i++)
		{
			if (v == campaignLayouts.get(i))
			{
				new Intents(this).startBrightIdeasIdeas(i, campaignsList.campaigns[i]);
			}
		}
	}

	public void startLoader()
	{

		if (!checkConnection())
		{
			showMessage("internet_error", -1, null);
			finish();

		}
		else
		{
			loadDialog(AppSettings.loadingCampaignsText);
			// Fresh containers on every load keep rows from an earlier load out of the new list.
			campaignLayouts = new PArray();
			campaignsList = new BrightIdeasCampaignListEntry();
			campaignLoader = new BrightIdeasCampaignLoader(campaignsList, new StandardRequestObject(this), this, this);
			campaignLoader.start();
		}
	}

	@Override
	public void callback(int id)
	{
		if (id == 0)
		{
			createScreen();

			if (progressDialog.isShowing())
			{
				// dismiss can throw IllegalArgumentException when the dialog's window is no longer
				// attached, so the error is logged instead of crashing.
				try
				{
					progressDialog.dismiss();
				}
				catch (IllegalArgumentException e)
				{
					Log.e("TAG", "Progress dialog error");
				}
			}
		}
	}

	public void onResultFromActivity(int resultCode)
	{
	}

	@Override
	public String getID()
	{
		return "BrightIdeasCampaignsScreen";
	}
}
