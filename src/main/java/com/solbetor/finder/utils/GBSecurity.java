/*
 * Builds MD5-based keys by encoding a string, digesting it with MD5Digest and rendering the digest
 * as lowercase hex. generateSessionVal is the shared path, and the GBAuthKey helpers feed it
 * either a phrase wrapped in fixed affixes or one that embeds today's local date, so the dated key
 * changes daily. hash instead returns the raw digest bytes as a String.
 */
package com.solbetor.finder.utils;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class GBSecurity {

    /**
     * Each byte yields two lowercase hex characters, high nibble first. The inner loop reuses cval
     * and sets it to the low nibble after the first pass, so 0x3F gives '3' then 'f'.
     */
    private static String toHex(byte[] result) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < result.length; i++) {

            int cval = (result[i] >>> 4) & 0x0f;
            for (int j = 0; j < 2; j++) {
                if (cval >= 0 && cval <= 9) {
                    cval += '0';
                    sb.append((char) cval);
                } else {
                    cval = cval - 10 + 'a';
                    sb.append((char) cval);
                }
                cval = result[i] & 0x0f;
            }
        }
        return sb.toString();
    }

    public static String generateSessionVal(String original) {

        try {
            byte b[] = original.getBytes("US-ASCII");

            MD5Digest md5d = new MD5Digest();
            md5d.update(b, 0, b.length);
            byte result[] = new byte[md5d.getDigestLength()];
            md5d.getDigest(result, 0, true);
            return toHex(result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when US-ASCII encoding fails, so callers get an empty string instead of an
        // exception.
        return "";
    }

    public String hash(String original) throws UnsupportedEncodingException {
        byte b[] = original.getBytes("UTF-8");

        MD5Digest md5d = new MD5Digest();
        md5d.update(b, 0, b.length);
        byte result[] = new byte[md5d.getDigestLength()];
        md5d.getDigest(result, 0, true);
        // The digest bytes are decoded with the platform charset instead of being hex-encoded, so
        // this result is not comparable with generateSessionVal output.
        return new String(result);
    }

    public static String GBAuthKey() {
        // The key depends on the device's local date, so it changes at local midnight.
        return generateSessionVal("casey_" + getSecurityDateString() + "_rules");
    }

    /**
     * With needPrefix the phrase is wrapped in affixes before hashing. Without it the phrase is
     * hashed as given, so the two forms of the same phrase give different keys.
     */
    public static String GBAuthKey(String phrase, boolean needPrefix) {

        String key;

        if (needPrefix) {
            key = "Casey_" + phrase + "_rules";
        } else {
            key = phrase;
        }

        String authStr = generateSessionVal(key);
        return authStr;
    }

    /*
     * Today's local date as yyyy_MM_dd.
     */
    public static String getSecurityDateString() {
        String s = "";

        Calendar cal = Calendar.getInstance();

        String year = cal.get(Calendar.YEAR) + "";
        // Calendar months are 0-based, hence the +1, and single digits are zero-padded, so March 5
        // gives "03" and "05".
        String month = ((cal.get(Calendar.MONTH) + 1) < 10) ? "0" : "";
        month += (cal.get(Calendar.MONTH) + 1) + "";

        String day = ((cal.get(Calendar.DAY_OF_MONTH)) < 10) ? "0" : "";
        day += cal.get(Calendar.DAY_OF_MONTH) + "";

        s = year + "_" + month + "_" + day;

        return s;
    }

}
