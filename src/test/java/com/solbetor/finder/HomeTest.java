/*
 * Runs the app from a first start, from a device without network and from the home screen,
 * checking what screens and dialogs show and which intents they send. Shared helpers act for the
 * device: back sends a Back key pair, network sets or clears Robolectric's active network, records
 * reads the tracked actions over HTTP, and edits, pictures and screenTexts walk the view tree.
 * screenTexts also checks the tab bar whenever it finds one, so every screen read through it
 * checks the tab order in TABS. Two tests end the process and launch again, so what is kept
 * between launches is part of what they check.
 */
package com.solbetor.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbetor.finder.objects.Tabs;
import com.solbetor.finder.screens.AboutScreen;
import com.solbetor.finder.screens.BirthdateScreen;
import com.solbetor.finder.screens.FullBarcodeScreen;
import com.solbetor.finder.screens.InitScreen;
import com.solbetor.finder.screens.LimitedFunctionalityScreen;
import com.solbetor.finder.screens.MainScreen;
import com.solbetor.finder.screens.ModeScreen;
import com.solbetor.finder.screens.MoreScreen;
import com.solbetor.finder.screens.PromotionScreen;
import com.solbetor.finder.screens.RewardsScreen;
import com.solbetor.finder.screens.ShareApp;
import com.solbetor.finder.screens.SupportScreen;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;

