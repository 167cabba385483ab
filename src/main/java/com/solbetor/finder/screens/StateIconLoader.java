/*
 * Thread that loads a button's state images through UIUtils.getDrawableFromWeb and builds them
 * into a state-list drawable. It then posts an IconApplier to the main screen's handler, which
 * sets the icon from that handler's thread.
 */
package com.solbetor.finder.screens;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.solbetor.finder.objects.LayeredButton;
import com.solbetor.finder.objects.MainScreenButton;
import com.solbetor.finder.objects.WebviewDescription;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

final class StateIconLoader extends Thread {
	private WebviewDescription description;
	private MainScreen screen;
	final MainScreenButton button;

	StateIconLoader(MainScreen screen, WebviewDescription description, MainScreenButton button) {
		super();
		this.screen = screen;
		this.description = description;
		this.button = button;
	}

	public final void run() {
		super.run();
		StateListDrawable stateImage = new StateListDrawable();
		// Pressed and focused images are optional and are added only when VerifyFields finds their
		// URLs set; the normal image is always requested.
		if(!VerifyFields.isNull(description.pressedImageUrl)){
			Drawable btnPressed = UIUtils.getDrawableFromWeb(description.pressedImageUrl, description.title+"pressed", screen.thisActivity);
			stateImage.addState(LayeredButton.PRESSED_ENABLED_STATE_SET, btnPressed);
		}
		if(!VerifyFields.isNull(description.focusedImageUrl)){
			Drawable btnFocused = UIUtils.getDrawableFromWeb(description.focusedImageUrl, description.title+"focus", screen.thisActivity);
			stateImage.addState(LayeredButton.FOCUSED_STATE_SET, btnFocused);
			// The focused image also serves the selected state.
			stateImage.addState(LayeredButton.SELECTED_STATE_SET, btnFocused);
		}
		Drawable btnNormal = UIUtils.getDrawableFromWeb(description.normalImageUrl, description.title, screen.thisActivity);
		// A state list uses its first matching entry, and the wildcard matches every state. It
		// therefore has to be added last; added earlier, it would hide the pressed and focused
		// entries.
		stateImage.addState(StateSet.WILD_CARD, btnNormal);

		screen.mHandler.post(new IconApplier(this, stateImage));
	}
}
