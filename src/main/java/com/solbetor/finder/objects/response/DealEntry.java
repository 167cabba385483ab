/*
 * Serializable holder for one deal's display and redemption details, such as titles, image links,
 * dates, age limit, barcode, PLU and flags. It is filled and read only through its setters and
 * getters.
 */
package com.solbetor.finder.objects.response;

import com.solbetor.finder.utils.VerifyFields;

import java.io.Serializable;

public class DealEntry implements Serializable {

	/**
	 * Fixed serial version ID, so saved instances still deserialize after compatible edits to the
	 * class; changing it makes earlier saved forms unreadable.
	 */
	private static final long serialVersionUID = -7190533159293791064L;
	private String title;
	private String smallImageURL;
	private String bigImageURL;
	private String availableDate;
	private int minage;
	private String openURL;
	private String barcode;
	private String clickURL;
	private boolean registrationRequired;
	private int perishable;
	private String shortTitle;
	private int time;
	/**
	 * Details and end date start as empty strings, while plu starts as null.
	 */
	private String dealDetails = "";
	private String endDate = "";
	private String plu = null;
	
	public DealEntry() {}

	/**
	 * Title, small image URL and available date ignore null-like input and keep the previous
	 * value. The other setters assign whatever they receive, null included.
	 */
	public void setTitle(String title) {
		if (!VerifyFields.isNull(title))
			this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSmallImageURL(String smallImageURL) {
		if (!VerifyFields.isNull(smallImageURL))
			this.smallImageURL = smallImageURL;
	}

	public String getSmallImageURL() {
		return smallImageURL;
	}

	/**
	 * Assigns without any check, unlike setSmallImageURL.
	 */
	public void setBigImageURL(String bigImageURL) {
			this.bigImageURL = bigImageURL;
	}

	public String getBigImageURL() {
		return bigImageURL;
	}

	public void setAvailableDate(String availableDate) {
		if (!VerifyFields.isNull(availableDate))
			this.availableDate = availableDate;
	}

	public String getAvailableDate() {
		return availableDate;
	}

	public void setMinage(int minage) {
			this.minage = minage;
	}

	public int getMinage() {
		return minage;
	}

	public void setOpenURL(String openURL) {
			this.openURL = openURL;
	}

	public String getOpenURL() {
		return openURL;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setClickURL(String clickURL) {
		this.clickURL = clickURL;
	}

	public String getClickURL() {
		return clickURL;
	}

	public void setRegistrationRequired(boolean registrationRequired) {
		this.registrationRequired = registrationRequired;
	}

	public boolean isRegistrationRequired() {
		return registrationRequired;
	}

	public void setPerishable(int perishable) {
		this.perishable = perishable;
	}

	public int getPerishable() {
		return perishable;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getTime() {
		return time;
	}

	public void setDealDetails(String dets) {
		this.dealDetails = dets;
	}
	
	/**
	 * Returns the text stored by setDealDetails, whose names differ from this getter's.
	 */
	public String getDetails() {
		return dealDetails;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
		
	}
	
	public String getEndDate() {
		return endDate;
	}
	/**
	 * Stores the value as given, null included. A new deal holds null here until this is called.
	 */
	public void setPlu(String plu) {
		this.plu = plu;
		
	}
	
	public String getPlu() {
		return plu;
	}
}
