/*
 * Builds the win dialog for the scratch screen: a centred vertical layout holding the spin's
 * message and a web image of the winning prize, under the spin's title. The dialog is stored in
 * the screen's dialog field. OK only dismisses, while the promotions button goes to
 * ScratchPromotionsClickListener, which uses this object's scratch field to start promotions.
 */
package com.solbetor.finder.screens;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.WebImageView;

/**
 * A thread for win dialog
 *
 */
final class ScratchPrizeDialogThread extends Thread 
{
	final VegasEffectScratch scratch;
	
	ScratchPrizeDialogThread(VegasEffectScratch scratch)
	{
		this.scratch = scratch;
	}
	
	public final void run()
	{
		StandardLinearLayout verticalLayout = new StandardLinearLayout("scratch_prize_vert",((VegasEffectScratch) scratch).brand,scratch.thisActivity);
		verticalLayout.setGravity(Gravity.CENTER);
	  	verticalLayout.setOrientation(LinearLayout.VERTICAL);
	  	verticalLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	  	
		UIUtils.addTextToLayout(scratch.spin.message,"spinmessage",((VegasEffectScratch) scratch).brand,verticalLayout, scratch.thisActivity).setGravity(Gravity.CENTER);
		
		// winningPrizeSlot is 1-based while prizeURL is 0-based, so slot 1 reads prizeURL[0] and
		// gets the image name prizeDisplay1.
		WebImageView prizeImageView = new WebImageView(scratch.entry.prizeURL[scratch.spin.winningPrizeSlot - 1],"","prizeDisplay"+scratch.spin.winningPrizeSlot,scratch.thisActivity);
		verticalLayout.addView(prizeImageView);
		
		CustomDialog.Builder builder = new CustomDialog.Builder(scratch.thisActivity);
		scratch.dialog = builder.setTitle(scratch.spin.messageTitle).setContentView(verticalLayout).setPositiveButton(scratch.getString(R.string.OK), new PrizeOkDismissListener()).setNegativeButton(scratch.getString(R.string.spinpromotions),new ScratchPromotionsClickListener(this)).create();
		scratch.dialog.show();
	}
}
