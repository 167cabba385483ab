/*
 * Button whose background is a StateListDrawable of layered images tinted with normal, focus and
 * press colour sets. setImageLayers stores the layer ids, size and colour-set prefix so that
 * applyStyle can rebuild the background. When setArrays has supplied PArray caches, layers and
 * state sets are built into them only when they are empty or recycled, and otherwise reused.
 * Without caches, a fresh drawable is built each time. Each setImageLayers call is logged as an
 * Action nested under this button's action.
 */
package com.solbetor.finder.objects;

import BradeVik.StyledButtonView;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;

import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.UIUtils;

public class LayeredButton extends StyledButtonView {
	
	private int[] imageLayerIds;
	private int layerSize;
	private String layerPrefix;
	private PArray layerDrawables;
	private PArray layerStates;
	/**
	 * Public copies of View's protected state sets, for code outside View subclasses.
	 */
	public static int[] PRESSED_ENABLED_STATE_SET = View.PRESSED_ENABLED_STATE_SET;
	public static int[] FOCUSED_STATE_SET = View.FOCUSED_STATE_SET;
	public static int[] SELECTED_STATE_SET = View.SELECTED_STATE_SET;
	/**
	 * Set only by the content constructor inside a StandardActivity; otherwise null, so the
	 * logging actions start at the root.
	 */
	private Action action = null;
	
	public LayeredButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LayeredButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public LayeredButton(String content, int type, Context context) {
		super(content, type,context);
		
		if (context instanceof StandardActivity)
			action = new Action(content,((StandardActivity)context).thisAction,context);
	}

	@Override
	public void applyStyle() {
		super.applyStyle();
		// Padding is passed as null, so a padding given to an earlier call is not reapplied.
		if (imageLayerIds != null)
			setImageLayers(imageLayerIds, layerSize, null, getContext(), layerPrefix);
	}
	
	public void setImageLayers(int[] layerIds, int size, Rect padding, Context context, String colourSetName) {
		
		Action a = new Action("set image layers",action,context);
		
		imageLayerIds = layerIds;
		layerSize = size;
		layerPrefix = colourSetName;
		
		// normalColours comes from the styled base class. Without it no background is set, but the
		// layer settings are still stored for the next applyStyle.
		if (normalColours != null) {
			if (layerDrawables != null) {
				
				// Rebuild the cached layers when they are missing or their bitmap was recycled
				if ((layerDrawables.getLength()==0) || (layerDrawables.get(0) instanceof BitmapDrawable  && ((BitmapDrawable)layerDrawables.get(0)).getBitmap().isRecycled())) {
					// Refills the shared caches in place; padding is not passed on this path.
					createImageLayers(layerIds, size, normalColours, focusColours, pressColours, null, context, colourSetName, layerDrawables, layerStates,a);
				}
				// Goes through super.setBackgroundDrawable rather than
				// setLayeredBackgroundDrawable, wrapping the cached lists in a new
				// StateListDrawable.
				super.setBackgroundDrawable(createImageLayers(layerDrawables,layerStates,a,context));
				
			} else {
			
				setLayeredBackgroundDrawable(createImageLayers(layerIds, size, normalColours, focusColours, pressColours, padding, context, colourSetName,a));
			}
		}
		
		
		
		a.finish(context);
	}
	
	/**
	 * Clears the two lists, then fills them in step so that layers[i] goes with states[i]. Colour
	 * arrays are compared by reference, so a press or focus set that is the same array as the
	 * normal set adds no layer. StateListDrawable uses the first state that matches, which is why
	 * the wildcard normal layer goes last.
	 */
	public static void createImageLayers(int[] layerIds, int size, int[] normalColours, int[] focusColours, int[] pressColours, Rect padding, Context context, String colourSetName,PArray layers,PArray states,Action a) {
		layers.removeAll();
		states.removeAll();
		
		
		
		Drawable pressLayer;
		Drawable focusLayer;
		
		if (pressColours != normalColours) {
			pressLayer = UIUtils.getLayeredDrawable(context, colourSetName + "press", layerIds, pressColours, size,false);
			// A layer that reports itself not visible is skipped, so that state falls through to
			// the normal layer.
			if (pressLayer.isVisible()) {
				layers.add(pressLayer);
				states.add(View.PRESSED_ENABLED_STATE_SET);
			}
		}
		
		if (focusColours != normalColours) {
			focusLayer = UIUtils.getLayeredDrawable(context, colourSetName + "focus", layerIds, focusColours, size,false);
			if (focusLayer.isVisible()) {
				// The focus drawable is stored twice, once for the focused state and once for the
				// selected state.
				layers.add(focusLayer);
				states.add(View.FOCUSED_STATE_SET);
				layers.add(focusLayer);
				states.add(View.SELECTED_STATE_SET);
			}
		}

		layers.add(UIUtils.getLayeredDrawable(context, colourSetName + "normal", layerIds, normalColours, size,false));
		states.add(StateSet.WILD_CARD);

		
	}
	/**
	 * Adds states in list order; each states entry must be an int[] and both lists must have the
	 * same length.
	 */
	public static StateListDrawable createImageLayers(PArray layers,PArray states,Action a, Context c) {
		StateListDrawable drawable = new StateListDrawable();
		
		for (int i=0;i<layers.getLength();i++) {
			drawable.addState((int[])states.get(i), (Drawable)layers.get(i));
		}

		return drawable;
	}
	/**
	 * Array equals is reference identity, so this matches the caching version's test, but
	 * visibility is not checked here. normalColours must be non-null.
	 */
	public static StateListDrawable createImageLayers(int[] layerIds, int size, int[] normalColours, int[] focusColours, int[] pressColours, Rect padding, Context context, String colourSetName,Action a) {
		StateListDrawable drawable = new StateListDrawable();
		
		Drawable pressLayer;
		
		if (!normalColours.equals(pressColours)) {
			pressLayer = UIUtils.getLayeredDrawable(context, colourSetName + "press", layerIds, pressColours, size,false);
				drawable.addState(View.PRESSED_ENABLED_STATE_SET, pressLayer);
		}
		
		if (!normalColours.equals(focusColours)) {
			Drawable focusLayer = UIUtils.getLayeredDrawable(context, colourSetName + "focus", layerIds, focusColours, size,false);
				drawable.addState(View.FOCUSED_STATE_SET, focusLayer);
				drawable.addState(View.SELECTED_STATE_SET, focusLayer);
		}

		drawable.addState(StateSet.WILD_CARD, UIUtils.getLayeredDrawable(context, colourSetName + "normal", layerIds, normalColours, size,false));

		return drawable;
	}
	
	/**
	 * Always builds a fresh drawable from the current colours and ignores any cached arrays.
	 */
	public void setBackground(int[] layerIds, int size, Context context, String colourSetName) {
		StateListDrawable drawable = createImageLayers(layerIds, size, normalColours, focusColours, pressColours, null, context, colourSetName,action);
		setLayeredBackgroundDrawable(drawable);
	}
	
	
	
	/**
	 * The lists are kept by reference and refilled in place by setImageLayers, so the caller's
	 * PArrays see the rebuilt layers.
	 */
	public void setArrays(PArray layerDrawables2, PArray layerStates2) {
		layerDrawables = layerDrawables2;
		layerStates = layerStates2;
		
	}
	
	
}
