/*
 * Parses a food menu: title, id, icon, whether it has details, its sections, deals, opening hour
 * lines and phone number. The constructor makes an empty sections list; each "SectionMenus" item
 * becomes a MenuSection added to it. Deals are parsed from the whole menu map into a
 * PromotionListEntry.
 */
package com.solbetor.finder.objects.response;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.PArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class Menu extends StandardResponseEntry implements
		JSONSerializable, Serializable {

	public String title;
	public int id;
	public String iconAddress;
	public PromotionListEntry dealsList;
	public String phoneNumber;
	public String[] hourStrings;
	boolean firstGo = true;

	private PArray sections;

	public boolean hasSections = false;

	/**
	 * sections is never null after construction, so getSections().add is always valid.
	 */
	public Menu() {
		super();
		setSections(new PArray());
	}

	public void useOtherValues(Map object, Context context) {

		title = getString(object, "FoodMenuTitle", title);
		id = getDoubleAsInt(object, "FoodMenuId", id);
		iconAddress = getString(object, "FoodMenuIcon", iconAddress);
		hasSections = getBoolean(object, "HasDetails", hasSections);


		// ------------
		// Get other fields
		// ------------
		ArrayList sectionsList = getArrayList(object, "SectionMenus", null);
		// Sections are added, not replaced, so parsing twice into one Menu doubles them.
		if (sectionsList != null) {
			for (int k = 0; k < sectionsList.size(); k++) {
				Map sectionEntry = (Map) sectionsList.get(k);

				MenuSection section = new MenuSection();
				// Calls useOtherValues directly, not useValues.
				section.useOtherValues(sectionEntry, context);

				getSections().add(section);
			}
		}

		ArrayList promosList = getArrayList(object, "Deals", null);
		// The "Deals" list only decides whether to parse; the whole menu map is passed on, not the
		// list.
		if (promosList != null) {
			dealsList = new PromotionListEntry();
			dealsList.useOtherValues(object, context);
		}

		ArrayList hoursList = getArrayList(object, "HoursStrings", null);

		// Every item must be a String, or toArray throws ArrayStoreException; with no list,
		// hourStrings keeps its old value.
		if (hoursList != null)
			hourStrings = (String[]) hoursList
					.toArray(new String[hoursList.size()]);

		phoneNumber = getString(object, "PhoneNumber", phoneNumber);

	}

	public String JSONSerialize() {
		return null;
	}

	public void setSections(PArray sections) {
		this.sections = sections;
	}

	public PArray getSections() {
		return sections;
	}
}
