/*
 * Splits a screen into numbered pages that subclasses draw through fillView, with an optional
 * navigation bar of previous, page and next buttons. setScreen rebuilds the scrolling container
 * and, for more than one page, the bar; changePage then clears superLayout and asks the subclass
 * to fill it. currentScreen and screenButtons are shared between setPageChange and onClick, so
 * setScreen must run before any page change.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.ScreenLayout;
import com.solbetor.finder.utils.UIUtils;

public abstract class MultiScreen extends StandardActivity implements View.OnClickListener {

	ScreenLayout superLayout;
	
	/**
	 * Index of the highlighted page; -1 until the first page is shown, which is what lets
	 * setScreen show page 0 only once.
	 */
	int currentScreen=-1;
	ImageButton prevButton, nextButton;
	ImageButton[] screenButtons;
	StyledLinearLayout buttonsLayout;
	
	public abstract void fillView(int pageNumber, boolean fullReload);
	
	/**
	 * Each call replaces the scrolling content with a fresh superLayout, so page views from
	 * earlier calls are dropped.
	 */
	public void setScreen(int n){
		scrolly.removeAllViews();
		
		StyledLinearLayout sv=UIUtils.addLinearToLayout(false, "multiscreen_scrolly", brand, scrolly, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT), 1, this);
		
		superLayout=new ScreenLayout("super", this, brand);
		superLayout.setOrientation(LinearLayout.VERTICAL);
		sv.addView(superLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		if(n>1)
		{
			// The bar is added to topLayout once and emptied on later calls, so repeated setScreen
			// calls do not stack bars.
			if(buttonsLayout==null)
			{
				buttonsLayout=UIUtils.addLinearToLayout(true, "multiscreen_buttons", brand, topLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0), Gravity.CENTER, this);
				buttonsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.newnavigationbackground));
			}
			else buttonsLayout.removeAllViews();
			
			prevButton=new ImageButton(this);
			prevButton.setImageResource(R.drawable.previouspage);
			prevButton.setOnClickListener(this);
			prevButton.setBackgroundDrawable(null);
			buttonsLayout.addView(prevButton);
			
			screenButtons=new ImageButton[n];
			for(int x=0;x<n;x++)
			{
				screenButtons[x]=new ImageButton(this);
				screenButtons[x].setImageResource(R.drawable.pageicon);
				// Weight 1 on each page button shares the bar width evenly between the prev and
				// next arrows.
				screenButtons[x].setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
				screenButtons[x].setOnClickListener(this);
				screenButtons[x].setBackgroundDrawable(null);
				buttonsLayout.addView(screenButtons[x]);
			}
			
			nextButton=new ImageButton(this);
			nextButton.setImageResource(R.drawable.nextpage);
			nextButton.setOnClickListener(this);
			nextButton.setBackgroundDrawable(null);
			buttonsLayout.addView(nextButton);
		}
		
		// Only the first setScreen fills a page; later calls leave superLayout empty until
		// changePage runs.
		if(currentScreen<0)changePage(0, true); 
		
		addTabs();
	}
	
	public void changePage(int n, boolean updateButtons){

		if(updateButtons)setPageChange(n);
		superLayout.removeAllViews();
		fillView(n, false);
	}
	
	/**
	 * For 3 pages and n=2, prev is visible and next is hidden because 2 >= 3-1; the old page icon
	 * is reset before the new one gets the full dot.
	 */
	public void setPageChange(int n){
		if(prevButton!=null)
		{
			if(n==0)prevButton.setVisibility(View.INVISIBLE);
			else prevButton.setVisibility(View.VISIBLE);
			
			if(n>=screenButtons.length-1)nextButton.setVisibility(View.INVISIBLE);
			else nextButton.setVisibility(View.VISIBLE);
		}
		
		// currentScreen is updated only when n is a valid button index, so an out-of-range n
		// leaves the highlight unchanged.
		if(currentScreen>=0&&currentScreen<screenButtons.length)screenButtons[currentScreen].setImageResource(R.drawable.pageicon);
		
		if(screenButtons!=null&&n<screenButtons.length)
		{
			screenButtons[n].setImageDrawable(getResources().getDrawable(R.drawable.dotfull));
			currentScreen=n;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Page buttons are checked first; prev and next then move by one and do nothing at either
		// end.
		for(int i=0;i<screenButtons.length;i++)
		{
			if(v==screenButtons[i])
			{
				changePage(i, true);
				return;
			}
		}
		
		if(v==prevButton)
		{
			if(currentScreen>0)changePage(currentScreen-1, true);
		}
		else if(v==nextButton)
		{
			if(currentScreen<screenButtons.length-1)changePage(currentScreen+1, true);
		}
	}
}
