/*
 * Builds a title bar row in this child order: a left button, a weighted area that centers a bold
 * single-line title, and a home button. Both constructors cast the context to Activity to read
 * display metrics, then call buildLayout. The left button starts invisible, so it keeps its space
 * and balances the home button. setLeftButton and setHomeButton both end by giving the two buttons
 * the same width. onDraw gives up that balance once, when the title text is too wide for its area.
 */
package com.solbetor.finder.objects;

import BradeVik.StyledLinearLayout;
import BradeVik.StyledTextView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.UIUtils;

public class ScreenTitle extends StyledLinearLayout {

	private LinearLayout textLayout;
	private StyledTextView titleText;
	private LayeredButton homeButton;
	private LayeredButton leftButton;
	private boolean showHomeButton = true;
	public int brand = -1;
	Context context;
	private DisplayMetrics metrics = new DisplayMetrics();
	private static PArray arrayPool;
	
	public ScreenTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// The pool is static, so only the first instance creates it and later instances share it.
		if (arrayPool == null) {
			arrayPool = new PArray(4);
			new PArray(4);
		}
		
		this.context = context;
		buildLayout();
		// buildLayout has already run, so its "title_back" key used the id held before this
		// assignment.
		id = "ScreenTitle";
	}

	public ScreenTitle(String id, Context context, boolean showHomeButton) {
		super(id, context);
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		if (arrayPool == null) {
			arrayPool = new PArray(4);
			new PArray(4);
		}
		
		this.context = context;
		// Must be set before buildLayout, which passes this field to setHomeButton.
		this.showHomeButton = showHomeButton;
		buildLayout();
	}

	/**
	 * Has no effect until titleText exists. Example: setID("homeTitle", b) sets this id to
	 * "homeTitlelayout" and the text's id to "relativelayouthomeTitletitle".
	 */
	public void setID(String id, int brand) {
		if (titleText != null) {
			this.id = id + "layout";
			titleText.setID("relativelayout" + id + "title");
			titleText.applyStyle(brand);
		}
	}

	private void buildLayout() {
		// Starts at 38dp (density 2.0 gives 76 px); the background's intrinsic height replaces
		// this at the end of buildLayout.
		setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, 
			(int)(38 * metrics.density)));
		setGravity(Gravity.CENTER_VERTICAL);

		leftButton = new LayeredButton("relativelayouttitleButton", brand, context);
		leftButton.setVisibility(INVISIBLE);
		addView(leftButton);

		//Extra view so text can center in remaining space
		textLayout = UIUtils.addLinearToLayout(true, "", -1, this, 
				new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT, 1), 
				context);
		textLayout.setGravity(Gravity.CENTER);
		titleText = UIUtils.addTextToLayout("", "temp", -1, textLayout, context);
		titleText.setGravity(Gravity.CENTER);
		titleText.setFocusable(true);
		titleText.setSingleLine();
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setTextSize(19);
		titleText.setTypeface(Typeface.DEFAULT_BOLD);

		// brand still holds its initial -1 here, because ScreenLayout assigns it only after the
		// constructor returns.
		homeButton = new LayeredButton("relativelayouttitleButton", brand, context);
		homeButton.setImageLayers(AppSettings.titleHomeDrawables, -1, null, context, "home_button");
		addView(homeButton);
		// Called after homeButton exists, so setHomeButton's null check passes and the listener or
		// visibility is applied.
		setHomeButton(showHomeButton);
		
		setBackground(AppSettings.titleBarBackDrawable, -1, getContext(), "title_back" + id);
		// Takes the first drawable of the background set as the bar's real height.
		getLayoutParams().height = getContext().getResources().getDrawable(AppSettings.titleBarBackDrawable[0]).getIntrinsicHeight();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Fires only while the left button is still the unconfigured INVISIBLE placeholder. It
		// fires when the measured title is wider than its area. Making the button GONE frees that
		// space and right-aligns the text. After that, the button is no longer INVISIBLE, so the
		// check does not repeat.
		if (leftButton.getVisibility() == View.INVISIBLE &&
				titleText.getPaint().measureText(titleText.getText().toString()) > 
				textLayout.getWidth()) {
			
			leftButton.setVisibility(View.GONE);
			textLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}

	public LayeredButton setLeftButton(int[] backRscIds, int layeredID, String layerInfo, View.OnClickListener onClick) {
		leftButton.setImageLayers(backRscIds, layeredID, null, getContext(), layerInfo);
		leftButton.applyStyle();
		leftButton.setWidth(leftButton.getBackground().getIntrinsicWidth());
		leftButton.setHeight(leftButton.getBackground().getIntrinsicHeight());
		leftButton.setOnClickListener(onClick);
		leftButton.setVisibility(View.VISIBLE);
		
		// Re-equalizes widths now that the left button has its own background.
		setButtonsWidth();
		return leftButton;
	}

	/**
	 * Each call with true attaches a new listener. With false, the button only becomes invisible,
	 * so it keeps its space.
	 */
	public void setHomeButton(boolean showHomeButton) {
		this.showHomeButton = showHomeButton;
		if (homeButton != null) {
			if (this.showHomeButton) {
				homeButton.setOnClickListener(new HomeButtonClickListener(this));
			} else {
				homeButton.setVisibility(INVISIBLE);
			}
		}
		
		setButtonsWidth();
	}

	public void setText(String text) {
		if (text != null && titleText != null) {
			titleText.setDefaultText(text);
		}
	}
	
	public Button getImageButton() {
		return homeButton;
	}
	
	/**
	 * Both buttons take the larger intrinsic background width. For example, 40 and 52 make both
	 * 52. Both backgrounds must already be set.
	 */
	public void setButtonsWidth() {
		// Make the home button and left button the same width
		if (leftButton != null && homeButton != null) {
			int maxWidth = Math.max(
				leftButton.getBackground().getIntrinsicWidth(),
				homeButton.getBackground().getIntrinsicWidth());
			
			leftButton.getLayoutParams().width = maxWidth;
			homeButton.getLayoutParams().width = maxWidth;
		}

	}

}
