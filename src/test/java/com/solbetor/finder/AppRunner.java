package com.solbetor.finder;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetor.finder.server.StandInServer;

/**
 * Runs the app as Android would, for tests and the start command: the stand-in server on 127.0.0.1:8088, the
 * launcher activity of the manifest, every activity that the app starts (results handed back to the activity that
 * asked for them), the main looper idled while the loaders' threads talk to the server. Each run starts from the
 * state of a new process: the app's static fields are put back as they were when the first run began.
 */
public class AppRunner extends ExternalResource {

	static final Map<Field, Object> firstState = new HashMap<Field, Object>();
	static final long TIMEOUT_MS = 30000;

	StandInServer server;
	final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	final Map<Activity, Integer> requestCodes = new HashMap<Activity, Integer>();
	Dialog lastSeen;

	@Override
	protected void before() throws Exception {
		restoreFirstState();
		server = StandInServer.start(StandInServer.PORT);
	}

	@Override
	protected void after() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			try {
				stack.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
			}
		}
		server.stop();
	}

	/** Starts the app from the manifest's launcher intent. */
	public Activity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(launcher, -1);
	}

	/** Opens an activity for the intent, as Android does after startActivity. */
	@SuppressWarnings("unchecked")
	public Activity open(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
			stack.add(controller);
			requestCodes.put(controller.get(), requestCode);
			controller.setup();
			idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the app has started an activity and opens it; finished activities hand back their results first. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T next(Class<T> expected) throws Exception {
		final ShadowActivity shadow = shadowOf(stack.get(0).get());
		waitFor("an activity to start", new Callable<Boolean>() {
			public Boolean call() {
				return shadow.peekNextStartedActivityForResult() != null;
			}
		});
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		Activity a = open(started.intent, started.requestCode);
		if (!expected.isInstance(a)) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but the app started " + a.getClass().getSimpleName());
		}
		return (T) a;
	}

	/** Hands the result of each finished activity to the one that started it for a result, as Android does. */
	public void deliverResults() {
		for (int i = stack.size() - 1; i > 0; i--) {
			Activity a = stack.get(i).get();
			Integer code = requestCodes.get(a);
			if (a.isFinishing() && code != null && code >= 0) {
				requestCodes.put(a, -1);
				for (int j = i - 1; j >= 0; j--) {
					Activity caller = stack.get(j).get();
					if (!caller.isFinishing()) {
						shadowOf(caller).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
						break;
					}
				}
			}
		}
		idle();
	}

	/** The activity on top: the last one opened that has not finished. */
	public Activity top() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (!stack.get(i).get().isFinishing()) {
				return stack.get(i).get();
			}
		}
		return null;
	}

	/** Waits for a dialog that was not shown before and returns it. */
	public Dialog dialog() throws Exception {
		waitFor("a dialog", new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d != lastSeen && d.isShowing();
			}
		});
		lastSeen = ShadowDialog.getLatestDialog();
		return lastSeen;
	}

	/** Presses a dialog's button: DialogInterface.BUTTON_POSITIVE, _NEUTRAL or _NEGATIVE. */
	public void press(Dialog d, int which) {
		View b;
		if (d instanceof AlertDialog) {
			b = ((AlertDialog) d).getButton(which);
		} else {
			b = d.findViewById(which == Dialog.BUTTON_POSITIVE ? R.id.Button_Positive
					: which == Dialog.BUTTON_NEUTRAL ? R.id.Button_Neutral : R.id.Button_Negative);
		}
		b.performClick();
		idle();
	}

	/** Runs what the main looper holds. */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, letting background threads run. */
	public void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** The first view under v (depth first) of the type, with the text if one is given. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View v, Class<T> type, String text) {
		if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view under v (depth first) with the tag. */
	public static View findTagged(View v, Object tag) {
		if (tag.equals(v.getTag())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findTagged(((ViewGroup) v).getChildAt(i), tag);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits until the activity shows a text view or button with the text, taps it and returns it. */
	public TextView tap(final Activity a, final String text) throws Exception {
		waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				return find(a.getWindow().getDecorView(), TextView.class, text) != null;
			}
		});
		TextView v = find(a.getWindow().getDecorView(), TextView.class, text);
		View clickable = v;
		while (!clickable.isClickable() && clickable.getParent() instanceof View) {
			clickable = (View) clickable.getParent();
		}
		clickable.performClick();
		idle();
		return v;
	}

	/** The texts of the visible text views and buttons under a view, in screen order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Puts the app's static fields back as a new process has them, taking that state on the first call. */
	static void restoreFirstState() throws Exception {
		if (firstState.isEmpty()) {
			File dir = new File(AppRunner.class.getClassLoader().getResource("com/solbetor/finder/R.class").toURI()).getParentFile();
			List<String> names = new ArrayList<String>();
			listClasses(dir, "com.solbetor.finder", names);
			for (String name : names) {
				try {
					for (Field f : Class.forName(name).getDeclaredFields()) {
						int m = f.getModifiers();
						if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
							f.setAccessible(true);
							firstState.put(f, f.get(null));
						}
					}
				} catch (Throwable e) {
				}
			}
		} else {
			for (Map.Entry<Field, Object> e : firstState.entrySet()) {
				e.getKey().set(null, e.getValue());
			}
		}
	}

	static void listClasses(File dir, String pkg, List<String> out) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				listClasses(f, pkg + "." + f.getName(), out);
			} else if (f.getName().endsWith(".class") && !pkg.endsWith(".server")) {
				out.add(pkg + "." + f.getName().substring(0, f.getName().length() - 6));
			}
		}
	}
}
