/*
 * Shows the menus of the station passed in the intent extras under "station" as a column of
 * buttons, one per menu and labelled with its title, below tabs and a menu title. onCreate passes
 * the extras and thisAction to the inherited createScreen.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;

import android.os.Bundle;
import android.view.View;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.response.StationDetailEntry;

public class FoodMenuListScreen extends StandardActivity implements View.OnClickListener {
	StationDetailEntry station;
	StyledButtonView[] menuList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createScreen(getIntent().getExtras(), thisAction);
	}
	
	@Override
	protected void createScreenSpecific(Bundle extras, Action thisAction) {
		// The extras must be non-null and hold a station whose getMenus() is non-null. The button
		// array matches the menu count, so button i stands for menu i.
		station = (StationDetailEntry) extras.getSerializable("station");
		
		addTabs();
		
		topLayout.setTitle(getString(R.string.menu), "FoodMenu", brand);
		
		menuList = new StyledButtonView[station.getMenus().length];
		
		for (int i = 0; i < station.getMenus().length; i++) {
			menuList[i] = new StyledButtonView("menulistbutton", this);
			menuList[i].setDefaultText(station.getMenus()[i].title);
			menuList[i].setOnClickListener(this);
			
			scrolly.addView(menuList[i]);
		}
	}
	
	@Override
	public String getID() {
		return "FoodMenuListScreen";
	}
	
	@Override
	public void onClick(View v) {
		
		
	}
}
