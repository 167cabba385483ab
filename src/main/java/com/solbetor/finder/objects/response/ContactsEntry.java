/*
 * Holds one contact from a response map: a display label stored as type, a contact value stored as
 * number, and a flag marking phone numbers. Type and number ignore null-like input.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import com.solbetor.finder.utils.VerifyFields;

import java.util.Map;

public class ContactsEntry extends StandardResponseEntry {

	private String type;
	private String number;
	private boolean isPhone;

	public ContactsEntry() {
	}

	@Override
	public void useOtherValues(Map myMap, Context ctx) {
		// The DisplayName key goes into type and ContactValue goes into number, with empty text as
		// the fallback for each.
		setType(getString(myMap, "DisplayName", ""));
		setNumber(getString(myMap, "ContactValue", ""));
		setPhone(getBoolean(myMap, "IsPhoneNumber", false));
	}

	public void setType(String type) {
		if (!VerifyFields.isNull(type))
			this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setNumber(String number) {
		if (!VerifyFields.isNull(number))
			this.number = number;
	}

	public String getNumber() {
		return number;
	}
	
	/**
	 * Unlike the string setters, this one always assigns, including false.
	 */
	public void setPhone(boolean myPhone) {
		this.isPhone = myPhone;
	}
	
	public boolean isPhone() {
		return isPhone;
	}

}
