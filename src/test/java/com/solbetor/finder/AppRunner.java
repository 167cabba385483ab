package com.solbetor.finder;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solbetor.finder.server.StandInServer;

/**
 * Runs the app as Android would, for tests and the start command: the stand-in server on 127.0.0.1:8088, the
 * launcher activity of the manifest, every activity that the app starts (results handed back to the activity that
 * asked for them), the main looper idled while the loaders' threads talk to the server. Each run starts from the
 * state of a new process: the app's static fields are put back as they were when the first run began.
 */
public class AppRunner extends ExternalResource {

	/**
	 * Filled once per JVM, with each non-final static field of the app's classes and its value.
	 * Its being empty is what marks the first call of restoreFirstState, so if no field is found,
	 * every call takes the state again instead of restoring it.
	 */
	static final Map<Field, Object> firstState = new HashMap<Field, Object>();
	/**
	 * Upper bound for waitFor. With 20 ms sleeps between polls, 30000 ms is at most about 1500
	 * checks.
	 */
	static final long TIMEOUT_MS = 30000;

	public StandInServer server;
	/**
	 * Controllers in the order they were opened; index 0 is the launched activity. Finished
	 * activities stay here until endProcess, and top() passes over them.
	 */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Request code each activity was opened with: -1 for launch(). It is set to -1 once the
	 * activity's result has been handed back, so the result goes out at most once.
	 */
	final Map<Activity, Integer> requestCodes = new HashMap<Activity, Integer>();
	/**
	 * The dialog last returned by dialog(), so the next call waits for a different one.
	 */
	Dialog lastSeen;

	@Override
	protected void before() throws Exception {
		// Static state comes back before the server or any activity runs. On the very first run
		// this call takes the state instead.
		restoreFirstState();
		server = StandInServer.start(StandInServer.PORT);
	}

	@Override
	protected void after() {
		// Newest first, as a task is torn down from the top. An activity that is already destroyed
		// may throw; that is passed over so the rest still go and the server still stops.
		for (int i = stack.size() - 1; i >= 0; i--) {
			try {
				stack.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
			}
		}
		// Frees the port so the next test's before() can start the server on it again.
		server.stop();
	}

