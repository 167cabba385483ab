/*
 * A HorizontalScrollView that can have its scrolling switched off and that styles its background
 * and added children from brand style data. With scrolling disabled it neither claims the gesture
 * on touch-down nor intercepts child touches, so children still get their events. applyStyle looks
 * up data by unique ID, falls back to "defaultlayout", builds a state-colour background and loads
 * layer colours. setBackground stores the layer parameters, and applyStyle replays them so layered
 * backgrounds are rebuilt with fresh colours.
 */
package BradeVik;

import DaldeVo.StateColor;
import DaldeVo.StyledTextViewData;
import DaldeVo.StyledViewData;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.LayeredButton;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StyledViewUtils;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

public class StyledHorizontalScrollView extends HorizontalScrollView implements StyledViewInterface {

	/**
	 * Stays 0 for views inflated from XML, because that constructor does not set it.
	 */
	private int brand;
	private String id;
	private boolean scrollingEnabled = true;

	private String layerName;
	private int layerResId;
	private int[] layerColours;

	public StateColor backColor;
	public int[] normalColours, focusColours, pressColours;	

	public StyledHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated views get a fixed id, so they still pass the id check in applyStyle and have a
		// lookup key.
		id = "scrollview";
	}


	public StyledHorizontalScrollView(String id, Integer brand, Context context) {
		super(context);

		// -1 resolves to the global default brand, or to 0 when no brand styles are loaded. A null
		// brand would fail when it is unboxed here.
		if (brand == -1) {
			brand = 0;			
			if (GlobalVars.brandStyles != null) {
				brand = GlobalVars.brandStyles.defaultBrand;
			}
		}

		this.id = id;
		this.brand = brand;
	}

	public StyledHorizontalScrollView(String id, Context context) {
		this(id, -1, context);
	}

	public void setScrollingEnabled(boolean enabled) {
		scrollingEnabled = enabled;
	}

	public boolean isScrollable() {
		return scrollingEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		// Returning false on ACTION_DOWN tells Android this view does not want the gesture, so no
		// further events of that gesture are sent to it. The ternary yields false whenever
		// scrolling is off.
		case MotionEvent.ACTION_DOWN:
			// if we can scroll pass the event to the superclass
			return (scrollingEnabled) ? super.onTouchEvent(ev) : scrollingEnabled;
		default:
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Don't do anything with intercepted touch events if
		// we are not scrollable
		if (!scrollingEnabled) {
			// Not intercepting leaves every touch to the children while scrolling is off.
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	public String getID() {
		return id;
	}

	public void applyStyle() {

		applyStyle(brand);

	}

	public void applyStyle(Integer brand) {
		UIUtils.logID(StyledViewUtils.getUniqueID(this) + " layout ");

		if (!VerifyFields.isNull(this.id) && GlobalVars.brandStyles != null) {

			StyledViewData styleData = UIUtils.getData(brand, StyledViewUtils.getUniqueID(this));
			if (styleData == null) {
				styleData = (StyledTextViewData) UIUtils.getData(brand, "defaultlayout");
			}

			if (styleData != null) {
				if (styleData.backgroundColor != null) {
					backColor = styleData.backgroundColor;
				}

				if (styleData.colours != null) {

					normalColours = new int[styleData.colours.length];
					focusColours = new int[styleData.colours.length];
					pressColours = new int[styleData.colours.length];

					for (int i = 0; i < styleData.colours.length; i++) {

						normalColours[i] = styleData.colours[i].normal;
						focusColours[i] = styleData.colours[i].focused;
						pressColours[i] = styleData.colours[i].pressed;

					}
				}

				// The first matching state wins, so pressed-and-enabled comes before focused and
				// the WILD_CARD default comes last.
				if (backColor != null) {

					StateListDrawable background = new StateListDrawable();
					background.addState(View.PRESSED_ENABLED_STATE_SET, new ColorDrawable(backColor.pressed));
					background.addState(View.FOCUSED_STATE_SET, new ColorDrawable(backColor.focused));
					background.addState(StateSet.WILD_CARD, new ColorDrawable(backColor.normal));

					// Goes through the override below, so it is discarded whenever non-empty
					// colours were just loaded.
					this.setBackgroundDrawable(background);

				}

				// Rebuilds the layered background with the colours just loaded.
				if (layerColours != null) {

					setBackground(layerColours, layerResId, this.getContext(), layerName);
				}

			}
		}
	}

	public void addView(View child) {
		super.addView(child);

		// Each styled child is styled as soon as it is attached.
		if (child instanceof StyledViewInterface) {
			((StyledViewInterface) child).applyStyle();
		}

	}

	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);

		if (child instanceof StyledViewInterface) {
			((StyledViewInterface) child).applyStyle();
		}
	}

	/**
	 * The parameters are stored even without colours, so a later applyStyle can build the
	 * background. Without a StandardActivity context, the action passed on is null.
	 */
	public void setBackground(int[] layerColours, int layerResId, Context context, String layerName) {

		this.layerColours = layerColours;
		this.layerResId = layerResId;
		this.layerName = layerName;

		if (normalColours != null) {

			Action thisAction = null;
			if (context instanceof StandardActivity) {
				thisAction = ((StandardActivity) context).thisAction;
			}

			StateListDrawable background = LayeredButton.createImageLayers(layerColours, layerResId, normalColours,focusColours, pressColours, null, context, layerName, thisAction);
			super.setBackgroundDrawable(background);
		}
	}

	/**
	 * An empty colour array counts as "no colours", so backgrounds are then accepted.
	 */
	public void setBackgroundDrawable(Drawable background) {
		if (normalColours == null || normalColours.length == 0) {
			super.setBackgroundDrawable(background);
		}
	}
}
