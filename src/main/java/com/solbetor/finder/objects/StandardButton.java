package com.solbetor.finder.objects;

import DaldeVo.StyledTextViewData;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StyledViewUtils;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

public class StandardButton extends LayeredButton{

	public StandardButton(String id, int brand, StandardActivity context) {
		super(id, brand, context);
		setup(context);
	}
	
	public StandardButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setup(context);
	}

    public StandardButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setup(context);
    }
    
    public void setup(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.setImageLayers(AppSettings.buttonDrawables, -1, null, context, "button_back");
        this.setLayoutParams(new LinearLayout.LayoutParams(
        	LayoutParams.WRAP_CONTENT, 
        	LayoutParams.WRAP_CONTENT));
        this.setSingleLine();
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.setTypeface(Typeface.DEFAULT_BOLD);
        this.setTextColor(context.getResources().getColor(
        		R.color.solbetor_white));
        // 10dp horizontal and 5dp vertical padding; density 2.0 gives 20 px and 10 px.
        this.setPadding(
        		(int)(metrics.density * 10),
        		(int)(metrics.density * 5),
        		(int)(metrics.density * 10),
        		(int)(metrics.density * 5));
    }
	
	@Override
	public void applyStyle(Integer brand) {
		UIUtils.logID(StyledViewUtils.getUniqueID(this));
		// brand must not be null, because the comparison unboxes it; -1 and 0 both map to the
		// default brand.
		if (brand <= 0 && GlobalVars.brandStyles != null) {
			brand = GlobalVars.brandStyles.defaultBrand;
		}
		
		// Without an id or loaded brand styles, no style is applied.
		if (VerifyFields.isNull(this.id) || GlobalVars.brandStyles == null) {
			return;
		}
		
		StyledTextViewData data = (StyledTextViewData) UIUtils.getData(brand, StyledViewUtils.getUniqueID(this));
		// Fall back to the generic button style when no specific style exists
		if (data == null){
			data = (StyledTextViewData) UIUtils.getData(brand.intValue(), "GBButton");
		}
		
		super.applyStyle(data);		
	}
}
