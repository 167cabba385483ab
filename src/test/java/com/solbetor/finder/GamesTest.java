/*
 * Drives the games screens by taps, touch events and reflection, checking the texts that screens
 * and dialogs show against a games server whose draws the tests know in advance. Every test signs
 * in at the hub, then plays a game or opens a page. The user-step helpers work in order: signIn
 * and enterName answer the name dialog, answerTerms clears the terms screen a game opens with, and
 * stopReels, scratchTicket and playCard each play one round. The view helpers read texts through
 * AppRunner, read a web view's loaded page from Robolectric's shadow, and reach private fields by
 * reflection when a view has no text to find it by.
 */
package com.solbetor.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.solbetor.finder.objects.ScratchImage;
import com.solbetor.finder.screens.AgreementScreen;
import com.solbetor.finder.screens.BubblePopAgreementScreen;
import com.solbetor.finder.screens.CodeEntryScreen;
import com.solbetor.finder.screens.LeaderScreen;
import com.solbetor.finder.screens.LoadingTextScreen;
import com.solbetor.finder.screens.MainScreen;
import com.solbetor.finder.screens.PrizesScreen;
import com.solbetor.finder.screens.PromotionScreen;
import com.solbetor.finder.screens.ReelView;
import com.solbetor.finder.screens.StatsScreen;
import com.solbetor.finder.screens.VegasEffectBubbleButton;
import com.solbetor.finder.screens.VegasEffectBubblePop;
import com.solbetor.finder.screens.VegasEffectMain;
import com.solbetor.finder.screens.VegasEffectScratch;
import com.solbetor.finder.screens.VegasEffectSpinner;

