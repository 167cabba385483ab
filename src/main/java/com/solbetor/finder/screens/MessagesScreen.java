/*
 * Shows a white, titled list of reward messages. onCreate reads an array of
 * CustomerActionRewardSummary objects from the launching intent's "customer_reward_summaries"
 * extra. It adds each message as a padded text row followed by a thin divider. It also records the
 * activity's task id in a static field shared by all instances.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.CustomerActionRewardSummary;
import com.solbetor.finder.utils.UIUtils;

public class MessagesScreen extends StandardActivity{
	
	/**
	 * Static, so it outlives each instance; -1 means no task is recorded yet, and the value is
	 * replaced when the screen starts in a new task.
	 */
	public static int taskId = -1;
	
	public String getID(){
		return "MessagesScreen";
	}

	protected void createScreenSpecific(Bundle b, Action action){

	}
	
	protected boolean isTabsOn() {
		return false;
	}
	
	protected void onCreate(Bundle b){
		if (taskId == -1)
			taskId = getTaskId();
		else{
		    Intent intent = getIntent();
		    int flags = intent.getFlags();
		    if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK)>0)//the activity is being started in a new task
		    	taskId = getTaskId();
		}
		
		super.onCreate(b);
		
		// The extra holds an Object array, so each element is cast back to
		// CustomerActionRewardSummary in the loop below.
		Object[] tempArray = (Object[])getIntent().getExtras().getSerializable("customer_reward_summaries");
		
		topLayout.setBackgroundColor(Color.WHITE);
		
		topLayout.setWillNotDraw(false);
		topLayout.setTitle("Messages", getID(), brand);
		scrolly.removeAllViews();
		
		StyledLinearLayout superLayout = UIUtils.addLinearToLayout(false, "messages", brand, scrolly, this);
		
		for(int i = 0; i < tempArray.length; i++){
			CustomerActionRewardSummary car = (CustomerActionRewardSummary)tempArray[i];
			StandardTextView text = UIUtils.addTextToLayout(car.message, "summary", brand, superLayout, this);
			text.setPadding(5, 5, 15, 5);
			
			View divider = new View(this);
			// The height is the density cast to int, so density 1.5 gives a 1 px line and 2.0
			// gives 2 px.
			divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)metrics.density));
			divider.setBackgroundColor(res.getColor(R.color.separator_color));
			superLayout.addView(divider);
		}
		
	}
	



}
