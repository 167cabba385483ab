package com.solbetor.finder.screens;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Typeface;
import android.view.View;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.AppSettings;

/**
 * The play button of the Bubble Pop game. It is drawn on the game surface; the view itself
 * only takes the room of the button in the layout and receives the clicks.
 */
final class VegasEffectBubblePlayButton extends View
{
	public static final int PRESS_FRAMES = 4;
	public static final int PRESS_DEPTH = 4;
	
	Bitmap background;
	private float density;
	private Paint titlePaint;
	private Paint subtitlePaint;
	private String titleText;
	private String subtitleText;
	private float lineHeight;
	private int pressFrame = 0;
	private int direction = -1;
	
	VegasEffectBubblePlayButton(VegasEffectBubblePop pop)
	{
		super(pop);
		
		background = pop.decodeResource(getResources(), R.drawable.vb_play_button_back, true);
		density = pop.metrics.density;
		
		titleText = AppSettings.vegasEffectBubblePlayText1;
		if (AppSettings.VegasEffectBubblePopPlayText != null)
			titleText = AppSettings.VegasEffectBubblePopPlayText.text;
		subtitleText = AppSettings.vegasEffectBubblePlayText2;
		if (AppSettings.VegasEffectBubblePopPlayText2 != null)
			subtitleText = AppSettings.VegasEffectBubblePopPlayText2.text;
		
		titlePaint = new Paint();
		titlePaint.setTextSize(18 * density);
		titlePaint.setStyle(Paint.Style.FILL);
		titlePaint.setAntiAlias(true);
		titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		titlePaint.setColor(AppSettings.VegasEffectBubblePopTextColour);
		
		subtitlePaint = new Paint();
		subtitlePaint.setTextSize(12 * density);
		subtitlePaint.setStyle(Paint.Style.FILL);
		subtitlePaint.setAntiAlias(true);
		subtitlePaint.setColor(AppSettings.VegasEffectBubblePopTextColour);
		
		FontMetrics fm = new FontMetrics();
		subtitlePaint.getFontMetrics(fm);
		lineHeight = fm.descent - fm.ascent;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Always sized to the background bitmap whatever the specs ask, so the room taken in the
		// layout matches what drawThis paints.
		setMeasuredDimension(background.getWidth(), background.getHeight());
	}
	
	/**
	 * Left empty so the view paints nothing itself; drawThis paints the button on the game surface
	 * instead, which keeps it from being drawn twice.
	 */
	@Override
	public void draw(Canvas canvas)
	{
	}
	
	private int getLeftPos()
	{
		// Only the direct parent's offset is added to the view's own position.
		return ((View)getParent()).getLeft() + getLeft();
	}
	
	private int getTopPos()
	{
		return ((View)getParent()).getTop() + getTop();
	}
	
	private int getPressOffset()
	{
		// Example with density 2: frame 2 sinks 2 * 4 * 2 / 4 = 4 px, and the full PRESS_FRAMES
		// sinks 8 px.
		return (int)(pressFrame * PRESS_DEPTH * density / PRESS_FRAMES);
	}
	
	/**
	 * The horizontal centre of the button on the game surface; the bubbles are blown from there.
	 */
	int getHorizCenter()
	{
		return getLeftPos() + background.getWidth() / 2;
	}
	
	/**
	 * The top of the button as drawn on the game surface.
	 */
	int getTopDraw()
	{
		return getTopPos() + getPressOffset();
	}
	
	void drawThis(Canvas canvas)
	{
		// Fades from 255 at rest to 255 - 4 * 96 / 4 = 159 when fully pressed.
		int alpha = 255 - (pressFrame * 96 / PRESS_FRAMES);
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		canvas.drawBitmap(background, getLeftPos(), getTopDraw(), paint);
		
		titlePaint.setAlpha(alpha);
		subtitlePaint.setAlpha(alpha);
		float centerX = getHorizCenter();
		// The title baseline sits on the vertical centre and the subtitle baseline one subtitle
		// line height lower.
		float centerY = getTopDraw() + background.getHeight() / 2;
		canvas.drawText(titleText, centerX - titlePaint.measureText(titleText) / 2, centerY, titlePaint);
		canvas.drawText(subtitleText, centerX - subtitlePaint.measureText(subtitleText) / 2, centerY + lineHeight, subtitlePaint);
	}
	
	/**
	 * One animation step: the button sinks in while a round is played and comes back up afterwards.
	 */
	void animateThis()
	{
		// Clamped to 0..PRESS_FRAMES, so steps past either end hold there until switchDirections
		// turns the button around.
		pressFrame += direction;
		if (pressFrame < 0)
			pressFrame = 0;
		else if (pressFrame > PRESS_FRAMES)
			pressFrame = PRESS_FRAMES;
	}
	
	void switchDirections()
	{
		direction = -direction;
	}
}
