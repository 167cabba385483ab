/*
 * Stand-in for jim.h.common.android.lib.zxing.CaptureActivity of the zxing integration
 * library jim.h.common.android.lib.zxing, which no registry serves. The camera scanner is
 * not rebuilt: this screen only offers manual input through IntentIntegrator.caller and
 * finishes without a result unless a result Intent is sent to its handler with
 * what = R.id.decode_succeeded. Needs a manifest entry:
 * <activity android:name="jim.h.common.android.lib.zxing.CaptureActivity" android:configChanges="orientation|keyboardHidden|screenSize"/>
 */
package jim.h.common.android.lib.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.finder.R;

import java.lang.ref.WeakReference;

import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;

public class CaptureActivity extends Activity {
	private Handler handler;
	private ScannerResponseActivity caller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new ResultHandler(this);
		caller = IntentIntegrator.caller;
		if (caller == null) {
			finish();
			return;
		}
		// Unlike the library's CaptureActivity, which scans with the camera, this screen shows
		// only a notice and a manual-entry button.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView text = new TextView(this);
		text.setText("The camera scanner is not available.");
		text.setGravity(Gravity.CENTER);
		layout.addView(text);
		Button manual = new Button(this);
		manual.setText("Enter the code");
		manual.setOnClickListener(new ManualInputClick());
		layout.addView(manual);
		setContentView(layout);
		if (savedInstanceState == null) caller.startManualInput(this);
	}

	/** The handler that takes the scan result (what = R.id.decode_succeeded, obj = Intent). */
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onDestroy() {
		if (isFinishing() && IntentIntegrator.caller == caller) IntentIntegrator.caller = null;
		super.onDestroy();
	}

	private final class ManualInputClick implements View.OnClickListener {
		public void onClick(View v) {
			if (caller != null) caller.startManualInput(CaptureActivity.this);
		}
	}

	/** Returns a decoded result to the activity that started the scan. */
	private static final class ResultHandler extends Handler {
		private final WeakReference<CaptureActivity> activity;

		ResultHandler(CaptureActivity a) {
			super(Looper.getMainLooper());
			activity = new WeakReference<CaptureActivity>(a);
		}

		@Override
		public void handleMessage(Message message) {
			CaptureActivity a = activity.get();
			if (a == null || a.isFinishing()) return;
			if (message.what == R.id.decode_succeeded && message.obj instanceof Intent) {
				a.setResult(Activity.RESULT_OK, (Intent) message.obj);
				a.finish();
			}
		}
	}
}
