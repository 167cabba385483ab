package com.solbetor.finder;

import static com.solbetor.finder.AppRunner.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.solbetor.finder.screens.AboutScreen;
import com.solbetor.finder.screens.BrightIdeasCampaignScreen;
import com.solbetor.finder.screens.BrightIdeasIdeasScreen;
import com.solbetor.finder.screens.CancellingWebviewActivity;
import com.solbetor.finder.screens.CheckInScreen;
import com.solbetor.finder.screens.FeedbackScreen;
import com.solbetor.finder.screens.MainScreen;
import com.solbetor.finder.screens.MoreScreen;
import com.solbetor.finder.screens.Settings;
import com.solbetor.finder.screens.SupportScreen;
import com.solbetor.finder.screens.TireCareScreen;
import com.solbetor.finder.screens.TrafficScreen;

/**
 * The forms and pages: feedback, support, Bright Ideas, check-in, tire care and traffic; each job from the
 * home screen as a user reaches it, and the check that each form makes of a harmless mistake.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackIdeasCheckInTest {

	@Rule
	public AppRunner app = new AppRunner();

	// ---- helpers

	static void waitForToast(AppRunner app, final String text) throws Exception {
		app.waitFor("the message \"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so a matching toast that another one has
				// replaced fails the wait.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The message of the dialog that the screen shows next. */
	static String dialogMessage(AppRunner app) throws Exception {
		// The first text among the dialog's views is its message.
		return AppRunner.texts(app.dialog().getWindow().getDecorView()).get(0);
	}

	/** The text fields of a screen, in screen order. */
	static List<EditText> fields(View v, List<EditText> out) {
		// Only visible fields count, so index positions skip hidden ones. The walk is depth first,
		// which follows the order in which the views sit in the tree.
		if (v instanceof EditText && v.getVisibility() == View.VISIBLE) {
			out.add((EditText) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				fields(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	static List<EditText> fields(Activity a) {
		return fields(a.getWindow().getDecorView(), new ArrayList<EditText>());
	}

	/** The text field with the hint. */
	static EditText field(Activity a, String hint) {
		for (EditText f : fields(a)) {
			// String.valueOf turns a missing hint into "null", so a field without a hint never
			// matches and never throws.
			if (hint.equals(String.valueOf(f.getHint()))) {
				return f;
			}
		}
		throw new AssertionError("no field \"" + hint + "\" on " + a.getClass().getSimpleName());
	}

	/** Waits until the screen's drop-down list has loaded and picks the item. */
	static Spinner choose(AppRunner app, Activity a, String item) throws Exception {
		final Spinner spinner = AppRunner.find(a.getWindow().getDecorView(), Spinner.class, null);
		app.waitFor("the list of " + a.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// The screen enables its drop-down only once its list has loaded, so an enabled
				// spinner means its items are in place.
				return spinner.isEnabled();
			}
		});
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			items.add(String.valueOf(spinner.getAdapter().getItem(i)));
		}
		// A null item only waits for the list, as waitForStations does. A named item must be in
		// the list, and the message shows what was there instead.
		assertTrue(item + " not in " + items, item == null || items.contains(item));
		if (item != null) {
			spinner.setSelection(items.indexOf(item));
		}
		return spinner;
	}

	static void waitForStations(AppRunner app, CheckInScreen checkIn) throws Exception {
		choose(app, checkIn, null);
	}

	static void tapButton(AppRunner app, Activity a, String text) {
		AppRunner.find(a.getWindow().getDecorView(), Button.class, text).performClick();
		app.idle();
	}

	/** What the stand-in server recorded of the kind (feedback, support, ideas, checkins). */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> records(String kind) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:8088/standin/records").openStream()) {
			// Gson builds the nested maps and lists from the JSON, with every number as a Double.
			Map<String, List<Map<String, Object>>> all = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
			// A kind with no records yet yields an empty list, so the refusal tests can assert
			// that nothing was sent.
			return all.containsKey(kind) ? all.get(kind) : new ArrayList<Map<String, Object>>();
		}
	}

	// ---- feedback

	/** Home button Feedback: a comment to a department with an email for the reply. */
	@Test
	public void feedbackToADepartmentIsSent() throws Exception {
		StationsTest.locate(30.2669, -97.7428);
		app.tap(StartTest.startToHome(app), "Feedback");
		FeedbackScreen feedback = app.next(FeedbackScreen.class);
		choose(app, feedback, "Rewards program");
		field(feedback, "Comments").setText("My points from Tuesday are missing.");
		field(feedback, "Email").setText("alex@example.com");
		tapButton(app, feedback, "Submit Feedback");
		waitForToast(app, "Thank you for your feedback.");
		// A successful send empties the comment field.
		assertEquals("", field(feedback, "Comments").getText().toString());
		Map<String, Object> sent = records("feedback").get(0);
		assertEquals("My points from Tuesday are missing.", sent.get("Comment"));
		// The department id is a number in the record, so Gson gives a Double.
		assertEquals(3.0, sent.get("DepartmentId"));
		assertEquals("alex@example.com", sent.get("Email"));
	}

	/** Feedback without a comment is not sent. */
	@Test
	public void feedbackWithoutACommentIsRefused() throws Exception {
		app.tapTab(StartTest.startToHome(app), "Feedback");
		FeedbackScreen feedback = app.next(FeedbackScreen.class);
		choose(app, feedback, "Customer service");
		tapButton(app, feedback, "Submit Feedback");
		assertEquals("Please enter a comment.", dialogMessage(app));
		assertTrue(records("feedback").isEmpty());
	}

	// ---- support

	/** Settings, About, Contact Us: the support request goes to the helpdesk and the form closes. */
	@Test
	public void supportRequestIsSent() throws Exception {
		SupportScreen support = openSupport();
		fields(support).get(0).setText("alex@example.com");
		fields(support).get(1).setText("The map does not load.");
		tapButton(app, support, "Submit");
		waitForToast(app, "Thank you, your request was sent.");
		assertTrue(support.isFinishing());
		assertEquals("The map does not load.", records("support").get(0).get("comment"));
	}

	/** A support request without an email address is not sent. */
	@Test
	public void supportRequestWithoutAnEmailIsRefused() throws Exception {
		SupportScreen support = openSupport();
		fields(support).get(1).setText("The map does not load.");
		tapButton(app, support, "Submit");
		assertEquals("Please enter your contact information.", dialogMessage(app));
		assertTrue(records("support").isEmpty());
	}

	SupportScreen openSupport() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		shadowOf(home).clickMenuItem(R.id.settings_menu);
		Settings settings = app.next(Settings.class);
		app.tapRow(settings.getWindow().getDecorView(), "About");
		app.tap(app.next(AboutScreen.class), "Contact Us");
		return app.next(SupportScreen.class);
	}

	// ---- Bright Ideas

	/** The Ideas tab: a campaign, an idea with a category and tags, the sign-in page, the idea is sent. */
	@Test
	public void ideaIsSubmittedAfterSigningIn() throws Exception {
		app.tapTab(StartTest.startToHome(app), "Ideas");
		BrightIdeasCampaignScreen campaigns = app.next(BrightIdeasCampaignScreen.class);
		app.tap(campaigns, "Better stores");
		BrightIdeasIdeasScreen idea = app.next(BrightIdeasIdeasScreen.class);
		assertTrue(termsPage(idea).contains("Ideas you send to Better stores (2026-01-01 to 2026-12-31)"));
		choose(app, idea, "Food and drink");
		List<EditText> fields = fields(idea);
		fields.get(0).setText("Fresh fruit");
		fields.get(1).setText("Sell fresh fruit at the counter.");
		// Two spaces between the words must not make an empty tag: the record holds exactly two
		// tags.
		fields.get(2).setText("food  fruit");
		tapButton(app, idea, "Submit Idea");
		CancellingWebviewActivity signIn = app.next(CancellingWebviewActivity.class);
		app.tapLink(AppRunner.find(signIn.getWindow().getDecorView(), WebView.class, null), "Allow");
		waitForToast(app, "Thank you, your idea was sent.");
		assertTrue(idea.isFinishing());
		Map<String, Object> sent = records("ideas").get(0);
		// The ideas record carries its ids as strings, unlike the numeric ids of the feedback and
		// check-in records.
		assertEquals(Arrays.asList("Fresh fruit", "11", "111", Arrays.asList("food", "fruit")),
				Arrays.asList(sent.get("Title"), sent.get("CampaignId"), sent.get("CategoryId"), sent.get("Tags")));
	}

	/** An idea without a title is not sent. */
	@Test
	public void ideaWithoutATitleIsRefused() throws Exception {
		app.tapTab(StartTest.startToHome(app), "Ideas");
		BrightIdeasCampaignScreen campaigns = app.next(BrightIdeasCampaignScreen.class);
		app.tap(campaigns, "The app");
		BrightIdeasIdeasScreen idea = app.next(BrightIdeasIdeasScreen.class);
		assertTrue(termsPage(idea).contains("Ideas you send to The app (2026-02-01 to 2026-08-31)"));
		choose(app, idea, "Features");
		fields(idea).get(1).setText("A dark theme.");
		tapButton(app, idea, "Submit Idea");
		assertEquals("Please give your idea a title.", ShadowToast.getTextOfLatestToast());
		// A missing title starts no sign-in page.
		assertNull(shadowOf(idea).peekNextStartedActivityForResult());
		assertFalse(idea.isFinishing());
	}

	/** The idea screen's terms link: the page that it opens, as its server sends it. */
	String termsPage(BrightIdeasIdeasScreen idea) throws Exception {
		app.tap(idea, "Terms and Conditions");
		CancellingWebviewActivity terms = app.next(CancellingWebviewActivity.class);
		// The test web view loads nothing, so the page is fetched from the address the web view
		// was given.
		try (InputStream in = new URL(MessagesNotificationsTest.loadedUrl(terms)).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	// ---- check-in

	/** Home button Check In: the stations near the device, the check-in, "Check in successful." and the form closes. */
	@Test
	public void checkInAtANearbyStation() throws Exception {
		StationsTest.locate(30.2669, -97.7428);
		app.tap(StartTest.startToHome(app), "Check In");
		CheckInScreen checkIn = app.next(CheckInScreen.class);
		Spinner stations = choose(app, checkIn, "South Lamar - 1200 S Lamar Blvd");
		// The list for this position holds exactly two entries.
		assertEquals(2, stations.getAdapter().getCount());
		assertTrue(texts(checkIn).containsAll(Arrays.asList("Share With:", "Facebook", "Twitter", "Check In Here")));
		app.tap(checkIn, "Check In Here");
		waitForToast(app, "Check in successful.");
		assertTrue(checkIn.isFinishing());
		assertEquals(102.0, records("checkins").get(0).get("StationId"));
	}

	/** Far from every station there is nothing to check in at: a dialog, and the form closes. */
	@Test
	public void checkInFarFromStationsIsRefused() throws Exception {
		StationsTest.locate(40.7128, -74.0060);
		app.tap(StartTest.startToHome(app), "Check In");
		CheckInScreen checkIn = app.next(CheckInScreen.class);
		Dialog none = app.dialog();
		assertEquals("No available stations nearby.", AppRunner.texts(none.getWindow().getDecorView()).get(0));
		// Confirming the dialog is what closes the check-in form.
		app.press(none, Dialog.BUTTON_POSITIVE);
		assertTrue(checkIn.isFinishing());
	}

	// ---- tire care and traffic

	/** The Tire Care tab shows the device's coordinates; its button calls the dispatch. */
	@Test
	public void tireCareShowsTheLocationAndCalls() throws Exception {
		// near the equator and the prime meridian: both coordinates between -1 and 0 keep their sign
		StationsTest.locate(-0.1807, -0.0077);
		app.tapTab(StartTest.startToHome(app), "Tire Care");
		TireCareScreen tireCare = app.next(TireCareScreen.class);
		assertEquals(Arrays.asList("Tire Care", "Call Nationwide Dispatch\n1-800-555-0199", "My Current Location:", "-0.1807°  -0.0077°"),
				texts(tireCare).subList(0, 4));
		app.tap(tireCare, "Call Nationwide Dispatch\n1-800-555-0199");
		Intent call = shadowOf(tireCare).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number reaches the call intent as digits only, without the line break and dashes of
		// the button's text.
		assertEquals("tel:18005550199", call.getDataString());
	}

	/** More's Traffic row: the traffic screen posts its map request, sized to the screen, to its web view; the page names the position. */
	@Test
	@Config(shadows = SizedWebView.class)
	public void trafficPostsItsMapRequest() throws Exception {
		StationsTest.locate(30.2669, -97.7428);
		app.tap(StartTest.startToHome(app), "More");
		app.tap(app.next(MoreScreen.class), "Traffic");
		TrafficScreen traffic = app.next(TrafficScreen.class);
		// Runs queued work, layout included, so that the size change and the post it leads to have
		// happened before the shadow is read.
		app.idle();
		// The shadow behind the web view is a SizedWebView only because this test's Config
		// annotation installs it. Without that annotation this cast fails.
		SizedWebView map = (SizedWebView) org.robolectric.shadow.api.Shadow.extract(AppRunner.find(traffic.getWindow().getDecorView(), WebView.class, null));
		assertEquals("http://127.0.0.1:8088/MobileAppTrafficMap.aspx", map.postedUrl);
		Map<?, ?> request = new Gson().fromJson(map.postedData, Map.class);
		// Gson reads every JSON number as a Double, hence 320.0 and 4.0. The device id arrives as
		// a string.
		assertEquals(Arrays.asList(320.0, 4.0, "1001"), Arrays.asList(request.get("Width"), request.get("DisplayType"), request.get("DeviceId")));
		assertTrue(((Double) request.get("Height")) > 0);
		// The shadow never sends the request, so the same body goes to the same address by hand.
		// The page that comes back must name the located position.
		HttpURLConnection post = (HttpURLConnection) new URL(map.postedUrl).openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(map.postedData.getBytes(StandardCharsets.UTF_8));
		String page = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("Traffic from 30.2669, -97.7428"));
	}

	/**
	 * Android's WebView as the traffic screen needs it: it takes the frame that layout gives it, as a view does (a
	 * Robolectric web view stays 0 by 0, so onSizeChanged never comes), and keeps what is posted to it.
	 */
	@Implements(WebView.class)
	public static class SizedWebView extends ShadowWebView {
		@RealObject
		WebView real;
		String postedUrl;
		String postedData;

		@Implementation
		protected boolean setFrame(int left, int top, int right, int bottom) {
			// Calls View's own setFrame past the web view shadow, so the view takes the size that
			// layout gives it and onSizeChanged fires. Without this the posted request would carry
			// no real width or height.
			return reflector(ViewFrame.class, real).setFrame(left, top, right, bottom);
		}

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			// Keeps the request instead of loading it, so the test can read the body and post it
			// to the server itself.
			postedUrl = url;
			postedData = new String(postData, StandardCharsets.UTF_8);
		}
	}

	@ForType(View.class)
	interface ViewFrame {
		@Direct
		boolean setFrame(int left, int top, int right, int bottom);
	}
}
