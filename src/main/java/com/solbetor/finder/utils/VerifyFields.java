/*
 * Static checks for entered email, phone, zip, Canadian-style postal code and barcodes. UPC-A and
 * EAN-13 codes are accepted bare or verified by a weighted check digit. UPC-E is expanded to UPC-A
 * first and then checked by isBarcode.
 */
package com.solbetor.finder.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class VerifyFields {
	public static boolean checkEmail(String email) {	
		final String expression = "^[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?$";
		
		final CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		return matcher.matches();
	}
	
	public static boolean checkPhone(String phone) {
		int numCount = 0;
		// Counts digits anywhere and ignores separators, so "(555) 123-4567" passes with 10
		// digits.
		for (int i = 0; i < phone.length(); i++) {
			if (phone.charAt(i) >= '0' && phone.charAt(i) <= '9') {
				numCount++;
			}
		}
		return (numCount >= 10);
	}
	
	public static boolean checkZip(String zip) {
		// Needs exactly five characters that Integer.parseInt accepts, e.g. "02134".
		if (zip.length() != 5) {
			return false;
		}
		try {
			Integer.parseInt(zip);
		} catch (NumberFormatException nfe) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Removes spaces, then requires six characters alternating letter and digit. It returns them
	 * with one space after the third character, e.g. "k1a0b1" becomes "k1a 0b1". Any other input
	 * returns the empty string.
	 */
	public static String checkPostalCode(String postalCode) {
		try {
			postalCode = postalCode.replaceAll(" ", "");
		} catch (PatternSyntaxException pse) {}
			
		if ((postalCode.length() != 6)
				|| (!Character.isDigit(postalCode.charAt(1)))
				|| (!Character.isDigit(postalCode.charAt(3)))
				|| (!Character.isDigit(postalCode.charAt(5)))
				|| (!Character.isLetter(postalCode.charAt(0)))
				|| (!Character.isLetter(postalCode.charAt(2)))
				|| (!Character.isLetter(postalCode.charAt(4)))) {
			
			return "";
		}
		
		return new StringBuffer(postalCode).insert(3, " ").toString();
	}
	
	public static boolean isNull(CharSequence str) {
		// The four-character text "null" also counts as empty.
		return (str == null || str.toString().equals("") || str.toString().equals("null"));
	}
	
	public static boolean isNullOrZero(String str) {
		return (isNull(str) || str.equals("0"));
	}
	
	public static boolean isBarcode(String barcode) {
		if (isNull(barcode)) {
			barcode = "";
		}
		if (barcode.length() < 11 || barcode.length() > 12) {
			return false;
		}
		
		// Eleven characters are accepted without inspecting them; only a 12-character code is
		// verified.
		if (barcode.length() == 11) {
			return true;
		}
		
		// verify the 12th digit (verification #)
		
		// last digit, the check digit
		try {
			int checkDigit = Integer.parseInt("" + barcode.charAt(11));
			int leftSum = 0;
			
			// Even indices 0 to 10 weigh 3 and odd ones weigh 1. The code is valid when that sum
			// plus the check digit is a multiple of 10. For 036000291452, 3*(0+6+0+2+1+5)=42 plus
			// 3+0+0+9+4=16 gives 58, and 58+2=60.
			for (int i = 0; i < 11; i++) {
				if (i % 2 == 0) {
					leftSum += (Integer.parseInt("" + barcode.charAt(i)) * 3);
				} else {
					leftSum += Integer.parseInt("" + barcode.charAt(i));
				}
			}
			
			return ((leftSum + checkDigit) % 10) == 0;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}
	
	public static boolean isEAN13Barcode(String barcode) {
		if (isNull(barcode)) {
			barcode = "";
		}
		if (barcode.length() < 12 || barcode.length() > 13) {
			return false;
		}
		
		if (barcode.length() == 12) {
			return true;
		}
		
		// verify the 13th digit (verification #)
		
		// last digit, the check digit
		try {
			int checkDigit = Integer.parseInt("" + barcode.charAt(12));
			int leftSum = 0;
			
			// The weights are the reverse of isBarcode: odd indices weigh 3. For 4006381333931,
			// 4+0+3+1+3+9=20 plus 3*23=69 gives 89, and adding check digit 1 makes 90.
			for (int i = 0; i < 12; i++) {
				if (i % 2 == 1) {
					leftSum += (Integer.parseInt("" + barcode.charAt(i)) * 3);
				} else {
					leftSum += Integer.parseInt("" + barcode.charAt(i));
				}
			}
			
			return ((leftSum + checkDigit) % 10) == 0;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}
	
	public static boolean isUPCEBarcode(String barcode) {
		if (isNull(barcode)) {
			return false;
		}
		if (barcode.length() < 7 || barcode.length() > 8) {
			return false;
		}
		
		// Seven characters are accepted without inspection. An eight-character code is expanded to
		// twelve characters, with its last character kept as the check digit.
		if (barcode.length() == 7) {
			return true;
		}
		
		String expanded = "";
		
		// expand the UPC-E to UPC-A
		
		switch (barcode.charAt(6)) {
		case '0':
		case '1':
		case '2':
			expanded = barcode.substring(0, 3) + barcode.charAt(6) + "0000" +
					barcode.substring(3, 6) + barcode.charAt(7);
			break;
		case '3':
			expanded = barcode.substring(0, 4) + "00000" +
					barcode.substring(4, 6) + barcode.charAt(7);
			break;
		case '4':
			expanded = barcode.substring(0, 5) + "00000" +
					barcode.charAt(5) + barcode.charAt(7);
			break;
		default:
			expanded = barcode.substring(0, 6) + "0000" +
					barcode.charAt(6) + barcode.charAt(7);
			break;
		}
		
		return isBarcode(expanded);
	}
}
