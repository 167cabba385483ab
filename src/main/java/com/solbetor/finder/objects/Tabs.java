/*
 * Vertical tab bar built from an inflated layout: the constructors inflate the rows, give each
 * label its style and every row a shared size and click listener, then setBacks decides per tab,
 * from the default brand's TabsOn list and the failed-init flag, whether the row is hidden or
 * styled and made clickable. Static PArray pairs for each tab are allocated once and shared by
 * every instance. A WebviewLoaderThread is started when the init entry carries webviews, draw adds
 * a star badge while unpolled messages exist, and setTabSelection marks the tab matching a
 * screen's task id.
 */
package com.solbetor.finder.objects;

import BradeVik.StyledLinearLayout;
import BradeVik.StyledRelativeLayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.screens.BrightIdeasCampaignScreen;
import com.solbetor.finder.screens.FeedbackScreen;
import com.solbetor.finder.screens.MainScreen;
import com.solbetor.finder.screens.MessagesScreen;
import com.solbetor.finder.screens.MoreScreen;
import com.solbetor.finder.screens.PromotionScreen;
import com.solbetor.finder.screens.RewardsScreen;
import com.solbetor.finder.screens.StandardInterface;
import com.solbetor.finder.screens.TireCareScreen;
import com.solbetor.finder.screens.TrafficScreen;
import com.solbetor.finder.screens.VegasEffectMain;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.UIUtils;

public class Tabs extends StyledLinearLayout {
	/**
	 * Cast from the constructor's context, so a Tabs can only be built with an Activity;
	 * populateButtons also casts it to StandardInterface when tiled backgrounds are on.
	 */
	Activity activity;
	/**
	 * Optional extra tab rows; setBacks skips its loop when this is null and skips any null entry.
	 */
	StyledRelativeLayout[] webTabLayouts;

	/**
	 * Each tab has a static primary and secondary pair, created lazily in setBacks on the first
	 * call that shows that tab and then reused by later Tabs instances.
	 */
	private static PArray homeTabPrimary;
	private static PArray homeTabSecondary;
	/**
	 * Tab ids as they appear in the brand's TabsOn list; HOME and MORE are never looked up there,
	 * so those two tabs are always configured.
	 */
	public static final int HOME = 1;

	private static PArray dealsTabPrimary;
	private static PArray dealsTabSecondary;
	public final static int DEALS = 2;

	private static PArray rewardsTabPrimary;
	private static PArray rewardsTabSecondary;
	public final static int REWARDS = 4;

	private static PArray tireCareTabPrimary;
	private static PArray tireCareTabSecondary;
	public final static int TIRECARE = 6;

	private static PArray oneStoreTabPrimary;
	private static PArray oneStoreTabSecondary;
	public final static int ONESTORE = 11;

	private static PArray ideasTabPrimary;
	private static PArray ideasTabSecondary;
	public final static int IDEAS = 8;

	private static PArray vegasEffectTabPrimary;
	private static PArray vegasEffectTabSecondary;
	public final static int GAMES = 3;

	private static PArray moreTabPrimary;
	private static PArray moreTabSecondary;
	public final static int MORE = 9;
	
	private static PArray feedbackTabPrimary;
	private static PArray feedbackTabSecondary;
	public final static int FEEDBACK = 5;
	
	private static PArray messagesTabPrimary;
	private static PArray messagesTabSecondary;
	public final static int MESSAGES = 12;
	
	/**
	 * WEBVIEW and TRAFFIC are never checked in setBacks, and the traffic row is hidden whatever
	 * TabsOn holds.
	 */
	public final static int WEBVIEW = 10;
	
	public final static int TRAFFIC = 7;

	/**
	 * One LayoutParams object, sized from the latetab drawable, is set on every visible tab row,
	 * web tabs included.
	 */
	LinearLayout.LayoutParams tabLayoutParams;

