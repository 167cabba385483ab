/*
 * Builds the spinner's win dialog: a centred vertical layout with the spin message and a web image
 * of the winning prize, under the spin's title and tagged spinandwinscreencoupondialog. The dialog
 * is stored in the spinner's dialog field. OK only dismisses, while the promotions button goes to
 * SpinnerCouponClickListener, which uses this object's spinner field.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.WebImageView;

/**
 * Show the dialog for displaying prize win
 *
 */
final class SpinnerPrizeDialogThread extends Thread 
{
	final VegasEffectSpinner spinner;
	
	SpinnerPrizeDialogThread(VegasEffectSpinner spinner)
	{
		this.spinner = spinner;
	}
	
	public final void run()
	{
		// Held as a StyledLinearLayout though built as a StandardLinearLayout, so only methods of
		// the declared type are called below.
		StyledLinearLayout verticalLayout = new StandardLinearLayout("vegaseffectspinner_prize_vert",((VegasEffectSpinner) spinner).brand,spinner.thisActivity);
		verticalLayout.setGravity(Gravity.CENTER);
	  	verticalLayout.setOrientation(LinearLayout.VERTICAL);
	  	verticalLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	  	
		UIUtils.addTextToLayout(spinner.spin.message,"spinmessage",((VegasEffectSpinner) spinner).brand,verticalLayout, spinner.thisActivity).setGravity(Gravity.CENTER);
		
		// Slot numbers are 1-based: slot 3 reads prizeURL[2] and gets the image name
		// prizeDisplay3.
		WebImageView prizeImageView = new WebImageView(spinner.entry.prizeURL[spinner.spin.winningPrizeSlot - 1],"","prizeDisplay"+spinner.spin.winningPrizeSlot,spinner.thisActivity);
		verticalLayout.addView(prizeImageView);
		
		CustomDialog.Builder builder = new CustomDialog.Builder(((VegasEffectSpinner) spinner).thisActivity);
		spinner.dialog = builder.setTitle(spinner.spin.messageTitle).setContentView(verticalLayout).setPositiveButton(spinner.getString(R.string.OK), new SpinnerPrizeOkDismissListener()).setNegativeButton(spinner.getString(R.string.spinpromotions),new SpinnerCouponClickListener(this)).setID(-1, "spinandwinscreencoupondialog").create();
		spinner.dialog.show();
	}
}
