/*
 * Static helpers for four independent jobs: checking whether any network is connected, choosing
 * the better of two location fixes, reading a stream into text, percent-encoding strings for URLs,
 * and loading images from URLs through ImageCache. percentEncodeChar serves encode, and
 * getImageFromUrl wraps getBitmapFromUrl so callers always receive a drawable. The methods share
 * no state apart from the TWO_MINUTES constant.
 */
package com.solbetor.finder.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

public abstract class ConnectionUtils
{
	public static boolean isConnectedToAny(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is trusted first; only when it is missing or disconnected does the
		// method scan the other networks.
		if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected())
		{
			// Queries getNetworkInfo with each index from 0 up to the count reported by
			// getAllNetworkInfo and returns true on the first connected entry; false means none
			// matched.
			for(int i=0; i<cm.getAllNetworkInfo().length; i++)
				if (cm.getNetworkInfo(i) != null && cm.getNetworkInfo(i).isConnected()) 
					return true;
			return false;
		}
		
		return true;
	}
	
	/**
	 * 120000 ms, the same unit as Location.getTime, so it can be compared directly with the time
	 * delta.
	 */
	static final int TWO_MINUTES = 1000*60*2;
	public static Location getBetterLocation(Location current, Location fresh){
		if(fresh==null)
			return current;
		if(current==null)
			return fresh;
		
		// A positive delta means current is newer. For example, current at 200000 ms and fresh at
		// 50000 ms gives 150000, which is over two minutes, so current is kept without looking at
		// accuracy.
		long timeDelta = current.getTime()-fresh.getTime();
		boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		boolean isNewer = timeDelta > 0;
		
		if(isSignificantlyNewer)
			return current;
		
		if(isSignificantlyOlder)
			return fresh;
		
		//check accuracy
		int accuracyDelta = (int)(current.getAccuracy()-fresh.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		
		boolean isFromSameProvider = isSameProvider(current.getProvider(), fresh.getProvider());
		
		// Within the two-minute window the checks run in order. A more accurate current wins. A
		// newer current that is no less accurate wins. A newer current from the same provider that
		// is at most 200 m worse also wins, e.g. 50 m against 20 m gives 30. Any other case keeps
		// fresh.
		if(isMoreAccurate)
			return current;
		else if (isNewer && !isLessAccurate)
			return current;
		else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
			return current;
		
		return fresh;
	}
	
	/**
	 * Null-safe equality, where two null providers count as the same.
	 */
	private static boolean isSameProvider(String provider1, String provider2){
		if(provider1==null)
			return provider2==null;
		return provider1.equals(provider2);
	}
	
	/**
	 * Reads with the platform default charset and appends "\n" after every line, so "\r\n" endings
	 * become "\n" and non-empty input always ends with a newline. The caller's stream is closed
	 * once reading finishes.
	 */
	public static String convertStreamToString(InputStream is)
	    throws IOException {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder builder = new StringBuilder();
	    String line;
	    while ((line = reader.readLine()) != null) {
	        builder.append(line + "\n");
	    }
	    is.close();
	    return builder.toString();
	}
	
	/**
	 * Trims the input, then copies unreserved characters, turns a space into %20 and
	 * percent-encodes everything else. For example, "a b?" becomes "a%20b%3F".
	 */
	static public final String encode(String source)
    {
        source = source.trim();
        int len = source.length();
        StringBuffer destination = new StringBuffer();
        for (int counter = 0; counter < len; counter++)
        {
            char thisChar = source.charAt(counter);
            // The ranges are 'a'-'z', 'A'-'Z' and '0'-'9', plus '.', '-', '*', '_', '/' and '~',
            // which pass through unchanged.
            if (((thisChar >= 97) && (thisChar <= 122)) ||
                    ((thisChar >= 65) && (thisChar <= 90)) ||
                    ((thisChar >= 48) && (thisChar <= 57)) || (thisChar == 46) ||
                    (thisChar == 45) || (thisChar == 42) || (thisChar == 95) ||
                    (thisChar == 47) || (thisChar == 126))
            {
                destination.append(thisChar);
            } else if (thisChar == 32) {
            	destination.append("%20");
            } else
            {
                destination.append(percentEncodeChar(thisChar));
            }
        }
        return destination.toString();
    }
	
	/**
	 * Encodes one char as its UTF-8 bytes, each written as %XY in upper-case hex. For example, 'é'
	 * gives bytes C3 A9 and so "%C3%A9".
	 */
	static private final String percentEncodeChar(char c)
    {
        String destination = "";
        int mask = 0xF;
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("UTF-8"));
        for (byte bt : bytes)
        {
            // Masking turns the signed byte into 0..255. Byte -61 becomes 195; 195/16 is 12 ("C")
            // and 195&15 is 3, giving "%C3".
            int b = bt & 0xFF;
            destination = destination + "%" + Integer.toHexString((b / 16) & mask).toUpperCase();
            destination = destination + Integer.toHexString(b & mask).toUpperCase();
        }
        return destination;
    }
	
	/**
	 * The URL content is cast to InputStream, and any IOException from opening it reaches the
	 * caller.
	 */
	public static Drawable drawable_from_url(String url, String src_name) throws IOException {
		Drawable d = Drawable.createFromStream((InputStream) new java.net.URL(url).getContent(),
		src_name);
		
		return d;
	}
	
	/**
	 * Never returns null. When no bitmap could be loaded, it returns an empty BitmapDrawable built
	 * on the context's resources.
	 */
	public static BitmapDrawable getImageFromUrl(String url, String filename, Context context){
		BitmapDrawable bd;
		Bitmap b = getBitmapFromUrl(url, filename, context);
		
		if(b == null)
        	bd = new BitmapDrawable(context.getResources());
		else
        	bd = new BitmapDrawable(context.getResources(), b);
		
		return bd;
	}
	
	public static Bitmap getBitmapFromUrl(String url, String filename, Context context)	{
		Bitmap bm = null;
		
		try {
			// validates the URL before loading
			new URL(url);
			// If the cache hands back null, calling getBitmap throws a NullPointerException. That
			// exception is caught below, so the method returns null.
			bm = ((BitmapDrawable) ImageCache.getInstance().loadAsync(url, filename, null, context)).getBitmap();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} 
		
		return bm;
	}
}
