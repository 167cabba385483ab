/*
 * Stand-in for jim.h.common.android.lib.zxing.ScannerResponseActivity of the zxing
 * integration library jim.h.common.android.lib.zxing, which no registry serves.
 */
package jim.h.common.android.lib.zxing;

/** An activity that starts the scanner and offers typing the code by hand instead. */
public interface ScannerResponseActivity {

	/**
	 * Called by CaptureActivity to let the user type the code; the result goes back to
	 * activity.getHandler() as a message with what = R.id.decode_succeeded and obj = the result Intent.
	 */
	void startManualInput(CaptureActivity activity);
}
