/*
 * Builds the styled views for one station row, sizing and coloring them by
 * AppSettings.listScreenStyle. The constructor creates each text view with a style key and the row
 * index, and applies text sizes in dip. It forces name, city, distance and address onto one line
 * that ends in an ellipsis. setTextColors can later apply one color state list to all nine text
 * views at once.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledImageView;
import BradeVik.StyledLinearLayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.StandardLinearLayout;

final class StationRowViews {
	
	/**
	 * Set from the constructor's rowIndex argument.
	 */
	int brandId;
	StandardTextView price;
	private StandardTextView stationNumber;
	StandardTextView name;
	StandardTextView distance;
	StandardTextView address;
	StandardTextView city;
	private StandardTextView openStatus;
	StandardTextView empty;
	StandardTextView phone;
	StyledImageView arrow;
	StyledImageView icon;
	StyledLinearLayout iconsLayout;
	StyledImageView iconView;
	
	@SuppressWarnings("deprecation")
	public StationRowViews(int rowIndex, Context context) {
		this.brandId = rowIndex;
		
		// Converting 0 dip gives 0 px, so the setLineSpacing calls below add no extra spacing and
		// keep the multiplier of 1.
		int localAddressWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                context.getResources().getDisplayMetrics());
		
		int addressColor;
		
		// Style 1 takes the dark text color from resources; every other style uses a fixed opaque
		// gray.
		if(AppSettings.listScreenStyle == 1){
			addressColor = context.getResources().getColor(R.color.ListTableDarkText);
		} else {
			addressColor = 0xFF636363;
		}
		
		price = new StandardTextView("price",rowIndex,context);
		price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.round(25));
		price.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		
		stationNumber = new StandardTextView("stationnum",rowIndex,context);
		stationNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.round(16));
		
		name = new StandardTextView("name",rowIndex,context);
		
		// Style 2 shows the name as a bold 16 dip line; other styles show it at 13 dip in
		// addressColor.
		if(AppSettings.listScreenStyle == 2){
			name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.round(16));
			name.setTypeface(Typeface.DEFAULT_BOLD);
			
			name.setLineSpacing(localAddressWidth,1);
			
		} else {
			name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.round(13));
			name.setTextColor(addressColor);
			name.setLineSpacing(localAddressWidth,1);
		}

		distance = new StandardTextView("distance",rowIndex,context);
		
		// Style 1 gives distance the same 25 dip size as price; other styles use 11 dip.
		if(AppSettings.listScreenStyle == 1){
			distance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.round(25));
		} else {
			distance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.round(11));
		}

		address = new StandardTextView("address",rowIndex,context);
		
		if(AppSettings.listScreenStyle == 1){
			address.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.round(13));
		} else {
			address.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.round(16));
		}

		// Only style 2 recolors the address, and since 2 is not 1 it gets the fixed gray.
		if(AppSettings.listScreenStyle == 2)address.setTextColor(addressColor);
		address.setLineSpacing(localAddressWidth,1);

		city = new StandardTextView("city",rowIndex,context);
		city.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.round(16));
		city.setTextColor(addressColor);
		city.setLineSpacing(localAddressWidth,1);

		openStatus = new StandardTextView("openstatus",rowIndex,context);
		openStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.round(16));

		empty = new StandardTextView("empty",rowIndex,context);
		empty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.round(16));

		phone = new StandardTextView("phone",rowIndex,context);
		phone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.round(16));

		arrow = new StyledImageView("arrow",context);
		arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.phone));

		icon = new StyledImageView("icon",context);

		// iconsLayout fills its parent's width, while iconView is left null by this constructor.
		iconsLayout = new StandardLinearLayout("list_icons",LinearLayout.LayoutParams.FILL_PARENT,context);
		
		name.setSingleLine();
		name.setEllipsize(TextUtils.TruncateAt.END);

		city.setSingleLine();
		city.setEllipsize(TextUtils.TruncateAt.END);

		distance.setSingleLine();
		distance.setEllipsize(TextUtils.TruncateAt.END);

		address.setSingleLine();
		address.setEllipsize(TextUtils.TruncateAt.END);
	}
	
	/**
	 * Replaces every text color the constructor chose, including the style-dependent addressColor
	 * on name, address and city.
	 */
	public final void setTextColors(ColorStateList cl) {
		price.setTextColor(cl);
		stationNumber.setTextColor(cl);
		name.setTextColor(cl);
		distance.setTextColor(cl);
		address.setTextColor(cl);
		city.setTextColor(cl);
		openStatus.setTextColor(cl);
		empty.setTextColor(cl);
		phone.setTextColor(cl);
	}
}
