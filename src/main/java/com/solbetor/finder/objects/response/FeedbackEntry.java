/*
 * Plain holder for one feedback record: department, station name, address, station id and a
 * numeric id. Each String setter keeps the old value when VerifyFields.isNull flags the new one.
 */
package com.solbetor.finder.objects.response;

import com.solbetor.finder.utils.VerifyFields;

public class FeedbackEntry
{
	private String department;
	private String stationName;
	private String stationAddress;
	private int id;
	private String stationId;

	public void setDepartment(String department) {
		if(!VerifyFields.isNull(department))
			this.department = department;
	}
	public String getDepartment() {
		return department;
	}
	public void setStationName(String stationName) {
		if(!VerifyFields.isNull(stationName))
			this.stationName = stationName;
	}
	public String getStationName() {
		return stationName;
	}
	public void setStationAddress(String stationAddress) {
		if(!VerifyFields.isNull(stationAddress))
			this.stationAddress = stationAddress;
	}
	public String getStationAddress() {
		return stationAddress;
	}
	/**
	 * No check here, since an int can't be null; every call overwrites the id, zero included.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	/**
	 * The station id is kept as text, apart from the numeric id field.
	 */
	public void setStationId(String stationId) {
		if(!VerifyFields.isNull(stationId))
			this.stationId = stationId;
	}
	public String getStationId() {
		return stationId;
	}
}
