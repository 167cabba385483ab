package com.solbetor.finder;

import static com.solbetor.finder.AppRunner.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solbetor.finder.screens.BarcodeScreen;
import com.solbetor.finder.screens.DealDetailsScreen;
import com.solbetor.finder.screens.DealScreen;
import com.solbetor.finder.screens.FullBarcodeScreen;
import com.solbetor.finder.screens.ListScreen;
import com.solbetor.finder.screens.MainScreen;
import com.solbetor.finder.screens.PromotionScreen;
import com.solbetor.finder.screens.RewardsScreen;
import com.solbetor.finder.screens.StationScreen;
import com.solbetor.finder.screens.TextScreen;

/**
 * Deals and coupons: the lists of the home buttons, the Deals tab and a station's deals row, a deal's or
 * coupon's details, its terms and stations, and a coupon's use: its barcode, PLU and countdown once redeemed.
 */
@RunWith(RobolectricTestRunner.class)
public class DealsTest {

	/**
	 * A new runner per test: each test gets a new server and the static state of the first run.
	 */
	@Rule
	public AppRunner app = new AppRunner();

	/** Deals button: a coupon's last use shows its barcode, PLU and countdown once redeemed; the coupon leaves the lists. */
	@Test
	public void couponIsRedeemedWithItsBarcodeAndLeavesTheList() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		app.tap(home, "Deals");
		PromotionScreen list = app.next(PromotionScreen.class);
		app.tap(list, "Free bottled water");
		DealDetailsScreen details = app.next(DealDetailsScreen.class);
		assertTrue(texts(details).toString(), texts(details).containsAll(Arrays.asList("Free bottled water", "With any fuel purchase",
				"A free 20 oz water with any fuel purchase.", "Expires: 12/31/2026", "1 use remaining", "Available at all stations")));
		app.tap(details, "Use This Coupon");
		Dialog ask = app.dialog();
		// dialog() waits for a dialog it has not returned before, so this one is the tap's.
		assertTrue(AppRunner.texts(ask.getWindow().getDecorView()).contains("This coupon can be shown for 30 minutes once opened. Open it now?"));
		app.press(ask, Dialog.BUTTON_POSITIVE);
		final BarcodeScreen barcode = app.next(BarcodeScreen.class);
		app.waitFor("the countdown", new Callable<Boolean>() {
			public Boolean call() {
				return countdown(barcode) != null;
			}
		});
		// The first reading may be 30:00 or a few seconds less, e.g. 29:58; any of 29:00 to 29:59
		// is accepted.
		assertTrue(countdown(barcode), countdown(barcode).matches("(29:[0-5]\\d|30:00)"));
		assertTrue(texts(barcode).toString(), texts(barcode).containsAll(Arrays.asList("Free bottled water", "PLU# WATER1",
				"CUSTOMER: READ 6-DIGIT PLU# TO CASHIER TO REDEEM OFFER.")));
		assertEquals("012345678905", barcodeOn(barcode.getWindow().getDecorView()));
		// its last use taken, the details close and the list drops the coupon; a list loaded afresh has it no more
		assertTrue(details.isFinishing());
		// Hands the details' result to the list, which drops the coupon.
		app.deliverResults();
		assertFalse(texts(list).contains("Free bottled water"));
		// The tab opens a new list loaded from the server, which shows that the server kept the
		// use.
		app.tapTab(list, "Deals");
		PromotionScreen fresh = app.next(PromotionScreen.class);
		// Waits on another coupon, since the water's absence would hold before loading too.
		waitForText(app, fresh, "Buy one snack, get one free");
		assertFalse(texts(fresh).contains("Free bottled water"));
	}

	/** All Deals button: a deal's details, its terms, the stations that have it, and one station's own deals row. */
	@Test
	public void dealLeadsToItsTermsItsStationsAndAStationsDeals() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		app.tap(home, "All Deals");
		DealScreen deals = app.next(DealScreen.class);
		app.tap(deals, "Any size coffee $1");
		DealDetailsScreen details = app.next(DealDetailsScreen.class);
		assertTrue(texts(details).toString(), texts(details).containsAll(Arrays.asList("Any size coffee $1",
				"Any size of house blend or dark roast for $1.", "Expires: 12/31/2026", "Offer Details", "Available at 7 stations")));
		app.tap(details, "Offer Details");
		TextScreen terms = app.next(TextScreen.class);
		assertTrue(texts(terms).contains("Offer Details"));
		WebView page = AppRunner.find(terms.getWindow().getDecorView(), WebView.class, null);
		// The terms are given to the web view as data, not loaded from a URL.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("One per visit at stores with a Coffee Bar."));
		// The details screen is tapped while the terms are on top; tap works on any opened
		// activity.
		app.tap(details, "Available at 7 stations");
		ListScreen stations = app.next(ListScreen.class);
		// The station list is known to be loaded once Galleria appears, so the absence checked
		// next means something.
		waitForText(app, stations, "Galleria");
		assertFalse(texts(stations).contains("Burnet Road"));
		app.tap(stations, "Congress Avenue");
		StationScreen station = app.next(StationScreen.class);
		app.tap(station, "Station Deals");
		DealScreen stationDeals = app.next(DealScreen.class);
		waitForText(app, stationDeals, "2 breakfast tacos for $3");
		// the offers of Congress Avenue only: not the car wash ones
		assertTrue(texts(stationDeals).containsAll(Arrays.asList("$1 off a latte", "Any size coffee $1", "Any fountain drink 99c")));
		assertFalse(texts(stationDeals).contains("$3 off any car wash"));
		assertFalse(texts(stationDeals).contains("Free car wash upgrade"));
	}

	/** The Deals tab opens the list of coupons and deals. */
	@Test
	public void dealsTabListsCouponsAndDeals() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		app.tapTab(home, "Deals");
		PromotionScreen list = app.next(PromotionScreen.class);
		waitForText(app, list, "Free car wash upgrade");
		assertTrue(texts(list).containsAll(Arrays.asList("Buy one snack, get one free", "10c off a gallon on Tuesdays")));
	}

	/** Cancelling the time warning opens no barcode and takes no use. */
	@Test
	public void cancelledTimeWarningTakesNoUse() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		app.tap(home, "Deals");
		PromotionScreen list = app.next(PromotionScreen.class);
		app.tap(list, "Buy one snack, get one free");
		DealDetailsScreen details = app.next(DealDetailsScreen.class);
		app.tap(details, "Use This Coupon");
		app.press(app.dialog(), Dialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(details).peekNextStartedActivityForResult());
		assertTrue(texts(details).contains("3 uses remaining"));
		assertFalse(details.isFinishing());
	}

	/** A signed-in member's coupon screen offers the rewards barcode, full screen. */
	@Test
	public void couponScreenShowsTheMembersBarcode() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		app.tapTab(home, "Rewards");
		RewardsScreen rewards = app.next(RewardsScreen.class);
		RewardsTest.signIn(app, rewards, "600100001", "1234");
		app.tapTab(rewards, "Deals");
		PromotionScreen list = app.next(PromotionScreen.class);
		app.tap(list, "Buy one snack, get one free");
		DealDetailsScreen details = app.next(DealDetailsScreen.class);
		app.tap(details, "Use This Coupon");
		app.press(app.dialog(), Dialog.BUTTON_POSITIVE);
		BarcodeScreen barcode = app.next(BarcodeScreen.class);
		app.tap(barcode, "Show Rewards Barcode");
		FullBarcodeScreen full = app.next(FullBarcodeScreen.class);
		RewardsTest.waitForBarcode(app, full, "600100001");
	}

	static void waitForText(AppRunner app, final Activity a, final String text) throws Exception {
		app.waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				return texts(a).contains(text);
			}
		});
	}

	/** The countdown that a screen shows (minutes:seconds), or null. */
	static String countdown(Activity a) {
		for (String s : texts(a)) {
			// The first text shaped m:ss or mm:ss.
			if (s.matches("\\d+:\\d\\d")) {
				return s;
			}
		}
		return null;
	}

	/**
	 * The code that a barcode picture under v stands for, read as a scanner reads the stand-in's bars (a guard 101 at
	 * each end, each byte of the code as eight modules 110 for 1 and 100 for 0); null if none is shown.
	 */
	static String barcodeOn(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
			String code = readBars(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap());
			if (code != null) {
				return code;
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String code = barcodeOn(((ViewGroup) v).getChildAt(i));
				if (code != null) {
					return code;
				}
			}
		}
		return null;
	}

	static String readBars(Bitmap b) {
		// Fewer than 30 pixels cannot hold the minimum 30 modules.
		if (b == null || b.getWidth() < 30) {
			return null;
		}
		StringBuilder row = new StringBuilder();
		for (int x = 0; x < b.getWidth(); x++) {
			// Middle row only, red channel only: a grey pixel of (100,100,100) counts as dark.
			row.append(Color.red(b.getPixel(x, b.getHeight() / 2)) < 128 ? '1' : '0');
		}
		int first = row.indexOf("1"), last = row.lastIndexOf("1");
		// A bar and a space after it are needed to measure one module.
		if (first < 0 || row.indexOf("0", first) < 0) {
			return null;
		}
		// The guard starts 1 then 0, so the first bar is one module wide: a first dark pixel at 10
		// and first light pixel after it at 14 give 4 pixels.
		int unit = row.indexOf("0", first) - first;
		StringBuilder modules = new StringBuilder();
		// Samples the middle of each module, up to the last dark pixel, which ends the closing
		// guard.
		for (int x = first + unit / 2; x <= last; x += unit) {
			modules.append(row.charAt(x));
		}
		String m = modules.toString();
		// 3 + 3 guard modules plus 24 per byte: a 12-character code takes 6 + 12 × 24 = 294
		// modules.
		if (m.length() < 30 || !m.startsWith("101") || !m.endsWith("101") || (m.length() - 6) % 24 != 0) {
			return null;
		}
		StringBuilder code = new StringBuilder();
		for (int i = 3; i + 24 <= m.length() - 3; i += 24) {
			int c = 0;
			for (int bit = 0; bit < 8; bit++) {
				String module = m.substring(i + 3 * bit, i + 3 * bit + 3);
				if (!module.equals("110") && !module.equals("100")) {
					return null;
				}
				// High bit first: 00110000 gives 48, the character '0'.
				c = c * 2 + (module.equals("110") ? 1 : 0);
			}
			code.append((char) c);
		}
		return code.toString();
	}
}
