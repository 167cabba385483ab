/*
 * Shows a loyalty number's barcode full-screen in landscape, using a locally cached drawable when
 * one exists and otherwise requesting the image through a background loader. The cache key is
 * "loyalty" plus the loyalty number plus the stored barcode_GUID preference, built the same way in
 * hasBarcode and onCreate so callers can check the cache before opening the screen. The loader
 * writes its result into the shared entry field and reports through callback. callback decodes the
 * bytes, stores the drawable under cacheName and posts fillScreen, and on a missing entry or
 * missing image it shows an error and finishes.
 */
package com.solbetor.finder.screens;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.LoyaltyBarcodeJSONLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.request.LoyaltyBarcodeRequestObject;
import com.solbetor.finder.objects.response.BarcodeImageEntry;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

public class FullBarcodeScreen extends StandardActivity implements View.OnClickListener,Callback{
	BarcodeImageEntry entry;
	Drawable barcode;
	String cacheName;
	
	// check to see if barcode is in cache
	public static boolean hasBarcode(String loyaltyNumber,Activity activity){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		String barcodeGuid = prefs.getString("barcode_GUID", "");
		String cachename = "loyalty" + loyaltyNumber + barcodeGuid;
		Drawable cacheBarcode = UIUtils.getDrawableFromCache(activity,cachename, "none",false);
		if(cacheBarcode != null) return true;
		return false;
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String loyaltyNumber = getIntent().getStringExtra("loyalty_number");
		String barcodeGuid = prefs.getString("barcode_GUID", "");
		// Kept in a field because callback stores the downloaded image under this same key.
		cacheName = "loyalty" + loyaltyNumber + barcodeGuid;
		barcode = UIUtils.getDrawableFromCache(this,cacheName, "none",false);
		
		topLayout.setGravity(Gravity.CENTER);
		
		if(barcode == null){
			float h = Display.getFullHeight(this);
			float w = Display.getWidth(this);
			
			LoyaltyBarcodeRequestObject barcodeRequest = new LoyaltyBarcodeRequestObject(this);
			// The larger screen dimension becomes Width and the smaller becomes Height to match
			// the forced landscape orientation, so a 720 by 1280 screen requests 1280 by 720.
			barcodeRequest.Width = (int)Math.max(w,h);
			barcodeRequest.Height = (int)Math.min(w,h);
			barcodeRequest.LoyaltyNumber = loyaltyNumber;
			
			// The entry object must exist before the loader starts, since the loader fills it and
			// callback reads it; the dialog is created here so callback can dismiss it.
			entry = new BarcodeImageEntry();
			progressDialog = new CustomProgressDialog(this);	
			loadDialog(getString(R.string.loading));
			new LoyaltyBarcodeJSONLoader(entry,barcodeRequest,this,this).start();
		}
		else {
			// A cache hit skips the request and the loading dialog entirely.
			fillScreen();
		}
		
		
		
	}


	@Override
	protected void createScreenSpecific(Bundle savedInstanceState, Action theAction) {
		
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from appearing on this screen.
		return false;
	}

	@Override
	public int getScreenOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	@Override
	public boolean hasHomeButton() {
		return false;
	}


	@Override
	public String getID() {
		return "FullBarcodeScreen";
	}


	@Override
	public void callback(int what) {
		// Any exception from dismissing the dialog is swallowed so the result handling below still
		// runs.
		if(progressDialog.isShowing()){
			try{progressDialog.dismiss();}catch(Exception e){}
		}
		if(entry == null){
			showMessage("loyaltyBarcodeError",GlobalVars.brandStyles.defaultBrand,null);
			finish();
		}
		else {
			// With no image bytes, a non-empty server message is shown before the generic error,
			// then the screen closes.
			if(entry.imageBytes == null){
				if(VerifyFields.isNull(entry.message)){
					showMessage("loyaltyBarcodeError",GlobalVars.brandStyles.defaultBrand,null);
					showMessage("loyaltyBarcodeError",GlobalVars.brandStyles.defaultBrand,null);
					finish();
				}
				else{
					showMessage(entry.message,-1);
					showMessage("loyaltyBarcodeError",GlobalVars.brandStyles.defaultBrand,null);
					finish();
				}
			}
			else {
				barcode = new BitmapDrawable(getResources(),decodeByteArray(entry.imageBytes, 0, entry.imageBytes.length, false));
				if(barcode == null){
					showMessage("loyaltyBarcodeError",GlobalVars.brandStyles.defaultBrand,null);
					finish();
				}
				else {
					// Caching before display means a later hasBarcode or onCreate with the same
					// number and GUID finds the image without a request.
					UIUtils.putDrawableInCache((BitmapDrawable)barcode,cacheName,"none",this);
					fillScreen();
				}
			}
		}
	}
	public void fillScreen(){
		// Display work is posted through mHandler rather than done directly in this method.
		mHandler.post(new BarcodeImageRunnable(this));
	}
}
