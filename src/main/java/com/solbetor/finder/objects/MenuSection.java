/*
 * Builds one menu section from a response map by copying its title, image and icon strings and
 * recording category names with their IDs. Each entry of the SectionItems list gets its own
 * MenuLine, and every MenuLine is given the section's single menuItems array. When
 * SectionPriceCategories is present, its pairs replace the single category pair read from the
 * top-level map.
 */
package com.solbetor.finder.objects;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.VerifyFields;

import java.util.ArrayList;
import java.util.Map;

public class MenuSection extends StandardResponseEntry {
	private String title;
	private String image;
	private String icon;
	private PArray menuItems;
	private PArray categories;
	private PArray categoryID;
	int currentIndent=0;
	
	/**
	 * Starting all three arrays empty lets useOtherValues call add on them without null checks.
	 */
	public MenuSection() {
		this.setMenuItems(new PArray());
		this.setCategories(new PArray());
		this.setCategoryID(new PArray());
	}
	
	@Override
	public String JSONSerialize() {
		return null;
	}
	@Override
	public void useOtherValues(Map m,Context c) {
		this.setTitle(getString(m, "FoodMenuSectionTitle",""));
		this.setImage(getString(m, "FoodMenuSectionImageUrl",""));
		this.setIcon(getString(m, "FoodMenuSectionIconUrl",""));
		// This top-level pair is kept only when the map has no SectionPriceCategories list.
		this.getCategories().add(m.get("CategoryName"));
		this.getCategoryID().add(m.get("CategoryId"));
		
		MenuLine menuLine=new MenuLine(this.getMenuItems(),getString(m,"FoodMenuSectionDescriptionBefore",""));
		
		ArrayList<Map> items=getArrayList(m,"SectionItems",null);
		for(int i=0;items!=null&&i<items.size();i++) {
			Map item=items.get(i);
			menuLine=new MenuLine(this.getMenuItems());
			menuLine.useValues(item, c);
		}
		
		ArrayList<Map> priceCats=getArrayList(m, "SectionPriceCategories",null);
		if(priceCats!=null) {
			// Fresh arrays drop the pair added above, so only the price categories remain, in list
			// order. An empty list leaves both arrays empty.
			this.setCategories(new PArray());
			this.setCategoryID(new PArray());
			for(int i=0;i<priceCats.size();i++) {
				Map sub=priceCats.get(i);
				this.getCategories().add(sub.get("CategoryName"));
				this.getCategoryID().add(sub.get("CategoryId"));
			}
		}
	}
	
	public void setTitle(String title) {
		// A value that VerifyFields.isNull rejects keeps the previous title, which stays null if
		// it was never set.
		if(!VerifyFields.isNull(title)) {
			this.title = title;
		}
	}
	public String getTitle() {
		return title;
	}
	public void setImage(String image) {
		if(!VerifyFields.isNull(image)) {
			this.image = image;
		}
	}
	public String getImage() {
		return image;
	}
	public void setMenuItems(PArray menuItems) {
		// Null is ignored, so an array set in the constructor is never replaced by null.
		if(menuItems!=null) {
			this.menuItems = menuItems;
		}
	}
	public PArray getMenuItems() {
		return menuItems;
	}
	public void setCategories(PArray categories) {
		if(categories!=null) {
			this.categories = categories;
		}
	}
	public PArray getCategories() {
		return categories;
	}
	public void setCategoryID(PArray categoryID) {
		if(categoryID!=null) {
			this.categoryID = categoryID;
		}
	}
	public PArray getCategoryID() {
		return categoryID;
	}
	public void setIcon(String icon) {
		if(!VerifyFields.isNull(icon)) {
			this.icon = icon;
		}
	}
	public String getIcon() {
		return icon;
	}

}
