/*
 * Draws the score panel: a centred cloud with labelled credits, won and pops-left values, a title
 * and subtitle, and a second win cloud whose opacity is animated. The owner paints it by calling
 * drawThis and runs the win-cloud fade with startAnimation followed by repeated animateStep calls,
 * which report 7 through the callback when the fade ends. The setters store each value and measure
 * it once, so drawThis can centre it under its label without measuring on every frame. The context
 * must be an Activity that also implements StandardInterface, since the constructor casts it to
 * both.
 */
package com.solbetor.finder.screens;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.UIUtils;

public class VegasEffectBubbleCloudLayout extends View
{
	private Bitmap backgroundCloud;
	
	private Callback callback;
	Bitmap winCloud;
	private float lineHeight;
	private float titleLineHeight;
	private Paint creditsPaint;
	private Paint valuePaint;
	private Paint titlePaint;
	private Paint subtitlePaint;
	private String creditsText;
	private String wonText;
	private String popsText;
	private int cloudX;
	/**
	 * Public and static so other code can read where the win cloud was last drawn; drawThis sets
	 * it.
	 */
	public static int winCloudX;
	private String titleText;
	private String popsLabel;
	private float creditsX;
	private float wonX;
	private float wonTextWidth;
	private float popsX;
	private float titleWidth;
	private float subtitleWidth;
	private float density;
	
	/**
	 * -1 means idle, 0 is the fade-in and 1 the fade-out.
	 */
	private int stage = -1;
	private int frameCounter;
	private int frameLimit;
	private boolean animating;
	private int[] stageFrames = {8,12};
	/**
	 * Starts at 0, so the win cloud is invisible until the animation runs.
	 */
	private int alpha = 0;
	
	public VegasEffectBubbleCloudLayout(Context c, Callback cb)
	{
        super(c);
        
        creditsText = "-";
        wonText = "-";
        popsText = "-";
        
        callback = cb;
        
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = (Activity)getContext();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    // Scales every text size and every AppSettings position, which are given in
	    // density-independent units.
	    density = metrics.density;

        backgroundCloud = ((StandardInterface)c).decodeResource(getResources(), R.drawable.vegas_bubbles_cloud,true);
        winCloud = ((StandardInterface)c).decodeResource(getResources(), R.drawable.vegas_bubbles_cloudwin,true); 

        creditsPaint = new Paint();
        creditsPaint.setTextSize(13 * density);
        creditsPaint.setStyle(Paint.Style.FILL);
        creditsPaint.setAntiAlias(true);
        creditsPaint.setTypeface(Typeface.DEFAULT_BOLD);
        creditsPaint.setColor(AppSettings.VegasEffectBubblePopTextColour);
        
        valuePaint = new Paint();
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(20 * density);
        valuePaint.setColor(AppSettings.VegasEffectBubblePopTextColour);
        
        FontMetrics fm = new FontMetrics();
        creditsPaint.getFontMetrics(fm);
        // The gap from a label baseline to the value baseline below it: the label's descent plus
        // the value's ascent height; ascent is negative, hence the subtraction.
        lineHeight = fm.descent;
        FontMetrics fmValue = new FontMetrics();
        valuePaint.getFontMetrics(fmValue);
        lineHeight -= fmValue.ascent;
        
        titlePaint = new Paint();
        titlePaint.setTextSize(17 * density);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setAntiAlias(true);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        titlePaint.setColor(AppSettings.VegasEffectBubblePopTextColour);

        subtitlePaint = new Paint();
        subtitlePaint.setStyle(Paint.Style.FILL);
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setTextSize(16 * density);
        subtitlePaint.setColor(AppSettings.VegasEffectBubblePopTextColour);
        
        FontMetrics fmTitle = new FontMetrics();
        titlePaint.getFontMetrics(fmTitle);
        // The same gap, from the title baseline to the subtitle baseline.
        titleLineHeight = fmTitle.descent;
        FontMetrics fmSubtitle = new FontMetrics();
        subtitlePaint.getFontMetrics(fmSubtitle);
        titleLineHeight -= fmSubtitle.ascent;
        
        titleText = UIUtils.getStyleText("VegasEffectBubbleCloudTitleText", null);
        popsLabel = UIUtils.getStyleText("VegasEffectBubbleCloudPopLeftText", null);
        
        titleWidth = titlePaint.measureText(titleText);
        subtitleWidth = subtitlePaint.measureText(AppSettings.vegasEffectBubbleCloudSubtitleText);
        
        setCredits("-");
        setWon("-");
        setPops("-");
        
        // Fills the parent's width and is exactly as tall as the background cloud.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,backgroundCloud.getHeight()));
	}

