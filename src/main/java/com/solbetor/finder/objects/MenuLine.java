/*
 * One row of a flat menu list: a description, or an item with one price or several prices. Each
 * line adds itself to the shared container when it is built. Parsing an item creates its sub-items
 * as further lines in the same container, one indent level deeper and after their parent.
 */
package com.solbetor.finder.objects;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.VerifyFields;

import java.util.ArrayList;
import java.util.Map;

public class MenuLine extends StandardResponseEntry {
	PArray superArray;
	public static final int TYPE_PRICE=1;
	public static final int TYPE_TITLE=2;
	public static final int TYPE_DESC=3;
	public static final int TYPE_MULTI_PRICE=4;
	
	public MenuLine(PArray container) {
		this(container,0);
	}
	public MenuLine(PArray container, String description) {
		this(container);
		this.setTitle(description);
		this.setType(TYPE_DESC);
	}
	/**
	 * Every constructor ends up here, so each line is added to the container exactly once.
	 */
	public MenuLine(PArray container, int indent) {
		superArray=container;
		this.setIndent(indent);
		superArray.add(this);
	}
	
	private int type;

	private String title;

	/**
	 * -1 marks a missing price; setPrice ignores 0, so a missing FoodItemPrice, read with default
	 * 0, leaves -1.
	 */
	private double price=-1;

	private int indent;

	private PArray prices=new PArray();

	private PArray priceIDs=new PArray();


	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	public void setTitle(String title) {
		if(!VerifyFields.isNull(title)) {
			this.title = title;
		}
	}
	public String getTitle() {
		return title;
	}
	public void setPrice(double price) {
		if(price!=0) {
			this.price = price;
		}
	}
	public double getPrice() {
		return price;
	}
	private void setIndent(int indent) {
		if(indent!=0) {
			this.indent = indent;
		}
	}
	public int getIndent() {
		return indent;
	}
	public void setPrices(PArray prices) {
		if(prices!=null) {
			this.prices = prices;
		}
	}
	public PArray getPrices() {
		return prices;
	}
	private void setPriceIDs(PArray priceIDs) {
		if(priceIDs!=null) {
			this.priceIDs = priceIDs;
		}
	}
	private PArray getPriceIDs() {
		return priceIDs;
	}
	

	@Override
	public void useOtherValues(Map m,Context c) {
		super.useOtherValues(m, c);
		this.setTitle(getString(m, "FoodItemName", ""));
		//Are we a menu item?
		type=TYPE_PRICE;
		this.setPrice(getDouble(m, "FoodItemPrice", 0));
		// Price and type id are appended as matching entries at the same index; a price list
		// further down replaces both arrays.
		this.getPrices().add(m.get("Price"));
		this.getPriceIDs().add(m.get("PriceTypeId"));

		ArrayList<Map> subItems=getArrayList(m,"FoodMenuSubItems",null);
		if(subItems!=null) {
			for(int i=0;i<subItems.size();i++) {
				Map sub=subItems.get(i);
				// Sub-lines go into the same container one indent level deeper, so nesting shows
				// only through the indent.
				MenuLine sub2=new MenuLine(superArray,indent+1);
				sub2.useValues(sub, c);
			}
		}
		ArrayList<Map> priceItems=getArrayList(m,"FoodMenuItemPrices", null);
		// After the arrays are reset, each price map is passed back through useValues on this same
		// line, and the type becomes multi-price once any such map exists.
		if(priceItems!=null) {
			this.setPrices(new PArray());
			this.setPriceIDs(new PArray());
			for(int i=0;i<priceItems.size();i++) {
				Map sub=priceItems.get(i);
				this.useValues(sub, c);
				type=TYPE_MULTI_PRICE;
			}
		}
	}
	
}