	private StyledRelativeLayout homeTabLayout;
	StyledRelativeLayout dealsTabLayout;
	StyledRelativeLayout rewardsTabLayout;
	StyledRelativeLayout tireCareTabLayout;
	StyledRelativeLayout trafficTabLayout;
	StyledRelativeLayout oneStoreTabLayout;
	StyledRelativeLayout ideasTabLayout;
	StyledRelativeLayout vegasEffectTabLayout;
	StyledRelativeLayout feedbackTabLayout;
	StyledRelativeLayout messagesTabLayout;
	StyledRelativeLayout moreTabLayout;

	TabClickListener tabClickListener;
	/**
	 * Starts at the 11 rows found in the layout and drops by one for every row setBacks hides.
	 */
	private int visibleTabCount;
	Handler handler;

	public Tabs(Context context) {
		super(context);
		activity = (Activity) context;
		populateButtons();
	}

	public Tabs(Context context, AttributeSet as) {
		super(context, as);
		activity = (Activity) context;
		populateButtons();
	}

	/**
	 * Called by both constructors. The no-argument Handler is bound to the looper of the thread
	 * running the constructor.
	 */
	public void populateButtons() {
		handler = new Handler();

		this.setOrientation(LinearLayout.VERTICAL);
		// CENTER_HORIZONTAL (0x01) and CENTER_VERTICAL (0x10) are separate bits, so adding them
		// gives 0x11, the same as Gravity.CENTER.
		this.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
		this.setBackgroundColor(Color.WHITE);
		this.setPadding(0, 0, 0, 0);

		// With attachToRoot true, inflate returns the root, so thisLayout is this Tabs view and
		// the background set below applies to the whole bar.
		StyledLinearLayout thisLayout = (StyledLinearLayout) LayoutInflater
				.from(activity).inflate(R.layout.tabs, this, true);
		// Tiled mode repeats the barback bitmap along X only; otherwise the bar is styled under
		// the id backtab and given AppSettings.tabBack with white.
		if (AppSettings.repeatingTabs) {
			Bitmap backBitmap = ((StandardInterface) activity).decodeResource(
					getResources(), R.drawable.barback, false);
			BitmapDrawable drawable = new BitmapDrawable(getResources(),
					backBitmap);
			drawable.setTileModeX(Shader.TileMode.REPEAT);
			thisLayout.setBackgroundDrawable(drawable);
		} else {
			thisLayout.setID("backtab");
			thisLayout.applyStyle();
			thisLayout.setBackground(AppSettings.tabBack, Color.WHITE,
					this.getContext(), "backtab");
		}

		homeTabLayout = (StyledRelativeLayout) this
				.findViewById(R.id.hometabrow);

		dealsTabLayout = (StyledRelativeLayout) this
				.findViewById(R.id.dealstabrow);
		
		rewardsTabLayout = (StyledRelativeLayout) this
				.findViewById(R.id.rewardstabrow);

		tireCareTabLayout = (StyledRelativeLayout) this
				.findViewById(R.id.tirecaretabrow);

		trafficTabLayout = (StyledRelativeLayout) this
				.findViewById(R.id.traffictabrow);

		oneStoreTabLayout = (StyledRelativeLayout)this.findViewById(R.id.onestoretabrow);
				
		ideasTabLayout = (StyledRelativeLayout) this
				.findViewById(R.id.ideastabrow);

		vegasEffectTabLayout = (StyledRelativeLayout) this
				.findViewById(R.id.vegaseffecttabrow);
		
		feedbackTabLayout = (StyledRelativeLayout)this.findViewById(R.id.feedbacktabrow);
		
		messagesTabLayout = (StyledRelativeLayout)this.findViewById(R.id.messagestabrow);

		moreTabLayout = (StyledRelativeLayout) this
				.findViewById(R.id.moretabrow);

		// Set before setBacks runs. Example: with TabsOn {2, 4} and no failed init, tire care,
		// traffic, one store, ideas, games, feedback and messages are hidden, leaving 11 - 7 = 4
		// visible: home, deals, rewards and more.
		visibleTabCount = 11;
		applyStyleToText(homeTabLayout, "Home");
		applyStyleToText(dealsTabLayout, "Deals");
		applyStyleToText(rewardsTabLayout, "Rewards");
		applyStyleToText(tireCareTabLayout, "TireCare");
		applyStyleToText(trafficTabLayout, "Traffic");
		applyStyleToText(oneStoreTabLayout, "OneStore");
		applyStyleToText(ideasTabLayout, "Ideas");
		applyStyleToText(vegasEffectTabLayout, "VegasEffect");
		applyStyleToText(feedbackTabLayout, "Feedback");
		applyStyleToText(messagesTabLayout, "Messages");
		applyStyleToText(moreTabLayout, "More");

		// The latetab image's intrinsic size fixes every tab's width and height; a drawable with
		// no intrinsic size reports -1, which LayoutParams reads as MATCH_PARENT.
		Drawable homeTabDrawable = getResources().getDrawable(
				R.drawable.latetab);
		int intrinsicWidth = homeTabDrawable.getIntrinsicWidth();
		int intrinsicHeight = homeTabDrawable.getIntrinsicHeight();
		tabLayoutParams = new LinearLayout.LayoutParams(intrinsicWidth,
				intrinsicHeight);

		// A single listener instance serves every tab, built with a reference back to this bar.
		tabClickListener = new TabClickListener(this, (byte) 0);

		// The loader thread is started only when both the init entry and its webviews are
		// non-null.
		if (GlobalVars.initEntry != null
				&& GlobalVars.initEntry.webviews != null) {
			WebviewLoaderThread wlt = new WebviewLoaderThread(this);
			wlt.start();
		}
		// Must run after the rows, tabLayoutParams and tabClickListener are set up, since setBacks
		// uses all three.
		this.setBacks();
	}

