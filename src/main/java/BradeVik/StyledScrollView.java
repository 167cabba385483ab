/*
 * Makes a ScrollView that styles itself from the record for its brand and unique id, falling back
 * to a shared layout record. It fills the parallel colour arrays and backColor, sets a state-list
 * colour background, and redraws any image background stored by setBackground. Loaded colours make
 * setBackgroundDrawable ignore callers. Styled children are styled as they are added.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.LayeredButton;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StyledViewUtils;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

@SuppressWarnings("deprecation")
public class StyledScrollView extends ScrollView implements
		StyledViewInterface {

	public int[] normalColours;
	public int[] pressColours;
	public int[] focusColours;
	public StateColor backColor;
	private int[] imageIds;
	private String imageName;
	/**
	 * Resolved in the id constructor; views built from XML keep 0.
	 */
	private int brand;

	private String viewId;
	private Action action;

	public StyledScrollView(String id, Context context) {
		this(id, -1, context);
	}

	public StyledScrollView(String id, Integer brand, Context context) {
		super(context);

		Action parent = null;
		if (context instanceof StandardActivity) {
			parent = ((StandardActivity) context).thisAction;
		}
		action = new Action(id, parent, context);

		// -1 picks the default brand from the loaded styles, or 0 when none are loaded.
		if(brand == -1)
		{
			brand = 0;
			if(GlobalVars.brandStyles != null)
				brand = GlobalVars.brandStyles.defaultBrand;
		}
		
		this.viewId = id;
		this.brand = brand;
	}

	public StyledScrollView(android.content.Context context,
			AttributeSet attrs) {
		super(context, attrs);
		viewId = "scrollview";
	}

	public void setID(String id) {
		this.viewId = id;
	}

	@Override
	public String getID() {
		return this.viewId;
	}

	public void applyStyle() {
		applyStyle(brand);
	}

	public void applyStyle(Integer brand) {
		UIUtils.logID(StyledViewUtils.getUniqueID(this) + " layout ");

		if (!VerifyFields.isNull(viewId) && GlobalVars.brandStyles != null) {

			// Tries this view's unique id, then the shared layout record; with neither, nothing
			// changes.
			StyledViewData data = UIUtils.getData(brand, StyledViewUtils.getUniqueID(this));

			if (data == null) {
				data = (StyledTextViewData) UIUtils.getData(brand, "defaultlayout");
			}

			if (data == null) {
				return;
			}

			if (data.backgroundColor != null) {
				backColor = data.backgroundColor;
			}

			if (data.colours != null) {
				normalColours = new int[data.colours.length];
				focusColours = new int[data.colours.length];
				pressColours = new int[data.colours.length];

				for (int i = 0; i < data.colours.length; i++) {
					normalColours[i] = data.colours[i].normal;
					focusColours[i] = data.colours[i].focused;
					pressColours[i] = data.colours[i].pressed;
				}
			}

			// Pressed is listed before focused and the wildcard last, since the first matching
			// state wins. The call is ignored once colours are loaded.
			if (backColor != null) {
				StateListDrawable sld = new StateListDrawable();
				sld.addState(View.PRESSED_ENABLED_STATE_SET, new ColorDrawable(
						backColor.pressed));
				sld.addState(View.FOCUSED_STATE_SET, new ColorDrawable(
						backColor.focused));
				sld.addState(StateSet.WILD_CARD, new ColorDrawable(
						backColor.normal));
				setBackgroundDrawable(sld);
			}

			// Redraws the stored images with kind 0 and the colours just loaded.
			if (imageIds != null)
				setBackground(imageIds, 0, getContext(), imageName);

		}
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		if (child instanceof StyledViewInterface)
			((StyledViewInterface) child).applyStyle();
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		if (child instanceof StyledViewInterface)
			((StyledViewInterface) child).applyStyle();
	}

	@SuppressWarnings("deprecation")
	public void setBackground(int[] imageIds, int simplebuttonstyle,
			Context context, String fullStyle) {
		// Stored even with no colours loaded, so applyStyle can draw them later; no layers are
		// cached, so each call builds a new drawable.
		this.imageIds = imageIds;
		this.imageName = fullStyle;
		if (normalColours != null) {
			// super bypasses this class's guard, which drops drawables once colours exist.
			super.setBackgroundDrawable(LayeredButton.createImageLayers(
					imageIds, simplebuttonstyle, normalColours,
					focusColours, pressColours, null, context, fullStyle,
					action));

		}
	}

	@Override
	public void setBackgroundDrawable(Drawable myDrawable) {
		// Example: after a two-entry record, normalColours.length is 2, so every drawable passed
		// here is dropped.
		if (normalColours == null || normalColours.length == 0)
			super.setBackgroundDrawable(myDrawable);
	}
}
