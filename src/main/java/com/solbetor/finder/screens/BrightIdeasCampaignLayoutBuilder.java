/*
 * Builds the view tree for the campaign list screen. It sets up the top layout and tabs, then
 * replaces the scroll container's content with a new vertical container that holds a description
 * and a divider. Below these it adds either one clickable row per campaign or a centered message
 * when there are none. Rows are built only while the screen's campaignLayouts collection is empty,
 * so later runs reuse the rows already built and only place them again through addCampaignLayouts.
 * The thread reads and writes fields of the screen it was given, including superLayout, which
 * every later step of run adds views to.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;

final class BrightIdeasCampaignLayoutBuilder extends Thread
{
    private BrightIdeasCampaignScreen screen;
    
    BrightIdeasCampaignLayoutBuilder(BrightIdeasCampaignScreen theScreen)
    {
        super();
        screen = theScreen;
    }
    
    public final void run()
    {
        // Converts 8 density-independent pixels to physical pixels. On a density of 2.0 this is 16
        // px, and the campaign rows use it doubled (32 px) on three sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, screen.getResources().getDisplayMetrics());
        
        screen.topLayout.setWillNotDraw(false);
        screen.topLayout.setBackgroundColor(Color.WHITE);
        screen.addTabs();
        screen.topLayout.setTitle("Idea Bank", "Idea Bank", screen.brand);
        
        // Clearing the scroll container first means a second run replaces the earlier content
        // instead of adding to it.
        screen.scrolly.removeAllViews();
        
        // The -1/-1 params are MATCH_PARENT in both directions with weight 0. The result is stored
        // on the screen so every view below is added to this one container.
        screen.superLayout = UIUtils.addLinearToLayout(false, "bright_ideas_campaign_super", screen.brand, screen.scrolly, new LinearLayout.LayoutParams(-1, -1, 0), screen.thisActivity);
        screen.superLayout.setWillNotDraw(false);
        
        StandardTextView description = UIUtils.addTextToLayout(AppSettings.brightIdeasCampaignScreenDescription, "description", screen.brand, screen.superLayout, screen.thisActivity);
        // Adds 2dp of fixed extra spacing with a multiplier of 1, so only the fixed gap between
        // lines changes.
        description.setLineSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, screen.getResources().getDisplayMetrics()), 1);
        description.setPadding(padding, padding, padding, padding);

        View thin = new View(screen.thisActivity);
        // The divider height is computed from the density and truncated, for example 3 px at a
        // density of 1.5.
        thin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (2 * screen.metrics.density)));
        thin.setBackgroundColor(screen.res.getColor(R.color.from_the_road_dividers));
        screen.superLayout.addView(thin);
        
        // A null list, a null array or an empty array all fall through to the no-campaigns
        // message.
        if (screen.campaignsList != null && screen.campaignsList.campaigns != null && screen.campaignsList.campaigns.length > 0)
        {
            // Rows are built only once. If rows already exist the loop is skipped, so changes to
            // the campaign array after the first build do not reach the rows.
            if (screen.campaignLayouts.getLength() == 0)
            {
                StandardLinearLayout campaignLayout;
                StandardTextView name;
                StandardTextView desc;
                ImageView arrow;
                StyledLinearLayout vertLayout;
                
                for (int arraysPos = 0; arraysPos < screen.campaignsList.campaigns.length; arraysPos++)
                {
                    campaignLayout = new StandardLinearLayout("brightideascampaign_campaign", screen.brand, screen.thisActivity);
                    campaignLayout.setOrientation(LinearLayout.HORIZONTAL);
                    campaignLayout.setFocusable(true);
                    // The activity must implement View.OnClickListener or this cast throws
                    // ClassCastException, and every row shares that one listener.
                    campaignLayout.setOnClickListener((View.OnClickListener) screen.thisActivity);
                    campaignLayout.setWillNotDraw(false);
                    campaignLayout.setGravity(Gravity.CENTER_VERTICAL);
                    campaignLayout.setPadding(padding, padding * 2, padding * 2, padding * 2);
                    
                    // Rows are registered in array order, so position i in campaignLayouts matches
                    // campaigns[i].
                    screen.campaignLayouts.add(campaignLayout);
                    
                    // The text column has weight 1 and fills whatever width the arrow leaves. The
                    // arrow has weight 0 and WRAP_CONTENT (-2).
                    vertLayout = UIUtils.addLinearToLayout(false, "vert", screen.brand, campaignLayout, new LinearLayout.LayoutParams(-1, -2, 1), screen.thisActivity);

                    name = new StandardTextView("campaignname", screen.brand, screen.thisActivity);
                    name.setDefaultText(screen.campaignsList.campaigns[arraysPos].campaignName);
                    name.setTextSize(18);
                    
                    vertLayout.addView(name, new LinearLayout.LayoutParams(-1, -2, 1));

                    desc = new StandardTextView("campaigndesc", screen.brand, screen.thisActivity);
                    desc.setDefaultText(screen.campaignsList.campaigns[arraysPos].description);
                    
                    vertLayout.addView(desc, new LinearLayout.LayoutParams(-1, -2, 1));
                    
                    arrow = new ImageView(screen.thisActivity);
                    arrow.setImageResource(R.drawable.rightarrow);
                    arrow.setPadding(padding, 0, 0, 0);
                    
                    campaignLayout.addView(arrow, new LinearLayout.LayoutParams(-2, -2, 0));
                }
            }
            
            // Runs both after a fresh build and when earlier rows are reused, so the rows are
            // placed into the new container each time.
            screen.addCampaignLayouts();
        } 
        else 
        {
            StandardTextView ideasLabel = new StandardTextView("title", screen.brand, screen.thisActivity);
            ideasLabel.setDefaultText(AppSettings.brightIdeasCampaignScreenNoCampaigns);
            // getTextSize returns pixels, so the new size is set in px to scale it by exactly 1.5,
            // for example 32 px becomes 48 px.
            ideasLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ideasLabel.getTextSize() * 1.5));
            ideasLabel.setPadding((int) (10 * screen.metrics.density), 0, (int) (10 * screen.metrics.density), 0);
            ideasLabel.setGravity(Gravity.CENTER);
            // Weight 1 with MATCH_PARENT lets the message fill the space below the divider, and
            // center gravity puts the text in the middle of that space.
            screen.superLayout.addView(ideasLabel, new LinearLayout.LayoutParams(-1, -1, 1));
        }
    }
}