	/**
	 * Requires each row to contain a StandardTextView with id tabstextview; a missing one makes
	 * findViewById return null and setID throw a NullPointerException. The label gets its style
	 * name before applyStyle runs.
	 */
	public void applyStyleToText(StyledRelativeLayout selectedTab,
			String viewName) {
		StandardTextView tabsText = (StandardTextView) selectedTab
				.findViewById(R.id.tabstextview);
		tabsText.setID(viewName);
		tabsText.applyStyle();
	}

	public void setBacks() {
		// Reads the TabsOn entry of the default brand's style map and converts that Object array
		// to ints; every tab check below searches this array.
		int[] shownTabs = UIUtils.objectArrayToInt((Object[])GlobalVars.brandStyles.brands.get(GlobalVars.brandStyles.defaultBrand).get("TabsOn"));
		
		// Home is set up on every call: it is never looked up in TabsOn nor affected by
		// failedInit.
		if (homeTabPrimary == null) {
			homeTabPrimary = new PArray(4);
			homeTabSecondary = new PArray(4);
		}
		homeTabLayout.setArrays(homeTabPrimary, homeTabSecondary);
		homeTabLayout.setBackground(AppSettings.homeTabDrawable, this
				.getContext(), "hometab");
		homeTabLayout.setID("hometab");
		homeTabLayout.applyStyle();

		homeTabLayout.setClickable(true);
		homeTabLayout.setFocusable(true);
		homeTabLayout.setLayoutParams(tabLayoutParams);
		homeTabLayout.setOnClickListener(tabClickListener);

		// Deals, rewards, one store, ideas, feedback and messages are hidden when missing from
		// TabsOn or when init failed; tire care and games depend on TabsOn alone. Hiding acts on
		// the row's parent view, and a hidden row gets no click listener.
		if (!intIsInArray(DEALS, shownTabs) || GlobalVars.failedInit) {
			((View) dealsTabLayout.getParent()).setVisibility(View.GONE);
			visibleTabCount--;
		} else {
			// The pair is created once per tab, on the first call that finds the tab visible.
			if (dealsTabPrimary == null) {
				dealsTabPrimary = new PArray(4);
				dealsTabSecondary = new PArray(4);
			}
			dealsTabLayout.setArrays(dealsTabPrimary, dealsTabSecondary);
			dealsTabLayout.setBackground(AppSettings.dealsTabDrawable, this
					.getContext(), "dealstab");
			dealsTabLayout.setID("dealstab");
			dealsTabLayout.applyStyle();

			dealsTabLayout.setClickable(true);
			dealsTabLayout.setFocusable(true);
			dealsTabLayout.setLayoutParams(tabLayoutParams);
			dealsTabLayout.setOnClickListener(tabClickListener);
		}

		if (!intIsInArray(TIRECARE, shownTabs)) {
			((View) tireCareTabLayout.getParent()).setVisibility(View.GONE);
			visibleTabCount--;
		} else {
			if (tireCareTabPrimary == null) {
				tireCareTabPrimary = new PArray(4);
				tireCareTabSecondary = new PArray(4);
			}
			tireCareTabLayout.setArrays(tireCareTabPrimary,
					tireCareTabSecondary);
			tireCareTabLayout.setBackground(AppSettings.tirecareTabDrawable,
					this.getContext(), "tirecaretab");
			tireCareTabLayout.setID("tirecaretab");
			tireCareTabLayout.applyStyle();

			tireCareTabLayout.setClickable(true);
			tireCareTabLayout.setFocusable(true);
			tireCareTabLayout.setLayoutParams(tabLayoutParams);
			tireCareTabLayout.setOnClickListener(tabClickListener);
		}
		
		((View) trafficTabLayout.getParent()).setVisibility(View.GONE);
		// The traffic row's parent was hidden just above regardless of TabsOn, so this decrement
		// happens on every call.
		visibleTabCount--;
		
		if (!intIsInArray(REWARDS, shownTabs) || GlobalVars.failedInit) {
			((View) rewardsTabLayout.getParent()).setVisibility(View.GONE);
			visibleTabCount--;
		} else {
			if (rewardsTabPrimary == null) {
				rewardsTabPrimary = new PArray(4);
				rewardsTabSecondary = new PArray(4);
			}
			rewardsTabLayout.setArrays(rewardsTabPrimary, rewardsTabSecondary);
			rewardsTabLayout.setBackground(AppSettings.rewardsTabDrawable, this
					.getContext(), "traffictab");
			rewardsTabLayout.setID("rewardstab");
			rewardsTabLayout.applyStyle();

			rewardsTabLayout.setClickable(true);
			rewardsTabLayout.setFocusable(true);
			rewardsTabLayout.setLayoutParams(tabLayoutParams);
			rewardsTabLayout.setOnClickListener(tabClickListener);
		}
		
		if(!intIsInArray(ONESTORE, shownTabs) || GlobalVars.failedInit){
			((View) oneStoreTabLayout.getParent()).setVisibility(View.GONE);
			visibleTabCount--;
		} else {
			if(oneStoreTabPrimary == null){
				oneStoreTabPrimary = new PArray(4);
				oneStoreTabSecondary = new PArray(4);
			}
			oneStoreTabLayout.setArrays(oneStoreTabPrimary, oneStoreTabSecondary);
			oneStoreTabLayout.setBackground(AppSettings.homeTabDrawable, this.getContext(), "onestoretab");
			oneStoreTabLayout.setID("onestoretab");
			oneStoreTabLayout.applyStyle();
			
			oneStoreTabLayout.setClickable(true);
			oneStoreTabLayout.setFocusable(true);
			oneStoreTabLayout.setLayoutParams(tabLayoutParams);
			oneStoreTabLayout.setOnClickListener(tabClickListener);
		}

		if (!intIsInArray(IDEAS, shownTabs) || GlobalVars.failedInit) {
			((View) ideasTabLayout.getParent()).setVisibility(View.GONE);
			visibleTabCount--;
		} else {
			if (ideasTabPrimary == null) {
				ideasTabPrimary = new PArray(4);
				ideasTabSecondary = new PArray(4);
			}
			ideasTabLayout.setArrays(ideasTabPrimary, ideasTabSecondary);
			ideasTabLayout.setBackground(AppSettings.ideasTabDrawable, this
					.getContext(), "ideastab");
			ideasTabLayout.setID("ideastab");
			ideasTabLayout.applyStyle();

			ideasTabLayout.setClickable(true);
			ideasTabLayout.setFocusable(true);
			ideasTabLayout.setLayoutParams(tabLayoutParams);
			ideasTabLayout.setOnClickListener(tabClickListener);
		}

		if (!intIsInArray(GAMES, shownTabs)) {
			((View) vegasEffectTabLayout.getParent()).setVisibility(View.GONE);
			visibleTabCount--;
		} else {
			if (vegasEffectTabPrimary == null) {
				vegasEffectTabPrimary = new PArray(4);
				vegasEffectTabSecondary = new PArray(4);
			}
			vegasEffectTabLayout.setArrays(vegasEffectTabPrimary,
					vegasEffectTabSecondary);
			vegasEffectTabLayout.setBackground(
					AppSettings.vegasEffectTabDrawable, this.getContext(),
					"vegaseffecttab");
			vegasEffectTabLayout.setID("vegaseffecttab");
			vegasEffectTabLayout.applyStyle();

			vegasEffectTabLayout.setClickable(true);
			vegasEffectTabLayout.setFocusable(true);
			vegasEffectTabLayout.setLayoutParams(tabLayoutParams);
			vegasEffectTabLayout.setOnClickListener(tabClickListener);
		}
		
		if(!intIsInArray(FEEDBACK, shownTabs) || GlobalVars.failedInit){
			((View) feedbackTabLayout.getParent()).setVisibility(View.GONE);
			visibleTabCount--;
		} else {
			if(feedbackTabPrimary == null){
				feedbackTabPrimary = new PArray(4);
				feedbackTabSecondary = new PArray(4);
			}
			feedbackTabLayout.setArrays(feedbackTabPrimary, feedbackTabSecondary);
			feedbackTabLayout.setBackground(AppSettings.feedbackTabDrawable, this.getContext(), "feedbacktab");
			feedbackTabLayout.setID("feedbacktab");
			feedbackTabLayout.applyStyle();
			
			feedbackTabLayout.setClickable(true);
			feedbackTabLayout.setFocusable(true);
			feedbackTabLayout.setLayoutParams(tabLayoutParams);
			feedbackTabLayout.setOnClickListener(tabClickListener);
		}
		
		if(!intIsInArray(MESSAGES, shownTabs) || GlobalVars.failedInit){
			((View) messagesTabLayout.getParent()).setVisibility(View.GONE);
			visibleTabCount--;
		} else {
			if(messagesTabPrimary == null){
				messagesTabPrimary = new PArray(4);
				messagesTabSecondary = new PArray(4);
			}
			messagesTabLayout.setArrays(messagesTabPrimary, messagesTabSecondary);
			messagesTabLayout.setBackground(AppSettings.vegasEffectTabDrawable, this.getContext(), "messagestab");
			messagesTabLayout.setID("messagestab");
			messagesTabLayout.applyStyle();
			
			messagesTabLayout.setClickable(true);
			messagesTabLayout.setFocusable(true);
			messagesTabLayout.setLayoutParams(tabLayoutParams);
			messagesTabLayout.setOnClickListener(tabClickListener);
		}		

		// More is configured on every call, like home.
		if (moreTabPrimary == null) {
			moreTabPrimary = new PArray(4);
			moreTabSecondary = new PArray(4);
		}
		moreTabLayout.setArrays(moreTabPrimary, moreTabSecondary);
		moreTabLayout.setBackground(AppSettings.moreTabDrawable, this
				.getContext(), "moretab");
		moreTabLayout.setID("messagestab");
		moreTabLayout.applyStyle();

		moreTabLayout.setClickable(true);
		moreTabLayout.setFocusable(true);
		moreTabLayout.setLayoutParams(tabLayoutParams);
		moreTabLayout.setOnClickListener(tabClickListener);
		
		// The loop condition checks webTabLayouts for null on each pass, so a bar without web tabs
		// skips this; web tabs share the webtabback style, the size and the listener.
		for(int a = 0; webTabLayouts!=null && a < webTabLayouts.length; a++){
			if(webTabLayouts[a]!=null){
				webTabLayouts[a].setBackground(AppSettings.tabWebBack, this.getContext(), "webtabback");
				webTabLayouts[a].setID("webtabback");
				webTabLayouts[a].applyStyle();
				
				webTabLayouts[a].setClickable(true);
				webTabLayouts[a].setFocusable(true);
				webTabLayouts[a].setLayoutParams(tabLayoutParams);
				webTabLayouts[a].setOnClickListener(tabClickListener);
			}
		}
	}

