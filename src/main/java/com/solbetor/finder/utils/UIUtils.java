/*
 * Static helpers that build and attach views, format numbers and prices, drive screen brightness,
 * read brand style data, and compose tinted multi-layer images. Layered images go through
 * getLayeredDrawable, which uses createLayeredImage; that method returns a cached PNG from
 * getBitmapFromCache unless the stored style version is older than the current "Styles" version,
 * otherwise it draws each layer onto a canvas and putBitmapInCache writes the file and the
 * version. Image files live under external Android/data/<package> when storage is mounted and in
 * the internal cache dir otherwise, while serialized objects go only to the internal cache dir.
 * Every cache file name comes from getSaveName, so it changes with network ID and app version.
 * Brightness state is shared through static fields: setMaxBrightness records the prior values
 * once, and setBrightness stores a target and starts EmptyScreen.
 */
package com.solbetor.finder.utils;

import DaldeVo.StyledTextViewData;
import DaldeVo.StyledViewData;

import BradeVik.StyledEditTextView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.LayeredDrawable;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.StandardInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Map;

public class UIUtils {
	/**
	 * Window brightness saved before forcing maximum; -1 means nothing has been saved yet.
	 * resetBrightness overwrites it with the value it restores.
	 */
	static double savedWindowBrightness = -1;
	/**
	 * System brightness on the 0 to 255 scale read before forcing maximum; stays -1 if the read
	 * failed or never happened.
	 */
	static int savedSystemBrightness = -1;
	/**
	 * Last value given to setBrightness(double, Activity), stored just before EmptyScreen is
	 * started.
	 */
	public static double setBrightness = -1;
	
	/**
	 * Resolves the string resource, then delegates to the String overload.
	 */
	public static StandardTextView addTextToLayout(int textID, String brandID, int defaultBrand, ViewGroup layoutVG, Context context)
	{
		return addTextToLayout(context.getString(textID), brandID, defaultBrand, layoutVG, context);
	}
	
	public static StandardTextView addTextToLayout(String text, String brandID, int defaultBrand, ViewGroup layoutVG, Context context)
	{
		StandardTextView textV = new StandardTextView(brandID, defaultBrand, context);
		textV.setDefaultText(text);
		layoutVG.addView(textV);
		
		return textV;
	}
	
	public static StandardTextView addTextToLayout(Spanned text, String brandID, int defaultBrand, ViewGroup layoutVG, Context context)
	{
		StandardTextView textV = new StandardTextView(brandID, defaultBrand, context);
		textV.setDefaultText(text);
		layoutVG.addView(textV);
		
		return textV;
	}
	
	public static StyledEditTextView addEditTextToLayout(String hint, int inputType, String brandID, int defaultBrand, ViewGroup layoutVG, Context context)
	{
		// Inflated with no parent, so the layout params come from the addView call below.
		StyledEditTextView editV = (StyledEditTextView)View.inflate(context, R.layout.standard_edit_text, null);
		editV.setInputType(inputType);
		editV.setHint(hint);
		editV.setSingleLine(); 
		layoutVG.addView(editV);
		
		return editV;
	}
	
	public static StandardLinearLayout addLinearToLayout(boolean horizontal, String brandID, int defaultBrand, ViewGroup layoutVG, Context context)
	{
		return addLinearToLayout(horizontal, brandID, defaultBrand, layoutVG, null, -1, context);
	}
	
	public static StandardLinearLayout addLinearToLayout(boolean horizontal, String brandID, int defaultBrand, ViewGroup layoutVG, int gravity, Context context)
	{
		return addLinearToLayout(horizontal, brandID, defaultBrand, layoutVG, null, gravity, context);
	}
	
	public static StandardLinearLayout addLinearToLayout(boolean horizontal, String brandID, int defaultBrand, ViewGroup layoutVG, ViewGroup.LayoutParams lParams, Context context)
	{
		return addLinearToLayout(horizontal, brandID, defaultBrand, layoutVG, lParams, -1, context);
	}
	
