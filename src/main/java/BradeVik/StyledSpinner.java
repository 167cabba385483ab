/*
 * Makes a Spinner whose background and shown-item text are styled from the record for its brand
 * and unique id, with a shared dropdown fallback. Construction runs setup, which stores the app's
 * dropdown images. applyStyle then loads colours, background colour, font and text colour, and
 * draws the images with those colours. Font and text colour are applied to the shown item on every
 * draw.
 */
package BradeVik;

import DaldeVo.StateColor;
import DaldeVo.StyleFont;
import DaldeVo.StyledTextViewData;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.LayeredButton;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StyledViewUtils;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

public class StyledSpinner extends Spinner implements
		StyledViewInterface {

	public int[] normalColours;
	public int[] pressColours;
	public int[] focusColours;
	public StateColor backColor;
	private int[] imageIds;
	/**
	 * Style name passed along with the stored images; replaced by each setBackground call.
	 */
	private String defaultStyleName = "basicspinner";
	public StyleFont font;
	public boolean styleSet = false;
	public StateColor textColor;
	private int brand;
	private Action action;
	private String viewId;

	public StyledSpinner(Context context) {
		super(context);
		// setup runs before any colours are loaded, so it only records the dropdown images and
		// name.
		setup(context);
	}

	public StyledSpinner(String id, Integer brand, Context context) {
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
		setup(context);
	}
	
	public StyledSpinner(String id, Context context) {

		this(id,-1,context);
		
	}
	
	public String getID()
	{
		return viewId;
	}


	@Override
	public void applyStyle() {
		applyStyle(brand);
	}

	public void applyStyle(Integer brand) {
		UIUtils.logID(StyledViewUtils.getUniqueID(this) + " layout "); // for
																// debugging
																// purposes;
																// ignore
		if (!VerifyFields.isNull(viewId) && GlobalVars.brandStyles != null) {

			// Tries this view's unique id, then the shared dropdown record; with neither, nothing
			// changes.
			StyledTextViewData data = (StyledTextViewData) UIUtils.getData(brand, StyledViewUtils.getUniqueID(this));

			if (data == null) {
				data = (StyledTextViewData) UIUtils.getData(brand, "DefaultDropdown");
			}

			if (data == null) {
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
					
				

				// Pressed comes before focused and the wildcard last, since the first matching
				// state wins; the call is ignored once colours are loaded.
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

				// Draws the images stored by setup or setBackground, using the colours just
				// loaded.
				if (imageIds != null)
					setBackground(imageIds, 0, getContext(), this.defaultStyleName);
				
				// Kept for setTextStyle, which applies them at draw time.
				if (data.font != null) {
					this.font = data.font;
				}
				
				if (data.textColor != null)
					textColor = data.textColor;
				
				// Assigned after the state-list above was built, so it shapes the background from
				// the next applyStyle call.
				if (data.backColor != null)
					backColor = data.backColor;
			
		}
	}
	
	public void setTextStyle()
	{

		// Child 0 is taken as the shown item; with no child, nothing is styled.
		TextView textView = (TextView) this.getChildAt(0); 
		if (textView != null)
		{
			if (textColor != null)
				textView.setTextColor(textColor.normal);
			if (font != null) {
				// Flags combine: bold and italic gives BOLD|ITALIC, 1|2 = 3, which is BOLD_ITALIC;
				// neither leaves NORMAL, 0.
				int style = Typeface.NORMAL;
				if (font.bold) {
					style |= Typeface.BOLD;
				}
				if (font.italic) {
					style |= Typeface.ITALIC;
				}
	
				textView.setTypeface(Typeface.DEFAULT, style);
				// Size is in dip; a negative size keeps the view's own size.
				if (font.size >= 0) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							this.font.size);
				}
			}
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
	public void setBackground(int[] spinnerResources, int spinnerType,
			Context context, String s) {
		this.imageIds = spinnerResources;
		this.defaultStyleName  = s;
		// With no colours loaded, the arguments are only stored, which setup relies on.
		if (normalColours != null) {
			super.setBackgroundDrawable(LayeredButton.createImageLayers(
					spinnerResources, spinnerType, normalColours,
					focusColours, pressColours, null, context, s, action));
		}
	}
	
	public void setup(Context context)
	{
		// Keeps a name for setup even if setBackground stored a null one.
		if(defaultStyleName == null)
			defaultStyleName = "basicspinner";
		
		setBackground(AppSettings.dropDownDrawables,0,context,defaultStyleName);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundDrawable(Drawable myDrawable) {
		// Any drawable is ignored while normalColours has entries.
		if (normalColours == null || normalColours.length == 0)
			super.setBackgroundDrawable(myDrawable);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Runs before each draw so the shown item keeps the font and colour even when the adapter
		// supplies a new view.
		setTextStyle();
		super.onDraw(canvas);
	}



}
