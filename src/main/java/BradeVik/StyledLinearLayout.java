/*
 * Makes a LinearLayout that looks up a style record by brand and unique id and paints itself from
 * it. applyStyle copies the record's per-state colour entries into three parallel arrays and its
 * background colour into backColor, and sets a state-list colour background. If setBackground
 * stored image ids earlier, applyStyle then rebuilds the layered image background with the new
 * colours. Once normalColours has any entry, the overridden setBackgroundDrawable ignores callers,
 * so only setBackground changes the background. Styled children are styled as either addView
 * override adds them.
 */
package BradeVik;

import DaldeVo.StateColor;
import DaldeVo.StyledViewData;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.LayeredButton;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.StyledViewUtils;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

public class StyledLinearLayout extends LinearLayout implements
		StyledViewInterface {

	/**
	 * Parallel arrays filled by applyStyle: index i holds the normal, focused and pressed values
	 * of colour entry i.
	 */
	public int[] normalColours;
	public int[] pressColours;
	public int[] focusColours;
	public StateColor backColor;
	private int[] imageIds;
	private int imageKind;
	private String imageName;
	protected int brand;
	public Action thisAction = null;
	protected String id;
	private PArray layerImages, layerSources;

	public StyledLinearLayout(Context context) {
		super(context);
	}

	public StyledLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		id = "linearlayout";

	}

	public StyledLinearLayout(String id, Integer brand, Context context) {
		super(context);
		Action parent = null;
		if (context instanceof StandardActivity) {
			parent = ((StandardActivity) context).thisAction;
		}
		thisAction = new Action(id, parent, context);
		
		// A brand of -1 picks the default brand from the loaded styles, or 0 when none are loaded.
		if(brand == -1)
		{
			brand = 0;
			if(GlobalVars.brandStyles != null)
				brand = GlobalVars.brandStyles.defaultBrand;
		}
		
		this.id = id;
		this.brand = brand;
	}
	
	public StyledLinearLayout(String id, Context context) {
		this(id, -1, context);
		Action parent = null;
		if (context instanceof StandardActivity) {
			parent = ((StandardActivity) context).thisAction;
		}
		thisAction = new Action(id, parent, context);
	}
	
	public String getID()
	{
		return id;
	}
	
	/**
	 * Cache for setBackground's image layers; while layerImages is null a fresh drawable is built
	 * on each call.
	 */
	public void setArrays(PArray drawables, PArray normals)
	{
		layerImages = drawables;
		layerSources = normals;
	}

	@Override
	public void applyStyle() {
		applyStyle(brand);
	}

	public void applyStyle(Integer brand) {
		Action action = new Action(StyledViewUtils.getUniqueID(this)+"apply style", null, getContext());
		UIUtils.logID(StyledViewUtils.getUniqueID(this) + " layout "); // for
																// debugging
																// purposes;
																// ignore
		if (!VerifyFields.isNull(id) && GlobalVars.brandStyles != null) {

			// Tries this view's unique id, then the shared layout record; with neither, the action
			// is finished and nothing changes.
			StyledViewData data = UIUtils.getData(brand, StyledViewUtils.getUniqueID(this));

			if (data == null) {
				data = UIUtils.getData(brand, "defaultlayout2");
			}

			if (data == null) {
				action.finish(getContext());
				return;
			}

			
				if (data.backgroundColor != null) {
						backColor = data.backgroundColor;
				}

					if(data.colours != null)
					{
						normalColours = new int[data.colours.length];
						focusColours = new int[data.colours.length];
						pressColours = new int[data.colours.length];
						
						for(int i = 0; i < data.colours.length; i++)
						{
							normalColours[i] = data.colours[i].normal;
							focusColours[i] = data.colours[i].focused;
							pressColours[i] =data.colours[i].pressed ;
						}
					}
					
				

				// backColor keeps its earlier value when the record has none. A StateListDrawable
				// uses the first matching state, so pressed is listed before focused and the
				// wildcard last. The call is dropped whenever colours were just loaded.
				if (backColor != null) {
					StateListDrawable sld = new StateListDrawable();
					sld.addState(View.PRESSED_ENABLED_STATE_SET,
							new ColorDrawable(backColor.pressed));
					sld.addState(View.FOCUSED_STATE_SET, new ColorDrawable(
							backColor.focused));
					sld.addState(StateSet.WILD_CARD, new ColorDrawable(
							backColor.normal));
					setBackgroundDrawable(sld);
				}

				// Redraws the images stored by the last setBackground call, using the colours just
				// loaded.
				if (imageIds != null)
					setBackground(imageIds, imageKind, getContext(), imageName);
			
                action.finish(getContext());
		}
		else
		{
			action.finish(getContext());
		}
	}
	
	@Override
	public void addView (View child) {
	    super.addView(child);
	    if(child instanceof StyledViewInterface)
	    	((StyledViewInterface)child).applyStyle();
	}
	
	@Override
	public void addView (View child, ViewGroup.LayoutParams params) {
	    super.addView(child, params);
	    if(child instanceof StyledViewInterface)
	    	((StyledViewInterface)child).applyStyle();
	}

	@SuppressWarnings("deprecation")
	public void setBackground(int[] imageIds, int simpleButtonStyle,
			Context context, String fullStyle) {
		
		Action action = new Action("Set Background", thisAction, context);
		
		// Stored even with no colours loaded, so a later applyStyle can draw the images; with no
		// colours, nothing is drawn here.
		this.imageIds = imageIds;
		this.imageKind = simpleButtonStyle;
		this.imageName = fullStyle;
		
		if (normalColours != null) {
			 if (layerImages != null)
			 {
				 Drawable testdrawable = (Drawable)layerImages.get(0);
				 // The cached layers are regenerated when the cache is empty or its first drawable
				 // is a bitmap whose pixels were recycled; otherwise they are reused as they are.
				 if ((layerImages.getLength() == 0) || ((testdrawable instanceof BitmapDrawable) && (((BitmapDrawable) testdrawable).getBitmap().isRecycled())))
				 {
					 LayeredButton.createImageLayers(imageIds, simpleButtonStyle, normalColours,focusColours, pressColours, null, context, fullStyle, layerImages, layerSources, action);
				 }
				 Drawable d = LayeredButton.createImageLayers(layerImages,layerSources, action, context);
				 // super is called because this class's override would drop the drawable once
				 // colours are set.
				 super.setBackgroundDrawable(d);
			 }
			 else
				 super.setBackgroundDrawable(LayeredButton.createImageLayers(imageIds, simpleButtonStyle, normalColours,focusColours, pressColours, null, context, fullStyle,action));
			// ViewGroups skip their own drawing by default; clearing the flag lets this layout
			// draw.
			this.setWillNotDraw(false);

			
		} 
		
		action.finish(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundDrawable(Drawable myDrawable) {
		// Example: after a record with three colour entries, normalColours.length is 3, so any
		// drawable passed here is ignored.
		if (normalColours == null || normalColours.length == 0)
			super.setBackgroundDrawable(myDrawable);
	}

	public void setID(String id) {
		this.id = id;
		
	}
	
	/**
	 * Lets setBackgroundDrawable through again and stops setBackground from drawing images until
	 * the next applyStyle that loads colours.
	 */
	public void clearNormalColours() {
		normalColours = null;	
		
	}	

}