	/**
	 * A null brandID selects the unbranded constructor. A negative gravity leaves the default,
	 * which is why the shorter overloads pass -1. If both lParams and layoutVG are null, the
	 * layout is returned detached with no params.
	 */
	public static StandardLinearLayout addLinearToLayout(boolean horizontal, String brandID, int defaultBrand, ViewGroup layoutVG, ViewGroup.LayoutParams lParams, int gravity, Context context)
	{
		// The Action is created before any work and finished after the view is attached, so it
		// brackets the whole build.
		Action action = new Action("Add Linear", null, context);
		StandardLinearLayout linearL;
		
		if (brandID == null) linearL = new StandardLinearLayout(context);
		else linearL = new StandardLinearLayout(brandID, defaultBrand, context);
		
		if (horizontal) linearL.setOrientation(StandardLinearLayout.HORIZONTAL);
		else linearL.setOrientation(StandardLinearLayout.VERTICAL);
		
		if (gravity >= 0) linearL.setGravity(gravity);
		
		if (lParams == null) {
			if (layoutVG != null) layoutVG.addView(linearL);
		}
		else {
			// With no parent, the params are stored on the view so a later addView can use them.
			if (layoutVG == null) linearL.setLayoutParams(lParams);
			else layoutVG.addView(linearL, lParams);
		}
		
		action.finish(context);
		
		return linearL;
	}
	
	public static void addViewToLayout(View v, ViewGroup layoutVG) {
		addViewToLayout(v, layoutVG, null);
	}
	
	/**
	 * Same four-way rule as addLinearToLayout: no parent means only the params are applied, and a
	 * parent means the view is added with or without params.
	 */
	public static void addViewToLayout(View v, ViewGroup layoutVG, ViewGroup.LayoutParams lParams) {
		if (layoutVG == null) {
			if (lParams != null) v.setLayoutParams(lParams);
		}
		else {
			if (lParams == null) layoutVG.addView(v);
			else layoutVG.addView(v, lParams);
		}
	}
	
	/**
	 * Lookup order, for example imageName "icon", brand 3, default brand 1: "icon_3", then
	 * "icon_1", then plain "icon". getIdentifier returns 0 when no resource matches, so 0 means
	 * none of the three exists.
	 */
	public static int getBrandedImage(String imageName, int brand, Context context) {
		Resources res = context.getResources();
		int drawableID;
		
		drawableID = res.getIdentifier(imageName + "_" + brand, "drawable", context.getPackageName());

		// Skipped when the brand already is the default, because that lookup was just done.
		if (drawableID == 0 && brand != GlobalVars.defaultBrand) drawableID = res.getIdentifier(imageName + "_" + GlobalVars.defaultBrand,	"drawable", context.getPackageName());
		
		if (drawableID == 0) drawableID = res.getIdentifier(imageName, "drawable", context.getPackageName());
		
		return drawableID;
	}
	
	/**
	 * Rounds to the given number of decimals and builds the text by hand. Example: 3.14159 with 2
	 * digits gives endValue 100, longValue 314, intValue 3, decimalValue 14, so "3.14". For 2.5
	 * with 2 digits, 250 becomes decimal 50, stripped to 5, and the result is "2.5", or "2.50"
	 * when trailing zeros are kept.
	 */
	public static String getStringFromDouble(double value, int digitsAfterDecimal, boolean showTrailingZeros) {
		long endValue = Math.round(Math.pow(10,digitsAfterDecimal));
		long longValue = Math.round(value * endValue);
		int intValue = (int)(longValue / endValue);
		int decimalValue = (int)Math.abs(longValue % endValue);
		// Integer division drops the sign when the whole part is 0. For example, -0.25 gives
		// intValue 0, so the "-" is added here; -1.25 keeps its sign in intValue -1.
		String intString = longValue < 0 && intValue == 0 ? "-" : "";
		String decimalString = "";
		int strippedZeros = 0;
		
		// Requires decimalValue > 0, so a zero fraction is never stripped: 2.0 with 2 digits still
		// gives "2.00", and with 0 digits it gives "2.0".
		while (decimalValue % 10 == 0 && decimalValue > 0 && !showTrailingZeros) {
			strippedZeros++;
			decimalValue = decimalValue / 10;
		}
		
		intString = intString + intValue;
		decimalString = decimalString + decimalValue;
		// Puts back the leading zeros the integer lost. For example, 1.05 gives decimalValue 5,
		// which is padded to "05".
		while (decimalString.length() < digitsAfterDecimal - strippedZeros) {
			decimalString = "0" + decimalString;
		}
		
		return intString + "." + decimalString;
	}
	