/**
 * The games: the hub with its sign-in, Spin & Win, Scratch & Win, Bubble Pop, the leaderboards, stats,
 * prizes, terms and help pages and credit codes, played against the stand-in games server (player 5001 of a new
 * server, whose draws are fixed by the data's seed: the first spin or ticket wins prize 3, the eighth 5 times the
 * bet, the third Bubble Pop card 40 credits).
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/**
	 * JUnit makes a new test instance per test method, so each test gets its own runner, which
	 * every helper takes as app.
	 */
	@Rule
	public AppRunner app = new AppRunner();

	/**
	 * Signs in, checks the hub's menu order, renames the player on Stats, then switches the
	 * leaderboard by period and by game.
	 */
	@Test
	public void hubSignsInWithANameListsTheGamesAndRanksThePlayer() throws Exception {
		// The hub is reached here by the Games tab, while signIn uses the Play to Win button; both
		// must lead to VegasEffectMain.
		MainScreen home = StartTest.startToHome(app);
		app.tap(home, "Games");
		VegasEffectMain hub = app.next(VegasEffectMain.class);
		enterName(app, "Tester");
		// The toast gives the new player's starting balance of 30 credits, which every later count
		// in this class starts from.
		waitForToast(app, "Welcome, Tester! You have 30 credits.");
		// Only the first seven texts are compared, so whatever the hub shows after Code Entry does
		// not affect the test.
		assertEquals(Arrays.asList("Play to Win", "Spin and Win", "Bubble Pop", "Scratch and Win", "Leaderboards", "Stats", "Code Entry"),
				AppRunner.texts(hub.getWindow().getDecorView()).subList(0, 7));

		app.tap(hub, "Stats");
		StatsScreen stats = app.next(StatsScreen.class);
		// The stats may not be on screen when it opens, so the test waits for a label before
		// comparing.
		waitForText(app, stats, "Current credits:");
		// Labels and values alternate: a new player has 30 credits and zero spins, cards, credits
		// won and prizes.
		assertEquals(Arrays.asList("Stats", "Nickname:", "Change", "Current credits:", "30", "Total spins:", "0", "Total cards:", "0",
				"Total credits:", "0", "Total prizes:", "0"), AppRunner.texts(stats.getWindow().getDecorView()).subList(0, 13));
		// The first EditText in the window is taken as the nickname field.
		AppRunner.find(stats.getWindow().getDecorView(), EditText.class, null).setText("Ace");
		app.tap(stats, "Change");
		assertEquals(Arrays.asList("Leaderboard name", "You are on the leaderboards as Ace.", "OK"), texts(app.dialog()));
		// After the dialog the screen's own nickname label reads Ace as well.
		assertEquals(Arrays.asList("Stats", "Nickname:", "Ace"), AppRunner.texts(stats.getWindow().getDecorView()).subList(0, 3));

		app.tap(hub, "Leaderboards");
		LeaderScreen board = app.next(LeaderScreen.class);
		waitForText(app, board, "TacoFan");
		// The renamed player is listed seventh with 0 credits, so the board shows the new name.
		assertEquals(Arrays.asList("Leaderboards", "All Games", "Monthly", "All Time", "Rank", "Name", "Credits", "1", "TacoFan", "305",
				"2", "Bubbles", "275", "3", "RoadRunner", "210", "4", "DieselDan", "160", "5", "LoneStar", "90", "6", "Okie", "40",
				"7", "Ace", "0"), AppRunner.texts(board.getWindow().getDecorView()).subList(0, 28));
		app.tap(board, "All Time");
		// 940 appears only in the all-time list, so waiting for it marks the end of the reload
		// after the period change.
		waitForText(app, board, "940");
		// Indexes 7 to 12 skip the seven header texts and take the first two rows of rank, name
		// and credits.
		assertEquals(Arrays.asList("1", "RoadRunner", "940", "2", "TacoFan", "720"), AppRunner.texts(board.getWindow().getDecorView()).subList(7, 13));
		// Selection 3 of the game spinner is Scratch and Win, as the header checked next shows;
		// 564 marks the reloaded list.
		AppRunner.find(board.getWindow().getDecorView(), Spinner.class, null).setSelection(3);
		waitForText(app, board, "564");
		assertEquals(Arrays.asList("Leaderboards", "Scratch and Win", "Monthly", "All Time", "Rank", "Name", "Credits", "1", "RoadRunner", "564"),
				AppRunner.texts(board.getWindow().getDecorView()).subList(0, 10));

		// Terms comes from the hub's options menu and opens a text screen whose page loads after
		// it opens.
		app.tapMenu(hub, "Terms");
		LoadingTextScreen terms = app.next(LoadingTextScreen.class);
		waitForText(app, terms, "Terms and conditions");
		// page reads the HTML last loaded into the web view, so the check is on the loaded content
		// rather than on a label.
		assertTrue(page(terms).contains("Credits have no cash value."));
	}

	/**
	 * Spins once at the highest bet and checks the balance, the prize dialog, the prizes and help
	 * pages, and that the screen's threads end.
	 */
	@Test
	public void spinAndWinTakesACreditAndShowsTheDrawnPrize() throws Exception {
		VegasEffectMain hub = signIn(app, "Tester");
		app.tap(hub, "Spin and Win");
		VegasEffectSpinner spinner = app.next(VegasEffectSpinner.class);
		answerTerms(app, app.next(AgreementScreen.class), "Agree");
		// The top bar reads payout, credits, bet; PLAY turns into LAST PLAY once a spin has been
		// played.
		assertEquals(Arrays.asList("0", "PAYOUT", "30", "CREDITS", "0", "PLAY"), AppRunner.texts(spinner.getWindow().getDecorView()).subList(0, 6));

		// The bet buttons are images without text, so the play3Button field is read by reflection
		// and clicked.
		view(spinner, "play3Button").performClick();
		// The result dialog appears only once the reels have stopped, which stopReels forces.
		stopReels(app, spinner);
		Dialog won = app.dialog();
		assertEquals(Arrays.asList("You won!", "You won a $25 fuel card! We will email you the code.", "OK", "Promotions"), texts(won));
		// 30 - 3 = 27 credits, while the payout stays 0 because this prize is a fuel card, not
		// credits.
		assertEquals(Arrays.asList("0", "PAYOUT", "27", "CREDITS", "3", "LAST PLAY"), AppRunner.texts(spinner.getWindow().getDecorView()).subList(0, 6));
		// The negative button is Promotions; waiting for one of its deals shows that the
		// promotions screen has loaded.
		app.press(won, Dialog.BUTTON_NEGATIVE);
		waitForText(app, app.next(PromotionScreen.class), "Free bottled water");

		view(spinner, "prizesButton").performClick();
		PrizesScreen prizes = app.next(PrizesScreen.class);
		waitForText(app, prizes, "$25 fuel card");
		// The wait for the fuel card entry comes first, so the list is filled before its first
		// prize's fields are compared.
		assertEquals(Arrays.asList("Coupons", "Prizes Available: 500", "Free coffee", "Ends: 12/31/2026", "Retail Value: $1.69"),
				AppRunner.texts(prizes.getWindow().getDecorView()).subList(0, 5));
		app.tapMenu(spinner, "Help");
		LoadingTextScreen help = app.next(LoadingTextScreen.class);
		waitForText(app, help, "How to play");
		assertTrue(page(help).contains("Bet 1 to 3 credits and spin."));

		// closing the screen stops the threads that count its credits and turn its reels
		app.endProcess();
		// Thread.getAllStackTraces lists the live threads; while any thread of either class
		// remains, the condition is false and the wait goes on.
		app.waitFor("the credits animation and the reels to stop", new Callable<Boolean>() {
			public Boolean call() {
				for (Thread t : Thread.getAllStackTraces().keySet()) {
					if (t.getClass().getSimpleName().equals("CreditsAnimationThread") || t.getClass().getSimpleName().equals("ReelSpinThread")) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/**
	 * Buys eight tickets in turn and claims each winning one before buying the next.
	 */
	@Test
	public void scratchAndWinTicketsShowTheirPrizeAndPayout() throws Exception {
		VegasEffectMain hub = signIn(app, "Tester");
		app.tap(hub, "Scratch and Win");
		VegasEffectScratch scratch = app.next(VegasEffectScratch.class);
		answerTerms(app, app.next(AgreementScreen.class), "Agree");

		scratchTicket(app, scratch);
		app.tap(scratch, "Claim Winnings");
		Dialog won = app.dialog();
		assertEquals(Arrays.asList("You won!", "You won a $25 fuel card! We will email you the code.", "OK", "Promotions"), texts(won));
		app.press(won, Dialog.BUTTON_NEGATIVE);
		waitForText(app, app.next(PromotionScreen.class), "Free bottled water");

		// tickets 2 to 7 win nothing or a prize; the eighth wins 5 times the 3 credits
		for (int ticket = 2; ticket <= 8; ticket++) {
			// scratchTicket is true only when Claim Winnings shows, so a losing ticket goes
			// straight to the next purchase.
			if (scratchTicket(app, scratch)) {
				app.tap(scratch, "Claim Winnings");
			}
		}
		// The credit win brings a leaderboard prompt; its button reads Ok here, unlike the Bubble
		// Pop prompt's OK.
		assertEquals(Arrays.asList("Congratulations!", "Please enter a nickname to post your score on the leaderboard.", "Ok", "Cancel"),
				texts(app.dialog()));
		// 21 = 30 - 8 tickets × 3 + a payout of 15 (5 × the bet of 3); waiting for it lets the
		// credits settle before reading.
		waitForText(app, scratch, "21");
		assertEquals(Arrays.asList("15", "PAYOUT", "21", "CREDITS", "3", "LAST PLAY", "Get a Ticket (3 credits)"),
				AppRunner.texts(scratch.getWindow().getDecorView()).subList(0, 7));
	}

	/**
	 * Plays three cards; the game keeps its counters as strings in a clouds object, so they are
	 * read by reflection.
	 */
	@Test
	public void bubblePopCardsPopToTheirOutcomesAndCredits() throws Exception {
		VegasEffectMain hub = signIn(app, "Tester");
		app.tap(hub, "Bubble Pop");
		VegasEffectBubblePop game = app.next(VegasEffectBubblePop.class);
		// Bubble Pop opens its own terms screen with an I Agree button, rather than the
		// AgreementScreen of the other games.
		BubblePopAgreementScreen terms = app.next(BubblePopAgreementScreen.class);
		assertEquals("Bubble Pop Terms", AppRunner.texts(terms.getWindow().getDecorView()).get(0));
		assertTrue(page(terms).contains("Credits have no cash value."));
		answerTerms(app, terms, "I Agree");
		Object clouds = field(game, "clouds");
		assertEquals("30", field(clouds, "creditsText"));

		playCard(app, game);
		// After one card: 30 - 3 = 27 credits, '-' for no win, and the pops counter at 0.
		assertEquals(Arrays.asList("27", "-", "0"), Arrays.asList(field(clouds, "creditsText"), field(clouds, "wonText"), field(clouds, "popsText")));
		playCard(app, game);
		playCard(app, game);
		// The prompt follows the third, winning card.
		Dialog nickname = app.dialog();
		assertEquals(Arrays.asList("Congratulations!", "Please enter a nickname to post your score on the leaderboard.", "OK", "Cancel"), texts(nickname));
		// OK on the prompt opens Stats, where the nickname is set.
		app.press(nickname, Dialog.BUTTON_POSITIVE);
		StatsScreen stats = app.next(StatsScreen.class);
		AppRunner.find(stats.getWindow().getDecorView(), EditText.class, null).setText("Bubbly");
		app.tap(stats, "Change");
		assertEquals(Arrays.asList("Leaderboard name", "You are on the leaderboards as Bubbly.", "OK"), texts(app.dialog()));
		// the won credits fly to the clouds: 30 - 3 cards of 3 + 40
		app.waitFor("the won credits", () -> "40".equals(field(clouds, "wonText")));
		// The credits are checked only once wonText shows the win.
		assertEquals("61", field(clouds, "creditsText"));
	}

	/**
	 * A valid code, the same code in lower case, then an unknown code; the second is refused, so
	 * codes match regardless of case and count once.
	 */
	@Test
	public void creditCodesAddCreditsOnceAndOnlyWhenRight() throws Exception {
		VegasEffectMain hub = signIn(app, "Tester");
		app.tap(hub, "Code Entry");
		CodeEntryScreen codes = app.next(CodeEntryScreen.class);
		// 30 + 10 = 40 credits.
		assertEquals(Arrays.asList("Credits added", "The code FREE10 gave you 10 credits; you have 40 now.", "OK"), enterCode(app, codes, "FREE10"));
		assertEquals(Arrays.asList("Credit code", "You have already used the code free10.", "OK"), enterCode(app, codes, "free10"));
		assertEquals(Arrays.asList("Credit code", "The code NOPE42 is not a credit code.", "OK"), enterCode(app, codes, "NOPE42"));
	}

	// ---- a user's steps

	/** Opens the games by the home screen's button and signs in with the name that the configured sign-in asks for. */
	static VegasEffectMain signIn(AppRunner app, String name) throws Exception {
		app.tap(StartTest.startToHome(app), "Play to Win");
		VegasEffectMain hub = app.next(VegasEffectMain.class);
		enterName(app, name);
		// Only the start of the toast is compared, so the balance at its end does not matter.
		waitForToast(app, "Welcome, " + name + "! You have ");
		return hub;
	}

	/**
	 * The dialog's texts are checked before typing, so any other dialog fails here instead of
	 * being answered.
	 */
	static void enterName(AppRunner app, String name) throws Exception {
		Dialog d = app.dialog();
		assertEquals(Arrays.asList("Enter name", "Please enter your user name.", "OK", "Cancel"), texts(d));
		AppRunner.find(d.getWindow().getDecorView(), EditText.class, null).setText(name);
		app.press(d, Dialog.BUTTON_POSITIVE);
	}

	/** Answers the terms that a game opens with (Agree or Disagree), once their text has loaded; back to the game. */
	static void answerTerms(final AppRunner app, final Activity terms, String button) throws Exception {
		// The terms text arrives in the web view later, so the button is tapped only once the page
		// contains its heading.
		app.waitFor("the terms", () -> page(terms).contains("Play to Win terms"));
		app.tap(terms, button);
		app.waitFor("the terms to close", () -> terms.isFinishing());
		// Once the terms screen is finishing, the runner delivers its result back to the game that
		// started it.
		app.deliverResults();
	}

	/** Stops the reels at the symbols that the server drew, as their timer does some seconds later. */
	static void stopReels(AppRunner app, Activity spinner) throws Exception {
		// The reels are taken as the children of the first ReelView's parent, so all three must
		// sit in one layout with the third at index 2.
		final ViewGroup reels = (ViewGroup) AppRunner.find(spinner.getWindow().getDecorView(), ReelView.class, null).getParent();
		// The wait reads the third reel's private state and ends once it is zero or more; only
		// then are the reels forced to stop.
		app.waitFor("the spin's answer", () -> (Integer) field(reels.getChildAt(2), "state") >= 0);
		for (int i = 0; i < 3; i++) {
			((ReelView) reels.getChildAt(i)).forceStopSpin();
		}
	}

	/** Gets a scratch ticket and scratches it open; true when it wins. */
	static boolean scratchTicket(AppRunner app, VegasEffectScratch scratch) throws Exception {
		// Waiting for Ready to scratch shows that the ticket has been bought before the touch.
		app.tap(scratch, "Get a Ticket (3 credits)");
		waitForText(app, scratch, "Ready to scratch");
		View ticket = AppRunner.find(scratch.getWindow().getDecorView(), ScratchImage.class, null);
		// One stroke from the top-left corner to the bottom-right scratches the ticket open; all
		// events share down time t, with the move and up 50 and 60 ms later.
		long t = SystemClock.uptimeMillis();
		ticket.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ticket.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, ticket.getWidth(), ticket.getHeight(), 0));
		ticket.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, ticket.getWidth(), ticket.getHeight(), 0));
		// The queued work runs so that the ticket's result is shown before the button is looked
		// for.
		app.idle();
		return AppRunner.texts(scratch.getWindow().getDecorView()).contains("Claim Winnings");
	}

	/** Plays a Bubble Pop card: Play, then, once the bubbles are blown up, five pops. */
	static void playCard(AppRunner app, VegasEffectBubblePop game) throws Exception {
		view(game, "playButton").performClick();
		final VegasEffectBubbleButton[] bubbles = (VegasEffectBubbleButton[]) field(game, "bubbles");
		// The first bubble's active flag is read as the sign that the bubbles are ready to pop.
		app.waitFor("the bubbles", () -> (Boolean) field(bubbles[0], "active"));
		// Bubbles 0 to 4 are popped, each followed by idle so that one pop is handled before the
		// next.
		for (int i = 0; i < 5; i++) {
			long t = SystemClock.uptimeMillis();
			bubbles[i].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
			app.idle();
		}
		// Bubble 8 is never popped, so its leaving UNPOPPED shows the card has revealed the rest;
		// the array needs at least nine bubbles.
		app.waitFor("the other bubbles to show", () -> bubbles[8].state != VegasEffectBubbleButton.UNPOPPED);
	}

	static List<String> enterCode(AppRunner app, CodeEntryScreen codes, String code) throws Exception {
		AppRunner.find(codes.getWindow().getDecorView(), EditText.class, null).setText(code);
		app.tap(codes, "Enter");
		Dialog d = app.dialog();
		// A dialog showing only Please wait... is the progress dialog, so the next dialog is
		// fetched until the answer arrives.
		while (texts(d).equals(Arrays.asList("Please wait..."))) {
			d = app.dialog();
		}
		return texts(d);
	}

	// ---- what the user sees

	static List<String> texts(Dialog d) {
		return AppRunner.texts(d.getWindow().getDecorView());
	}

	static void waitForText(AppRunner app, final Activity a, final String text) throws Exception {
		// The label names the text and the screen, so a timeout says what was awaited.
		app.waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> AppRunner.texts(a.getWindow().getDecorView()).contains(text));
	}

	static void waitForToast(AppRunner app, final String start) throws Exception {
		// The latest toast is null until any toast is shown, hence the check; startsWith lets
		// callers give only a prefix.
		app.waitFor("a toast \"" + start + "\"", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(start));
	}

	/** The page that a text screen's web view shows. */
	static String page(Activity a) {
		WebView w = AppRunner.find(a.getWindow().getDecorView(), WebView.class, null);
		// An empty string when nothing was loaded by loadDataWithBaseURL, so contains checks fail
		// or keep waiting instead of throwing.
		return shadowOf(w).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(w).getLastLoadDataWithBaseURL().data;
	}

	/** A view of a game screen that has no text to find it by (image buttons, the bubble game's play button). */
	static View view(Activity a, String name) throws Exception {
		return (View) field(a, name);
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not its superclasses;
		// setAccessible opens private fields.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