	/**
	 * Selects the tab whose screen task id matches; the first matching branch wins, other tabs'
	 * selected state is left as it is, and an unknown id changes nothing.
	 */
	public void setTabSelection(int taskId) {
		if (taskId == MainScreen.taskId) {
			homeTabLayout.setSelected(true);
		} else if (taskId == PromotionScreen.taskId) {
			dealsTabLayout.setSelected(true);
		} else if (taskId == RewardsScreen.taskId) {
			rewardsTabLayout.setSelected(true);
		} else if (taskId == TireCareScreen.taskId) {
			tireCareTabLayout.setSelected(true);
		} else if (taskId == TrafficScreen.taskId) {
			trafficTabLayout.setSelected(true);
		} else if (taskId == BrightIdeasCampaignScreen.taskId) {
			ideasTabLayout.setSelected(true);
		} else if (taskId == VegasEffectMain.taskId) {
			vegasEffectTabLayout.setSelected(true);
		} else if (taskId == FeedbackScreen.taskId){
			feedbackTabLayout.setSelected(true);
		} else if (taskId == MoreScreen.taskId){
			moreTabLayout.setSelected(true);
		} else if (taskId == MessagesScreen.taskId){
			messagesTabLayout.setSelected(true);
		}
		
	}

	@Override
	public void draw(Canvas canvas) {
		// The badge is drawn after super.draw so it sits on top of the tabs.
		super.draw(canvas);
		if (GlobalVars.initEntry != null
				&& GlobalVars.initEntry.numberOfUnpolledMessages > 0) {
			BitmapDrawable singleStar = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.singlestar);
			// The star's x keeps it inside both the more tab's parent and the canvas. Example:
			// right edge 480, canvas width 480, star 20 px, density 1.5 gives 480 - 20 - 9 = 451,
			// and y is (int)(4 x 1.5) = 6.
			int width = Math.min(((View) moreTabLayout.getParent()).getRight(),
					canvas.getWidth())
					- singleStar.getIntrinsicWidth()
					- (int) (6 * getResources().getDisplayMetrics().density);
			int height = (int) (4 * getResources().getDisplayMetrics().density);
			canvas.drawBitmap(singleStar.getBitmap(), width, height,
					new Paint());
		}
	}

	/**
	 * Clears the home tab's pressed look before calling startMain.
	 */
	public void homeTab() {
		Intents i = new Intents(activity);
		homeTabLayout.setPressed(false);
		i.startMain(null, false);
	}
	
	/**
	 * Linear scan that stops at the first match. Example: 6 in {2, 4, 6} is found on the third
	 * comparison; an empty array gives false and a null array throws NullPointerException.
	 */
	public boolean intIsInArray(int value, int[] values){
		boolean isInArray = false;
		for (int a = 0; a < values.length; a++){
			if (values[a] == value){
				isInArray = true;
				break;
			}
		}
		return isInArray;
	}

}
