/*
 * Builds a CustomDialog on a running AboutScreen and checks its views and buttons. The message and
 * positive text must be shown, and the neutral button and title bar must be hidden. Each click
 * must reach the shared listener with its which code. The list records calls in order, so the two
 * clicks can be matched to BUTTON_POSITIVE and BUTTON_NEGATIVE.
 */
package com.solbetor.finder.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.solbetor.finder.R;
import com.solbetor.finder.screens.AboutScreen;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

	@Test
	public void builderShowsMessageAndButtonsCallTheirListeners() {
		// setup drives the activity through its start-up lifecycle, giving the dialog a live
		// activity to show on.
		Activity activity = Robolectric.buildActivity(AboutScreen.class).setup().get();
		final List<Integer> pressed = new ArrayList<Integer>();
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				pressed.add(which);
			}
		};
		// No neutral button is set, so it is expected GONE; noTitleBar is what hides TitleBar.
		CustomDialog dialog = new CustomDialog.Builder(activity).setMessage("Check in here?").noTitleBar()
				.setPositiveButton("Yes", listener).setNegativeButton("No", listener).setID(-1, "testdialog").create();
		dialog.show();

		assertEquals("Check in here?", ((TextView) dialog.findViewById(R.id.Message)).getText().toString());
		assertEquals("Yes", ((TextView) dialog.findViewById(R.id.Button_Positive)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.Button_Neutral).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.TitleBar).getVisibility());
		// The clicks go in this order, so pressed holds positive first and negative second.
		dialog.findViewById(R.id.Button_Positive).performClick();
		dialog.findViewById(R.id.Button_Negative).performClick();
		assertEquals(DialogInterface.BUTTON_POSITIVE, (int) pressed.get(0));
		assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) pressed.get(1));
	}
}
