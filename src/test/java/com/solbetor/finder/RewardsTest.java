package com.solbetor.finder;

import static com.solbetor.finder.AppRunner.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.solbetor.finder.objects.ScreenTitle;
import com.solbetor.finder.screens.CancellingWebviewActivity;
import com.solbetor.finder.screens.FullBarcodeScreen;
import com.solbetor.finder.screens.InitScreen;
import com.solbetor.finder.screens.LimitedFunctionalityScreen;
import com.solbetor.finder.screens.MainScreen;
import com.solbetor.finder.screens.ResetPinScreen;
import com.solbetor.finder.screens.RewardsDetailsScreen;
import com.solbetor.finder.screens.RewardsScreen;
import com.solbetor.finder.screens.TransactionListScreen;
import com.solbetor.finder.server.StandInServer;

/**
 * The rewards card: sign-in with member number and PIN, the account details and transactions, the PIN
 * change, registration and sign-out; the member's barcode full screen, also offline; the QR scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

	@Rule
	public AppRunner app = new AppRunner();

	/** From the home screen, the Rewards button's screen. */
	static RewardsScreen openRewards(AppRunner app) throws Exception {
		// The Rewards home button; the wrong-PIN test reaches the same screen through the tab
		// instead.
		app.tap(StartTest.startToHome(app), "Rewards");
		return app.next(RewardsScreen.class);
	}

	/** Home button Rewards: a right PIN shows the discount; the account details and the transactions with their rows. */
	@Test
	public void signInShowsDiscountAccountAndTransactions() throws Exception {
		RewardsScreen rewards = openRewards(app);
		signIn(app, rewards, "600100001", "1234");
		DealsTest.waitForText(app, rewards, "Account Details");
		assertTrue(texts(rewards).toString(), texts(rewards).containsAll(Arrays.asList("600100001", "Your Discount", "5\u00a2/g", "Show Barcode",
				"Recent activity", "Change Pin")));
		app.tap(rewards, "Account Details");
		RewardsDetailsScreen account = app.next(RewardsDetailsScreen.class);
		assertTrue(texts(account).toString(), texts(account).containsAll(Arrays.asList("Alex Rivera", "Member number", "600100001", "Points", "1250",
				"Discount", "5c a gallon")));
		app.tap(rewards, "Recent activity");
		TransactionListScreen transactions = app.next(TransactionListScreen.class);
		assertTrue(texts(transactions).containsAll(Arrays.asList("Recent activity", "Congress Avenue", "Burnet Road", "South Lamar")));
		app.tap(transactions, "Congress Avenue");
		RewardsDetailsScreen row = app.next(RewardsDetailsScreen.class);
		assertTrue(texts(row).toString(), texts(row).containsAll(Arrays.asList("Fuel 12.4 gal", "2026-03-02", "$35.84", "124")));
	}

	/** Rewards tab: a wrong PIN shows the server's error and leaves the card signed out. */
	@Test
	public void wrongPinShowsTheErrorAndStaysSignedOut() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		app.tapTab(home, "Rewards");
		RewardsScreen rewards = app.next(RewardsScreen.class);
		signIn(app, rewards, "600100001", "9999");
		waitForToast(app, "The PIN is not the one of rewards account 600100001.");
		// Signed out, the card shows "--- /g" where a signed-in member sees the discount.
		assertTrue(texts(rewards).containsAll(Arrays.asList("Sign In", "--- /g")));
		assertFalse(texts(rewards).contains("Show Barcode"));
	}

	/** Change Pin: new PINs that differ are refused; a right change, then sign-out, and the new PIN signs in. */
	@Test
	public void changedPinSignsInAfterSignOut() throws Exception {
		RewardsScreen rewards = openRewards(app);
		signIn(app, rewards, "600100001", "1234");
		app.tap(rewards, "Change Pin");
		ResetPinScreen change = app.next(ResetPinScreen.class);
		type(change, "Old Pin", "1234");
		type(change, "New Pin", "5678");
		// "5687" differs from the new PIN "5678" on purpose, so the mismatch dialog appears.
		type(change, "Confirm Pin", "5687");
		app.tap(change, "Ok");
		Dialog refused = app.dialog();
		assertTrue(AppRunner.texts(refused.getWindow().getDecorView()).contains("New password fields don't match."));
		app.press(refused, Dialog.BUTTON_POSITIVE);
		// After the refusal the screen keeps the old and the new PIN, so only the confirmation is
		// typed again.
		type(change, "Confirm Pin", "5678");
		app.tapBeforeAnswer(change, "Ok");
		app.waitForLoaders();
		assertEquals("Your PIN has been changed.", ShadowToast.getTextOfLatestToast());
		assertTrue(change.isFinishing());
		tapLogout(app, rewards);
		DealsTest.waitForText(app, rewards, "Sign In");
		assertTrue(texts(rewards).contains("--- /g"));
		signIn(app, rewards, "600100001", "5678");
		DealsTest.waitForText(app, rewards, "5\u00a2/g");
	}

	/** Join Rewards: the registration web page; once it reports success the app says so, and the new number signs in. */
	@Test
	public void registrationPageMakesANewMember() throws Exception {
		RewardsScreen rewards = openRewards(app);
		app.tap(rewards, "Join Rewards");
		CancellingWebviewActivity page = app.next(CancellingWebviewActivity.class);
		// the page that the init answer names (the web view posts the device's fields to it)
		String register = page.getIntent().getStringExtra("entry");
		assertEquals("http://127.0.0.1:8088/pages/register", register);
		app.submitForm(AppRunner.find(page.getWindow().getDecorView(), WebView.class, null), register, "name", "Casey Kim", "pin", "2468");
		assertTrue(page.isFinishing());
		waitForToast(app, "Your rewards card is registered.");
		// The registration is expected to give the new card member number 600100004; only a
		// successful sign-in confirms that here.
		signIn(app, rewards, "600100004", "2468");
		DealsTest.waitForText(app, rewards, "Show Barcode");
	}

	/** Show Barcode: the member's barcode full screen; when the server cannot be reached, the offline screen shows it again. */
	@Test
	public void membersBarcodeFullScreenAlsoOffline() throws Exception {
		RewardsScreen rewards = openRewards(app);
		signIn(app, rewards, "600100002", "4321");
		app.tap(rewards, "Show Barcode");
		waitForBarcode(app, app.next(FullBarcodeScreen.class), "600100002");
		// The process ends and the server stops first, so the next launch finds no server and
		// takes the offline path.
		app.endProcess();
		app.server.stop();
		try {
			InitScreen init = (InitScreen) app.launch();
			app.press(app.dialog(), Dialog.BUTTON_NEGATIVE); // no push notifications
			Dialog error = app.dialog();
			app.press(error, Dialog.BUTTON_POSITIVE); // the limited functions
			assertTrue(init.isFinishing());
			LimitedFunctionalityScreen offline = app.next(LimitedFunctionalityScreen.class);
			app.tap(offline, "Barcode");
			waitForBarcode(app, app.next(FullBarcodeScreen.class), "600100002");
		} finally {
			// This runs even when an assertion fails, so app.server is always a newly started
			// server on the same port when the test ends.
			app.server = StandInServer.start(StandInServer.PORT);
		}
	}

	/** QR Scanner: the warning once, a code given to the scanner, the server's answer; the next time the scanner at once. */
	@Test
	public void qrScannerShowsTheServersAnswerAndWarnsOnce() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		app.tap(home, "QR Scanner");
		Dialog warning = app.dialog();
		assertEquals(Arrays.asList("QR Scanner", "Hold the camera over a QR code to scan it.", "Ok"), AppRunner.texts(warning.getWindow().getDecorView()));
		app.press(warning, Dialog.BUTTON_POSITIVE);
		Dialog answer = scan(app, app.next(Activity.class), "WATER1");
		assertTrue(AppRunner.texts(answer.getWindow().getDecorView()).contains("This is the coupon \"Free bottled water\": 1 use(s) left for you."));
		app.press(answer, Dialog.BUTTON_POSITIVE);
		app.returnTo(home);
		app.tap(home, "QR Scanner");
		Activity scanner = app.next(Activity.class);
		// There is no warning dialog this time: the next activity is the scanner itself, checked
		// by its class name.
		assertEquals("jim.h.common.android.lib.zxing.CaptureActivity", scanner.getClass().getName());
	}

	/** An empty code is refused by the scanner's input; a code the server does not know gets its message. */
	@Test
	public void qrScannerRefusesAnEmptyCodeAndShowsUnknownOnes() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		app.tap(home, "QR Scanner");
		app.press(app.dialog(), Dialog.BUTTON_POSITIVE);
		Activity scanner = app.next(Activity.class);
		Dialog input = app.dialog();
		// An empty code gives a toast and leaves the dialog open, so the same dialog is used below
		// for the real code.
		app.press(input, Dialog.BUTTON_POSITIVE);
		waitForToast(app, "Please enter a code.");
		assertTrue(input.isShowing());
		Dialog answer = enterCode(app, scanner, input, "S999");
		assertTrue(AppRunner.texts(answer.getWindow().getDecorView()).contains("The code S999 is not one that we know."));
	}

	/** The scanner's manual input with the code, as a user gives it; returns the dialog with the server's answer. */
	static Dialog scan(AppRunner app, Activity scanner, String code) throws Exception {
		return enterCode(app, scanner, app.dialog(), code);
	}

	/**
	 * The input dialog is passed in, so it may be one already on screen, as after a refused empty
	 * code.
	 */
	static Dialog enterCode(AppRunner app, Activity scanner, Dialog input, String code) throws Exception {
		AppRunner.find(input.getWindow().getDecorView(), EditText.class, null).setText(code);
		app.press(input, Dialog.BUTTON_POSITIVE);
		// the input hands the code to the scanner after 1.5 s; the scanner returns it as its result
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertTrue(scanner.isFinishing());
		// Results are delivered while this thread holds the server object's monitor, so other code
		// synchronizing on the same server cannot run in between.
		synchronized (app.server) {
			app.deliverResults();
		}
		// The answer dialog exists only once the loaders have finished.
		app.waitForLoaders();
		return app.dialog();
	}

	/** Types the member number and PIN into the card, taps Sign In and waits for the answer. */
	static void signIn(AppRunner app, RewardsScreen rewards, String number, String pin) throws Exception {
		// as a user does, first the card's own loading is waited for
		app.waitForLoaders();
		type(rewards, "Member number", number);
		type(rewards, "PIN", pin);
		app.tapBeforeAnswer(rewards, "Sign In");
		app.waitForLoaders();
	}

	/** Types into the field with the hint. */
	static void type(Activity a, String hint, String text) {
		EditText field = field(a.getWindow().getDecorView(), hint);
		// A missing or hidden field fails with the hint and the screen's name, not with a
		// NullPointerException.
		if (field == null) {
			throw new AssertionError("no field \"" + hint + "\" on " + a.getClass().getSimpleName());
		}
		field.setText(text);
	}

	static EditText field(View v, String hint) {
		// Only a visible EditText whose hint equals the text exactly is a match. A null hint is
		// checked before toString, and hidden fields with the same hint are passed over.
		if (v instanceof EditText && v.getVisibility() == View.VISIBLE && ((EditText) v).getHint() != null && hint.equals(((EditText) v).getHint().toString())) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			// The search goes depth-first in child order, and the first match wins.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText found = field(((ViewGroup) v).getChildAt(i), hint);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the title bar's left button, which the rewards card makes its logout button. */
	static void tapLogout(AppRunner app, Activity a) throws Exception {
		ScreenTitle title = AppRunner.find(a.getWindow().getDecorView(), ScreenTitle.class, null);
		// The title bar keeps the button in a private field named "leftButton". Renaming that
		// field makes getDeclaredField throw NoSuchFieldException.
		java.lang.reflect.Field left = ScreenTitle.class.getDeclaredField("leftButton");
		left.setAccessible(true);
		View logout = (View) left.get(title);
		// performClick fires even on a hidden view, so visibility is asserted first to match what
		// a user can tap.
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();
		app.idle();
	}

	static void waitForToast(AppRunner app, final String text) throws Exception {
		app.waitFor("the message \"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so an earlier toast with the same text does
				// not count.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void waitForBarcode(AppRunner app, final Activity a, final String code) throws Exception {
		app.waitFor("the barcode of " + code + " on " + a.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				return code.equals(DealsTest.barcodeOn(a.getWindow().getDecorView()));
			}
		});
	}
}