	public static void setMaxBrightness(Activity activity) {
		// Build.VERSION.SDK is a string parsed as a number, so this runs only on API levels above
		// 4 and only when the setting asks for maximum brightness.
		if (Double.parseDouble(Build.VERSION.SDK) > 4 && AppSettings.forceMaxBrightnessForBarcodes) {
			// Saves only once, so repeated calls do not replace the original values with the
			// forced maximum.
			if (savedWindowBrightness < 0 && savedSystemBrightness < 0) {
				try {
					// A failed read is ignored and leaves savedSystemBrightness at -1.
					savedSystemBrightness = android.provider.Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
				}
				catch (Exception e) {
				}
				// A negative window screenBrightness means no override is set on the window.
				savedWindowBrightness = activity.getWindow().getAttributes().screenBrightness;
			}
			setBrightness(1, activity);
		}
	}
	
	public static void resetBrightness(Activity activity) {
		// Runs only if something was saved by setMaxBrightness.
		if (Double.parseDouble(Build.VERSION.SDK) > 4 && AppSettings.forceMaxBrightnessForBarcodes && (savedWindowBrightness > -1 || savedSystemBrightness >= 0)) {
			// Scales system brightness to 0 to 1 and takes the larger value. For example, window
			// -1 and system 128 give about 0.502.
			savedWindowBrightness = Math.max(savedWindowBrightness, savedSystemBrightness / 255.0);
			setBrightness(savedWindowBrightness, activity);
		}
	}
	
