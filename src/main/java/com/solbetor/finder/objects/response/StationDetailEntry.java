/*
 * Holds one fuel station's details, filled from a response map by the useOtherValues override that
 * the inherited useValues calls. That override reads prices, hours, identity and location fields,
 * feature lists, menus, photo addresses, disclaimer text, descriptions, contacts and social links.
 * Social ids are resolved against the globally loaded list of networks. Feature lists are kept per
 * category and merged into one list only when consolidateFeatures is called. The class also serves
 * as a comparator that puts the highest latitude first, and offers planar helpers that relate two
 * stations' coordinates.
 */
package com.solbetor.finder.objects.response;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.StagingUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

public class StationDetailEntry extends StandardResponseEntry implements JSONSerializable, Serializable, Comparator<StationDetailEntry>{
	
	private int id;
	private String name;
	private String brand;
	private String address;
	/**
	 * Starts as an empty string, so the getter returns "" rather than null when the map has no
	 * such key.
	 */
	private String alternateAddress = "";
	private String city;
	private String state;
	private double lat;
	private double lon;
	/**
	 * No key in the map sets this, so every station keeps this zoom level.
	 */
	private int zoom = 17;
	private String status;
	private String zip;
	private String department;
	private String phone = "";
	private double distance;
	
	private String stationNum;
	private boolean done;
	private String disclaimer;
	
	/**
	 * Fuel type the caller wants priced; "0" accepts every type, in which case priceString comes
	 * from the last price entry.
	 */
	private String fuelFilter;
	
	private double regular;
	private double mid;
	private double premium;
	private double diesel;
	private double kerosene;
	private String[] hours;
	private int brandID;
	private PriceEntry[] prices;
	private String priceString;
	/**
	 * Stays null until the first address is added.
	 */
	private PArray photoAdresses = null;
	private DescriptionEntry[] descriptions;
	private ContactsEntry[] contacts;
	public SocialNetworkEntry[] associatedSocialMedia;
	
	private PArray icons;
	private PArray fuelTypes;
	private PArray amenities;
	private PArray paymentTypes;
	private PArray codes;
	private PArray features;
	private Menu[] menus;
	
	private PArray menuTypes;
	
	private String displayName;
	
	public double getKerosene() {
		return kerosene;
	}

