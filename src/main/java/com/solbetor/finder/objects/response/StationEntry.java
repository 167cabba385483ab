package com.solbetor.finder.objects.response;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Lightweight station used for list rows; price and distance are kept as display-ready text.
 */
public class StationEntry implements Serializable,Comparator<StationEntry>{

	private String name;
	private String address;
	private double lat, lon;
	private String priceString;
	private String distance;
	private int brandID;
	private int stationNum;
	private int id;
	private String disclaimer;
	
	public StationEntry(){
		
	}
	
	/**
	 * @param addr the addr to set
	 */
	public void setAddress(String addr) {
		this.address = addr;
	}
	/**
	 * @return the addr
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param price the price to set
	 */
	public void setPriceString(String price) {
		//prices above 10 get a cent sign, otherwise a $ is placed in front
		if (price.equals("0.00"))
			priceString = "----";
		else if (Double.parseDouble(price) > 10)
			priceString = price+"\u00A2";
		else
			priceString = "$"+price;
	}
	/**
	 * @return the price string
	 */
	public String getPriceString() {
		// Holds the text built by setPriceString. E.g. "289.9" gives "289.9¢", "2.89" gives
		// "$2.89", and "0.00" gives dashes. The input must be non-null numeric text.
		return priceString;
	}
	/**
	 * @param stationNum the stationNum to set
	 */
	public void setStationNum(int stationNum) {
		this.stationNum = stationNum;
	}
	/**
	 * @return the stationNum
	 */
	public int getStationNum() {
		return stationNum;
	}
	/**
	 * @param distance the distance to set
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}
	/**
	 * @return the distance
	 */
	public String getDistance() {
		return distance;
	}
	/**
	 * @param lat the lat to set
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}
	/**
	 * @return the lat
	 */
	public double getLat() {
		return lat;
	}
	/**
	 * @param lon the lon to set
	 */
	public void setLon(double lon) {
		this.lon = lon;
	}
	/**
	 * @return the lon
	 */
	public double getLon() {
		return lon;
	}
	
	public void setId(int id){
		this.id = id;
	}
	public int getId(){
		return id;
	}
	
	public void setBrandID(int brandID){
		this.brandID = brandID;
	}
	
	public int getBrandID(){
		return brandID;
	}
	
	@Override
	public int compare(StationEntry object1, StationEntry object2) {
		
		// Descending latitude, the same order as StationDetailEntry.compare; both arguments must
		// be non-null.
		double latDiff = object1.getLat() - object2.getLat();
		
		if (latDiff < 0) { 
			return 1; 
		} else if ( latDiff > 0) { 
			return -1; 
		} else {
			return 0;
		}
	}
	
	public boolean inSearchZone(StationEntry station, int tLonVal, int tLatVal) {
		// Same test as in StationDetailEntry: tLonVal 1 with lon offset 0.02 and lat offset 0.01
		// gives 2 ≥ 1, so the station counts as inside the zone.
		return	((tLonVal != 0) && ((station.getLon()-getLon())*tLonVal / (Math.abs(station.getLat()-getLat()))) >= 1 )
				||
				((tLatVal != 0 ) && ((station.getLat()-getLat())*(-tLatVal) / (Math.abs(station.getLon()-getLon()))) >= 1); 
	}
	
	public double getDistance(StationEntry station, int tLatVal, int tLonVal) {
		// Distance in coordinate degrees; e.g. offsets 0.03 and 0.04 give 0.05.
		return Math.hypot(
				station.getLon()-getLon(),
				station.getLat()-getLat() 
			); 
	}

	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}
	
	public String getDisclaimer() {
		return disclaimer;
	}
}