	/**
	 * Ends the app's process, as Android does when it reclaims a process that is in the background: its activities
	 * are gone and the next launch starts with the app's static state as a new process has it (the preferences and
	 * files stay).
	 */
	public void endProcess() throws Exception {
		if (!stack.isEmpty()) {
			// Each call removes one pending intent. This drains them so that a next() after the
			// relaunch does not open an activity the ended process asked for.
			while (shadowOf(stack.get(0).get()).getNextStartedActivityForResult() != null) {
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			try {
				stack.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
			}
		}
		stack.clear();
		requestCodes.clear();
		// Same for activities started through the application.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		// Runs last, after the activities' onDestroy, since those callbacks may write static
		// fields.
		restoreFirstState();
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
			// The intent must name a component that is a class on the test class path; an intent
			// without a component fails here.
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
			stack.add(controller);
			requestCodes.put(controller.get(), requestCode);
			// setup runs the activity through create to resume; idle then runs what those
			// callbacks posted.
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
		// Started intents are read through the first activity's shadow, so next() before launch()
		// throws IndexOutOfBoundsException.
		final ShadowActivity shadow = shadowOf(stack.get(0).get());
		waitFor("an activity to start", new Callable<Boolean>() {
			public Boolean call() {
				return shadow.peekNextStartedActivityForResult() != null;
			}
		});
		// Taken only after the peek succeeds, so the same intent is never opened twice.
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		Activity a = open(started.intent, started.requestCode);
		if (!expected.isInstance(a)) {
			// The wrong activity has already been opened and pushed when this fails.
			throw new AssertionError("expected " + expected.getSimpleName() + " but the app started " + a.getClass().getSimpleName());
		}
		return (T) a;
	}

	/** Hands the result of each finished activity to the one that started it for a result, as Android does. */
	public void deliverResults() {
		// Stops above index 0: the first activity has nothing below it to receive a result.
		for (int i = stack.size() - 1; i > 0; i--) {
			Activity a = stack.get(i).get();
			Integer code = requestCodes.get(a);
			// A negative code means the activity was started without a result, or its result was
			// already handed back.
			if (a.isFinishing() && code != null && code >= 0) {
				requestCodes.put(a, -1);
				// The nearest activity below that is not finishing receives the result. If all of
				// them are finishing, the result is dropped but still marked as delivered.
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

	/** Puts an activity back in front after the ones that it started have finished, as Android does: onPause, then onResume. */
	public void returnTo(Activity a) {
		for (ActivityController<? extends Activity> c : stack) {
			if (c.get() == a) {
				// Every controller holding this activity is paused and resumed, even if it is
				// already in front.
				c.pause().resume();
			}
		}
		idle();
	}

	/** Opens the activity's options menu as the menu key does and selects the shown item with the title. */
	public void tapMenu(Activity a, String title) {
		// A new menu each call, so items added by onCreateOptionsMenu are not doubled across taps.
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			android.view.MenuItem item = menu.getItem(i);
			// Hidden items are neither selected nor listed in the failure message.
			if (item.isVisible() && title.equals(String.valueOf(item.getTitle()))) {
				// Goes through onMenuItemSelected with the options panel feature, the path a real
				// panel takes to onOptionsItemSelected.
				a.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
				idle();
				return;
			}
			if (item.isVisible()) {
				shown.add(String.valueOf(item.getTitle()));
			}
		}
		throw new AssertionError("no menu item \"" + title + "\" in " + shown);
	}

	/** The activity on top: the last one opened that has not finished. */
	public Activity top() {
		// Null when nothing is opened or every activity is finishing.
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
				// Showing the same dialog object again does not satisfy the wait; only a
				// different, showing dialog does.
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
			// The dialog must have this button: a missing one leaves b null.
			b = ((AlertDialog) d).getButton(which);
		} else {
			// Other dialogs must lay out their buttons with these ids; any value other than
			// positive or neutral maps to the negative one.
			b = d.findViewById(which == Dialog.BUTTON_POSITIVE ? R.id.Button_Positive
					: which == Dialog.BUTTON_NEUTRAL ? R.id.Button_Neutral : R.id.Button_Negative);
		}
		b.performClick();
		idle();
	}

	/**
	 * Sends a broadcast as the system does to the receivers of the app's manifest whose filter matches it (Robolectric
	 * delivers sendBroadcast only to receivers registered at run time); returns how many received it.
	 */
	public int broadcast(Intent intent) throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		int n = 0;
		// Each matching receiver is a new instance made with its no-argument constructor, which it
		// must have. Receivers are called one after another on the test thread, with no ordering,
		// abort or permission check between them.
		for (android.content.pm.ResolveInfo r : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			android.content.BroadcastReceiver receiver = (android.content.BroadcastReceiver) Class.forName(r.activityInfo.name)
					.getDeclaredConstructor().newInstance();
			receiver.onReceive(context, intent);
			n++;
		}
		idle();
		return n;
	}

	/** Runs what the main looper holds. */
	public void idle() {
		// Runs only what is due on the main looper now; it does not wait for other threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, letting background threads run. */
	public void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The condition is checked after idling and before the deadline test, so a condition that
		// holds on the last poll still passes.
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// The sleep lets background threads answer and post to the looper between polls.
			Thread.sleep(20);
		}
	}

	/**
	 * Waits, as a user waits for a screen to load, until the app's loaders (the threads of its loaders package) have had
	 * their answers, and runs what they posted to the main looper.
	 */
	public void waitForLoaders() throws Exception {
		waitFor("the loaders to finish", new Callable<Boolean>() {
			public Boolean call() {
				for (Thread t : Thread.getAllStackTraces().keySet()) {
					// Only threads whose class is declared in the loaders package count; a plain
					// Thread running a loader's Runnable is not seen. Any live one holds the wait,
					// even one unrelated to the current screen.
					if (t.isAlive() && t.getClass().getName().startsWith("com.solbetor.finder.loaders.")) {
						return false;
					}
				}
				return true;
			}
		});
		// Runs what the last thread posted after the condition's own idle.
		idle();
	}

