/*
 * Stand-in for jim.h.common.android.lib.zxing.integrator.IntentIntegrator of the zxing
 * integration library jim.h.common.android.lib.zxing, which no registry serves: starts
 * CaptureActivity for a result and reads the result Intent (extras SCAN_RESULT and
 * SCAN_RESULT_FORMAT) back. Only the members the app calls.
 */
package jim.h.common.android.lib.zxing.integrator;

import android.app.Activity;
import android.content.Intent;

import jim.h.common.android.lib.zxing.CaptureActivity;
import jim.h.common.android.lib.zxing.ScannerResponseActivity;
import jim.h.common.android.lib.zxing.config.ZXingLibConfig;

public final class IntentIntegrator {
	/** Request code of the scan; the app's onActivityResult switches on this value. */
	public static final int REQUEST_CODE = 195543262;
	public static final String EXTRA_CONFIG = "ZXingLibConfig";

	/** The activity that started the scan, if it offers manual input; CaptureActivity asks it. */
	public static ScannerResponseActivity caller;

	private IntentIntegrator() {
	}

	public static void initiateScan(Activity activity, ZXingLibConfig config) {
		caller = activity instanceof ScannerResponseActivity ? (ScannerResponseActivity) activity : null;
		Intent intent = new Intent(activity, CaptureActivity.class);
		intent.putExtra(EXTRA_CONFIG, config);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/** The result of a scan, with null contents if it was cancelled; null if the request was not a scan. */
	public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != REQUEST_CODE) return null;
		if (resultCode != Activity.RESULT_OK || intent == null) return new IntentResult(null, null);
		return new IntentResult(intent.getStringExtra("SCAN_RESULT"), intent.getStringExtra("SCAN_RESULT_FORMAT"));
	}
}