	/**
	 * Does not touch the window directly. It records the target in the static field and launches
	 * EmptyScreen with no animation.
	 */
	public static void setBrightness(double sysBrightness, Activity activity) {
		if (Double.parseDouble(Build.VERSION.SDK) > 4) {
			setBrightness = sysBrightness;
			Intent intent = new Intent(activity.getApplicationContext(), EmptyScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			activity.startActivity(intent);
		}
	}
	
	public static Spanned getPriceText(String priceText) {
		return Html.fromHtml(getHtmlPriceText(priceText));
	}
	
	/**
	 * Returns "" when VerifyFields.isNull accepts the text. The three zero forms collapse to
	 * "-.--". Any other price gets a doubly shrunk superscript "9" appended as HTML, which
	 * getPriceText renders.
	 */
	public static String getHtmlPriceText(String priceText) {
		if (VerifyFields.isNull(priceText)) return "";
		
		if (priceText.equals("-.--") || priceText.equals("$0.00") || priceText.equals("0.00")) return "-.--";
		else return priceText + "<sup><small><small>9</small></small></sup>";
	}
	
	public static int getAdjustedImageSize(double originalSize, StandardActivity activity) {
		// Converts density-independent units to pixels and truncates the result. For example, 48
		// at density 1.5 gives 72.
		return (int)(originalSize * activity.metrics.density);
	}
	
	public static String stringSubstitute(String originalString, Object... subs) {
		// Uses MessageFormat, so {0}, {1} and so on are replaced in order, and single quotes in
		// originalString act as escapes.
		return MessageFormat.format(originalString, subs);
	}
	
	/**
	 * Each layer is tinted with PorterDuff MULTIPLY by the color at the same index, so colors
	 * needs at least layers.length entries.
	 */
	public static Drawable createLayeredImage(int[] layers, int[] colors, Resources res) {
		Drawable[] image = new Drawable[layers.length];
		for(int i=0;i<image.length;i++) {
			image[i] = res.getDrawable(layers[i]);
			image[i].setColorFilter(colors[i],PorterDuff.Mode.MULTIPLY);
		}
		return new DrawAllLayersDrawable(image);
	}
	
	/**
	 * Returns the cached bitmap when it is valid and non-empty. Otherwise it draws a new one sized
	 * to the first layer, drawing only layers that have a nonzero color at the same index and
	 * stopping at the shorter array. A null colors array yields a blank bitmap of that size, which
	 * is still cached.
	 */
	public static Bitmap createLayeredImage(int[] layers, int[] colors, Context context, String cacheID, boolean mutable) {
		Bitmap image = getBitmapFromCache(context, cacheID, mutable);
		
		if (image == null || image.getHeight() <= 0 || image.getWidth() <= 0) {
			Bitmap firstLayer = BitmapFactory.decodeResource(context.getResources(), layers[0]);
			// The context must implement StandardInterface, or this cast throws
			// ClassCastException.
			image = ((StandardInterface)context).createBitmap(firstLayer.getWidth(), firstLayer.getHeight(), Bitmap.Config.ARGB_8888, mutable);
			
			firstLayer.recycle();
			
			Canvas layoutCanvas = new Canvas();
			layoutCanvas.setBitmap(image);
			
			if (colors == null) colors = new int[0];
			
			Paint tPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
			for(int i=0;i<layers.length && i<colors.length;i++) {
				if (colors[i] != 0) {
					Bitmap bitmapUncolored = BitmapFactory.decodeResource(context.getResources(), layers[i]);
					tPaint.setColorFilter(new PorterDuffColorFilter(colors[i], PorterDuff.Mode.MULTIPLY));
					layoutCanvas.drawBitmap(bitmapUncolored, 0, 0, tPaint);
					
					((StandardInterface)context).recycleImage(bitmapUncolored);
				}
			}
			
			// A NullPointerException while writing the cache is logged, and the drawn image is
			// still returned.
			try{
				putBitmapInCache(image, cacheID, context);
			}
			catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		
		return image;
	}
	
	/**
	 * Passes mutable true so getLayeredDrawable takes the flat bitmap path. The first layer's
	 * nine-patch chunk then decides whether the result is wrapped as a NinePatchDrawable with
	 * empty padding or returned as the plain bitmap drawable.
	 */
	public static Drawable getLayeredNinePatch(Activity activity, String cacheID, int[] layers, int[] colors) {
		BitmapDrawable image = (BitmapDrawable)getLayeredDrawable(activity, cacheID, layers, colors, true);
		NinePatchDrawable nPatchD = null;
		byte [] chunk;
		
		Bitmap firstLayer = BitmapFactory.decodeResource(activity.getResources(), layers[0]);
		chunk = firstLayer.getNinePatchChunk();
		((StandardInterface)activity).recycleImage(firstLayer);
		
		if (chunk != null) {
			nPatchD = new NinePatchDrawable(image.getBitmap(), chunk, new Rect(), "a");
			return (Drawable)nPatchD;
		}
		else {
			return (Drawable)image;
		}
	}
	
	public static Drawable getLayeredDrawable(Context context, String cacheID, int[] layers, int[] colors){
		return getLayeredDrawable(context, cacheID, layers, colors, false);
	}
	
	public static Drawable getLayeredDrawable(Context context, String cacheID, int[] layers, int[] colors, boolean mutable) {
		return getLayeredDrawable(context, cacheID, layers, colors, 0, mutable);
	}
	
	/**
	 * Picks one of three results. A non-nine-patch first layer, or mutable, gives a flattened
	 * cached bitmap. A nine-patch with no stretch source gives a LayeredDrawable that keeps the
	 * layers. Otherwise the flattened bitmap is given the nine-patch chunk and padding of
	 * stretchableImageID.
	 */
	public static Drawable getLayeredDrawable(Context context, String cacheID, int[] layers, int[] colors, int stretchableImageID, boolean mutable) {
		Drawable resultD;
		
		if (!(context.getResources().getDrawable(layers[0]) instanceof NinePatchDrawable) || mutable) {
			Bitmap image = UIUtils.createLayeredImage(layers, colors, context, cacheID, false);
			resultD = new BitmapDrawable(context.getResources(), image);
		}
		else if (stretchableImageID <= 0) {
			resultD = new LayeredDrawable(layers, colors, context);
		}
		else {
			Drawable originalImage = context.getResources().getDrawable(stretchableImageID);
			
			Bitmap image = UIUtils.createLayeredImage(layers, colors, context, cacheID, false);
			
			Bitmap layer = BitmapFactory.decodeResource(context.getResources(), stretchableImageID);
			Rect padding = new Rect();
			originalImage.getPadding(padding);
			resultD = new NinePatchDrawable(context.getResources(), image, layer.getNinePatchChunk(), padding, "");
		}
		
		return resultD;
	}
	
	/**
	 * The style version stored under cacheName + "style" defaults to 0. A value below the current
	 * "Styles" version returns null and forces a redraw. getInputStream applies getSaveName again
	 * to cacheName, matching the path that putBitmapInCache writes through getOutputStream.
	 */
	public static Bitmap getBitmapFromCache(Context context, String cacheID, boolean mutable) {
		Bitmap bitmap = null;
		String cacheName = getSaveName(cacheID, context);
		
		int edgePixels = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt(cacheName + "style", 0);
		if (edgePixels < (Integer)GlobalVars.brandStyles.brands.get("versions").get("Styles")) return bitmap;
		
		FileInputStream in = getInputStream(cacheName, context);
		if (in != null) {
			bitmap = BitmapFactory.decodeStream(in);
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return bitmap;
	}
	
	public static void putBitmapInCache(Bitmap tBitMap, String cacheID, Context context) {
		String cacheName = getSaveName(cacheID, context);
		// The version is committed before the file is written, so a failed write still marks the
		// name as current.
		PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putInt(cacheName + "style", (Integer)GlobalVars.brandStyles.brands.get("versions").get("Styles")).commit();
		
		FileOutputStream image = getOutputStream(cacheName, context);
		if (image != null) {
			tBitMap.compress(Bitmap.CompressFormat.PNG, 100, image);
			try {
				image.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * When imageKey is given, it must equal the key stored by putDrawableInCache, or null is
	 * returned. cacheName is then passed as the cacheID, the same as putDrawableInCache passes to
	 * putBitmapInCache.
	 */
	public static Drawable getDrawableFromCache(Activity activity, String cacheID, String imageKey, boolean onlyIfUnchanged) {
		Drawable image = null;
		String cacheName = getSaveName(cacheID, activity);
		
		if (imageKey != null) {
			String cacheKey = cacheName + "_bitmap";
			String oldImageKey = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString(cacheKey, "");
			
			if (!imageKey.equals(oldImageKey)) return image;
		}
		
		Bitmap bitmap = getBitmapFromCache(activity, cacheName, false);
		if (bitmap != null) image = (Drawable)new BitmapDrawable(activity.getResources(), bitmap);
		
		return image;
	}
	
	/**
	 * The stored imageKey lets getDrawableFromCache reject the cached file once the key changes. A
	 * null image stores nothing.
	 */
	public static void putDrawableInCache(BitmapDrawable image, String cacheID, String imageKey, Context context) {
		if (image != null) {
			String cacheName = UIUtils.getSaveName(cacheID, context);
			if (imageKey != null) {
				String cacheKey = cacheName + "_bitmap";
				
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
				editor.putString(cacheKey, imageKey);
				
				editor.commit();
			}
			
			Bitmap imageBitmap = image.getBitmap();
			if (imageBitmap != null) putBitmapInCache(imageBitmap, cacheName, context);
		}
	}
	
	/**
	 * Uses the URL as the cache key, so a changed URL misses the cache and triggers a download.
	 * Only freshly loaded images pass through checkFailedImage; cache hits are returned as read.
	 */
	public static Drawable getDrawableFromWeb(String imageURL, String cacheID, Activity activity) {
		Drawable marker = getDrawableFromCache(activity, cacheID, imageURL, false);
		
		if (marker == null) {
			InputStream in = null;
			try {
				URL url = new URL(imageURL);
				in = (InputStream) url.getContent();
				marker = Drawable.createFromResourceStream(activity.getResources(), null, in, cacheID);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (NullPointerException e) {
				// The fallback decodes without resources, then sets the bitmap to default density
				// so it is scaled like a resource image.
				marker = Drawable.createFromStream(in, cacheID);
				if (marker != null) {
					Bitmap scaledImage = ((BitmapDrawable)marker).getBitmap();
					scaledImage.setDensity(DisplayMetrics.DENSITY_DEFAULT);
					marker = new BitmapDrawable(activity.getResources(), scaledImage);
				}
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
			// putDrawableInCache ignores a null marker, so a failed download writes nothing.
			UIUtils.putDrawableInCache((BitmapDrawable)marker, cacheID, imageURL, activity);
			
			marker = UIUtils.checkFailedImage(marker, activity);
		}
		
		return marker;
	}
	
	public static Drawable checkFailedImage(Drawable image, Context context) {
		
		// A null or zero-width image is replaced by the blank_alpha resource, so callers always
		// get a drawable.
		if (image == null || image.getIntrinsicWidth() == 0) image = (Drawable)context.getResources().getDrawable(R.drawable.blank_alpha);
		
		return image;
	}
	
	/**
	 * Moves the low alpha byte to the top. For example, 0x11223344 becomes 0x44112233.
	 */
	public static int RGBAtoARGB(long rgba) {
		return (int) (((rgba & 0xFF) << 24) | ((rgba & 0xFFFFFF00) >> 8));
	}
	
	public static int RGBAtoARGB(String rgba, int defaultColor) {
		// Long.decode accepts decimal, "0x" and "#" hexadecimal, and leading-zero octal forms.
		// Empty or null text returns defaultColor.
		return (int) (VerifyFields.isNull(rgba) ? defaultColor : RGBAtoARGB(Long.decode(rgba)));
	}
	
	public static void logID(String logLine) {
	}
	
	public static void checkTime(String nameID) {
	}
	
	/**
	 * Tries the brand's map first, then brand -1. getMapForBrand itself falls back to the default
	 * brand's map when a brand is missing.
	 */
	public static Object getSetting(int brand, String settingName) {
		Object setting = getMapForBrand(brand).get(settingName);
		if (setting == null && brand != -1) setting = getMapForBrand(-1).get(settingName);
		
		return setting;
	}
	
	public static StyledViewData getData(int brand, String dataName) {
		StyledViewData data = (StyledViewData)getMapForBrand(brand).get(dataName);
		if (data == null && brand != -1) data = (StyledViewData)getMapForBrand(-1).get(dataName);
		
		return data;
	}
	
	/**
	 * brands is a raw map read with integer brand keys here and with the "versions" key elsewhere
	 * in this class.
	 */
	public static Map getMapForBrand(int brand) {
		Map brandMap = GlobalVars.brandStyles.brands.get(brand);
		if (brandMap == null) brandMap = GlobalVars.brandStyles.brands.get(GlobalVars.brandStyles.defaultBrand);
		
		return brandMap;
	}
	
	/**
	 * Always reads brand -1 data. When params are given, they fill MessageFormat placeholders.
	 * Missing data or empty text returns "".
	 */
	public static String getStyleText(String dataName, String[] params) {
		StyledTextViewData data = (StyledTextViewData)getData(-1, dataName);
		
		String result = "";
		if (data == null) logID(dataName + " text ");
		else if (!VerifyFields.isNull(data.text)) {
			result = data.text;
			if (params != null) result = MessageFormat.format(result, (Object[])params);
			 
			logID(dataName + " text " + result);
		}
		else logID(dataName + " text ");
		
		return result;
	}
	
	/**
	 * A null array gives an empty array. A null element or a non-Integer element throws during
	 * unboxing or the cast.
	 */
	public static int[] objectArrayToInt(Object[] objects) {
		int[] colors;
		if (objects == null) colors = new int[0];
		else {
			colors = new int[objects.length];
			for(int i=0;i<objects.length;i++) {
				colors[i] = (Integer)objects[i];
			}
		}
		return colors;
	}
	
	/**
	 * Throws on a null array, unlike objectIsInArray.
	 */
	public static boolean intIsInArray(int intValue, int[] array) {
		boolean intIsInArray = false;
		for(int i=0;i<array.length;i++) {
			if (array[i] == intValue) {
				intIsInArray = true;
				break;
			}
		}
		
		return intIsInArray;
	}
	
	/**
	 * Compares by identity, not equals, and treats a null array as not containing the object.
	 */
	public static boolean objectIsInArray(Object object, Object[] array) {
		boolean objectIsInArray = false;
		
		if (array != null) {
			for(int i=0;i<array.length;i++) {
				if (array[i] == object) {
					objectIsInArray = true;
					break;
				}
			}
		}
		
		return objectIsInArray;
	}
	
	/**
	 * If decoding with resources throws NullPointerException, the stream is decoded again without
	 * density handling.
	 */
	public static Bitmap decodeResourceStream(Resources resources, InputStream resourceStream) {
		Bitmap image;
		try {
			image = BitmapFactory.decodeResourceStream(resources, null,	resourceStream, new Rect(), null);
		}
		catch (NullPointerException e) {
			image = BitmapFactory.decodeStream(resourceStream);
		}
		
		return image;
	}
	
	/**
	 * Returns null when the file is missing or cannot be read or deserialized. getObjectFile
	 * applies getSaveName again, as saveFile does, so both reach the same file in the internal
	 * cache dir.
	 */
	public static Object loadFile(String cacheID, Context context) {
		Object loadedObject = null;
		String cacheName = UIUtils.getSaveName(cacheID, context);

		try{
			FileInputStream istream = null;
			File objectFile = getObjectFile(cacheName, context);
			if (objectFile.exists()) istream = new FileInputStream(objectFile);
			if (istream != null) {
				ObjectInputStream loadIn = new ObjectInputStream(istream);
				loadedObject = loadIn.readObject();
				loadIn.close();
			}
		}
		catch (StreamCorruptedException e) {
		    e.printStackTrace();
		}
		catch (IOException e) {
		    e.printStackTrace();
		}
		catch (ClassNotFoundException e) {
		    e.printStackTrace();
		}
		
		return loadedObject;
	}
	public static void deleteBadFiles(Context context)
	{
		// The cleanup runs on a background thread, so the method returns before any file is
		// removed.
		CleanBadImagesThread t = new CleanBadImagesThread();
		t.start();
	}
	
	/**
	 * Returns null when the base directory is missing or the file cannot be opened. The caller
	 * must close the stream it gets.
	 */
	public static FileInputStream getInputStream(String cacheID, Context context) {
		cacheID = UIUtils.getSaveName(cacheID, context);
		FileInputStream in = null;
		File del;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) del = new File(Environment.getExternalStorageDirectory(),"Android/data/" + context.getApplicationContext().getPackageName());
		else del = context.getApplicationContext().getCacheDir();
		
		if(!del.exists()) return null;
		try {
			File fileName = new File(del, cacheID + "File");
			
			in = new FileInputStream(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return in;
	}
	
	/**
	 * Creates parent directories as needed and overwrites any earlier file for the same name.
	 */
	public static void saveFile(Object object, String cacheID, Context context) {
		String cacheName = UIUtils.getSaveName(cacheID, context);
		try{
			File objectFile = getObjectFile(cacheName, context);
			File parentDir = objectFile.getParentFile();
			if (parentDir != null && !parentDir.exists()) parentDir.mkdirs();
			FileOutputStream ofstream = new FileOutputStream(objectFile);
			if (ofstream != null) {
				ObjectOutputStream saveOut = new ObjectOutputStream(ofstream);
				saveOut.writeObject(object);
				saveOut.close();
			}
		}
		catch (IOException e) {
		    e.printStackTrace();
		}
	}
	
	private static File getObjectFile(String cacheID, Context context) {
		File dir = context.getApplicationContext().getCacheDir();
		return new File(dir, UIUtils.getSaveName(cacheID, context) + "File");
	}
	
	/**
	 * Creates the base directory if it is missing and opens the file for overwrite. It returns
	 * null if opening fails.
	 */
	public static FileOutputStream getOutputStream(String cacheID, Context context) {
		cacheID = UIUtils.getSaveName(cacheID, context);
		FileOutputStream out = null;
		File del;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) del = new File(Environment.getExternalStorageDirectory(),"Android/data/" + context.getApplicationContext().getPackageName());
		else del = context.getApplicationContext().getCacheDir();
		if(!del.exists()) del.mkdirs();
		try {
			File fileName = new File(del,cacheID + "File");
			
			out = new FileOutputStream(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return out;
	}
	
	public static void deleteFile(String cacheID, Context context)
	{
		// Applies getSaveName twice, matching the names that getInputStream and getOutputStream
		// produce when the image cache passes them an already-built name.
		cacheID = UIUtils.getSaveName(UIUtils.getSaveName(cacheID, context), context);
		File del;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) del = new File(Environment.getExternalStorageDirectory(),"Android/data/" + context.getApplicationContext().getPackageName());
		else del = context.getApplicationContext().getCacheDir();
		
		try {
			// The internal cache copy is removed even when external storage is in use.
			File privateFile = new File(context.getApplicationContext().getCacheDir(), cacheID + "File");
			if (privateFile.exists()) privateFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(del.exists() == false) return;
		
		try {
			File fileName = new File(del,cacheID + "File");
			fileName.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the whole base directory, including the directory itself. When storage is not
	 * mounted, that is the app cache dir, which also holds files written by saveFile.
	 */
	public static void deleteOldImages(Context context) {
		File del;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) del = new File(Environment.getExternalStorageDirectory(),"Android/data/" + context.getApplicationContext().getPackageName());
		else del = context.getApplicationContext().getCacheDir();
		
		if(del.exists() == false) return;
		try {
			deleteRecursive(del);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns "" if package info cannot be read, so every cacheID then maps to the same empty
	 * name.
	 */
	public static String getSaveName(String cacheID, Context context) {
		int versionCode;
		String versionName;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		
		return getSaveName(cacheID, versionCode, versionName, context);
	}
	
	public static String getSaveName(String cacheID, int versionCode, String versionName, Context context) {
		// Builds "<cacheID>network<networkID>code<versionCode>versionName<versionName>", so a
		// different network or app version gives different names and older files are no longer
		// found.
		return cacheID + "network" + GlobalVars.getNetworkID(context) + "code" + versionCode + "versionName" + versionName;
	}

	/**
	 * Deletes children first because File.delete removes only empty directories.
	 */
	public static void deleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            deleteRecursive(child);

	        fileOrDirectory.delete();
	}
	
	/**
	 * Only BitmapDrawable backgrounds are changed, set to repeat on both axes. Other backgrounds
	 * are left as they are.
	 */
	public static void fixBackgroundRepeat(View view) {
	    Drawable bg = view.getBackground();
	    if(bg != null) {
	        if(bg instanceof BitmapDrawable) {
	            BitmapDrawable bmp = (BitmapDrawable) bg;
	            bmp.mutate(); // make sure that we aren't sharing state anymore
	            bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	        }
	    }
	}
}
