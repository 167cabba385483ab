/*
 * Hosts the bubbles: loads the burst frames, steps every bubble in animateThis and paints the
 * bubbles and then the active bursts in drawThis, so bursts appear on top. The bubbles array is
 * filled from outside and may be null, in which case only bursts are drawn.
 */
package com.solbetor.finder.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.widget.LinearLayout;

import com.solbetor.finder.utils.PArray;

import java.util.Calendar;
import java.util.Date;

public class VegasEffectBubbleLayout extends LinearLayout
{	
	private Integer[] burstIds;
	private PArray bursts;
	VegasEffectBubbleButton[] bubbles;
	private Handler handler;
	private Bitmap[] burstImages;

	public VegasEffectBubbleLayout(Context c)
	{
        super(c);

		PArray temp = new PArray();
		// Probes gm_pb_burst1, gm_pb_burst2 and so on until getIdentifier returns 0 for a missing
		// name, so the frame count follows the drawables present; burst needs at least one frame.
		for (int i = 1; ; i++)
		{
		    String imagename = "gm_pb_burst" + i;
		    int id = getResources().getIdentifier(imagename, "drawable", c.getPackageName());
		    if(id == 0)
		    {
		    	break;
		    }
			temp.add(id);
		}
		burstIds = new Integer[temp.getLength()];
		temp.getArrayCopy(burstIds);
		
        handler = new Handler();
		bursts = new PArray();
	
        burstImages = new Bitmap[burstIds.length];
	    
        for (int i = 0; i < burstIds.length; i++)
	    {
	    		burstImages[i] = ((StandardInterface)c).decodeResource(getResources(), burstIds[i], true);
	    }
	    // ViewGroups skip drawing by default; this turns drawing back on.
	    setWillNotDraw(false);

	}
	public void burst(VegasEffectBubbleButton button)
	{
		// Centres the first burst frame over the bubble, using the same getLeftPos and getTopPos
		// frame the bubble is drawn in.
		float[] startPos = new float[]{button.getLeftPos()+ (button.getWidth() - burstImages[0].getWidth())/2, button.getTopPos()+(button.getHeight() - burstImages[0].getHeight())/2};
		bursts.add(new VegasEffectBubbleBurst(startPos, burstImages, bursts));
	}
	
	public void animateThis()
	{
        Date time = Calendar.getInstance().getTime();
        
		for (int i = 0; bubbles != null && i < bubbles.length; i++)
		{
			((VegasEffectBubbleButton)bubbles[i]).animateStep();
		}
        handler.post(new NoOpRunnable());

	}

	protected void drawThis(Canvas canvas)
	{
		for (int i = 0; bubbles != null && i < bubbles.length; i++)
		{
			bubbles[i].drawThis(canvas);
		}
		for (int i = 0; i < bursts.getLength(); i++)
		{
			((VegasEffectBubbleBurst)bursts.get(i)).draw(canvas,null);
		}
	}
}
