/*
 * A linear layout that copies its own pressed and selected state, and focus changes, onto each
 * direct child so the children highlight along with the container. Touch presses the children
 * directly only once a click listener has been set and propagateState is true.
 */
package com.solbetor.finder.utils;

import BradeVik.StyledLinearLayout;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class StandardLinearLayout extends StyledLinearLayout
{
	/**
	 * Setting this false stops onTouchEvent from pressing children, but setPressed still passes
	 * the state to them.
	 */
	public boolean propagateState = true;
	private boolean hasClickListener=false;
	public StandardLinearLayout(Context context)
	{
		super(context);
	}

	public StandardLinearLayout(String nID, int brandIndex, Context context)
	{
		super(nID, brandIndex, context);
	}
		@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect prev) 
	{
		super.onFocusChanged(gainFocus, direction, prev);
		for(int i=0;i<this.getChildCount();i++)
			this.getChildAt(i).setSelected(gainFocus);
	}

	@Override
	public void setOnClickListener(View.OnClickListener clickListener)
	{
		super.setOnClickListener(clickListener);
		hasClickListener=true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only ACTION_DOWN presses and ACTION_OUTSIDE or ACTION_CANCEL releases here; every event
		// still reaches the superclass.
		if(hasClickListener&&propagateState)
		{
			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
				this.setPressed(true);
				for(int i=0;i<this.getChildCount();i++)
					this.getChildAt(i).setPressed(true);
			}
			else if(event.getAction()==MotionEvent.ACTION_OUTSIDE||event.getAction()==MotionEvent.ACTION_CANCEL)
			{
				this.setPressed(false);
				for(int i=0;i<this.getChildCount();i++)
					this.getChildAt(i).setPressed(false);
			}
		}
		return super.onTouchEvent(event);
	}
	@Override
	public void setPressed(boolean nPressed)
	{
		super.setPressed(nPressed);
		for(int i=0;i<this.getChildCount();i++)
			this.getChildAt(i).setPressed(nPressed);
	}
	@Override
	public void setSelected(boolean nSelected)
	{
		super.setSelected(nSelected);
		for(int i=0;i<this.getChildCount();i++)
			this.getChildAt(i).setSelected(nSelected);
	}

}
