/*
 * Decodes strings in the encoded-polyline format into map points. Each character minus 63 gives
 * five data bits plus a continuation bit, and the low bit of each assembled value marks a negative
 * number. Latitude and longitude deltas alternate and are summed from zero within each string.
 * Each decoded pair is appended to one shared PArray as a GeoPoint in microdegrees.
 */
package com.solbetor.finder.utils;

import com.google.android.maps.GeoPoint;

public class Polyline {

	public static PArray getPolyline(String param) {
		String[] encodedPolylines = new String[1];
		encodedPolylines[0] = param;
		return getPolyline(encodedPolylines);
	}

	/**
	 * Returns null for a null array; every element must be a String, since all are copied into a
	 * String array.
	 */
	public static PArray getPolyline(PArray encodedPolylines) {
		PArray res = null;
		if (encodedPolylines != null) {
			String[] polylines = new String[encodedPolylines.length];
			encodedPolylines.getArrayCopy(polylines);
			res = getPolyline(polylines);
		}
		return res;
	}

	/**
	 * Decodes each encoded polyline and collects all of their points into one array.
	 */
	public static PArray getPolyline(String[] encodedPolylines)     
	{
	   // Initial capacity is the number of strings; the PArray grows as points are added.
	   PArray res = new PArray(encodedPolylines.length);
	   for (int i=0;i<encodedPolylines.length;i++) {
		   decodeInto(encodedPolylines[i], res);
	   }
	   return res;
	}
	
	/**
	 * lat and lng restart at zero for each string, so strings share no offset. A string that ends
	 * in the middle of a value makes charAt throw.
	 */
	private static void decodeInto(String poly, PArray arrayList) {   
	   int len = poly.length();
		   int index = 0;
		   int lat = 0;
		   int lng = 0;

		   while (index < len) {
		       int b;
		       int shift = 0;
		       int result = 0;
		       do {
		           b = poly.charAt(index++) - 63;
		           result |= (b & 0x1f) << shift;
		           shift += 5;
		       } while (b >= 0x20);
		       // Example: an assembled value of 2 decodes to +1, and 3 decodes to ~1, which is -2;
		       // so the string AB yields a latitude delta of +1 and a longitude delta of -2.
		       int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
		       lat += dlat;

		       shift = 0;
		       result = 0;
		       do {
		           b = poly.charAt(index++) - 63;
		           result |= (b & 0x1f) << shift;
		           shift += 5;
		       } while (b >= 0x20);
		       int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
		       lng += dlng;

		       // Sums are in units of 1e-5 degrees; dividing by 100000 and scaling by 1E6 gives
		       // microdegrees, so a latitude sum of 1 becomes 10.
		       arrayList.add(new GeoPoint((int)(((double)lat / 100000)*1E6),
		               (int)(((double)lng / 100000)*1E6)));						
		   } 
	}
}
