/*
 * Plain holder for one city and state pair, with a station count and a position number. Its
 * setters skip null-like or zero input, which keeps the previous value. toString builds the label
 * shown for the entry.
 */
package com.solbetor.finder.objects.response;

import com.solbetor.finder.utils.VerifyFields;

import java.io.Serializable;
import java.util.Comparator;

public class CityNameEntry implements Serializable, Comparator<CityNameEntry> {

	private String city;
	private String state;
	private int count;
	private int cityNameNum;

	public CityNameEntry() {
	}

	public String getCity() {
		return city;
	}

	/**
	 * When VerifyFields.isNull rejects the input, the previous city is kept. setState follows the
	 * same rule.
	 */
	public void setCity(String city) {
		if (!VerifyFields.isNull(city))
			this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		if (!VerifyFields.isNull(state))
			this.state = state;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		if (count != 0)
			this.count = count;
	}
	
	/**
	 * Despite the parameter name, this sets the position number. Zero is ignored, so an entry
	 * numbered 0 simply keeps the default of 0.
	 */
	public void setCityNameNum(int count) {
		if (count != 0)
			this.cityNameNum = count;
	}

	public int getCityNameNum() {
		return cityNameNum;
	}

	@Override
	public int compare(CityNameEntry lhs, CityNameEntry rhs) {
		return 0;
	}

	@Override
	public String toString() {
		// With no city, only the state is returned. Otherwise the result is city, a comma and a
		// space, then state: city "Austin" and state "TX" give "Austin, TX".
		return VerifyFields.isNull(getCity()) ? getState() : getCity() + ", "
				+ getState();
	}
}
