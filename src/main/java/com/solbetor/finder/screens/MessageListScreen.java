/*
 * Shows a list of messages, each row with a type icon, the message body and a checkbox; checking
 * any box shows a delete button. The messages come either from the "messages" extra, shown at
 * once, or, when none are passed, from MessagesListLoader on every resume, which reports back
 * through callback(0). Pressing delete sends the checked ids through MessagesListDeleteLoader,
 * which reports through callback(1). Both callbacks post their work to mHandler. setStatus saves
 * the checked ids and row visibility into arrays; fillScreen reads them back when rebuilding, and
 * onSaveInstanceState stores them so they survive a restart.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;

import android.app.NotificationManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.Arrays;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.MessagesListDeleteLoader;
import com.solbetor.finder.loaders.MessagesListLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.request.MessagesIdListRequestObject;
import com.solbetor.finder.objects.request.MessagesRequestObject;
import com.solbetor.finder.objects.response.MessageEntry;
import com.solbetor.finder.objects.response.MessagesListEntry;
import com.solbetor.finder.objects.response.PromotionListEntry;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;

public class MessageListScreen extends StandardActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, WebActivity, Callback{
	
	/**
	 * Response object the list loader fills; it is kept in saved state as "entry".
	 */
	MessagesListEntry entry = null;
	/**
	 * layouts, checkboxes and seperators are parallel to messages and rebuilt by fillScreen.
	 */
	StandardLinearLayout[] layouts;
	MessageEntry[] messages;
	CheckBox[] checkboxes;
	View[] seperators;
	StyledButtonView button;
	StyledButtonView deletingView;
	/**
	 * How many of the first entries in checked are valid.
	 */
	int numberChecked = 0;
	StyledLinearLayout buttonLayout;
	/**
	 * Ids of checked messages packed at the front, in message order; its length is
	 * messages.length.
	 */
	int[] checked = null;
	/**
	 * View visibility of each row, so deleted rows stay hidden after a rebuild.
	 */
	int[] visibility = null;
	private StandardTextView noMessagestitle;
	MessagesListDeleteLoader loader;
	StandardResponseEntry deleteEntry;
	PromotionListEntry promoList;
	/**
	 * Kept false while fillScreen restores checkboxes. Otherwise each setChecked would call
	 * setStatus on partly built rows and overwrite checked before all saved ids were applied.
	 */
	private boolean updateChecks = true;
	/**
	 * True when no messages were passed in; only then does onResume load the list.
	 */
	boolean allMessages = true;
	/**
	 * Created in onCreate, so the Runnables the loader callbacks post run on the main thread.
	 */
	Handler mHandler;
	/**
	 * Ids sent in the last delete request, saved as "deleted".
	 */
	int[] deletingList;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHandler = new Handler();
		if(getIntent() != null && getIntent().getExtras() != null){
			// Each element of the extra is cast into the typed messages array.
			Object[] messageObjects = (Object[])getIntent().getExtras().get("messages");
			messages = new MessageEntry[messageObjects.length];
			for(int index = 0; index < messages.length; index++)
				messages[index] = (MessageEntry) messageObjects[index];
			if(messages != null)
				allMessages = false;
		}


		topLayout.setBackgroundColor(Color.WHITE);
		topLayout.setWillNotDraw(false);
		topLayout.setTitle("Messages","MessagesListScreen", brand);
		
		// Bar across the full width and wrapping its height; it stays hidden until a box is
		// checked.
		buttonLayout = UIUtils.addLinearToLayout(true, "messagelist_button", brand, topLayout, new LayoutParams(-1,-2,0), this);
		buttonLayout.setVisibility(View.GONE);
		buttonLayout.setBackgroundColor(Color.TRANSPARENT);
		buttonLayout.setWillNotDraw(false);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The delete button and the deleting label share the bar, and only one is visible at a
        // time.
        button = (StyledButtonView)View.inflate(this, R.layout.folder_button, null);
        button.setDefaultText(AppSettings.messageListScreenDeleteButtonTitle);
        button.setOnClickListener(this);
        button.setID("deletebutton");
        buttonLayout.addView(button);
        
        deletingView = (StyledButtonView)View.inflate(this, R.layout.folder_button, null);
        deletingView.setDefaultText(AppSettings.messageListScreenDeletingMessage);
        deletingView.setClickable(false);
        deletingView.setVisibility(View.GONE);
        deletingView.setID("deletingbutton");
        buttonLayout.addView(deletingView);
        
		// Restores the loaded entry, checked ids, row visibility and pending delete ids from a
		// previous instance.
		if(savedInstanceState != null){
			entry = (MessagesListEntry) savedInstanceState.getSerializable("entry");
			checked = savedInstanceState.getIntArray("checked");
			visibility = savedInstanceState.getIntArray("visibility");
			deletingList = savedInstanceState.getIntArray("deleted");
		}
		addTabs();
		// Passed-in messages are drawn at once; otherwise onResume starts a load.
		if(!allMessages)
			fillScreen();
	}


	
	protected void createScreenSpecific(Bundle instance, Action thisAction) {
	}

	/**
	 * What to do onResume of this screen
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// With no connection, an error message is shown and nothing is loaded.
		if(allMessages){
			if(!checkConnection())
				showMessage("internet_error", -1, null);
			else{
				loadDialog(getString(R.string.dialog_loading));
				//If the savedinstancestate did not save the checked, visibility, etc, start it new
				visibility = null;
				// New result objects are handed to the loader; callback(0) later reads
				// entry.messages.
				promoList = new PromotionListEntry();
				entry = new MessagesListEntry();
				MessagesRequestObject req = new MessagesRequestObject(this);
				req.RequestType = 2;
				visibility = null;
				MessagesListLoader mll = new MessagesListLoader(entry, req, this, this);
				mll.start();
			}
		}
	}
	
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		fillScreen();
	}
	
	public void fillScreen(){
		// updateChecks stays false until every row and its restored checkbox exist.
		updateChecks = false;
		
		// Clears notification id 1 whenever the list is redrawn.
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(1);
		scrolly.removeAllViews();
	
		StyledLinearLayout messageLayouts = UIUtils.addLinearToLayout(false, "messagelist_vert", brand, scrolly, this);
		if(messages != null && messages.length != 0){
			layouts = new StandardLinearLayout[messages.length];
			seperators = new View[messages.length];
			checkboxes = new CheckBox[messages.length];
			StandardLinearLayout currentLayout;
			for(int index = 0; index < messages.length; index++){
				// Each row is a vertical layout holding a horizontal line and a separator below
				// it.
				currentLayout = layouts[index] = UIUtils.addLinearToLayout(false, "layouts", brand, messageLayouts, new LayoutParams(-1,-2), this);
				currentLayout.setGravity(Gravity.CENTER_VERTICAL);
				setBackgroundColor(index);
				currentLayout.setOnClickListener(this);
				// The row shows the pressed state of its children without passing its own state
				// down to them.
				currentLayout.setAddStatesFromChildren(true);
				currentLayout.propagateState = false;
				StandardLinearLayout horiz = UIUtils.addLinearToLayout(true, "horiz", brand, currentLayout, new LayoutParams(-1,-2), this);
				horiz.setGravity(Gravity.CENTER_VERTICAL);
				horiz.setAddStatesFromChildren(true);
				horiz.propagateState = false;
				// Restores hidden rows, such as deleted ones, from the saved visibility.
				if(this.visibility != null && index < this.visibility.length){
					currentLayout.setVisibility(this.visibility[index]);
				}
				
				int imageResourceID;
				
				// Type 1, 2 and 4 have their own icons; any other type uses the standard icon.
				if(messages[index].type == 1)
					imageResourceID = R.drawable.message_type_news_fade;
				else if(messages[index].type == 2)
					imageResourceID = R.drawable.message_type_promotion_fade;
				else if(messages[index].type == 4)
					imageResourceID = R.drawable.message_type_alert_fade;
				else
					imageResourceID = R.drawable.message_type_standard_fade;
	
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(imageResourceID);
				horiz.addView(imageView);
				
				// An empty four-line spacer gives each row a minimum height of four text lines.
				TextView tv = UIUtils.addTextToLayout("", "spacer", brand, horiz, this);
				tv.setLines(4);
				tv.setLayoutParams(new LayoutParams(-2,-2,0));
				
				tv = UIUtils.addTextToLayout(messages[index].body, "messagebody", brand, horiz, this);
				tv.setLayoutParams(new LayoutParams(-1,-2,1));
				tv.setMaxLines(4);
				tv.setPadding(5, 0, 5, 0);
				tv.setEllipsize(null);
				tv.setFocusable(true);
				// A tap on the body reaches onClick, which walks up two parents to find the row.
				tv.setOnClickListener(this);
				
				checkboxes[index] = (CheckBox)View.inflate(this, R.layout.folder_checkbox, null);
				checkboxes[index].setPadding(0, (int)(5*metrics.density), 0, (int)(5*metrics.density));
				checkboxes[index].setOnCheckedChangeListener(this);
				checkboxes[index].setDuplicateParentStateEnabled(false);
				
				// The checkbox is hidden, but still takes space, when GlobalVars.failedInit is
				// set.
				if(GlobalVars.failedInit)
					checkboxes[index].setVisibility(View.INVISIBLE);
				
				// Re-checks a box when its message id is among the first numberChecked saved ids.
				if(this.checked != null){
					for(int checkedIndex = 0; checkedIndex < this.numberChecked; checkedIndex++){
						if(this.checked[checkedIndex] == messages[index].id){
							checkboxes[index].setChecked(true);
						}
					}
				}
				horiz.addView(checkboxes[index], new LayoutParams(-2,-2,0));
				
				imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.list_arrow);
				imageView.setLayoutParams(new LayoutParams(-2, -2, 0));
				horiz.setPadding(5, 5, 15, 5);
				
				seperators[index] = new View(this);
				seperators[index].setLayoutParams(new LayoutParams(-1, (int)(2*metrics.density)));
				seperators[index].setBackgroundColor(res.getColor(R.color.gray));
				currentLayout.addView(seperators[index]);
			}
			this.updateChecks = true;
			// Takes a fresh snapshot once every checkbox holds its restored state.
			setStatus();
		}
		else{
			noMessagestitle = new StandardTextView("NoMessages", -1, thisActivity);
			noMessagestitle.setDefaultText(AppSettings.messageListScreenNoMessagesMessage
			);
			noMessagestitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, noMessagestitle.getTextSize()*1.5f);
			noMessagestitle.setPadding((int)(10*metrics.density), 0, (int)(10*metrics.density), 0);
			noMessagestitle.setGravity(Gravity.CENTER);
		    messageLayouts.addView(noMessagestitle);
		}
	
	}

	/**
	 * Status 1 uses the new-message selector and any other status the old one; it is applied again
	 * after a row is clicked.
	 */
	public void setBackgroundColor(int index) {
		if(messages[index].status == 1)
			layouts[index].setBackgroundDrawable(res.getDrawable(R.drawable.list_selector_new));
		else
			layouts[index].setBackgroundDrawable(res.getDrawable(R.drawable.list_selector_old));
	}

	/**
	 * Request code 0 means the list has loaded and 1 means a delete has finished; other codes are
	 * ignored.
	 */
	public void callback(int requestCode) {
		if(requestCode == 0){
			if(GlobalVars.initEntry != null)
				GlobalVars.initEntry.numberOfUnpolledMessages = 0;
			messages = entry.messages;
			// Any error from dismissing the dialog is logged and does not stop the list from being
			// drawn.
			if(progressDialog != null && progressDialog.isShowing()){
				try{
					progressDialog.dismiss();
				}catch(Exception e){
					Log.e("TAG", "Progress dialog error");
				}
			}
			mHandler.post(new MessageListFillThread(this));
		}else if(requestCode == 1){
			this.mHandler.post(new MessageDeleteThread(this));
		}
	}
	
	public void deleteMessages(){
		// Two pointers walk messages and deletingList together. This works because deletingList is
		// copied from checked, which setStatus fills in message order; for example, ids [5,8,9]
		// with [8,9] hide rows 1 and 2.
		if(deletingList != null && deletingList.length != 0){
			int index = 0, listIndex = 0;
			while(index < messages.length && listIndex < deletingList.length){
				if(messages[index].id == deletingList[listIndex]){
					this.checkboxes[index].setVisibility(View.INVISIBLE);
					this.checkboxes[index].setChecked(false);
					this.layouts[index].setVisibility(View.GONE);
					seperators[index].setVisibility(View.GONE);
					this.visibility[index] = View.GONE;
					listIndex++;
				}
				else if(this.layouts[index].getVisibility() != View.GONE){
				}
				index++;
			}
			// The delete button comes back, and fillScreen redraws with the deleted rows still
			// gone.
			button.setVisibility(View.VISIBLE);
			this.deletingView.setVisibility(View.GONE);
			this.fillScreen();
		}
	}
	
	public void onClick(View view) {
		if(view != button){
			View layout;
			
			// A body TextView sits in the horizontal line, so its grandparent is the row layout.
			if(view instanceof TextView){
				View linearHoriz = (View) view.getParent();
				layout = (View) linearHoriz.getParent();
			}
			else layout = view;
			for(int index = 0; index < layouts.length; index++){
				if(layout == layouts[index]){
					this.doMessageAction(messages[index]);
					setBackgroundColor(index);
					break;
				}
			}
		}
		else{
			// Takes a fresh snapshot so that copyOf cuts checked to exactly the numberChecked ids.
			setStatus();
			this.deletingList = Arrays.copyOf(checked, numberChecked);
			
			deleteEntry = new StandardResponseEntry();
			MessagesIdListRequestObject req = new MessagesIdListRequestObject(this);
			req.MessageIds = deletingList;

			loader = new MessagesListDeleteLoader(deleteEntry, req, this, this); 
			loader.start();
			// The deleting label replaces the button until callback(1) arrives.
			button.setVisibility(View.GONE);
			deletingView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Rebuilds checked and visibility from the current widgets; for example, boxes checked on rows
	 * 0 and 2 of ids [5,8,9] give checked [5,9,0] and numberChecked 2.
	 */
	public void setStatus(){
		if(messages != null){
			this.checked = new int[messages.length];
			// Without rows, visibility stays null so that fillScreen does not apply it.
			if(this.layouts == null)
				visibility = null;
			else this.visibility = new int[this.layouts.length];
			int numberChecked = 0;
			for(int index = 0; index < messages.length; index++){
				if(checkboxes[index] != null && checkboxes[index].isChecked())
					this.checked[numberChecked++] = messages[index].id;
				if(this.visibility != null && this.layouts[index] != null)
					this.visibility[index] = layouts[index].getVisibility();
			}
			this.numberChecked = numberChecked;
		}
	}
	
	public void onCheckedChanged(CompoundButton checkBox1,
			boolean isChecked) {
		// While updateChecks is false, the earlier numberChecked decides whether the bar is
		// visible.
		if(this.updateChecks)
			setStatus();
		if(numberChecked > 0){
			buttonLayout.setVisibility(View.VISIBLE);
		}
		else buttonLayout.setVisibility(View.GONE);
	}
	
	protected void onSaveInstanceState(Bundle instance){
		super.onSaveInstanceState(instance);
		// Takes a snapshot before saving, so the stored arrays match the current checkboxes and
		// rows.
		setStatus();
		instance.putSerializable("entry", entry);
		instance.putIntArray("checked", checked);
		instance.putIntArray("visibility", visibility);
		instance.putIntArray("deleted", deletingList);
	}

	@Override
	protected boolean isTabsOn() {
		return false;
	}

	@Override
	public String getID() {
		return "MessageListScreen";
	}

	@Override
	public boolean hasHomeButton() {
		return super.hasHomeButton();
	}
}