/**
 * The first run's questions and their rules, the start without a network (limited functionality), and the home
 * screen's More screen (rate and share the app) and tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Rule
	public AppRunner app = new AppRunner();

	/**
	 * Tab labels in bar order; eachTabOpensItsScreen pairs each index with a screen, so both lists
	 * must stay aligned.
	 */
	static final List<String> TABS = Arrays.asList("Home", "Deals", "Rewards", "Tire Care", "Ideas", "Games", "Feedback", "Messages", "More");

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The device's Back key. */
	static void back(Activity a) {
		// Both key events are sent because an activity acts on Back when the key comes up after
		// its down.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Turns the device's network off or on, as Android reports it. */
	static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (on) {
			// A connected Wi-Fi network, subtype 0, marked available.
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
					true, NetworkInfo.State.CONNECTED));
		} else {
			// Both the active network and the list of networks are cleared, so neither way of
			// asking finds a connection.
			shadowOf(cm).setActiveNetworkInfo(null);
			shadowOf(cm).clearAllNetworks();
		}
	}

	/** What the stand-in server recorded (here: the tracked actions). */
	static String records() throws Exception {
		// Reads the whole response as UTF-8; try-with-resources closes the stream.
		try (InputStream in = new URL("http://127.0.0.1:8088/standin/records").openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/**
	 * Collects every EditText under v depth first in child order, so index 0 is the first field in
	 * the layout.
	 */
	static void edits(View v, List<EditText> out) {
		if (v instanceof EditText) {
			out.add((EditText) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				edits(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The image views under v that show a picture. */
	static List<ImageView> pictures(View v) {
		List<ImageView> out = new ArrayList<ImageView>();
		// Only visible image views with a drawable count, so an image view still waiting for its
		// picture is left out.
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null && v.getVisibility() == View.VISIBLE) {
			out.add((ImageView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(pictures(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** The texts of a screen without its tabs bar and title. */
	static List<String> screenTexts(Activity a) {
		List<String> texts = AppRunner.texts(root(a));
		Tabs tabs = AppRunner.find(root(a), Tabs.class, null);
		if (tabs != null) {
			List<String> tabTexts = AppRunner.texts(tabs);
			// The tab texts plus one title are cut from the end, so they must come last in tree
			// order; the cut happens before Car Wash is dropped, so a loaded Car Wash tab is cut
			// as well.
			texts = texts.subList(0, texts.size() - tabTexts.size() - 1);
			// the server's web view tab comes once its icon has loaded
			tabTexts.remove("Car Wash");
			// Asserting here makes every screen read through screenTexts check its tab bar too.
			assertEquals(TABS, tabTexts);
		}
		return texts;
	}

	/**
	 * Checks the birthdate minimum, that Back on either first-run question quits without starting
	 * another screen, and that the next start asks again.
	 */
	@Test
	public void firstRunKeepsTheMinimumAgeAndBackOnItsQuestionsQuits() throws Exception {
		InitScreen init = (InitScreen) app.launch();
		BirthdateScreen birthdate = app.next(BirthdateScreen.class);
		DatePicker picker = AppRunner.find(root(birthdate), DatePicker.class, null);
		// The latest allowed year depends on the current year, so the expected value is computed
		// rather than fixed.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// too recent for the configuration's minimum age (MinBirthdayYear 18): the picker goes back to the latest date allowed
		picker.updateDate(year - 5, 0, 2);
		assertEquals(year - 18, picker.getYear());
		back(birthdate);
		app.deliverResults();
		// Finishing with no activity started shows that Back quit the start instead of moving on.
		assertTrue(init.isFinishing());
		assertNull(shadowOf(init).peekNextStartedActivityForResult());

		// the next start asks again; Back on the driving mode also quits
		app.endProcess();
		init = (InitScreen) app.launch();
		birthdate = app.next(BirthdateScreen.class);
		// A birthdate old enough is accepted and leads to the driving-mode question.
		AppRunner.find(root(birthdate), DatePicker.class, null).updateDate(1980, 4, 12);
		app.tap(birthdate, "OK");
		app.deliverResults();
		ModeScreen mode = app.next(ModeScreen.class);
		back(mode);
		app.deliverResults();
		assertTrue(init.isFinishing());
		assertNull(shadowOf(init).peekNextStartedActivityForResult());
	}

	@Test
	public void startWithoutNetworkOffersLimitedFunctionality() throws Exception {
		// a rewards member who has once shown the card's barcode
		MainScreen home = StartTest.startToHome(app);
		app.tap(home, "Rewards");
		RewardsScreen rewards = app.next(RewardsScreen.class);
		List<EditText> fields = new ArrayList<EditText>();
		edits(root(rewards), fields);
		// The first two fields in layout order take the card number and its four-digit code.
		fields.get(0).setText("600100001");
		fields.get(1).setText("1234");
		app.tap(rewards, "Sign In");
		final RewardsScreen signedIn = rewards;
		app.waitFor("the signed-in card", new Callable<Boolean>() {
			public Boolean call() {
				return AppRunner.texts(root(signedIn)).contains("Show Barcode");
			}
		});
		app.tap(rewards, "Show Barcode");
		final FullBarcodeScreen barcode = app.next(FullBarcodeScreen.class);
		// The barcode image arrives after the screen opens; the wait ends once any visible picture
		// is there.
		app.waitFor("the barcode", new Callable<Boolean>() {
			public Boolean call() {
				return !pictures(root(barcode)).isEmpty();
			}
		});

		// the app starts again later, on a device without network: the birthdate is known, the push question comes
		app.endProcess();
		// The network goes off only after endProcess, so the sign-in and barcode above ran online.
		network(false);
		app.launch();
		Dialog push = app.dialog();
		assertEquals(Arrays.asList("Would you like to receive push notifications about deals near you?", "Yes", "No"),
				AppRunner.texts(push.getWindow().getDecorView()));
		app.press(push, Dialog.BUTTON_POSITIVE);
		// Answering Yes starts the deals service before the failed connection is reported.
		assertEquals("com.solbetor.finder.DealsService", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		Dialog failed = app.dialog();
		assertEquals(Arrays.asList("An unknown error occurred. Continue with limited functionality?", "Yes", "Try Again", "No"),
				AppRunner.texts(failed.getWindow().getDecorView()));
		// Try Again without a network: the same question
		app.press(failed, Dialog.BUTTON_NEUTRAL);
		// The repeated question is answered Yes, which opens the limited screen.
		app.press(app.dialog(), Dialog.BUTTON_POSITIVE);
		LimitedFunctionalityScreen limited = app.next(LimitedFunctionalityScreen.class);
		// Exactly these texts, the last being the app's title.
		assertEquals(Arrays.asList("Try Again", "Barcode", "About", "Contact Us", "Solbetor Finder"), AppRunner.texts(root(limited)));
		app.tap(limited, "Barcode");
		// Offline, the barcode screen still shows one picture, the one kept from the earlier
		// sign-in.
		assertEquals(1, pictures(root(app.next(FullBarcodeScreen.class))).size());
		app.tap(limited, "About");
		assertTrue(AppRunner.texts(root(app.next(AboutScreen.class))).contains("StoreFinder v3.1.0.0"));
		app.tap(limited, "Contact Us");
		assertEquals(Arrays.asList("Help", "Email address", "Comments", "Submit", "Solbetor Finder"), AppRunner.texts(root(app.next(SupportScreen.class))));

		// with the network back, Try Again starts the app to its home screen
		network(true);
		app.tap(limited, "Try Again");
		// Try Again finishes the limited screen and starts again from InitScreen, which reaches
		// the home screen.
		assertTrue(limited.isFinishing());
		app.next(InitScreen.class);
		assertEquals("Near Me", screenTexts(app.next(MainScreen.class)).get(0));
	}

	@Test
	public void moreScreenRatesAndSharesTheApp() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		app.tap(home, "More");
		MoreScreen more = app.next(MoreScreen.class);
		// The Messages label keeps its padding spaces as shown.
		assertEquals(Arrays.asList("More", "  Messages  ", "About Solbetor", "Fuel tips", "Traffic", "Rate This App", "Share This App"), screenTexts(more));
		app.tap(more, "Rate This App");
		// Rate opens a market link for the app's package.
		Intent market = shadowOf(more).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.solbetor.finder", market.getDataString());

		// a device that cannot send text messages: e-mail only
		app.tap(more, "Share This App");
		ShareApp share = app.next(ShareApp.class);
		assertEquals(Arrays.asList("Email", "Share This App"), AppRunner.texts(root(share)));
		app.tap(share, "Email");
		// The chooser wraps the mail intent, which is taken back out of EXTRA_INTENT.
		Intent chooser = shadowOf(more).getNextStartedActivityForResult().intent;
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Try Solbetor Finder", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I find fuel prices, deals and my rewards with Solbetor Finder. Get it from your app store.", mail.getStringExtra(Intent.EXTRA_TEXT));
		app.deliverResults();

		// a phone
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		// With the telephony feature on, the share screen lists Text Message before Email.
		app.tap(more, "Share This App");
		share = app.next(ShareApp.class);
		assertEquals(Arrays.asList("Text Message", "Email", "Share This App"), AppRunner.texts(root(share)));
		app.tap(share, "Text Message");
		assertTrue(share.isFinishing());
		Intent sms = shadowOf(more).getNextStartedActivityForResult().intent;
		// The type sends the intent to a messaging app, and sms_body holds the message's text.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("Try Solbetor Finder for fuel prices and deals.", sms.getStringExtra("sms_body"));
		// the server counts the shares: 23 e-mail, 24 text message
		app.waitFor("the shares tracked", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Each condition fetches the records afresh, and both action codes must appear
				// before the wait ends.
				return records().contains("\"ActionType\":23") && records().contains("\"ActionType\":24");
			}
		});
	}

	@Test
	public void eachTabOpensItsScreen() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		// null for Deals, whose screen is opened and checked after the loop instead of by its
		// class name.
		String[] screens = {".screens.MainScreen", null, ".screens.RewardsScreen", ".screens.TireCareScreen", ".screens.BrightIdeasCampaignScreen",
				".screens.VegasEffectMain", ".screens.FeedbackScreen", ".screens.MessageListScreen", ".screens.MoreScreen"};
		for (int i = 0; i < TABS.size(); i++) {
			if (screens[i] != null) {
				app.tapTab(home, TABS.get(i));
				// The tab label is the assertion message, so a failure names the tab.
				assertEquals(TABS.get(i), screens[i], shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getShortClassName());
			}
		}
		// the Deals tab: the coupons and in-store specials
		app.tapTab(home, "Deals");
		final PromotionScreen deals = app.next(PromotionScreen.class);
		app.waitFor("the deals", new Callable<Boolean>() {
			public Boolean call() {
				return AppRunner.find(root(deals), TextView.class, "Free bottled water") != null;
			}
		});
		assertFalse(deals.isFinishing());
		List<String> shown = screenTexts(deals);
		assertEquals(Arrays.asList("Deals", "Coupons", "Free bottled water"), shown.subList(0, 3));
		// In-Store Specials is looked for anywhere, as its place depends on how many coupons come
		// first; the message prints every text.
		assertTrue(shown.toString(), shown.contains("In-Store Specials"));
	}

	@Test
	public void withoutAButtonOrderTheHomeScreenStyleChoosesTheButtons() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		// The default brand's style map is changed in place, and setBasicSettings then applies the
		// settings from it again.
		Map<Object, Object> brand = GlobalVars.brandStyles.brands.get(GlobalVars.brandStyles.defaultBrand);
		brand.put("HomeButtonOrder", new Object[0]);
		brand.put("MainScreenStyle", 7);
		assertTrue(AppSettings.setBasicSettings());
		// Tapping Home opens the home screen again, which lays out its buttons from the changed
		// settings.
		app.tapTab(home, "Home");
		assertEquals(Arrays.asList("Near Me", "Search", "Rewards", "Deals", "Feedback", "Favorites", "Check In", "More"),
				screenTexts(app.next(MainScreen.class)));
	}
}
