/*
 * Builds a menu section from a response map: its title, image and icon, its price category names,
 * and a flat list of MenuLine rows. Price category maps are fed back through useValues on this
 * same section so that their CategoryName values reach the categories list. An optional
 * description row is added before the item rows. Each item row registers itself in menuItems and
 * brings its own sub-item rows with it.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.VerifyFields;

import java.util.ArrayList;
import java.util.Map;

public class MenuSection extends StandardResponseEntry
{
	private String title;
	private String image;
	private String icon;
	private PArray menuItems;
	private PArray categories;
	private PArray categoryID;
	
	int currentIndent = 0;
	
	public MenuSection()
	{
		super();
		// Created here so every MenuLine built during parsing has a list to register in.
		setMenuItems(new PArray());		
	}
	
	@Override
	public String JSONSerialize()
	{
		return null;
	}

	@Override
	public void useOtherValues(Map mapEntry, Context context)
	{
		super.useOtherValues(mapEntry, context);
		
		@SuppressWarnings("unchecked")
		Map<String,Object> entry = mapEntry;
		
		setTitle(getString(entry, "FoodMenuSectionTitle", ""));
		setImage(getString(entry, "FoodMenuSectionImageUrl", ""));
		setIcon(getString(entry, "FoodMenuSectionIconUrl", ""));
		
		@SuppressWarnings("unchecked")
		ArrayList<Map<String, Object>> catIDs = (ArrayList<Map<String, Object>>) getArrayList(entry, "SectionPriceCategories", null);
		// Creates both category lists, then passes each price category map back through useValues
		// on this same section so its CategoryName is collected below.
		if(catIDs != null)
		{
			setCategories(new PArray());
			setCategoryID(new PArray());
			for(int i = 0; i < catIDs.size(); i++)
			{
				Map<String, Object> map = catIDs.get(i);
				useValues(map, context);
			}
		}
		
		// Requires categories to have been created by the SectionPriceCategories step, which
		// happens when this map is one of those category entries.
		String catName = (String) entry.get("CategoryName");
		if(!VerifyFields.isNull(catName))
			getCategories().add(catName);
		
		String beforeSectionDesc = getString(entry, "FoodMenuSectionDescriptionBefore", "");
		// Added before the items loop, so the description row comes first, at indent 0 and with
		// type TYPE_DESC.
		if(!VerifyFields.isNull(beforeSectionDesc))
			new MenuLine(getMenuItems(), beforeSectionDesc);
			
		
		@SuppressWarnings("unchecked")
		ArrayList<Map<String, Object>> items = (ArrayList<Map<String, Object>>) getArrayList(entry, "SectionItems", null);
		// Each item row starts at indent 0; its own sub-item rows follow it in the same list at
		// deeper indents.
		if(items != null)
			for(int i = 0; i < items.size(); i++)
			{
				Map<String, Object> map = items.get(i);
				MenuLine aL = new MenuLine(getMenuItems());
				aL.useValues(map, context);
			}
	}

	public void setTitle(String title)
	{
		if(!VerifyFields.isNull(title))
			this.title = title;		
	}

	public String getTitle()
	{
		return title;
	}
	public void setImage(String image)
	{
		if(!VerifyFields.isNull(image))
			this.image = image;		
	}

	public String getImage()
	{
		return image;
	}
	
	public void setMenuItems(PArray menuItems)
	{
		if(menuItems != null)
			this.menuItems = menuItems;
	}

	public PArray getMenuItems()
	{
		return menuItems;
	}

	public void setCategories(PArray categories)
	{
		if(categories != null)
			this.categories = categories;
	}

	public PArray getCategories()
	{
		return categories;
	}
	
	public void setCategoryID(PArray categoryID)
	{
		if(categoryID != null)
			this.categoryID = categoryID;
	}

	public PArray getCategoryID()
	{
		return categoryID;
	}

	public void setIcon(String icon)
	{
		if(!VerifyFields.isNull(icon))
			this.icon = icon;		
	}

	public String getIcon()
	{
		return icon;
	}
	
	
}
