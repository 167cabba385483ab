/*
 * Builds and shows the prize dialog for a winning bubble card. The dialog holds a centered
 * vertical layout with the prize's award message and a promo image sized to half the screen's
 * shorter side. The prize is taken from the screen's entry using the card's awardedPrizeSlot,
 * which is 1-based. The animation is paused just before the dialog appears, and each of its three
 * listeners (ok, promo, cancel) resumes it through the pop field.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.finder.objects.response.VegasEffectBubblesCardEntry;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.WebImageView;

final class BubblePrizeThread extends Thread
{
	private VegasEffectBubblesCardEntry card;
	/**
	 * The listeners read this field to reach the screen.
	 */
	final VegasEffectBubblePop pop;

	BubblePrizeThread(final VegasEffectBubblePop pop1, final VegasEffectBubblesCardEntry card)
	{
		super();
		pop = pop1;
		this.card = card;
	}

	@Override
	public final void run()
	{
		StyledLinearLayout styledlinearlayout = new StandardLinearLayout("bubblepop_prize_vert", pop.brand, pop.thisActivity);
		// Gravity 17 is Gravity.CENTER and orientation 1 is vertical. A width and height of -1
		// make the layout fill its parent.
		styledlinearlayout.setGravity(17);
		styledlinearlayout.setOrientation(1);
		styledlinearlayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		// The slot is 1-based: awardedPrizeSlot 1 reads prizes[0], so the slot must be at least 1.
		TextView textview = UIUtils.addTextToLayout(pop.entry.prizes[card.awardedPrizeSlot - 1].awardMessage, "award_message", pop.brand, styledlinearlayout, pop.thisActivity);
		textview.setGravity(17);
		textview.setTextSize(2, 18F);
		// On a 1080 by 1920 display, i = 1080 / 2 = 540, which is sent as ?width=540 on the image
		// URL.
		int i = Math.min(Display.getWidth(pop.thisActivity), Display.getFullHeight(pop.thisActivity)) / 2;
		WebImageView webimageview = new WebImageView((new StringBuilder()).append(pop.entry.prizes[card.awardedPrizeSlot - 1].promoImageURL).append("?width=").append(i).toString(), "", (new StringBuilder()).append("bubbles_prize_display").append(card.awardedPrizeSlot).toString(), pop.thisActivity);
		styledlinearlayout.addView(webimageview);
		pop.pauseAnimation();
		(new CustomDialog.Builder(pop.thisActivity)).setTitle(pop.entry.prizes[card.awardedPrizeSlot - 1].AwardMessageTitle).setContentView(styledlinearlayout).setPositiveButton(pop.getString(0x7f0800e5), new BubblePrizeOkListener(this)).setNegativeButton(pop.getString(0x7f0800e6), new BubblePrizePromoClickListener(this)).setOnCancelListener(new BubblePrizeCancelListener(this)).create().show();
	}
}
