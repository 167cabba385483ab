/*
 * Handles OK on the manual store barcode dialog. Empty input only shows an error. Otherwise it
 * wraps the typed id in an Intent shaped like a scan result and posts it to the CaptureActivity's
 * handler as a decode_succeeded message, as if the scanner had read it.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledEditTextView;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.VerifyFields;

import jim.h.common.android.lib.zxing.CaptureActivity;
import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;

/**
 * An onClick listener for manual OpenStore barcode input
 *
 */
final class ManualBarcodeInputListener implements DialogInterface.OnClickListener {
	private StandardActivity parent;
	/**
	 * Text field holding the store id the user typed.
	 */
	private StyledEditTextView storeId;
	private CaptureActivity ca;
	
	ManualBarcodeInputListener(final StandardActivity p, final StyledEditTextView s,
			final CaptureActivity c){
		parent = p;
		storeId = s;
		ca = c;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if(VerifyFields.isNull(storeId.getText().toString())) {
			// The dialog is not dismissed here, so the user can correct the entry.
			parent.showMessage("barcode_scanner|manual_input|empty_input", GlobalVars.defaultBrand, null);
		} else {
			dialog.dismiss();		
			
			// The result intent reuses the action of the activity's own intent; its format extra
			// marks the value as typed by hand.
			Intent intent = new Intent(parent.getIntent().getAction());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.putExtra("SCAN_RESULT", storeId.getText().toString());
			intent.putExtra("SCAN_RESULT_FORMAT", "OpenStoreManualUserInput");
			
			//Wait up to 10 times for the barcode capture handler to load
			int count = 0;
			// At most 10 waits of 50 ms each, about 500 ms in all, for the capture activity and
			// its handler to appear.
			while((ca == null || ca.getHandler() == null) && count < 10){
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				count++;
			}
			
			// The dialog is already dismissed, so if either is still null the input is logged and
			// dropped.
			if(ca == null) {
				Log.v("TAG", "Capture null");
				return;
			}
			if(ca.getHandler() == null) {
				Log.v("TAG", "Capture handler null");
				return;
			}
			// Using R.id.decode_succeeded with the intent as obj makes the handler treat this like
			// a real scan.
			Message message = Message.obtain(ca.getHandler(), R.id.decode_succeeded);
			message.obj = intent;
			
			//Send the manual input to the capture handler
			ca.getHandler().sendMessageDelayed(message, 1500L);
			// The integrator's caller is cleared once the result has been posted.
			IntentIntegrator.caller = null;
		}
	}
}