	/** The first view under v (depth first) of the type, with the text if one is given. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View v, Class<T> type, String text) {
		// The view itself is checked before its children. When text is given, the match must be a
		// TextView and its whole text must be equal, case included.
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
		// tag must not be null; views whose tag is null simply do not match.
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
		// Climbs to the nearest clickable ancestor, since that is the view a touch on the text
		// reaches.
		while (!clickable.isClickable() && clickable.getParent() instanceof View) {
			clickable = (View) clickable.getParent();
		}
		clickable.performClick();
		idle();
		return v;
	}

	/**
	 * Taps as tap does while the stand-in server holds back its answers until the main looper has run what the tap
	 * posted (such as the progress dialog that a loader's callback dismisses): the order of a device, where the
	 * network is slower than the main thread.
	 */
	public TextView tapBeforeAnswer(final Activity a, final String text) throws Exception {
		waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				return find(a.getWindow().getDecorView(), TextView.class, text) != null;
			}
		});
		// The text is awaited outside the lock first, because finding it may itself need the
		// server's answers. Inside the lock, tap's idle runs everything the tap posted before any
		// answer is sent.
		synchronized (server) {
			return tap(a, text);
		}
	}

	/** Taps the tab with the label in the activity's tab bar (a home button may have the same label). */
	public void tapTab(Activity a, String label) {
		// The search is limited to the tab bar, so a home button with the same label is never
		// tapped.
		View tabs = find(a.getWindow().getDecorView(), com.solbetor.finder.objects.Tabs.class, null);
		View v = tabs == null ? null : find(tabs, TextView.class, label);
		if (v == null) {
			throw new AssertionError("no tab \"" + label + "\" on " + a.getClass().getSimpleName());
		}
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle();
	}

	/**
	 * Taps the row of the first list (AdapterView) under v whose row view shows the text, also a row scrolled out of
	 * sight, as a user's tap on it does (performItemClick; rows that cannot be tapped, such as headers, are passed over);
	 * returns its position.
	 */
	public int tapRow(View v, String text) {
		AdapterView<?> list = find(v, AdapterView.class, null);
		if (list == null) {
			throw new AssertionError("no list under " + v);
		}
		List<String> seen = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built afresh with no recycled view, which makes rows out of sight
			// reachable. The built row is not attached to the list.
			View row = list.getAdapter().getView(i, null, list);
			List<String> rowTexts = texts(row);
			// Only a ListAdapter can mark rows disabled; with any other adapter every row counts.
			// Disabled rows with the text are passed over, and their texts go into the failure
			// message.
			if (rowTexts.contains(text) && (!(list.getAdapter() instanceof ListAdapter) || ((ListAdapter) list.getAdapter()).isEnabled(i))) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				idle();
				return i;
			}
			seen.addAll(rowTexts);
		}
		throw new AssertionError("no row \"" + text + "\" in " + seen);
	}

	/**
	 * Taps the link with the text on the page that a web view shows, as the web view does: the page (of the URL last
	 * loaded) is fetched from its server and has loaded, the web view's client may take the link's URL over, else it
	 * is loaded.
	 */
	public void tapLink(WebView w, String text) throws Exception {
		// The page is fetched again by its URL, not read from the web view, so the last loaded URL
		// must be absolute and reachable from the test.
		String url = shadowOf(w).getLastLoadedUrl();
		String html;
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), "UTF-8");
		}
		// Matches only an anchor whose first attribute is a quoted href and whose inner text is
		// exactly text, with no nested tags. The first such anchor wins.
		Matcher m = Pattern.compile("<a href=['\"]([^'\"]*)['\"][^>]*>" + Pattern.quote(text) + "</a>").matcher(html);
		if (!m.find()) {
			throw new AssertionError("no link \"" + text + "\" on " + url + ": " + html);
		}
		String target = new URL(new URL(url), m.group(1).replace("&amp;", "&")).toString();
		follow(w, url, target);
	}

	/**
	 * Fills in and sends the first form of the page at url that a web view shows (shadowOf(w).getLastLoadedUrl(), or
	 * the address that the web view was given to post to), as the web view does: the fields (name, value, name, value ...)
	 * are posted to the form's action on the page's server; the page that the answer leads to (the redirect's target,
	 * else the action) is reported to the web view's client, which may take it over, else it is loaded.
	 */
	public void submitForm(WebView w, String url, String... fields) throws Exception {
		String html;
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), "UTF-8");
		}
		// The page's own input fields are not read; only the fields passed in are posted.
		Matcher m = Pattern.compile("<form[^>]*action=['\"]([^'\"]*)['\"]").matcher(html);
		if (!m.find()) {
			throw new AssertionError("no form on " + url + ": " + html);
		}
		URL action = new URL(new URL(url), m.group(1).replace("&amp;", "&"));
		StringBuilder body = new StringBuilder();
		// Fields go in pairs, and an odd last name is dropped. Example: ("user", "a b", "pin",
		// "1&2") gives user=a+b&pin=1%262.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			body.append(body.length() == 0 ? "" : "&").append(java.net.URLEncoder.encode(fields[i], "UTF-8")).append('=')
					.append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		java.net.HttpURLConnection post = (java.net.HttpURLConnection) action.openConnection();
		// Redirects are not followed, so their Location can be reported to the client instead.
		post.setInstanceFollowRedirects(false);
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		post.getOutputStream().write(body.toString().getBytes("UTF-8"));
		String target = post.getResponseCode() / 100 == 3 ? new URL(action, post.getHeaderField("Location")).toString() : action.toString();
		post.disconnect();
		follow(w, url, target);
	}

	/** The web view leaves the page at url for target, as a tap on a link does: its client may take the new page over. */
	void follow(WebView w, String url, String target) throws Exception {
		WebViewClient client = shadowOf(w).getWebViewClient();
		// The page being left reports started and finished before the client sees the new URL.
		client.onPageStarted(w, url, null);
		client.onPageFinished(w, url);
		// True means the client took the URL: nothing is loaded and no request is sent.
		if (!client.shouldOverrideUrlLoading(w, target)) {
			// loaded; a server's redirect is offered to the client as well
			HttpURLConnection get = (HttpURLConnection) new URL(target).openConnection();
			get.setInstanceFollowRedirects(false);
			// Only one redirect hop is offered; a redirect of the redirect is not looked at.
			String redirect = get.getResponseCode() / 100 == 3 ? new URL(new URL(target), get.getHeaderField("Location")).toString() : null;
			get.disconnect();
			if (redirect == null || !client.shouldOverrideUrlLoading(w, redirect)) {
				w.loadUrl(redirect == null ? target : redirect);
				// The client's onPageStarted is called here for the page now loaded; its
				// onPageFinished comes when a later follow leaves it.
				client.onPageStarted(w, redirect == null ? target : redirect, null);
			}
		}
		idle();
	}

	/** The texts that an activity shows, in screen order. */
	public static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The texts of the visible text views and buttons under a view, in screen order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	static void collect(View v, List<String> out) {
		// GONE and INVISIBLE views are skipped with everything under them, even visible children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews, so their labels count; empty texts are left out. Order is depth
		// first by child index.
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
			// The app's classes must be plain files in a directory: they are listed from the
			// folder holding R.class.
			File dir = new File(AppRunner.class.getClassLoader().getResource("com/solbetor/finder/R.class").toURI()).getParentFile();
			List<String> names = new ArrayList<String>();
			listClasses(dir, "com.solbetor.finder", names);
			for (String name : names) {
				try {
					// A class that fails to load or initialize is passed over by the catch, with
					// all its fields; they are neither taken nor restored.
					Class<?> c = Class.forName(name, false, AppRunner.class.getClassLoader());
					if (View.class.isAssignableFrom(c)) {
						// a view class initializes when an activity first makes one, after the app has read its configuration
						// (VegasEffectBubbleButton's static fields read it); initialized here, it would fail for good
						continue;
					}
					for (Field f : c.getDeclaredFields()) {
						int m = f.getModifiers();
						// Final fields cannot be set back. Objects are kept by reference, so
						// changes made inside a held list or map are not undone.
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
				// Only fields taken on the first call are set back.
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
				// Strips ".class" (6 characters); nested classes keep their "$" names.
				out.add(pkg + "." + f.getName().substring(0, f.getName().length() - 6));
			}
		}
	}
}
