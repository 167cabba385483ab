/*
 * Runs one bouncing bubble of a pop-the-bubble card game. It is a Button whose own draw is empty;
 * its VegasEffectBubbleLayout paints it through drawThis and moves it through animateStep. After
 * blowUp grows the bubble out from a given point, animateStep moves it inside the button's bounds
 * until a touch calls pop. pop takes the next outcome of currentCard, swaps the backing image,
 * starts a burst in the layout and reports through callback. popIndex, clicksLeft, popPending, the
 * lock and most decoded images are static, so all bubbles share them and take one card's outcomes
 * in order; soundPool, soundId and callback are assigned from outside and must be set before
 * animating.
 */
package com.solbetor.finder.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.response.VegasEffectBubblesCardEntry;
import com.solbetor.finder.objects.response.VegasEffectBubblesPopOutcome;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.UIUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VegasEffectBubbleButton extends Button 
{
	// Bubble states
	public static final int BAD_POP = 2;
	/**
	 * A REVEAL bubble can be touched even with no pops left; popping it makes it BAD_POP and sets
	 * popPending so the other revealed bubbles pop by themselves.
	 */
	public static final int REVEAL = 3;
	public static final int GOOD_POP = 1;
	public static final int UNPOPPED = 0;
	
	/**
	 * Parallel to creditsDrawable: the amount at index i is shown with the image at index i, e.g.
	 * 15 credits is index 3.
	 */
	public static final int creditValues[] =			{3,6,9,15,20,30,40,80};
	
	public static final int creditsDrawable[] = 	{
		R.drawable.vegas_bubbles_side_wins_3_credits,
		R.drawable.vegas_bubbles_side_wins_6_credits,
		R.drawable.vegas_bubbles_side_wins_9_credits,
		R.drawable.vegas_bubbles_side_wins_15_credits,
		R.drawable.vegas_bubbles_side_wins_20_credits,
		R.drawable.vegas_bubbles_side_wins_30_credits,
		R.drawable.vegas_bubbles_side_wins_40_credits,
		R.drawable.vegas_bubbles_side_wins_80_credits, };
	
	/**
	 * Decoded once for all bubbles by a constructor, and again only after the first image has been
	 * recycled.
	 */
	public static Bitmap[] creditImages;

	public static final int bubbleBacks[] = {
		R.drawable.vegas_bubbles_red_backing,
		R.drawable.vegas_bubbles_green_backing,
		R.drawable.vegas_bubbles_blue_backing,
		R.drawable.vegas_bubbles_purple_backing,
	};
	
	public static Bitmap[] bubbleImages;
	
	/**
	 * Supplied from outside; pop shows prizeBubbles[prizeSlot - 1] for a prize, and images in this
	 * array are never recycled when the backing is replaced.
	 */
	public Bitmap[] prizeBubbles;

	public boolean isLastBubble;

	/**
	 * Blow-up frame count from 0 to BLOW_UP_FRAMES; while it is 0 getScale returns 0, so the
	 * bubble is drawn at zero size.
	 */
	private float animTime;
	/**
	 * Only an active bubble moves in animateStep and reacts to touch; blowUp and clear switch it
	 * off and nothing here switches it on.
	 */
	boolean active = false;
	private float posX = 0;
	public Bitmap currentBack;
	private float posY = 0;
	private int bubbleIndex;
	private double velocityX;
	private double velocityY;
	private double angle;
	/**
	 * Vector from the resting spot to the point blowUp started from; offsetX and offsetY shrink
	 * from it to 0 during the blow-up.
	 */
	private int targetOffsetX;
	private int targetOffsetY;
	private int offsetX;
	private int offsetY;
	private boolean soundLoaded = false;
	private static int popIndex;
	public VegasEffectBubblesCardEntry currentCard;
	Callback callback;
	private boolean blowingUp = false;
	private static Bitmap pressImage;
	private static Bitmap glowImage;
	private static Bitmap revealImage;
	/**
	 * Serialises pop across all bubbles, since a pop can come from a touch or from animateStep.
	 */
	private static Lock popLock = new ReentrantLock();
	private static boolean popPending = false;
	/**
	 * Pops remaining for the whole board, shared by all bubbles; clear and blowUp reset it to 5.
	 */
	public static int clicksLeft = 0;
	public static final float INIT_SCALE = 0.2f;
	public static final float BLOW_UP_FRAMES = 4;

	/**
	 * bounceSpeed is the distance moved per animation step and bounceSize scales the button; both
	 * entries must be Double or the cast throws.
	 */
	private static double bounceSpeed = (Double)UIUtils.getMapForBrand(-1).get("BounceSpeed");
	private double bounceSize = (Double)UIUtils.getMapForBrand(-1).get("BounceSize");

	SoundPool soundPool;
	int soundId;

	private VegasEffectBubbleLayout layout;
	public int state = UNPOPPED;

	public static boolean soundOn = true;

	public boolean isCreditsWin = false;

	public VegasEffectBubbleButton(Context c, VegasEffectBubbleLayout l)
	{
		super(c);
		layout = l;

		// Each new bubble restarts the shared outcome index, so a freshly built board takes
		// outcomes from the first one.
		popIndex = 0;

		if (creditImages == null || creditImages[0].isRecycled())
		{
			creditImages = new Bitmap[creditsDrawable.length];
			for (int i = 0; i < creditsDrawable.length; i++)
			{
				creditImages[i] = ((StandardInterface)getContext()).decodeResource(getResources(), creditsDrawable[i],true);
			}
			bubbleImages = new Bitmap[bubbleBacks.length];
			for (int i = 0; i < bubbleBacks.length; i++)
			{
				bubbleImages[i] = ((StandardInterface)getContext()).decodeResource(getResources(), bubbleBacks[i],true);
			}			
		}
		resetBubble();
		if (pressImage == null || pressImage.isRecycled())
		{
			pressImage = ((StandardInterface)c).decodeResource(getResources(), R.drawable.vegas_bubbles_place_card,true);
		}
		if (glowImage == null || glowImage.isRecycled())
		{
			glowImage = ((StandardInterface)c).decodeResource(getResources(), R.drawable.vegas_bubbles_glow_backing, true);
		}
		if (revealImage == null || revealImage.isRecycled())
		{
			revealImage = ((StandardInterface)c).decodeResource(getResources(), R.drawable.vegas_bubbles_scratch_reveal, true);
		}
		
		// The button, sized from the press image times bounceSize, is the area the bubble bounces
		// in.
		setWidth((int)(pressImage.getWidth() * bounceSize));
		setHeight((int)(pressImage.getHeight() * bounceSize));
		
		recenter();
	}

	public void resetBubble()
	{
		setBubble((int)(Math.random() * bubbleBacks.length));
	}
	public void recenter()
	{
		// Centres the backing at its current scale; before a blow-up the scale is 0, so this gives
		// the exact middle of the button.
		posX = ((float)((getWidth() - currentBack.getWidth() * getScale()) / 2.0));
		posY = ((float) ((getHeight() - currentBack.getHeight() * getScale()) / 2.0));
	}

	@Override
	protected int getSuggestedMinimumWidth()
	{
		return getWidth();
	}
	@Override
	protected int getSuggestedMinimumHeight()
	{
		return getHeight();
	}

	public void setBubble(int index)
	{
		bubbleIndex = index;
		// The old backing is recycled before being replaced, except a prize image, which belongs
		// to prizeBubbles.
		if (currentBack != null && !UIUtils.objectIsInArray(currentBack, prizeBubbles))
		{
			((StandardInterface)getContext()).recycleImage(currentBack);			
		}
		currentBack = ((StandardInterface)getContext()).decodeResource(getResources(), bubbleBacks[bubbleIndex],true);
	}

	/**
	 * Left empty so the framework paints nothing; the layout paints the bubble through drawThis.
	 */
	@Override
	public void draw(Canvas canvas)
	{
	}

	/**
	 * Adds the grandparent's left to the button's own left to place it in the frame the layout
	 * draws into; getTopPos also adds the parent's top.
	 */
	public int getLeftPos()
	{
		int l = getLeft();
		return(((View)getParent().getParent())).getLeft() + l;
	}
	public int getTopPos()
	{
		int l = getTop() + ((View)getParent()).getTop(); 
		return(((View)getParent().getParent())).getTop() + l;
	}

	public void drawThis(Canvas canvas)
	{
		Matrix m = new Matrix();
		m.setTranslate(offsetX + getLeftPos() + posX,offsetY + getTopPos() + posY);
		// Position is the resting spot plus any blow-up offset, scaled about it, e.g. 0.6 on the
		// second blow-up frame.
		m.preScale(getScale(), getScale());

		Bitmap btm = null;
		if (state == GOOD_POP)
		{
			if (pressImage == null || pressImage.isRecycled())
			{
				pressImage = ((StandardInterface)getContext()).decodeResource(getResources(), R.drawable.vegas_bubbles_place_card, true);				
			}
			btm = pressImage;
		}
		if (btm != null)
		{
			// setTranslate resets the matrix, so a good pop drops offset and scale and shows the
			// outcome image full size, centred in the button.
			m.setTranslate(getLeftPos() + (getWidth() - currentBack.getWidth())/2, getTopPos() + (getHeight() - currentBack.getHeight())/2);
		}
		canvas.drawBitmap(currentBack, m, new Paint());
		if (state == REVEAL)
		{
			canvas.drawBitmap(revealImage, m, new Paint());
		}
		if (btm != null)
		{
			// The press image goes on top, centred the same way.
			canvas.drawBitmap(btm, getLeftPos() + (getWidth() - btm.getWidth())/2, getTopPos() + (getHeight() - btm.getHeight())/2, new Paint());
			
		}
	}
	@Override
	public void invalidate()
	{
		super.invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// && binds tighter, so this reads: active and either unpopped with pops left, or revealed.
		// The touch is consumed either way.
		if ((state == UNPOPPED && VegasEffectBubbleButton.clicksLeft > 0 ||
				state == REVEAL) && active)
		{
			pop(true);
		}
		return true;
	}
	public void pop(boolean good)
	{
		try
		{
			// Waits for the shared lock, retrying every second until it is free.
			while (!popLock.tryLock(1,TimeUnit.SECONDS))
			{
				
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		try
		{
		if (currentCard != null && currentCard.popOutcomes != null)
		{
			// Nothing changes once the card's outcomes are used up, or when no pops are left
			// unless the bubble is revealed.
			if (popIndex < currentCard.popOutcomes.length && (VegasEffectBubbleButton.clicksLeft > 0 || state == REVEAL))
			{
				VegasEffectBubblesPopOutcome outcome = currentCard.popOutcomes[popIndex];

				//If we need to reveal, then change the image
				if (outcome.type == 3)
				{
					if (currentBack != null && !UIUtils.objectIsInArray(currentBack, prizeBubbles))
					{
						((StandardInterface)getContext()).recycleImage(currentBack);			
					}
					currentBack = ((StandardInterface)getContext()).decodeResource(getResources(), R.drawable.vegas_bubbles_flame_backing, true);
				}
				// Credit win
				else if (outcome.type == 1)
				{
					int image = getCreditDrawable(outcome.credits);
					if (currentBack != null && !UIUtils.objectIsInArray(currentBack, prizeBubbles))
					{
						((StandardInterface)getContext()).recycleImage(currentBack);			
					}
					currentBack = ((StandardInterface)getContext()).decodeResource(getResources(), image, true);
					// Marks the bubble whose credits equal the card's awarded amount.
					if (outcome.credits == currentCard.awardedCredits)
					{
						isCreditsWin = true;
					}
				}
				// Prize win
				else if (outcome.type == 2)
				{
					if (currentBack != null && !UIUtils.objectIsInArray(currentBack, prizeBubbles))
					{
						((StandardInterface)getContext()).recycleImage(currentBack);			
					}
					// prizeSlot counts from 1: slot 1 uses prizeBubbles[0].
					currentBack = prizeBubbles[outcome.prizeSlot-1];
				}
				// A revealed bubble becomes BAD_POP and raises popPending so the other revealed
				// bubbles follow in animateStep; any other becomes GOOD_POP.
				if (state == REVEAL)
				{
					popPending = true;
					state = BAD_POP;
				}
				else
				{
					state = GOOD_POP;
				}
				if (good && soundOn)
				{
					soundPool.play(soundId, 1, 1, 0, 0, (float)1);
				}
				((VegasEffectBubbleLayout)layout).burst(this);

				// Re-centred at full size, since the popped image is drawn unscaled.
				posX = (int)((getWidth() - currentBack.getWidth())/2);
				posY = (int)((getHeight() - currentBack.getHeight())/2);
				popIndex++;
				// Only a touch pop of a credit or prize outcome on a non-revealed bubble costs a
				// pop. With 1 left it drops to 0, reports 3, then reports 8; 8 is reported for
				// every counted pop.
				if (good && outcome.type != 3 && state != BAD_POP)
				{
					VegasEffectBubbleButton.clicksLeft--;
					if ( VegasEffectBubbleButton.clicksLeft <= 0)
					{
						 VegasEffectBubbleButton.clicksLeft = 0;
						callback.callback(3);
					}
					callback.callback(8);
				}
			}
		}
		}
		finally
		{
			popLock.unlock();
		}
	}
	/**
	 * Looks up the image for a credit amount in the parallel arrays, e.g. 40 gives the 40-credit
	 * image; an amount not in creditValues gives 0.
	 */
	private static int getCreditDrawable(int credits)
	{
		for (int i = 0; i < creditValues.length;i++)
		{
			if (creditValues[i] == credits)
			{
				int drawable = creditsDrawable[i];
				return drawable;
			}
		}
		return 0;
	}

	/**
	 * Picks a random direction at bounceSpeed, then flips any component heading into a blocked
	 * edge: with xBlock 1 (right edge) a positive velocityX turns negative, so the retry moves
	 * away.
	 */
	public void getNewAngle(int xBlock, int yBlock)
	{
		angle = (Math.random() * Math.PI * 2);
		velocityX = bounceSpeed * Math.cos(angle);
		velocityY = bounceSpeed * Math.sin(angle);

		if (xBlock > 0 && velocityX > 0 || xBlock < 0 && velocityX < 0)
		{
			velocityX = -velocityX;
		}
		if (yBlock > 0 && velocityY > 0 || yBlock < 0 && velocityY < 0)
		{
			velocityY = -velocityY;
		}
	}

	public void animateStep()
	{
		// Runs once: the first step plays the sound at zero volume.
		while (!soundLoaded)
		{
			soundLoaded = true;
			this.soundPool.play(this.soundId, (float)0, (float)0, 0, 0, 1);
		}
		// Continues a chain of reveal pops started when another revealed bubble was popped;
		// pop(false) plays no sound and costs no pop.
		if (state == REVEAL && popPending)
		{
			pop(false);
		}
		if (blowingUp)
		{
			animTime++;
			recenter();
			// The offset shrinks linearly: animTime 1 gives the full target, 2 two-thirds, 3
			// one-third, 4 none, while getScale grows 0.4, 0.6, 0.8, 1.0.
			offsetX = ((int) ((float)((BLOW_UP_FRAMES - animTime)/(BLOW_UP_FRAMES-1)*targetOffsetX)));
			offsetY = ((int) ((float)((BLOW_UP_FRAMES - animTime)/(BLOW_UP_FRAMES-1)*targetOffsetY)));
			if (animTime >= BLOW_UP_FRAMES)
			{
				animTime = BLOW_UP_FRAMES;
				blowingUp = false;
				// At the last frame the bubble is full size at rest; reports 2, and also 9 for the
				// last bubble.
				callback.callback(2);
				if (isLastBubble)
				{
					callback.callback(9);					
				}
				offsetX = offsetY = 0;
			}
		}
		else if (active)
		{
			boolean itemPlaced = false;
			// Retries until a move stays inside the button: a step that would cross an edge, or
			// zero velocity as before the first step, draws a new direction instead. Popped
			// bubbles stay still.
			while (!itemPlaced && (state == UNPOPPED || state == REVEAL))
			{
				int xBlock = 0;
				int yBlock = 0;
				
				double newX = posX + velocityX;
				double newY = posY + velocityY;
				if (newX < 0)
				{
					xBlock = -1;
				}
				else if (newX > getWidth() - currentBack.getWidth())
				{
					xBlock = 1;
				}
				if (newY < 0)
				{
					yBlock = -1;
				}
				else if (newY > getHeight() - currentBack.getHeight())
				{
					yBlock = 1;
				}
				if (!(xBlock != 0 || yBlock != 0) && !(velocityX == 0 && velocityY == 0))
				{
					posX = (float) (newX);
					posY = (float) (newY);
					itemPlaced = true;
				}
				else
				{
					getNewAngle(xBlock,yBlock);
				}
			}
		}

	}
	/**
	 * Resets this bubble and the shared counters, so calling it on any bubble restarts the board's
	 * outcome index and gives 5 pops again.
	 */
	public void clear()
	{
		this.animTime = 0;
		this.active = false;
		this.state = UNPOPPED;
		popIndex = 0;
		VegasEffectBubbleButton.clicksLeft = 5;
		popPending = false;
		isCreditsWin = false;
	}
	/**
	 * Starts the 4-frame grow-in from point (x, y) in the layout's frame, measured against the
	 * resting spot found by recenter.
	 */
	public void blowUp(int x, int y)
	{
		blowingUp = true;
		active = false;
		recenter();
		VegasEffectBubbleButton.clicksLeft = 5;

		animTime = 0;
		targetOffsetX = (int)(x-getLeftPos() - posX);
		targetOffsetY = (int)(y-getTopPos() - posY);
	}
	public void setReveal()
	{
		state = REVEAL;
		recenter();
	}

	private float getScale()
	{
		return (animTime != 0)? (INIT_SCALE + (animTime * (1 - INIT_SCALE)/BLOW_UP_FRAMES)) : 0;
	}
	public float getXPos()
	{
		return getLeftPos() + posX;
	}
	public float getYPos()
	{
		return getTopPos() + posY;
	}
}
