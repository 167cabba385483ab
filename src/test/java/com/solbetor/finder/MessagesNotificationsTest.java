package com.solbetor.finder;

import static com.solbetor.finder.AppRunner.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.solbetor.finder.screens.CancellingWebviewActivity;
import com.solbetor.finder.screens.CheckInScreen;
import com.solbetor.finder.screens.DealDetailsScreen;
import com.solbetor.finder.screens.InitScreen;
import com.solbetor.finder.screens.MainScreen;
import com.solbetor.finder.screens.MessageDetailsScreen;
import com.solbetor.finder.screens.MessageListScreen;
import com.solbetor.finder.screens.MoreScreen;
import com.solbetor.finder.screens.RewardsScreen;
import com.solbetor.finder.screens.Settings;

/**
 * Messages and notifications: the inbox (More's Messages row, the Messages tab, messages that an answer
 * carries), what each kind of message opens, deleting; the push opt-in, DealsService's poll and its notification,
 * BOOT_COMPLETED and C2DM's registration errors; the configured web views of the More screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesNotificationsTest {

	@Rule
	public AppRunner app = new AppRunner();

	static final String WELCOME = "Welcome to Solbetor Finder! Find stations, deals and your rewards in one place.";
	static final String COUPON = "A coupon for you: free bottled water with any fuel purchase.";
	static final String DEAL = "New deal: any size coffee for $1 at Coffee Bar stores.";
	static final String TIPS = "Read our fuel-saving tips.";
	static final String MEMBER_DAY = "Tuesday is member day: 10c off a gallon with your rewards card.";

	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Opens the inbox from the More screen's Messages row and waits for the device's messages. */
	MessageListScreen inbox(MainScreen home) throws Exception {
		app.tap(home, "More");
		MoreScreen more = app.next(MoreScreen.class);
		app.tap(more, "  Messages  ");
		return loaded(app.next(MessageListScreen.class));
	}

	MessageListScreen loaded(final MessageListScreen list) throws Exception {
		app.waitFor("the messages", new Callable<Boolean>() {
			public Boolean call() {
				// Loaded once there are more texts than the title and the app name, or once the
				// empty-list text shows.
				return texts(list).size() > 2 || texts(list).contains("No messages available.");
			}
		});
		return list;
	}

	void waitForText(final Activity a, final String text) throws Exception {
		app.waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				return texts(a).contains(text);
			}
		});
	}

	static List<CheckBox> boxes(View v, List<CheckBox> out) {
		// The box and its row two levels up must both be visible. Hidden rows' boxes are skipped,
		// so indexes match the rows shown.
		if (v instanceof CheckBox && v.getVisibility() == View.VISIBLE && ((View) v.getParent().getParent()).getVisibility() == View.VISIBLE) {
			out.add((CheckBox) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				boxes(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/** The status (1 unopened, 3 opened) that the server lists for the device's message. */
	@SuppressWarnings("unchecked")
	static double status(int id) throws Exception {
		// Asks the server to list device 1001's messages, as the app does.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8088/sdservices/MobileAppListMessages.ashx").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("{\"DeviceId\":\"1001\",\"RequestType\":2}".getBytes("UTF-8"));
		java.util.Map<String, Object> answer = new com.google.gson.Gson().fromJson(new String(c.getInputStream().readAllBytes(), "UTF-8"), java.util.Map.class);
		for (java.util.Map<String, Object> m : (List<java.util.Map<String, Object>>) answer.get("Payload")) {
			// Gson reads JSON numbers in a raw Map as Double, hence the casts.
			if (((Double) m.get("Id")).intValue() == id) {
				return (Double) m.get("Status");
			}
		}
		// 0 when the server does not list the message.
		return 0;
	}

	/** More's Messages row lists the device's messages; a text message opens its details and is read from then on. */
	@Test
	public void moreMessagesRowListsMessagesAndOpensOne() throws Exception {
		MessageListScreen list = inbox(StartTest.startToHome(app));
		assertEquals(Arrays.asList("Messages", WELCOME, COUPON, DEAL, TIPS, MEMBER_DAY, "Solbetor Finder"), texts(list));
		app.tap(list, WELCOME);
		MessageDetailsScreen details = app.next(MessageDetailsScreen.class);
		assertEquals("Message Details", texts(details).get(0));
		WebView body = AppRunner.find(details.getWindow().getDecorView(), WebView.class, null);
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains(WELCOME));
		// The read status is sent in the background, so the check waits for the loaders.
		app.waitForLoaders();
		// Message 1, opened here, is 3; message 2, unopened, stays 1.
		assertEquals(Arrays.asList(3.0, 1.0), Arrays.asList(status(1), status(2)));
	}

	/** A coupon message opens its coupon, a deal message its deal and a web message its page (by Data and CampaignGuid). */
	@Test
	public void eachKindOfMessageOpensItsScreen() throws Exception {
		MessageListScreen list = inbox(StartTest.startToHome(app));
		app.tap(list, COUPON);
		DealDetailsScreen coupon = app.next(DealDetailsScreen.class);
		waitForText(coupon, "Free bottled water");
		app.tap(list, DEAL);
		DealDetailsScreen deal = app.next(DealDetailsScreen.class);
		waitForText(deal, "Any size coffee $1");
		app.tap(list, TIPS);
		CancellingWebviewActivity page = app.next(CancellingWebviewActivity.class);
		assertEquals("Fuel tips", texts(page).get(0));
		assertEquals("http://127.0.0.1:8088/pages/tips", shadowOf(AppRunner.find(page.getWindow().getDecorView(), WebView.class, null)).getLastLoadedUrl());
	}

	/** The checked messages are deleted on the server: gone from this list and from the next one, opened from the tab. */
	@Test
	public void deleteRemovesTheCheckedMessages() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		MessageListScreen list = inbox(home);
		List<CheckBox> boxes = boxes(list.getWindow().getDecorView(), new ArrayList<CheckBox>());
		// Rows 0 and 4 hold WELCOME and MEMBER_DAY, the two that disappear below.
		boxes.get(0).performClick();
		boxes.get(4).performClick();
		app.tap(list, "Delete");
		FeedbackIdeasCheckInTest.waitForToast(app, "Messages deleted");
		assertEquals(Arrays.asList("Messages", COUPON, DEAL, TIPS, "Solbetor Finder"), texts(list));
		app.tapTab(home, "Messages");
		// The tab's list is loaded from the server again, so this shows the deletion was kept
		// there.
		assertEquals(Arrays.asList("Messages", COUPON, DEAL, TIPS, "Solbetor Finder"), texts(loaded(app.next(MessageListScreen.class))));
	}

	/** Messages that an answer carries open in the inbox: a rewards member's check-in reward. */
	@Test
	public void messagesCarriedByAnAnswerOpenTheInbox() throws Exception {
		// Located before the start at Congress Avenue, the station where the check-in happens.
		StationsTest.locate(30.2669, -97.7428);
		MainScreen home = StartTest.startToHome(app);
		app.tap(home, "Rewards");
		RewardsScreen rewards = app.next(RewardsScreen.class);
		// Waits until no loading dialog is showing before filling in the fields.
		app.waitFor("the rewards card to load", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		FeedbackIdeasCheckInTest.field(rewards, "Member number").setText("600100001");
		FeedbackIdeasCheckInTest.field(rewards, "PIN").setText("1234");
		app.tapBeforeAnswer(rewards, "Sign In");
		waitForText(rewards, "Account Details");
		rewards.onBackPressed();
		app.returnTo(home);
		app.tap(home, "Check In");
		CheckInScreen checkIn = app.next(CheckInScreen.class);
		FeedbackIdeasCheckInTest.waitForStations(app, checkIn);
		app.tap(checkIn, "Check In Here");
		MessageListScreen list = app.next(MessageListScreen.class);
		assertEquals("Check in successful.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Messages", "You earned 10 points for checking in at Congress Avenue.", "Solbetor Finder"), texts(list));
	}

	/**
	 * The push opt-in at the next start starts DealsService; its poll posts a notification of the new messages, which
	 * opens the app on its inbox.
	 */
	@Test
	public void pushOptInPollsAndTheNotificationOpensTheInbox() throws Exception {
		StartTest.startToHome(app);
		app.endProcess();
		// The push question is asked at the second start, not the first.
		assertTrue(app.launch() instanceof InitScreen);
		Dialog question = app.dialog();
		assertEquals("Would you like to receive push notifications about deals near you?", AppRunner.texts(question.getWindow().getDecorView()).get(0));
		app.press(question, Dialog.BUTTON_POSITIVE);
		app.next(MainScreen.class);
		// Runs the start command with flags 0 and start id 1, as Android would after startService.
		startedService().startCommand(0, 1);
		app.waitFor("the notification", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(notifications()).getAllNotifications().size() > 0;
			}
		});
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		// Five, one for each message in the inbox.
		assertEquals("5 new messages", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Solbetor Finder has new deals for you", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("5 messages available in Solbetor Finder.", ShadowToast.getTextOfLatestToast());
		// The process ends first, so the notification opens the app from a cold start.
		app.endProcess();
		app.open(shadowOf(n.contentIntent).getSavedIntent(), -1);
		// The notification opens the More screen, and the inbox above it.
		app.next(MoreScreen.class);
		MessageListScreen list = loaded(app.next(MessageListScreen.class));
		assertEquals(Arrays.asList("Messages", WELCOME, COUPON, DEAL, TIPS, MEMBER_DAY, "Solbetor Finder"), texts(list));
	}

	/** The service that the app asked Android to start, created as Android does. */
	static ServiceController<DealsService> startedService() {
		// Calls only onCreate; the caller runs the start command.
		return Robolectric.buildService(DealsService.class, startedIntent()).create();
	}

	static Intent startedIntent() {
		// Takes the oldest started service intent that is still unread, so each call sees the next
		// start.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("no service was started", started);
		assertEquals(DealsService.class.getName(), started.getComponent().getClassName());
		return started;
	}

	/** The Settings toggle and BOOT_COMPLETED start DealsService; with push off it stops without a poll. */
	@Test
	public void settingsToggleAndBootStartTheServiceWhichStopsWhenPushIsOff() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		shadowOf(home).clickMenuItem(R.id.settings_menu);
		Settings settings = app.next(Settings.class);
		app.tapRow(settings.getWindow().getDecorView(), "Push Notifications");
		// The first tap turns push on and starts the service; this reads that intent. The boot
		// intent read later is then the next one.
		startedIntent();
		app.tapRow(settings.getWindow().getDecorView(), "Push Notifications");
		// Exactly one receiver takes BOOT_COMPLETED.
		assertEquals(1, app.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)));
		final DealsService service = startedService().startCommand(0, 1).get();
		app.waitFor("the service to stop", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(service).isStoppedBySelf();
			}
		});
		// Push is off, so no poll ran and nothing was posted.
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}

	/** A C2DM registration error is shown as a toast and a notification. */
	@Test
	public void c2dmRegistrationErrorIsReported() throws Exception {
		// Registration intents are addressed by the app's package as their category.
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory("com.solbetor.finder").putExtra("error", "ACCOUNT_MISSING");
		assertEquals(1, app.broadcast(registration));
		assertEquals("Push notifications need an account on this device.", ShadowToast.getTextOfLatestToast());
		// The error's notification is the only one posted.
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("Push notification registration error", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Push notifications need an account on this device.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	/**
	 * The configured web views, each where the configuration or the server shows it: a More row, a tab and a home
	 * button (init's web views), a button of the signed-in Rewards screen (the loyalty answer's); each opens its page
	 * in the app's web screen.
	 */
	@Test
	public void webViewsOpenWhereTheyAreShown() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		app.tap(home, "More");
		app.tap(app.next(MoreScreen.class), "About Solbetor");
		CancellingWebviewActivity page = app.next(CancellingWebviewActivity.class);
		assertEquals(Arrays.asList("About Solbetor", "Solbetor Finder"), texts(page));
		assertEquals("http://127.0.0.1:8088/pages/about", loadedUrl(page));
		// The page stays open while it loads.
		assertFalse(page.isFinishing());

		app.returnTo(home);
		app.tap(home, "Weekly Ad");
		page = app.next(CancellingWebviewActivity.class);
		assertEquals(Arrays.asList("Weekly Ad", "http://127.0.0.1:8088/pages/weekly"), Arrays.asList(texts(page).get(0), loadedUrl(page)));

		app.returnTo(home);
		// The web tab appears only after its icon has loaded, so the test waits for it before
		// tapping.
		StartTest.waitForWebTab(app, home);
		app.tapTab(home, "Car Wash");
		page = app.next(CancellingWebviewActivity.class);
		assertEquals(Arrays.asList("Car Wash", "http://127.0.0.1:8088/pages/carwash"), Arrays.asList(texts(page).get(0), loadedUrl(page)));

		app.returnTo(home);
		app.tap(home, "Rewards");
		RewardsScreen rewards = app.next(RewardsScreen.class);
		// Member Offers shows only on the signed-in Rewards screen.
		RewardsTest.signIn(app, rewards, "600100001", "1234");
		app.tap(rewards, "Member Offers");
		page = app.next(CancellingWebviewActivity.class);
		assertEquals(Arrays.asList("Member Offers", "http://127.0.0.1:8088/pages/member-offers"), Arrays.asList(texts(page).get(0), loadedUrl(page)));
	}

	static String loadedUrl(Activity page) {
		return shadowOf(AppRunner.find(page.getWindow().getDecorView(), WebView.class, null)).getLastLoadedUrl();
	}
}
