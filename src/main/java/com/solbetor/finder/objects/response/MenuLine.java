/*
 * Turns one food menu item map into display rows in a shared flat list. Each row adds itself to
 * that list when it is built, so rows appear in creation order: a parent item comes first, then
 * its sub-items one indent deeper. Parsing sets the title and price, marks the row as a price row,
 * and may pass each entry of a price list back through useValues to collect several prices. The
 * title constructor builds a plain description row with no price.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.VerifyFields;

import java.util.ArrayList;
import java.util.Map;

public class MenuLine extends StandardResponseEntry
{
	public static final int TYPE_PRICE = 1;
	public static final int TYPE_TITLE = 2;
	public static final int TYPE_DESC = 3;
	public static final int TYPE_MULTI_PRICE = 4;

	private int type;
	private String title;
	/**
	 * Stays -1 when no nonzero price is parsed, because setPrice ignores 0; for example a missing
	 * FoodItemPrice reads as 0d and leaves -1.
	 */
	private double price = -1;
	private int indent;

	private PArray prices;
	private PArray priceIDs;

	PArray superArray;

	public MenuLine(PArray superArray, int indent)
	{
		this.superArray = superArray;
		setIndent(indent);

		// Adding the row here fixes its place in the list before any of its sub-item rows are
		// created.
		this.superArray.add(this);
	}

	public MenuLine(PArray superArray)
	{
		this(superArray, 0);
	}

	public MenuLine(PArray superArray, String title)
	{
		this(superArray, 0);

		setTitle(title);
		setType(TYPE_DESC);
	}

	@Override
	public void useOtherValues(Map mapEntry, Context context)
	{
		super.useOtherValues(mapEntry, context);

		@SuppressWarnings("unchecked")
		Map<String,Object> entry = mapEntry;

		setTitle(getString(entry, "FoodItemName", ""));
		type = TYPE_PRICE;

		setPrice(getDouble(entry, "FoodItemPrice", 0d));

		// These lists exist only after the FoodMenuItemPrices step below has created them, so
		// these adds only take effect for maps passed back through useValues during that loop.
		if(getPrices() != null)
			getPrices().add(entry.get("Price"));

		if(getPriceIDs() != null)
			getPriceIDs().add(entry.get("PriceTypeId"));

		@SuppressWarnings("unchecked")
		ArrayList<Map<String, Object>> subItems = (ArrayList<Map<String, Object>>) getArrayList(entry, "FoodMenuSubItems", null);
		// Sub-items become rows only when there are two or more; a list holding a single sub-item
		// adds no rows.
		if(subItems != null && subItems.size() > 1)
		{
			for(int i = 0; i < subItems.size(); i++)
			{
				Map<String, Object> map = subItems.get(i);
				MenuLine aL = new MenuLine(superArray, indent + 1);
				aL.useValues(map, context);
			}
		}

		@SuppressWarnings("unchecked")
		ArrayList<Map<String, Object>> prices = (ArrayList<Map<String, Object>>) getArrayList(entry, "FoodMenuItemPrices", null);
		if(prices != null)
		{
			setPrices(new PArray());
			setPriceIDs(new PArray());
			for(int i = 0; i < prices.size(); i++)
			{
				useValues(prices.get(i), context);
				// Set after each pass because going back through this method resets type to
				// TYPE_PRICE.
				type = TYPE_MULTI_PRICE;
			}
		}
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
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

	public void setPrice(double price)
	{
		if(price != 0)
			this.price = price;
	}

	public double getPrice()
	{
		return price;
	}

	private void setIndent(int indent)
	{
		if(indent != 0)
			this.indent = indent;
	}

	public int getIndent()
	{
		return indent;
	}

	public void setPrices(PArray prices)
	{
		if(prices != null)
			this.prices = prices;
	}

	public PArray getPrices()
	{
		return prices;
	}

	private void setPriceIDs(PArray priceIDs)
	{
		if(priceIDs != null)
			this.priceIDs = priceIDs;
	}

	private PArray getPriceIDs()
	{
		return priceIDs;
	}
}