	public void drawThis(Canvas canvas)
	{
		// The cloud is centred horizontally at the view's top; the win cloud is centred inside it
		// but placed at the absolute y given by cloudPos.
		cloudX = (this.getWidth() - backgroundCloud.getWidth())/2;
		canvas.drawBitmap(backgroundCloud, cloudX, this.getTop(), new Paint());
		
		winCloudX = cloudX + (backgroundCloud.getWidth() - winCloud.getWidth())/2;
		Paint p = new Paint();
		p.setAlpha(alpha);
		canvas.drawBitmap(winCloud, winCloudX, (AppSettings.cloudPos.y) *density, p);
		
		Paint numberPaint = new Paint();

		// startY is the baseline of a label at vertical offset 0; each value is drawn one
		// lineHeight below its label.
		float startY = this.getTop() + lineHeight;	
		
		canvas.drawText(AppSettings.vegasEffectBubbleCloudCreditsText, cloudX + (AppSettings.creditsPos.x * density), startY + (AppSettings.creditsPos.y * density), creditsPaint);
		// creditsX already includes creditsPos.x, so only cloudX is added.
		canvas.drawText(creditsText, creditsX + cloudX, startY + (AppSettings.creditsPos.y * density) + lineHeight, valuePaint);
		// The won label and value are centred inside the win cloud, not at a configured x.
		canvas.drawText(AppSettings.vegasEffectBubbleCloudWonText, winCloudX + (winCloud.getWidth() - wonTextWidth)/2, startY + (AppSettings.creditsWonPos.y * density), creditsPaint);
		canvas.drawText(wonText, winCloudX + wonX + ((winCloud.getWidth() - wonTextWidth)/2), startY + (AppSettings.creditsWonPos.y * density) + lineHeight, valuePaint);
		canvas.drawText(popsLabel, cloudX + (AppSettings.popsLeftPos.x * density), startY + (AppSettings.popsLeftPos.y * density), creditsPaint);
		canvas.drawText(popsText, popsX + cloudX, startY + (AppSettings.popsLeftPos.y * density) + lineHeight, valuePaint);
		
		// The title baseline sits at 66 dp, centred across the whole view, with the subtitle one
		// titleLineHeight lower.
		canvas.drawText(titleText, (this.getWidth() - titleWidth) / 2, 66 * density, titlePaint);
		canvas.drawText(AppSettings.vegasEffectBubbleCloudSubtitleText, (this.getWidth() - subtitleWidth) / 2, 66 * density + titleLineHeight, subtitlePaint);
	}
	
	public void setCredits(String s)
	{
		Paint p = new Paint();
		creditsText = s;
		// Centres the value under the credits label: a 60 px label and a 20 px value at
		// creditsPos.x 10 and density 2 give (60 - 20) / 2 + 20 = 40 px from the cloud's left.
		creditsX = (creditsPaint.measureText(AppSettings.vegasEffectBubbleCloudCreditsText) - valuePaint.measureText(s))/2 + (AppSettings.creditsPos.x * density);
	}

	public void setWon(String s)
	{
		Paint p = new Paint();
		wonText = s;
		wonTextWidth = creditsPaint.measureText(AppSettings.vegasEffectBubbleCloudWonText);
		// Offset relative to the won label, which drawThis centres in the win cloud.
		wonX = (wonTextWidth-valuePaint.measureText(s))/2;
	}

	public void setPops(String s)
	{
		Paint p = new Paint();
		popsText = s;
		popsX = (creditsPaint.measureText(popsLabel)-valuePaint.measureText(s))/2 + (AppSettings.popsLeftPos.x * density);
	}
	
	public void startAnimation()
	{
		stage = 0;
		// Starting at -1 makes the first animateStep land on frame 0, so stage 0 lasts frames 0 to
		// 20, 21 steps.
		frameCounter = -1;
		frameLimit = 20;
		animating = true;
	}
	
	public void animateStep()
	{
		if (stage < 0)
		{
			animating = false;
		}
		if (animating)
		{
			frameCounter++;
			// Passing the limit moves to the next stage with its limit from stageFrames, so stage
			// 1 runs 13 steps; after it the animation stops with alpha at 0 and reports 7 once.
			if (frameCounter > frameLimit)
			{
				stage++;
				frameCounter = 0;
				if (stage >= stageFrames.length)
				{
					stage = -1;
					animating = false;
					callback.callback(7);
					return;
				}
				else
				{
					frameLimit = stageFrames[stage];
				}
			}
			// Fade the win cloud in, then out
			if (stage == 0)
			{
				// Stage 0 jumps to 40% opacity (102) and rises to 80% (204) at frame 20.
				alpha = (int) ((0.4 + (0.4*(double)(frameCounter)/frameLimit))*255);
			}
			else if (stage == 1)
			{
				// Stage 1 falls from 204 at frame 0 to 0 at frame 12.
				alpha = (int) (255*(0.8 - (0.8*frameCounter)/frameLimit));
			}
		}

	}
}
