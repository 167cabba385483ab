/*
 * A DrawerLayout that styles its own background from brand style data and styles each
 * StyledViewInterface child as it is added. applyStyle looks up data by the view's unique ID,
 * falls back to the "defaultlayout" key, builds a state-colour background and loads the layer
 * colour arrays. setBackground stores the layer parameters so that a later applyStyle can rebuild
 * the layered background with newly loaded colours. Once colours are loaded, the overridden
 * setBackgroundDrawable rejects any other background.
 */
package BradeVik;

import DaldeVo.StateColor;
import DaldeVo.StyledTextViewData;
import DaldeVo.StyledViewData;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.widget.DrawerLayout;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;

import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.LayeredButton;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StyledViewUtils;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

public class StyledDrawerLayout extends DrawerLayout implements StyledViewInterface {

	/**
	 * Fixed at -1 and never resolved here. It is passed to getData as it stands.
	 */
	private int brand = -1;
	private String id = "";

	public StateColor backColor;

	public int[] normalColours, focusColours, pressColours;
	private String layerName;
	private int layerResId;
	private int[] layerColours;

	public StyledDrawerLayout(Context context) {
		super(context);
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

				// A StateListDrawable uses the first entry that matches the current state, so the
				// order is pressed-and-enabled, then focused, then the WILD_CARD catch-all, which
				// must come last.
				if (backColor != null) {

					StateListDrawable backgroundIcon = new StateListDrawable();
					backgroundIcon.addState(View.PRESSED_ENABLED_STATE_SET, new ColorDrawable(backColor.pressed));
					backgroundIcon.addState(View.FOCUSED_STATE_SET, new ColorDrawable(backColor.focused));
					backgroundIcon.addState(StateSet.WILD_CARD, new ColorDrawable(backColor.normal));

					// Goes through the override below, so it is dropped when non-empty colours
					// were just loaded.
					this.setBackgroundDrawable(backgroundIcon);

				}

				// Replays the stored layer parameters so the layers pick up the colours loaded
				// above.
				if (layerColours != null) {

					setBackground(layerColours, layerResId, this.getContext(), layerName);
				}

			}
		}
	}

	/**
	 * The child is styled after it joins the hierarchy, using its own brand and id.
	 */
	public void addView(View child) {
		super.addView(child);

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
	 * The parameters are stored even when no colours are loaded yet, so the next applyStyle that
	 * loads colours builds this background.
	 */
	public void setBackground(int[] layerColours, int layerResId, Context context, String layerName) {

		this.layerColours = layerColours;
		this.layerResId = layerResId;
		this.layerName = layerName;

		if (normalColours != null) {

			Action thisAction = null;
			// The action comes only from a StandardActivity context. Otherwise null is passed on.
			if (context instanceof StandardActivity) {
				thisAction = ((StandardActivity) context).thisAction;
			}

			StateListDrawable background = LayeredButton.createImageLayers(layerColours, layerResId, normalColours,focusColours, pressColours, null, context, layerName, thisAction);
			super.setBackgroundDrawable(background);
		}
	}

	/**
	 * Unlike StyledButtonView, an empty colour array counts as "no colours", so outside
	 * backgrounds are still accepted in that case.
	 */
	public void setBackgroundDrawable(Drawable background) {
		if (normalColours == null || normalColours.length == 0) {
			super.setBackgroundDrawable(background);
		}
	}

}
