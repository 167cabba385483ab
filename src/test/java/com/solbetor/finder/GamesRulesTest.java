/*
 * Drives the games hub through its error paths: a refused sign-in and the retry after it, empty or
 * taken input on the code and stats screens, declined terms in two games, and a spent balance.
 * Each test reaches its screens as a user would, through GamesTest's static steps for sign-in,
 * terms, reels and dialog texts. Assertions compare the dialog or screen texts in their layout
 * order: title, message, then buttons.
 */
package com.solbetor.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Dialog;
import android.widget.EditText;

import com.solbetor.finder.screens.AgreementScreen;
import com.solbetor.finder.screens.BubblePopAgreementScreen;
import com.solbetor.finder.screens.CodeEntryScreen;
import com.solbetor.finder.screens.MainScreen;
import com.solbetor.finder.screens.StatsScreen;
import com.solbetor.finder.screens.VegasEffectBubblePop;
import com.solbetor.finder.screens.VegasEffectMain;
import com.solbetor.finder.screens.VegasEffectSpinner;

/** The games' rules and error paths: a refused sign-in, empty or wrong input, terms not agreed to, no credits left. */
@RunWith(RobolectricTestRunner.class)
public class GamesRulesTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own runner.
	 */
	@Rule
	public AppRunner app = new AppRunner();

	@Test
	public void emptyNameCodeOrNicknameGetsTheMessageForIt() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		// an empty name, then one too short: each refused, and not kept, so the next open asks for a name again
		for (String name : new String[] {"", "Jo"}) {
			app.tap(home, "Play to Win");
			VegasEffectMain refusedHub = app.next(VegasEffectMain.class);
			GamesTest.enterName(app, name);
			Dialog refused = app.dialog();
			assertEquals(Arrays.asList("Sign-in failed", "A user name has 3 to 16 letters, digits, spaces, _ or -.", "OK"), GamesTest.texts(refused));
			app.press(refused, Dialog.BUTTON_POSITIVE);
			// The refusal closes the hub itself, so returnTo(home) brings the home screen back
			// before the next round taps Play to Win again.
			assertTrue(refusedHub.isFinishing());
			app.returnTo(home);
		}
		app.tap(home, "Play to Win");
		// The hub opened with a valid name stays open and is tapped again for the code and stats
		// screens below.
		VegasEffectMain hub = app.next(VegasEffectMain.class);
		GamesTest.enterName(app, "Tester");
		GamesTest.waitForToast(app, "Welcome, Tester!");

		app.tap(hub, "Code Entry");
		CodeEntryScreen codes = app.next(CodeEntryScreen.class);
		// enterCode passes over any Please wait dialog and returns the answer's title, message and
		// button.
		assertEquals(Arrays.asList("Invalid code", "Please enter a credit code.", "OK"), GamesTest.enterCode(app, codes, ""));

		app.tap(hub, "Stats");
		StatsScreen stats = app.next(StatsScreen.class);
		GamesTest.waitForText(app, stats, "Current credits:");
		app.tap(stats, "Change");
		// Change with the nickname field still empty gives the invalid-name dialog; the field is
		// then filled with a name the leaderboard already holds, which the next Change refuses as
		// taken.
		assertEquals(Arrays.asList("Invalid name", "Please enter a valid name.", "OK"), GamesTest.texts(app.dialog()));
		AppRunner.find(stats.getWindow().getDecorView(), EditText.class, null).setText("RoadRunner");
		app.tap(stats, "Change");
		assertEquals(Arrays.asList("Leaderboard name", "The name RoadRunner is taken.", "OK"), GamesTest.texts(app.dialog()));
	}

	@Test
	public void disagreeingWithTheTermsLeavesTheGame() throws Exception {
		VegasEffectMain hub = GamesTest.signIn(app, "Tester");
		app.tap(hub, "Spin and Win");
		VegasEffectSpinner spinner = app.next(VegasEffectSpinner.class);
		// Disagreeing closes the game screen as well as its terms, while the hub stays open for
		// Bubble Pop, whose terms screen and button label differ.
		GamesTest.answerTerms(app, app.next(AgreementScreen.class), "Disagree");
		assertTrue(spinner.isFinishing());

		app.tap(hub, "Bubble Pop");
		VegasEffectBubblePop bubbles = app.next(VegasEffectBubblePop.class);
		GamesTest.answerTerms(app, app.next(BubblePopAgreementScreen.class), "I Disagree");
		assertTrue(bubbles.isFinishing());
	}

	@Test
	public void noCreditsLeftGetsTheGamesDialog() throws Exception {
		// Penny, a player of the data, has 3 credits
		VegasEffectMain hub = GamesTest.signIn(app, "Penny");
		app.tap(hub, "Spin and Win");
		VegasEffectSpinner spinner = app.next(VegasEffectSpinner.class);
		GamesTest.answerTerms(app, app.next(AgreementScreen.class), "Agree");
		GamesTest.view(spinner, "play3Button").performClick();
		GamesTest.stopReels(app, spinner);
		assertEquals(Arrays.asList("Need more credits?", "Come back tomorrow for more free credits.", "OK"), GamesTest.texts(app.dialog()));
		assertFalse(GamesTest.view(spinner, "play1Button").isClickable());

		app.tap(hub, "Bubble Pop");
		app.next(VegasEffectBubblePop.class);
		// With the balance spent by that one spin, Bubble Pop answers its terms with the same
		// credits dialog instead of a card.
		GamesTest.answerTerms(app, app.next(BubblePopAgreementScreen.class), "I Agree");
		assertEquals(Arrays.asList("Need more credits?", "Come back tomorrow for more free credits.", "OK"), GamesTest.texts(app.dialog()));
	}
}
