/*
 * Styled image that shares its touches with a MainScreenButton: every touch event goes first to
 * the button's self view and then to this image's own handling.
 */
package com.solbetor.finder.objects;

import BradeVik.StyledImageView;

import android.content.Context;
import android.view.MotionEvent;

final class ButtonTouchImageView extends StyledImageView {
	ButtonTouchImageView(MainScreenButton button, String brand, Context c){
		super(brand,c);
		this.button = button;
	}
	
	private MainScreenButton button;

	@Override
	final public boolean onTouchEvent(MotionEvent ev){
		button.self.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
