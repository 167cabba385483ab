/*
 * Holds one food menu read from a response map: title, id, icon address, a has-sections flag, and
 * its sections, each parsed into a MenuSection.
 */
package com.solbetor.finder.objects;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.PArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class Menu extends StandardResponseEntry implements JSONSerializable, Serializable {
	boolean firstGo=true;
	
	
	public Menu() {
		this.setSections(new PArray());
	}
	
	public String iconAddress;
	public int id;
	private PArray sections;
	public String title;
	public boolean hasSections = false;
	
	@Override
	public String JSONSerialize() {
		return null;
	}
	@Override
	public void useOtherValues(Map m,Context c) {
		title=getString(m, "FoodMenuTitle", title);
		id=getDoubleAsInt(m, "FoodMenuId", id);
		iconAddress=getString(m, "FoodMenuIcon", iconAddress);
		hasSections=getBoolean(m,"HasSections",hasSections);

		// Each section map becomes a MenuSection appended to sections, so calling this again adds
		// to whatever earlier calls left.
		ArrayList<Map> sectionList=getArrayList(m,"SectionMenus",null);
		if(sectionList!=null) {
			for(int i=0;i<sectionList.size();i++) {
				Map sect=sectionList.get(i);
				MenuSection sectn=new MenuSection();
				sectn.useOtherValues(sect, c);
				this.getSections().add(sectn);
			}
		}

	}
	
	public void setSections(PArray sections) {
		// Null is ignored, so sections stays the array set in the constructor or a later non-null
		// one.
		if(sections!=null) {
			this.sections = sections;
		}
	}
	public PArray getSections() {
		return sections;
	}

}