	/**
	 * fuelFilter must be non-null if Prices can appear, because the price loop calls equals on it
	 * whenever a fuel type does not match.
	 */
	public StationDetailEntry(String fuelFilter){
		this.fuelFilter = fuelFilter;
	}
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @return the brand
	 */
	public String getBrand() {
		return brand;
	}
	
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	
	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}
	
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}
	
	/**
	 * @return the lat
	 */
	public double getLat() {
		return lat;
	}
	
	/**
	 * @return the lon
	 */
	public double getLon() {
		return lon;
	}
	
	/**
	 * @return the zoom
	 */
	public int getZoom() {
		return zoom;
	}

	/**
	 * @return the regular
	 */
	public double getRegular() {
		return regular;
	}

	/**
	 * @return the mid
	 */
	public double getMid() {
		return mid;
	}

	/**
	 * @return the premium
	 */
	public double getPremium() {
		return premium;
	}

	/**
	 * @return the diesel
	 */
	public double getDiesel() {
		return diesel;
	}

	public boolean isDone() {
		return done;
	}

	/**
	 * @return the stationNum
	 */
	public String getStationNum() {
		return stationNum;
	}

	public String getStatus(){
		return status;
	}
	/**
	 * @param hours the hours to set
	 */
	private void setHours(String[] hours) {
		this.hours = hours;
	}

	/**
	 * @return the hours
	 */
	public String[] getHours() {
		return hours;
	}

	/**
	 * @return the department
	 */
	public String getDepartment() {
		return department;
	}

	/**
	 * @return the zip
	 */
	public String getZip() {
		return zip;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	
	public int getBrandID(){
		return brandID;
	}
	
	@Override
	public String JSONSerialize() {
		return null;
	}

	@Override
	public void useOtherValues(Map properties,Context context){
		ArrayList<Map<String,String>> tempArrayList;
		tempArrayList = (ArrayList<Map<String,String>>)getArrayList(properties,"Prices",null);
		if (tempArrayList != null) {
			setPrices(new PriceEntry[tempArrayList.size()]);
			 for (int i=0;i<prices.length ;i++) {
				 prices[i] = new PriceEntry(tempArrayList.get(i),context);
				 
				 // When several prices match the filter, each match overwrites priceString, so the
				 // last one wins.
				 if (prices[i].fuelType.equals(fuelFilter) || fuelFilter.equals("0")) {
					 priceString = "$"+prices[i].price;
					 
					 // A price that renders as $0.00 or $-1.00 is shown as -.-- instead.
					 if (priceString.equals("$0.00")||priceString.equals("$-1.00"))
						 priceString = "-.--";
				 }
			 }
			 
			 // mark entries sharing a fuel type so their full names are shown
			 for (int i=0;i<prices.length;i++) {
				 // Flagged entries are skipped. Each remaining entry is compared with every later
				 // unflagged one, and a pair with the same fuelType is flagged on both sides, with
				 // the later entry losing its blends. For types A, B, A, entries 0 and 2 are
				 // flagged and entry 0 keeps its blends.
				 while(i<prices.length && (prices[i].useFullName==true)) {
					 i++;
				 }
				 for( int j=i+1; j<prices.length; j++ )
				 {
					 if( prices[j].useFullName == false && prices[i].fuelType.equals( prices[j].fuelType ) )
					 {
						 prices[i].useFullName = true;
						 prices[j].blends = null;
						 prices[j].useFullName = true;
					 }
				 }
			 }
		 }
		
		
		tempArrayList = (ArrayList<Map<String,String>>) getArrayList(properties,"StationHours",null);
		
		 if (tempArrayList != null) {
			 setHours(new String[tempArrayList.size()]);
			for (int i=0;i<hours.length;i++) {
				 // Each item is cast to String, so StationHours must hold plain strings despite
				 // the map type declared on the list.
				 hours[i] ="" +(String)(Object)tempArrayList.get(i);
			 }
		 }
		 
		 // StationId may arrive as a number or as numeric text, and it is truncated to an int.
		 id = (int)getDouble(properties,"StationId",id);
		 // A missing CorporateId keeps the earlier stationNum, or "0" when none was set yet.
		 stationNum = getString(properties,"CorporateId",stationNum == null ? "0" : stationNum);
		 setDisplayName(getString(properties,"DisplayName",displayName));
		 name = getString(properties,"StationName",name);
		 address = getString(properties,"Address",address);
		 alternateAddress = getString(properties,"AlternateAddress",alternateAddress);
		 city = getString(properties,"City",city);
		 state = getString(properties,"State",state);
		 zip = getString(properties,"Zip",zip);
		 brandID = (int)getDouble(properties,"BrandID",brandID);
		 brand = getString(properties,"BrandName",brand);
		 lon = this.getDouble(properties,"Longitude",lon);
		 lat = this.getDouble(properties,"Latitude",lat);
		 
		 NumberFormat n = NumberFormat.getInstance();
		    n.setMaximumFractionDigits(2);
		    n.setMinimumFractionDigits(2);
		    
		    setDistance(getDouble(properties,"Distance",distance));
		 
		 department = getString(properties,"DepartmentId",department);
		 status = getString(properties,"Status",status);
		 	
		tempArrayList = (ArrayList<Map<String,String>>)getArrayList(properties,"StationFeatureGroup",null);
		 if (tempArrayList != null) {
			 PArray icons = new PArray(tempArrayList.size());
			 for (int i=0; i < tempArrayList.size(); i++) {
				 // Feature group items must be Doubles; each is truncated to an Integer icon id,
				 // and the icons list is replaced on each call.
				 icons.add(Integer.valueOf(((Double)(Object) tempArrayList.get(i)).intValue()));
				 
			 }
			 setIcons(icons);
		 }
		 
		 tempArrayList = (ArrayList<Map<String,String>>)this.getArrayList(properties,"Amenities",null);
		 if (tempArrayList != null) {
			 // The list is created only once and then appended to, so a later useValues call adds
			 // entries instead of replacing them; fuel types and payment types below behave the
			 // same way.
			 if (getAmenities() == null) setAmenities(new PArray(tempArrayList.size()));
			 for (int i=0;i<tempArrayList.size();i++) {
				 FeatureEntry fe = new FeatureEntry();
				 // String concatenation turns a missing Name into the text "null".
				 fe.setName(tempArrayList.get(i).get("Name")+"");
				 fe.setType("Amenities");
				 amenities.add(fe);
			 }
		 }
		 
		 tempArrayList = (ArrayList<Map<String,String>>)this.getArrayList(properties,"FuelAmenities",null);
		 if (tempArrayList != null) {
			 if (getFuelTypes() == null) setFuelTypes(new PArray(tempArrayList.size()));
			 for (int i=0;i<tempArrayList.size();i++) {
				 FeatureEntry fe = new FeatureEntry();
				 fe.setName(tempArrayList.get(i).get("Name")+"");
				 fe.setType("Fuel Types");
				 fuelTypes.add(fe);
			 }
		 }
		 
		 tempArrayList = (ArrayList<Map<String,String>>)this.getArrayList(properties,"PaymentTypes",null);
		 if (tempArrayList != null) {
			 if (getPaymentTypes() == null) setPaymentTypes(new PArray(tempArrayList.size()));
			 for (int i=0;i<tempArrayList.size();i++) {
				 FeatureEntry fe = new FeatureEntry();
				 fe.setName(tempArrayList.get(i).get("Name")+"");
				 
				 fe.setType(AppSettings.paymentTypesName);
				 paymentTypes.add(fe);
			 }
		 }
		 
		tempArrayList = (ArrayList<Map<String,String>>) getArrayList(properties,"Codes",null);
		 if (tempArrayList != null) {
			 Code[] codeObjs = new Code[tempArrayList.size()];
			 // Unlike amenities, codes are replaced on each call; each one is shown as its
			 // description type and value joined by ": ".
			 codes = new PArray();
			 for (int k=0;k<tempArrayList.size();k++) {
				 codeObjs[k] = new Code();
				 Map<String,String> code = (Map<String,String>)tempArrayList.get(k);
				 codeObjs[k].useValues(code,context);
				 FeatureEntry fe = new FeatureEntry();
				 fe.setName(codeObjs[k].descriptionType+": "+codeObjs[k].descriptionValue);
				 fe.setType("Station Code");
				 codes.add(fe);
			 }
		 }
		 
		phone = getString(properties,"PrimaryPhone",phone);
		
		tempArrayList = (ArrayList<Map<String,String>>)getArrayList(properties,"FoodMenus",null);
		 if (tempArrayList != null) {
			 menus = new Menu[tempArrayList.size()];
			 menuTypes = new PArray();
			 for (int k=0;k<tempArrayList.size();k++) {
				 menus[k] = new Menu();
				 Map<String,String> code = (Map<String,String>)tempArrayList.get(k);
				 menus[k].useValues(code,context);
				 // Menus are always stored, but they become feature entries only when a food list
				 // name is configured.
				 if (!VerifyFields.isNull(AppSettings.stationDetailsFoodListName)) {
					 FeatureEntry fe = new FeatureEntry();
				 	fe.setName(menus[k].title);
				 	fe.setType(AppSettings.stationDetailsFoodListName);
				 	menuTypes.add(fe);
				 }
			 }
		 }
		 
		 String stationPhotoSRC = getString(properties,"StationPhotoSRC",null);
		 String _tempString;
		 
		 // Photo addresses are the staging base URL followed by the relative path; the cast here
		 // requires the context to be an Activity.
		 if (!VerifyFields.isNull(stationPhotoSRC)) {
			 DisplayMetrics metrics = new DisplayMetrics();
			 ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			 addPhotoAdress(
					 StagingUtils.getURL()+ stationPhotoSRC
			 );
		}
		
		 _tempString = getString(properties,"FileName",null);
		 if (!VerifyFields.isNull(_tempString)) {
			 DisplayMetrics metrics = new DisplayMetrics(); 
			 ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			 
			 addPhotoAdress(
					 StagingUtils.getURL()+ _tempString 
			 );
		}
		 
		 
		tempArrayList = (ArrayList<Map<String,String>>)getArrayList(properties,"OtherStationPhotos",null);
		 
		 if (tempArrayList != null) {
			 // Unless settings force a station screen image, a null placeholder is added first
			 // when no photo exists yet, so the list starts with an empty slot before the extra
			 // photos.
			 if (AppSettings.forceStationScreenImage == false && 
					 (getPhotoAdresses() == null || getPhotoAdresses().getLength() == 0)) {
				 this.addPhotoAdress((String)null);
			 }
			 for (int i=0;i<tempArrayList.size();i++) {
				 // Each extra photo map is applied to this same object through the full useValues
				 // path. Its StationPhotoSRC or FileName is appended as another address, any other
				 // keys it carries overwrite this station's fields, and finish runs again.
				 this.useValues((Map<String,String>)tempArrayList.get(i),context);
			 }
		 }
		
		
		tempArrayList = (ArrayList<Map<String,String>>)getArrayList(properties,"PriceDisclaimer",null);
		if(tempArrayList != null) {
			 // Lines are joined with newlines, so items a and b give a, a newline, then b; an
			 // empty list leaves an empty string.
			 disclaimer = "";
			 for (int k=0;k<tempArrayList.size();k++) {
				 if (k>0) disclaimer += "\n";
				 disclaimer += (String)(Object)tempArrayList.get(k);
			 }
		 }
		
		tempArrayList = (ArrayList<Map<String,String>>)getArrayList(properties,"StationDescriptions",null);
		if(tempArrayList != null) {
			setDescriptions( new DescriptionEntry[ tempArrayList.size() ] );
			for( int i = 0; i < tempArrayList.size(); i++ )
			{
				getDescriptions()[i]=new DescriptionEntry();
				Map<String,String> descriptionEntry = (Map<String,String>)tempArrayList.get(i);
				getDescriptions()[i].useValues( descriptionEntry , context );
			}
		}
		
		tempArrayList = (ArrayList<Map<String,String>>)getArrayList(properties,"StationContacts",null);
		if(tempArrayList != null) {
			setContacts( new ContactsEntry[ tempArrayList.size() ] );
			for( int i = 0; i < tempArrayList.size(); i++ )
			{
				getContacts()[i]=new ContactsEntry();
				Map<String,String> contactsEntry = (Map<String,String>)tempArrayList.get(i);
				getContacts()[i].useValues( contactsEntry , context );
			}
		}
		
		tempArrayList = (ArrayList<Map<String,String>>)getArrayList(properties,"AssociatedSocialMedia",null);
		if(tempArrayList != null) {
			associatedSocialMedia = new SocialNetworkEntry[tempArrayList.size()];
			int setCount = 0;
			for( int i =0; i<associatedSocialMedia.length;i++) {
				// Social ids arrive as Doubles and are matched by id against the global network
				// list, which must already be loaded.
				int currentSocialID = (int)((Double)(Object)tempArrayList.get(i)).doubleValue();
				for( int j =0; j<GlobalVars.initEntry.socialNetworks.length;j++) {
					if( GlobalVars.initEntry.socialNetworks[j].id == currentSocialID )
					{
						associatedSocialMedia[i]= GlobalVars.initEntry.socialNetworks[j];
						setCount++;
						break;
					}
				}					
			}
			// Ids with no known network leave their slots null; when any are missing, the array is
			// cut down to its first setCount slots.
			if(setCount < associatedSocialMedia.length)
			{
				SocialNetworkEntry[] newList = new SocialNetworkEntry[ setCount ];
				for( int i =0; i<setCount;i++) {
					newList[i] = associatedSocialMedia[i];
				}
				associatedSocialMedia = newList;
			}
		}
	}
	
	/**
	 * @param prices the prices to set
	 */
	private void setPrices(PriceEntry[] prices) {
		this.prices = prices;
	}

	/**
	 * @return the prices
	 */
	public PriceEntry[] getPrices() {
		return prices;
	}
	
	
	public void setMenus(Menu[] menusIn) {
		this.menus = menusIn;
	}
	
	public Menu[] getMenus() {
		return menus;
	}
	
	private void addPhotoAdress(String p) 
	{
		// The list is created lazily, so it stays null for a station with no photo keys.
		if(photoAdresses ==null) photoAdresses = new PArray();
		photoAdresses.add(p);
	}
	
	public PArray getPhotoAdresses()
	{
		return photoAdresses;
	}

	/**
	 * @param _distance the _distance to set
	 */
	private void setDistance(double _distance) {
		this.distance = _distance;
	}

	/**
	 * @return the distance
	 */
	public double getDistance() {
		return distance;
	}
	
	public String getPriceString(){
		return priceString;
	}

	@Override
	public int compare(StationDetailEntry object1, StationDetailEntry object2) {
		if (object1==object2) {
			return 0;
		}
		
		if(object1 == null) return -1;
		if(object2 == null) return 1;
	
		double latDiff = object1.getLat() - object2.getLat();
		
		if (latDiff < 0) { 
			return 1; 
		} else if ( latDiff > 0) { 
			return -1; 
		} else {
			return 0;
		}
	}
	
	public boolean inSearchZone(StationDetailEntry station, int tLonVal, int tLatVal) {
		// Tests whether the other station lies mostly in the chosen direction. With tLonVal 1, a
		// station 2 greater in longitude and 1 in latitude gives 2 / 1 = 2, which passes. tLatVal
		// is negated, so tLatVal 1 passes stations of lower latitude.
		return	((tLonVal != 0) && ((station.getLon()-getLon())*tLonVal / (Math.abs(station.getLat()-getLat()))) >= 1 )
				||
				((tLatVal != 0 ) && ((station.getLat()-getLat())*(-tLatVal) / (Math.abs(station.getLon()-getLon()))) >= 1); 
	}
	
	public double getDistance(StationDetailEntry station, int tLatVal, int tLonVal) {
		// Gives straight-line distance in raw coordinate units; offsets of 3 and 4 give 5.
		return Math.hypot(
				station.getLon()
				-getLon(),
				station.getLat()-getLat() 
			); 
		
	}
	
	public void setPaymentTypes(PArray paymentTypes) {
		this.paymentTypes = paymentTypes;
	}
	
	public PArray getPaymentTypes() {
		return paymentTypes;
	}

	public void setCodes(PArray codes) {
		this.codes = codes;
	}
	
	public PArray getCodes() {
		return codes;
	}

	public void setFuelTypes(PArray fuelTypes) {
		this.fuelTypes = fuelTypes;
	}
	
	public PArray getFuelTypes() {
		return fuelTypes;
	}
	
	public void setAmenities(PArray amenities) {
		this.amenities = amenities;
	}
	
	public PArray getAmenities() {
		return amenities;
	}
	
	public void setFeatures(PArray features) {
		this.features = features;
	}
	
	public PArray getFeatures() {
		return features;
	}

	public void consolidateFeatures()
	{
		// Rebuilds the list on each call, in a fixed order: fuel types, amenities, menu types,
		// payment types, then codes. Call it after useValues so those lists are filled.
		features = new PArray();
		features.addArray(fuelTypes);
		features.addArray(amenities);
		features.addArray(menuTypes);
		features.addArray(paymentTypes);
		features.addArray(codes);
	}

	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}
	
	public String getDisclaimer() {
		return disclaimer;
	}

	public void setDescriptions(DescriptionEntry[] descriptions) {
		this.descriptions = descriptions;
	}
	
	public DescriptionEntry[] getDescriptions() {
		return descriptions;
	}

	public void setContacts(ContactsEntry[] contacts) {
		this.contacts = contacts;
	}
	
	public ContactsEntry[] getContacts() {
		return contacts;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public String getDisplayName() {
		return displayName;
	}

	private void setIcons(PArray icons) {
		this.icons = icons;
	}

	public PArray getIcons() {
		return icons;
	}

	public String getAlternateAddress() {
		return alternateAddress;
	}

	public void setAlternateAddress(String alternateAddress) {
		this.alternateAddress = alternateAddress;
	}
	
	
}
