/*
 * Builds and runs the app's home screen: a vertical layout with a logo bar, a search bar and a
 * scrolling area of feature buttons, each of which opens another screen through Intents when
 * tapped. createScreenSpecific builds the views once. populateButtons then fills the buttons array
 * from AppSettings, using either an explicit list of button ids or a fixed set for each style, and
 * setButtonsLayout arranges that array into rows, again on every resume and configuration change.
 * onClick dispatches on the view id, and the inherited blockButtons flag ignores further taps
 * until onResume or an error branch clears it. Shared preferences hold the favorites, the
 * push-notification flag and the like-app counter, and message loads report back through callback
 * to refresh the deals badge.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;
import BradeVik.StyledScrollView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solbetor.finder.R;
import com.solbetor.finder.Intents;
import com.solbetor.finder.loaders.MessagesListLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.MainScreenButton;
import com.solbetor.finder.objects.MainScreenTop;
import com.solbetor.finder.objects.SafeDialog;
import com.solbetor.finder.objects.SearchAutoCompleteHolder;
import com.solbetor.finder.objects.SearchBar;
import com.solbetor.finder.objects.Tabs;
import com.solbetor.finder.objects.WebviewDescription;
import com.solbetor.finder.objects.request.MessagesRequestObject;
import com.solbetor.finder.objects.request.StandardWebviewRequestObject;
import com.solbetor.finder.objects.response.MessagesListEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.util.Calendar;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class is the initial screen opened upon program start.
 */
public class MainScreen extends StandardActivity implements View.OnClickListener, SearchAutoCompleteHolder, WebActivity, Callback {
    /**
     * Static constant button ids. These define constants for "Near Me"(1), "Feedback"(2),
     * "Favorites"(3), "Play to win"(4), "Deals"(5), "Rewards"(6), "Search"(7), "Check-in"(8),
     * "Webview"(9), "Traffic"(10) and the rest below.
     */
    public static final int BUTTON_ID_NEAR_ME = 1, BUTTON_ID_FEEDBACK = 2, BUTTON_ID_FAVORITES = 3, BUTTON_ID_PLAY2WIN = 4, BUTTON_ID_DEALS = 5,
            BUTTON_ID_REWARDS = 6, BUTTON_ID_SEARCH_CITY_ZIP = 7, BUTTON_ID_CHECK_IN = 8, BUTTON_ID_WEB_VIEW = 9, BUTTON_ID_TRAFFIC = 10,
            BUTTON_ID_MORE = 11, BUTTON_ID_GLOBAL_DEALS = 12, BUTTON_ID_ROUTING = 13, BUTTON_ID_BARCODE_SCANNER = 19, BUTTON_ID_MESSAGES = 17,
            BUTTON_ID_RATE_APP = 20, BUTTON_ID_SHARE_APP = 21;
    /**
     * Static, so it outlives single instances of this activity; createScreenSpecific overwrites it
     * on the first creation and whenever the launching intent carries FLAG_ACTIVITY_NEW_TASK.
     */
    public static int taskId = -1; //Id of the task this screen was first created in.

    /**
     * Fixed-capacity store filled by the add*Button helpers; only indexes below numberOfButtons
     * hold buttons for the current layout, and setButtonsLayout reads exactly that prefix.
     */
    MainScreenButton[] buttons;
    /**
     * Single child of scrolly; setButtonsLayout empties it and refills it with one horizontal row
     * layout per row of buttons.
     */
    StyledLinearLayout buttonsLayout;
    SearchBar searchBar;

    /**
     * Kept as fields so onResume and the badge callback can reach them; each stays null when the
     * configured button set never calls addMoreButton or addDealsButton, which is why onResume
     * checks them before use.
     */
    MainScreenButton buttonMore, buttonDeals;
    PArray cityNameList;
    private SharedPreferences prefs;

    /**
     * Filled by loadPreferences; pushNotification is read once in createScreenSpecific to decide
     * whether the push notification message is shown.
     */
    private String deviceId;
    private boolean pushNotification;
    private float discount;
    /**
     * Count of valid entries in buttons; reset to zero at the start of populateButtons and
     * advanced by the return value of each add helper.
     */
    private int numberOfButtons;
    /**
     * Created in createScreenSpecific, so runnables posted through it (messages launch, focus
     * clearing, badge updates) run on the thread that built the views.
     */
    Handler mHandler;
    Lock adapterLock;
    StyledLinearLayout logoLayout;
    ImageView logo;
    /**
     * Static flag set when the screen is built and cleared in finish.
     */
    public static boolean running = false;
    /**
     * Replaced with a fresh entry before each messages load, and handed to the MessagesListLoader
     * to fill.
     */
    MessagesListEntry messageList;
    /**
     * Static, so only the first creation in the process can open the rewards start screen or the
     * messages screen from the intent extra; cleared at the end of createScreenSpecific.
     */
    public static boolean firstCreate = true;
    boolean paused = false;
    /**
     * Orientation the buttons were last populated for; -1 until populateButtons first runs, and
     * compared in onNewIntent.
     */
    int orientation = -1;

    CustomDialog purchaseDialog = null;
    /**
     * Set once a background image is applied, by either the settings check in createScreenSpecific
     * or updateBackground.
     */
    boolean hasBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // thisAction is the inherited Action that the per-phase Actions below use as their parent.
        createScreen(savedInstanceState, thisAction);
    }

    @Override
    protected void createScreenSpecific(Bundle savedInstanceState, Action thisAction) {
        // Each phase of setup is wrapped in an Action created with thisAction as parent and
        // finished when the phase ends; this one covers everything up to the background setup.
        Action firstBit = new Action("First Bit", thisAction, this);

        //first create
        if (taskId == -1 || (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) > 0) {
            //first activity created in this task
            taskId = this.getTaskId();
        }

        running = true;

        adapterLock = new ReentrantLock();

        super.onCreate(savedInstanceState);

        // Preferences must be loaded before loadPreferences runs and are read again later for
        // favorites and the like-app counter.
        prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        mHandler = new Handler();

        // Must come before the pushNotification check further down, which depends on the value
        // read here.
        loadPreferences();

        // create top main layout
        topLayout = new MainScreenTop(getID(), this, brand);
        // topLayout is the inherited root field; it is created as a MainScreenTop so the large
        // background bitmap can be stored on it below.
        topLayout.setOrientation(LinearLayout.VERTICAL);

        setContentView(topLayout);
        topLayout.applyStyle();
        // The logo row is added first, so it sits above the search bar and the scroll area that
        // are appended after it.
        logoLayout = UIUtils.addLinearToLayout(false, "logo", -1, topLayout, this);
        logoLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_screen_bar_back_0));
        logo = new ImageView(this);
        // Converts the configured top padding from dp to pixels; for example a padding of 10 at
        // density 1.5 gives 15 px.
        logo.setPadding(0, (int) (AppSettings.homeLogoYPadding * metrics.density), 0, 0);
        logo.setImageResource(R.drawable.main_screen_logo);
        logoLayout.addView(logo);
        // Row height is the larger of the background drawable's intrinsic height and the logo
        // height plus its padding; for example a 80 px background, 60 px logo and 15 px padding
        // give max(80, 75) = 80 px. The background was set just above, so getBackground is not
        // null here.
        logoLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) Math.max(logoLayout.getBackground().getIntrinsicHeight(), logo.getDrawable().getIntrinsicHeight() + AppSettings.homeLogoYPadding * metrics.density)));

        //now add searchbar
        searchBar = SearchBar.addSearchBarToLayout(topLayout, brand, this, this);

        // fillViewport lets buttonsLayout stretch to the full visible height even when the buttons
        // are shorter than the screen.
        scrolly = new StyledScrollView("scrolly", this);
        scrolly.setFillViewport(true);
        scrolly.setOnFocusChangeListener(this);

        // Weight 1 gives the scroll view all height left over after the logo row and search bar.
        topLayout.addView(scrolly, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f));

        // The scroll view's only child; every button row is added to this layout.
        buttonsLayout = UIUtils.addLinearToLayout(false, "ButtonsLayout", -1, scrolly, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT), this);

        // Used below for the optional rewards start screen and the messages launch.
        Intents intentManager = new Intents(this);
        Bundle extras = getIntent().getExtras();

        // The preference defaults to false, so the message is shown whenever the key has never
        // been stored.
        if (!pushNotification) {
            showMessage("mainscreen|main_screen_push_notification_toast", -1, null);
        }

        // Clearing the background color to 0 makes it transparent so the image shows through.
        if (AppSettings.hasBackgroundImage) {
            hasBackground = true;
            topLayout.setBackgroundColor(0);
            if (AppSettings.largeMainBack) {
                // The previous bitmap is recycled before being replaced so its pixel memory is
                // freed and not held alongside the new one.
                if (((MainScreenTop) topLayout).largeBack != null) {
                    ((MainScreenTop) topLayout).largeBack.recycle();
                }
                Bitmap b = decodeResource(res, R.drawable.main_screen_large_back, false);
                ((MainScreenTop) topLayout).largeBack = b;
            } else {
                // Without the large background, a drawable from getBackgroundImage is set directly
                // on the root layout.
                topLayout.setBackgroundDrawable(getBackgroundImage());
            }
        }
        firstBit.finish(this);
        Action updateBack = new Action("updateBack", thisAction, this);
        // updateBackground can replace the background just set with an orientation-specific image.
        updateBackground();
        updateBack.finish(this);
        Action populate = new Action("updateBack", thisAction, this);
        // populateButtons relies on searchBar, logoLayout, scrolly and buttonsLayout, so it must
        // run after all of them are created above.
        populateButtons();
        populate.finish(this);
        Action popups = new Action("updateBack", thisAction, this);

        // Non-production builds show a dialog naming the servers in use.
        if (!AppSettings.isProd) {
            showStagingDialog();
        }
        checkLikeAppPrompt();

        // Only on the first creation in the process, so recreating this screen does not reopen
        // rewards.
        if (AppSettings.startScreen.equals("rewards") && firstCreate)
            intentManager.startRewards();

        // Posted to the handler so the messages screen starts after this creation has finished;
        // skipped when tabs are used or this is not the first creation.
        if (extras != null && extras.getBoolean("start messages", false) && !AppSettings.usesTabs && firstCreate) {
            //Launch the Message Screen
            mHandler.post(new MessagesLaunchRunnable(intentManager));
        }

        // Cleared only after both first-creation checks above have been made.
        firstCreate = false;
        addTabs();
        popups.finish(this);
    }

    @Override
    public boolean isTabView() {
        // Always reports true for this screen.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        paused = false;

        // setButtonsLayout runs on every resume so the rows match the current orientation and
        // button set.
        logo.setFocusableInTouchMode(true);
        //May have changed if there was a network error.
        setButtonsLayout();
        // Shows the asterisk on More only while the init data reports unpolled messages.
        if (buttonMore != null && GlobalVars.initEntry != null)
            buttonMore.setAsterisk(GlobalVars.initEntry.numberOfUnpolledMessages > 0);

        //if we need to poll for new messages
        if (AppSettings.hasCouponsBadge) {
            // The badge is zeroed first; the load below reaches callback, which posts
            // DealsBadgeUpdater to set the new number.
            if (buttonDeals != null)
                buttonDeals.setBadgeNumber(0);
            MessagesRequestObject messagesRequest = new MessagesRequestObject(this);
            // Request type 2 is the one used for every messages load on this screen.
            messagesRequest.RequestType = 2;
            messageList = new MessagesListEntry();
            MessagesListLoader messageListLoader = new MessagesListLoader(messageList, messagesRequest, this, this);
            messageListLoader.start();
        }
        // A tap that opened another screen leaves blockButtons set; returning here re-enables the
        // buttons.
        blockButtons = false;
    }

    @Override
    protected void setTabSelected(Tabs tabsHolder) {
        tabsHolder.setTabSelection(-2);
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;

        // Hides the soft keyboard tied to the search field's window when the screen is left or a
        // search starts.
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(searchBar.text.getApplicationWindowToken(), 0);
        // Focus clearing is posted instead of run inline, so it happens after the current call
        // returns.
        if (mHandler != null)
            mHandler.post(new SearchFocusClearer(this));
    }

    /**
     * Styles the search bar and logo and fills the buttons array for the configured main screen style.
     */
    private void populateButtons() {
        // Nested under the screen's thisAction field, which the local variable of the same name
        // shadows.
        Action thisAction = new Action("populate buttons", this.thisAction, this);
        int newOrientation = res.getConfiguration().orientation;
        int oldOrientation = orientation;
        // Recorded so onNewIntent can tell whether the device has rotated since the buttons were
        // built.
        orientation = res.getConfiguration().orientation;
        // Shows the system error message and finishes the screen when AppSettings has not been
        // initialised.
        if (!AppSettings.inited) {
            showMessage("mainscreen|system_error", -1, null);
            finish();
        }
        //set background for search box
        searchBar.setBackground(AppSettings.searchBarBackDrawable, -1, this, "search_bar_back");

        searchBar.setID("searchback");
        searchBar.applyStyle();


        // The add helpers write at index numberOfButtons without a bounds check, so a
        // configuration that yields more than 40 buttons would throw
        // ArrayIndexOutOfBoundsException.
        buttons = new MainScreenButton[40]; //Generous about number of buttons

        // The search bar's own near-me and refresh buttons are hidden on this screen.
        searchBar.nearMeButton.setVisibility(View.GONE);
        searchBar.refreshButton.setVisibility(View.GONE);

        // Extra button padding converted from dp to pixels; for example x = 4 at density 2 gives 8
        // px.
        int exX = (int) (AppSettings.mainScreenButtonsExtraPadding.x * metrics.density), exY = (int) (AppSettings.mainScreenButtonsExtraPadding.y * metrics.density);

        // In landscape, where width exceeds the full height, the logo row is hidden unless the
        // settings force it to show.
        if (!AppSettings.mainScreenAlwaysShowLogo && ((Display.getWidth(this) > Display.getFullHeight(this)))) {
            logoLayout.setVisibility(View.GONE);
        } else {
            logoLayout.setVisibility(View.VISIBLE);
        }

        // Style 1 draws a background behind the buttons and pads with multiples of 8 dp; at
        // density 2 that is 16 px, so the scroll view gets 48 px at each side and 16 px at the
        // bottom.
        if (AppSettings.mainScreenStyle == 1) {
            int buttonMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                    .getDisplayMetrics());
            buttonsLayout.setBackgroundDrawable(res.getDrawable(R.drawable.main_screen_buttons_back));
            if (AppSettings.mainScreenStyle == 1) {
                //no padding at top, but some at sides and bottoms
                scrolly.setPadding(buttonMargin * 3, 0, buttonMargin * 3, buttonMargin);
            } else {
                //padding all the way
                scrolly.setPadding(buttonMargin * 3, buttonMargin, buttonMargin * 3, buttonMargin * 2);
            }
            //little padding all around
            buttonsLayout.setPadding(buttonMargin + exX, buttonMargin + exY, buttonMargin + exX, buttonMargin + exY);
        } else {
            // Other styles use only the extra padding and take the rest of their look from the
            // ButtonsLayout style id.
            buttonsLayout.setPadding(exX, exY, exX, exY);
            buttonsLayout.setID("ButtonsLayout");
            buttonsLayout.applyStyle();

        }
        logoLayout.setID("logolayout");
        logoLayout.applyStyle();

        // Tiles the logo bar bitmap in both directions instead of using the configured drawable,
        // except in style 1.
        if (AppSettings.repeatMainScreenLogoBack && AppSettings.mainScreenStyle != 1) {
            BitmapDrawable repeat = new BitmapDrawable(getResources(), decodeResource(getResources(), R.drawable.home_screen_bar_back_0, false));

            repeat.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            logoLayout.setBackgroundDrawable(repeat);
            UIUtils.fixBackgroundRepeat(logoLayout);
        } else {
            // Otherwise the bar takes its background from the settings, under the default brand.
            logoLayout.setBackground(AppSettings.homeScreenBarBackDrawable, GlobalVars.defaultBrand, this, "home_bar_back");
        }

        // Build.VERSION.SDK is the API level as a string, for example "8" parses to 8.0. The bar
        // stays only with main search on and either no traffic or API level above 4; the default
        // button branch adds a Search button under exactly the opposite condition.
        if (AppSettings.hasMainSearch && (!AppSettings.hasTraffic || (Double.parseDouble(android.os.Build.VERSION.SDK) > 4.0))) {
            //search bar stays visible
        } else {
            searchBar.setVisibility(View.GONE);
            int w = Display.getWidth(this), h = Display.getFullHeight(this);
        }

        // Restarted at zero because each populate rebuilds the whole set.
        numberOfButtons = 0;

        // An explicit id list overrides the style presets; buttons appear in list order, and ids
        // with no branch here (traffic, messages, rate and share) add nothing.
        if (AppSettings.mainScreenButtonsList != null && AppSettings.mainScreenButtonsList.length > 0) {
            for (int i = 0; i < AppSettings.mainScreenButtonsList.length; i++) {
                if (AppSettings.mainScreenButtonsList[i] == BUTTON_ID_NEAR_ME) {
                    numberOfButtons = addNearMeButton(buttons, numberOfButtons);
                } else if (AppSettings.mainScreenButtonsList[i] == BUTTON_ID_FEEDBACK) {
                    numberOfButtons = addFeedbackButton(buttons, numberOfButtons);
                } else if (AppSettings.mainScreenButtonsList[i] == BUTTON_ID_FAVORITES) {
                    numberOfButtons = addFavoritesButton(buttons, numberOfButtons);
                } else if (AppSettings.mainScreenButtonsList[i] == BUTTON_ID_PLAY2WIN) {
                    numberOfButtons = addGamesButton(buttons, numberOfButtons);
                } else if (AppSettings.mainScreenButtonsList[i] == BUTTON_ID_DEALS) {
                    numberOfButtons = addDealsButton(buttons, numberOfButtons);
                } else if (AppSettings.mainScreenButtonsList[i] == BUTTON_ID_REWARDS) {
                    numberOfButtons = addRewardsButton(buttons, numberOfButtons);
                } else if (AppSettings.mainScreenButtonsList[i] == BUTTON_ID_SEARCH_CITY_ZIP) {
                    numberOfButtons = addSearchButton(buttons, numberOfButtons);
                } else if (AppSettings.mainScreenButtonsList[i] == BUTTON_ID_CHECK_IN) {
                    numberOfButtons = addCheckInButton(buttons, numberOfButtons);
                } else if (AppSettings.mainScreenButtonsList[i] == BUTTON_ID_WEB_VIEW) {
                    // One button per webview whose display location is 5; nothing is added when
                    // the init data is missing.
                    for (int j = 0; GlobalVars.initEntry != null && j < GlobalVars.initEntry.webviews.length; j++) {
                        if (GlobalVars.initEntry.webviews[j].displayLocation == 5) {
                            numberOfButtons = addWebviewButton(buttons, GlobalVars.initEntry.webviews[j], numberOfButtons);
                        }
                    }
                } else if (AppSettings.mainScreenButtonsList[i] == BUTTON_ID_TRAFFIC) {
                    //no button is added for traffic
                } else if (AppSettings.mainScreenButtonsList[i] == BUTTON_ID_MORE) {
                    numberOfButtons = addMoreButton(buttons, numberOfButtons);
                } else if (AppSettings.mainScreenButtonsList[i] == BUTTON_ID_GLOBAL_DEALS) {
                    numberOfButtons = addGlobalDealsButton(buttons, numberOfButtons);
                } else if (AppSettings.mainScreenButtonsList[i] == BUTTON_ID_ROUTING) {
                    numberOfButtons = addRoutingButton(buttons, numberOfButtons);
                } else if (AppSettings.mainScreenButtonsList[i] == BUTTON_ID_BARCODE_SCANNER) {
                    numberOfButtons = addBarcodeButton(buttons, numberOfButtons);
                }
            }
        } else {

            // Without a list, styles 10, 8, 7, 6, 5, 4, 3 and 2 each add a fixed set in a fixed
            // order; style 3 is the only one of them without a More button.
            if (AppSettings.mainScreenStyle == 10) {
                numberOfButtons = addNearMeButton(buttons, numberOfButtons);
                numberOfButtons = addFavoritesButton(buttons, numberOfButtons);
                numberOfButtons = addFeedbackButton(buttons, numberOfButtons);
                numberOfButtons = addDealsButton(buttons, numberOfButtons);
                numberOfButtons = addCheckInButton(buttons, numberOfButtons);
                numberOfButtons = addMoreButton(buttons, numberOfButtons);
            } else if (AppSettings.mainScreenStyle == 8) {
                numberOfButtons = addNearMeButton(buttons, numberOfButtons);
                numberOfButtons = addFavoritesButton(buttons, numberOfButtons);
                numberOfButtons = addDealsButton(buttons, numberOfButtons);
                numberOfButtons = addFeedbackButton(buttons, numberOfButtons);
                numberOfButtons = addCheckInButton(buttons, numberOfButtons);
                numberOfButtons = addMoreButton(buttons, numberOfButtons);
            } else if (AppSettings.mainScreenStyle == 7) {
                numberOfButtons = addNearMeButton(buttons, numberOfButtons);
                numberOfButtons = addSearchButton(buttons, numberOfButtons);
                numberOfButtons = addRewardsButton(buttons, numberOfButtons);
                numberOfButtons = addDealsButton(buttons, numberOfButtons);
                numberOfButtons = addFeedbackButton(buttons, numberOfButtons);
                numberOfButtons = addFavoritesButton(buttons, numberOfButtons);
                numberOfButtons = addCheckInButton(buttons, numberOfButtons);
                numberOfButtons = addMoreButton(buttons, numberOfButtons);
            } else if (AppSettings.mainScreenStyle == 6) {
                numberOfButtons = addNearMeButton(buttons, numberOfButtons);
                numberOfButtons = addDealsButton(buttons, numberOfButtons);
                numberOfButtons = addFavoritesButton(buttons, numberOfButtons);
                numberOfButtons = addFeedbackButton(buttons, numberOfButtons);
                numberOfButtons = addCheckInButton(buttons, numberOfButtons);
                numberOfButtons = addMoreButton(buttons, numberOfButtons);
            } else if (AppSettings.mainScreenStyle == 5) {
                numberOfButtons = addNearMeButton(buttons, numberOfButtons);
                numberOfButtons = addSearchButton(buttons, numberOfButtons);
                numberOfButtons = addFavoritesButton(buttons, numberOfButtons);
                numberOfButtons = addDealsButton(buttons, numberOfButtons);
                numberOfButtons = addFeedbackButton(buttons, numberOfButtons);
                numberOfButtons = addMoreButton(buttons, numberOfButtons);
            } else if (AppSettings.mainScreenStyle == 4) {
                numberOfButtons = addNearMeButton(buttons, numberOfButtons);
                numberOfButtons = addRewardsButton(buttons, numberOfButtons);
                numberOfButtons = addFeedbackButton(buttons, numberOfButtons);
                numberOfButtons = addDealsButton(buttons, numberOfButtons);
                numberOfButtons = addGamesButton(buttons, numberOfButtons);
                numberOfButtons = addFavoritesButton(buttons, numberOfButtons);
                numberOfButtons = addCheckInButton(buttons, numberOfButtons);
                numberOfButtons = addMoreButton(buttons, numberOfButtons);
            } else if (AppSettings.mainScreenStyle == 3) {
                numberOfButtons = addNearMeButton(buttons, numberOfButtons);
                numberOfButtons = addRewardsButton(buttons, numberOfButtons);
                numberOfButtons = addRoutingButton(buttons, numberOfButtons);
                numberOfButtons = addFavoritesButton(buttons, numberOfButtons);
            } else if (AppSettings.mainScreenStyle == 2) {
                numberOfButtons = addNearMeButton(buttons, numberOfButtons);
                numberOfButtons = addSearchButton(buttons, numberOfButtons);
                numberOfButtons = addFeedbackButton(buttons, numberOfButtons);
                numberOfButtons = addRewardsButton(buttons, numberOfButtons);
                numberOfButtons = addDealsButton(buttons, numberOfButtons);
                numberOfButtons = addFavoritesButton(buttons, numberOfButtons);
                numberOfButtons = addCheckInButton(buttons, numberOfButtons);
                numberOfButtons = addMoreButton(buttons, numberOfButtons);
            } else {
                // Style 1 and any other style value build the set from feature flags, always
                // starting with Near Me.
                numberOfButtons = addNearMeButton(buttons, numberOfButtons);
                // Adds a Search button exactly when the search bar was hidden earlier in this
                // method.
                if (!AppSettings.hasMainSearch
                        || (AppSettings.hasTraffic && (Double.parseDouble(android.os.Build.VERSION.SDK) <= 4.0))) {
                    numberOfButtons = addSearchButton(buttons, numberOfButtons);
                }
                if (AppSettings.hasCheckIn) {
                    numberOfButtons = addCheckInButton(buttons, numberOfButtons);
                }
                // When feedback has its own tab, only Favorites can be added here, and only if its
                // label is set; otherwise an unset Favorites label leaves Feedback alone, and grid
                // mode puts Feedback before Favorites while list mode reverses them.
                if (!AppSettings.hasFeedbackTab) {

                    if (VerifyFields.isNull(AppSettings.buttonFavorites)) {
                        numberOfButtons = addFeedbackButton(buttons, numberOfButtons);
                    } else if (AppSettings.usesGridButtons) {
                        numberOfButtons = addFeedbackButton(buttons, numberOfButtons);
                        numberOfButtons = addFavoritesButton(buttons, numberOfButtons);
                    } else {
                        numberOfButtons = addFavoritesButton(buttons, numberOfButtons);
                        numberOfButtons = addFeedbackButton(buttons, numberOfButtons);
                    }
                } else if (!VerifyFields.isNull(AppSettings.buttonFavorites)){
                    numberOfButtons = addFavoritesButton(buttons, numberOfButtons);
                }
                // Games only when at least one game is configured and they have no tab of their
                // own.
                if (AppSettings.vegasGamesOn.length > 0 && !AppSettings.hasVegasEffectTab) {
                    numberOfButtons = addGamesButton(buttons, numberOfButtons);
                }
                // Deals, and Rewards when enabled, are offered on this screen only in grid mode.
                if (AppSettings.usesGridButtons) {
                    numberOfButtons = addDealsButton(buttons, numberOfButtons);
                    if (AppSettings.hasRewards) {
                        numberOfButtons = addRewardsButton(buttons, numberOfButtons);
                    }
                }
                if (AppSettings.hasGlobalDealsOnMain) {
                    numberOfButtons = addGlobalDealsButton(buttons, numberOfButtons);
                }
                int webViewType = AppSettings.webviewType;

                if (AppSettings.hasTraffic
                        && (Double.parseDouble(android.os.Build.VERSION.SDK) > 4.0)) {
                    //no button is added for traffic
                }

                // More is added only in grid mode and never for style 1.
                if (AppSettings.usesGridButtons && AppSettings.mainScreenStyle != 1) {
                    numberOfButtons = addMoreButton(buttons, numberOfButtons);
                }
            }
        }
        // Lays out the freshly built array right away.
        setButtonsLayout();
        thisAction.finish(this);
    }

    /**
     * Rebuilds the rows from buttons[0..numberOfButtons), so it can run again without re-creating
     * buttons; it is called from populateButtons, onResume and onConfigurationChanged. It then
     * sets fonts and sizes per button and starts a messages load when the coupons badge is on.
     */
    public void setButtonsLayout() {

        LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f);
        int buttonMargin;
        // List mode spaces rows 5 dp apart; grid mode uses no row margin.
        if (!AppSettings.usesGridButtons)
            buttonMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                    .getDisplayMetrics());
        else
            buttonMargin = 0;
        // Style 1 rows get no vertical margin.
        if (AppSettings.mainScreenStyle != 1)
            params.setMargins(0, buttonMargin, 0, buttonMargin);
        LinearLayout currentLayout;
        int numberOfColumns = 1;

        // Grid mode uses 2 columns in portrait or when there are exactly 4 buttons, giving a 2 by
        // 2 grid; otherwise 3. List mode stays at 1 column.
        if (AppSettings.usesGridButtons) {
            if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    || numberOfButtons == 4) {
                // Portrait
                numberOfColumns = 2;
            } else {
                // Landscape
                numberOfColumns = 3;
            }
        }

        // Removes the old rows; the buttons stay children of those detached rows until the loop
        // below takes them out.
        buttonsLayout.removeAllViews();

        int exX = (int) (AppSettings.mainScreenButtonsExtraPadding.x * metrics.density), exY = (int) (AppSettings.mainScreenButtonsExtraPadding.y * metrics.density);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
        buttonParams.setMargins(exX, exY, exX, exY);

        buttonParams.setMargins(exX, exY, exX, exY);

        // Number of empty slots needed to fill the last row; for 7 buttons in 3 columns it is 3 -
        // 1 = 2, and for 6 buttons it is 3, which acts like 0 in the modulo test below.
        int offset = (numberOfColumns - numberOfButtons % numberOfColumns);

        int placementOffset;
        // Stretch modes 1 and 2 start rows at multiples of the column count; any other mode shifts
        // the breaks by offset so the short row comes first.
        if (AppSettings.mainScreenStretchButton == 1)
            placementOffset = 0;
        else if (AppSettings.mainScreenStretchButton == 2)
            placementOffset = 0;
        else
            placementOffset = offset;

        currentLayout = null;
        int buttonPos = 0;
        for (int i = 0; i < numberOfButtons; i++, buttonPos++) {

            // With 7 buttons, 3 columns and offset 2, new rows start at i = 0, 1 and 4, giving
            // rows of 1, 3 and 3. The i == 0 test ensures currentLayout is set before the first
            // addView.
            if (i == 0 || (i + placementOffset) % numberOfColumns == 0) {
                currentLayout = new StyledLinearLayout("button_row", this);
                currentLayout.setLayoutParams(params);
                currentLayout.setOrientation(LinearLayout.HORIZONTAL);
                buttonsLayout.addView(currentLayout);
            }

            // A view may have only one parent and addView throws IllegalStateException otherwise,
            // so each button is detached from its old row first.
            if (buttons[i].getParent() != null) {
                ((ViewGroup) buttons[i].getParent()).removeView(buttons[i]);
            }

            currentLayout.addView(buttons[i]);

            // Every button shares one weight-1 params object, so the buttons in a row split its
            // width equally.
            buttons[i].setLayoutParams(buttonParams);
        }

        //If stretched to carriage returns make sure layout is at end where its needed
        if (AppSettings.mainScreenStretchButton == 2) {
            // Mode 2 pads the last row with empty buttons so its real buttons keep the width of
            // those in full rows; 7 buttons in 3 columns get 2 fillers. With no buttons, buttonPos
            // is 0 and nothing is added while currentLayout is still null.
            while (buttonPos % numberOfColumns != 0) {
                currentLayout.addView(createEmptyButton());
                buttonPos++;
            }
        }

        for (int i = 0; i < numberOfButtons; i++) {
            int backGroundColor;
            if (!hasBackground && !AppSettings.hasBackgroundImage) {
                if (AppSettings.mainScreenStyle != 1) {
                    if (!AppSettings.hideMainScreenButtons) {
                        backGroundColor = getResources().getColor(R.color.main_screen_background_color);
                    }
                }
            }

            // Font size is 12 for style 1, otherwise 16 in portrait and 14 in landscape, which is
            // why this runs again after rotation.
            if (AppSettings.mainScreenStyle == 1) {
                buttons[i].setFontSize(12);
            } else {
                if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    buttons[i].setFontSize(16);
                else
                    buttons[i].setFontSize(14);
            }

            buttons[i].setMinimums();
            buttons[i].applyStyle();
        }

        // messageList is replaced on every call, but a loader is started only when the coupons
        // badge is enabled.
        MessagesRequestObject messagesRequest = new MessagesRequestObject(this);
        messagesRequest.RequestType = 2;
        messageList = new MessagesListEntry();
        if (AppSettings.hasCouponsBadge) {
            MessagesListLoader messageListLoader = new MessagesListLoader(messageList, messagesRequest, this, this);
            messageListLoader.start();
        }
    }

    /**
     * Each add helper follows the same contract: create a button with its style id, set its label
     * and three state icons unless line mode is on, give it the id onClick switches on, register
     * this screen as listener, store it at index numberOfButtons and return the count plus one.
     */
    private int addNearMeButton(MainScreenButton[] buttons, int numberOfButtons) {
        MainScreenButton button = new MainScreenButton("main_screen_nearme", this);
        button.setText(AppSettings.buttonSearchNear_me);
        if (!AppSettings.showMainScreenLines) { //don't set drawables if we are using lines
            button.setIcon(new int[]{R.drawable.main_button_icon_nearme_0, R.drawable.main_button_icon_nearme_1,
                    R.drawable.main_button_icon_nearme_2}, -1, "nearme");
        }
        button.setId(BUTTON_ID_NEAR_ME);
        button.setOnClickListener(this);

        buttons[numberOfButtons] = button;
        numberOfButtons++;
        return numberOfButtons;
    }

    private int addSearchButton(MainScreenButton[] buttons, int numberOfButtons) {
        // The id is what routes taps on this button to the search branch in onClick.
        MainScreenButton button = new MainScreenButton("main_screen_search", this);
        button.setId(BUTTON_ID_SEARCH_CITY_ZIP);
        button.setText(AppSettings.buttonSearchCityZip);
        if (!AppSettings.showMainScreenLines) { //don't set drawables if we are using lines
            button.setIcon(new int[]{R.drawable.main_button_icon_search_0, R.drawable.main_button_icon_search_1,
                    R.drawable.main_button_icon_search_2}, -1, "search");
        }

        button.setOnClickListener(this);
        buttons[numberOfButtons] = button;
        numberOfButtons++;
        return numberOfButtons;
    }

    private int addFeedbackButton(MainScreenButton[] buttons, int numberOfButtons) {
        // Label comes from AppSettings.buttonFeedback.
        MainScreenButton button = new MainScreenButton("main_screen_feedback", this);
        button.setId(BUTTON_ID_FEEDBACK);
        button.setText(AppSettings.buttonFeedback);
        if (!AppSettings.showMainScreenLines) { //don't set drawables if we are using lines
            button.setIcon(new int[]{R.drawable.main_button_icon_feedback_0, R.drawable.main_button_icon_feedback_1,
                    R.drawable.main_button_icon_feedback_2}, -1, "feedback");
        }
        button.setOnClickListener(this);
        buttons[numberOfButtons] = button;
        numberOfButtons++;
        return numberOfButtons;
    }

    private int addCheckInButton(MainScreenButton[] buttons, int numberOfButtons) {
        MainScreenButton button = new MainScreenButton("main_screen_checkin", this);
        if (!AppSettings.showMainScreenLines) { //don't set drawables if we are using lines
            button.setIcon(new int[]{R.drawable.main_button_icon_checkin_0, R.drawable.main_button_icon_checkin_1,
                    R.drawable.main_button_icon_checkin_2}, -1, "checkin");
        }
        // Uses a fixed label rather than a setting.
        button.setText("Check In");
        button.setId(BUTTON_ID_CHECK_IN);
        button.setOnClickListener(this);
        buttons[numberOfButtons] = button;
        numberOfButtons++;
        return numberOfButtons;
    }

    private int addFavoritesButton(MainScreenButton[] buttons, int numberOfButtons) {
        // Label comes from the settings; the default branch of populateButtons checks this label
        // for null before deciding to add the button.
        MainScreenButton button = new MainScreenButton("main_screen_favorites", this);
        button.setText(AppSettings.buttonFavorites);
        if (!AppSettings.showMainScreenLines) { //don't set drawables if we are using lines
            button.setIcon(new int[]{R.drawable.main_button_icon_favorite_0, R.drawable.main_button_icon_favorite_1,
                    R.drawable.main_button_icon_favorite_2}, -1, "favorite");
        }
        button.setId(BUTTON_ID_FAVORITES);
        button.setOnClickListener(this);

        buttons[numberOfButtons] = button;
        numberOfButtons++;
        return numberOfButtons;
    }

    private int addGamesButton(MainScreenButton[] buttons, int numberOfButtons) {
        // The only helper whose label comes from a string resource.
        MainScreenButton button = new MainScreenButton("main_screen_games", this);
        button.setId(BUTTON_ID_PLAY2WIN);
        button.setText(getString(R.string.button_play2win));
        if (!AppSettings.showMainScreenLines) { //don't set drawables if we are using lines
            button.setIcon(new int[]{R.drawable.main_button_icon_games_0, R.drawable.main_button_icon_games_1,
                    R.drawable.main_button_icon_games_2}, -1, "games");
        }
        button.setOnClickListener(this);

        buttons[numberOfButtons] = button;
        numberOfButtons++;
        return numberOfButtons;
    }

    private int addDealsButton(MainScreenButton[] buttons, int numberOfButtons) {
        // Stored in buttonDeals so onResume and DealsBadgeUpdater can change its badge.
        buttonDeals = new MainScreenButton("main_screen_deals", this);
        buttonDeals.setText(AppSettings.buttonDealAlerts);
        if (!AppSettings.showMainScreenLines) { //don't set drawables if we are using lines
            int[] normal = new int[]{R.drawable.main_button_icon_deals_0,
                    R.drawable.main_button_icon_deals_1, R.drawable.main_button_icon_deals_2};
            buttonDeals.setIcon(normal, -1, "deals");
        }
        buttonDeals.setId(BUTTON_ID_DEALS);
        buttonDeals.setOnClickListener(this);

        buttons[numberOfButtons] = buttonDeals;
        numberOfButtons++;
        return numberOfButtons;
    }

    private int addRoutingButton(MainScreenButton[] buttons, int numberOfButtons) {
        // Label is a fixed string.
        MainScreenButton button = new MainScreenButton("main_screen_routing", this);
        button.setId(BUTTON_ID_ROUTING);
        button.setText("Plan a Route");
        if (!AppSettings.showMainScreenLines) { //don't set drawables if we are using lines
            button.setIcon(new int[]{R.drawable.main_button_icon_routes_0, R.drawable.main_button_icon_routes_1,
                    R.drawable.main_button_icon_routes_2}, -1, "routes");
        }
        button.setOnClickListener(this);

        buttons[numberOfButtons] = button;
        numberOfButtons++;
        return numberOfButtons;
    }

    private int addBarcodeButton(MainScreenButton[] buttons, int numberOfButtons) {
        MainScreenButton button = new MainScreenButton("main_screen_barcode", this);
        button.setId(BUTTON_ID_BARCODE_SCANNER);
        button.setText("QR Scanner");
        if (!AppSettings.showMainScreenLines) { //don't set drawables if we are using lines
            // Unlike the other helpers, the icons are requested under GlobalVars.defaultBrand
            // instead of -1.
            button.setIcon(new int[]{R.drawable.main_button_icon_barcode_0, R.drawable.main_button_icon_barcode_1,
                    R.drawable.main_button_icon_barcode_2}, GlobalVars.defaultBrand, "barcode");
        }
        button.setOnClickListener(this);

        buttons[numberOfButtons] = button;
        numberOfButtons++;
        return numberOfButtons;
    }

    private int addRewardsButton(MainScreenButton[] buttons, int numberOfButtons) {
        // No label is set on this button.
        MainScreenButton button = new MainScreenButton("main_screen_rewards", this);
        button.setId(BUTTON_ID_REWARDS);
        if (!AppSettings.showMainScreenLines) { //don't set drawables if we are using lines
            button.setIcon(new int[]{R.drawable.main_button_icon_rewards_0, R.drawable.main_button_icon_rewards_1,
                    R.drawable.main_button_icon_rewards_2}, -1, "rewards");
        }
        button.setOnClickListener(this);

        buttons[numberOfButtons] = button;
        numberOfButtons++;
        return numberOfButtons;
    }

    private int addGlobalDealsButton(MainScreenButton[] buttons, int numberOfButtons) {
        // No icons are set, whatever the line setting.
        MainScreenButton button = new MainScreenButton("main_screen_globaldeals", this);
        button.setId(BUTTON_ID_GLOBAL_DEALS);
        button.setText("Deals");
        button.setOnClickListener(this);

        buttons[numberOfButtons] = button;
        numberOfButtons++;
        return numberOfButtons;
    }

    private int addWebviewButton(MainScreenButton[] buttons, WebviewDescription description, int numberOfButtons) {
        // Every webview button shares one id; the description stored as the tag is what tells them
        // apart in onClick.
        MainScreenButton button = new MainScreenButton("main_screen_webview", this);
        button.setId(BUTTON_ID_WEB_VIEW);
        button.setOnClickListener(this);
        button.setTag(description);
        // A StateIconLoader is started with the description and the button it belongs to.
        StateIconLoader loader = new StateIconLoader(this, description, button);
        loader.start();
        buttons[numberOfButtons] = button;
        button.setText(description.title);
        numberOfButtons++;
        return numberOfButtons;
    }

    private int addMoreButton(MainScreenButton[] buttons, int numberOfButtons) {
        // Stored in buttonMore so onResume can toggle its asterisk.
        buttonMore = new MainScreenButton("main_screen_more", this);
        buttonMore.setId(BUTTON_ID_MORE);
        buttonMore.setText(AppSettings.buttonMore);
        if (!AppSettings.showMainScreenLines) { //don't set drawables if we are using lines
            int[] normal = new int[]{R.drawable.main_button_icon_more_0,
                    R.drawable.main_button_icon_more_1, R.drawable.main_button_icon_more_2};
            buttonMore.setIcon(normal, -1, "more");
        }
        buttonMore.setOnClickListener(this);
        buttons[numberOfButtons] = buttonMore;
        numberOfButtons++;
        return numberOfButtons;
    }


    /**
     * Has no id, label or listener; setButtonsLayout uses it only to fill the last row in stretch
     * mode 2.
     */
    private MainScreenButton createEmptyButton() {
        MainScreenButton button = new MainScreenButton("main_screen_empty", this);
        return button;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // A trackball press runs the search only when the search field has focus, has text and no
        // drop-down is showing; the return value is true only in that case.
        boolean used = false;
        //if we are on the search form, the search should be executed
        if (event.getAction() == MotionEvent.ACTION_DOWN && searchBar.text.hasFocus()
                && !searchBar.text.dropDownShowing && !VerifyFields.isNull(searchBar.text.getText().toString())) {
            searchBar.text.startSearch();
            used = true;
        }
        return used;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Taps are ignored while the layout is rebuilt; the buttons themselves are reused, and the
        // orientation field is not updated here.
        blockButtons = true;
        super.onConfigurationChanged(newConfig);
        // Re-evaluates columns and font sizes for the new orientation.
        setButtonsLayout();
        updateBackground();

        blockButtons = false;
    }

    private void updateBackground() {
        // Only marks the background as present for the large bitmap, which createScreenSpecific
        // already stored on the root layout.
        boolean imageFound = false;
        if (AppSettings.largeMainBack) {
            hasBackground = true;
        } else {
            // Landscape is detected as height less than width; a landscape image is used only if
            // its drawable is wider than 10 px.
            if (Display.getHeight(thisActivity) < Display.getWidth(thisActivity)) {
                Drawable landscape = getResources().getDrawable(R.drawable.main_screen_landscape_back);

                if (landscape.getIntrinsicWidth() > 10) {
                    hasBackground = true;
                    topLayout.setBackgroundDrawable(landscape);
                    imageFound = true;
                }
            }

            // Falls back to the portrait image under the same width test; when neither passes, the
            // current background is left in place.
            if (!imageFound) {
                Drawable portrait = getResources().getDrawable(R.drawable.main_screen_portrait_back);
                if (portrait.getIntrinsicWidth() > 10) {
                    hasBackground = true;
                    topLayout.setBackgroundDrawable(portrait);
                }
            }
        }
    }

    @Override
    public void searchStarted() {
        // Starting a search from the bar runs the same keyboard hiding and focus clearing as
        // leaving the screen, and sets paused.
        onPause();
    }

    private void loadPreferences() {
        // Defaults are 0 for the discount and false for the push flag when the keys are missing.
        discount = prefs.getFloat("discount", 0);
        String sid = null;
        sid = GlobalVars.getDeviceID(this);
        deviceId = sid;
        pushNotification = prefs.getBoolean("initPushNotification", false);
    }

    /*
     * ************************** Listeners
     * ******************************************
     */

    @Override
    public void onClick(View v) {
        // The first tap sets blockButtons; branches that open another screen leave it set until
        // onResume, while branches that show a message or do nothing clear it first.
        if (!blockButtons) {
            blockButtons = true;
            Intents manager = new Intents(this);
            //unpressing, to remove any states from it.
            v.setPressed(false);

            // Buttons are told apart by the id each add helper set.
            int id = v.getId();

            // Near Me needs both successful init and a current location; a null location shows the
            // GPS error.
            if (id == BUTTON_ID_NEAR_ME) {
                if (isInitSuccesful()) {
                    Location current = GlobalVars.locationHandler.getSelfLocation(thisActivity);
                    if (current != null) {
                        manager.startNearMe(current.getLatitude(), current.getLongitude());
                    } else {
                        blockButtons = false;
                        //show error message
                        showMessage("mainscreen|gps_error", -1, null);
                    }
                } else {
                    blockButtons = false;
                    //show limited functionality message
                    showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
                }
            } else if (v == searchBar.searchButton) {
                if (!VerifyFields.isNull(searchBar.text.getText().toString())) {
                    if (isInitSuccesful()) {
                        searchBar.text.startSearch();
                    } else {
                        blockButtons = false;
                        //show limited functionality message
                        showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
                    }
                } else {
                    blockButtons = false;
                }
            } else if (id == BUTTON_ID_FEEDBACK) {
                //show limited functionality if we can't use the service
                if (isInitSuccesful()) {
                    manager.startFeedback();
                } else {
                    blockButtons = false;
                    //show limited functionality message
                    showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
                }
            } else if (id == BUTTON_ID_FAVORITES) {
                if (isInitSuccesful()) {
                    // Favorites are stored as a count under favorites_length and ints under
                    // favorites_0 to favorites_{n-1}; for example a count of 2 with values 14 and
                    // 7 gives the array "14", "7".
                    int numberOfFavorites = prefs.getInt("favorites_length", 0);
                    String[] favoritesList = new String[numberOfFavorites];
                    if (numberOfFavorites == 0) {
                        blockButtons = false;
                        //if no favorite, show message
                        showMessage("mainscreen|noFavorites", -1, null);
                    } else if (AppSettings.multipleFavorites) {
                        Location current = GlobalVars.locationHandler.getSelfLocation(thisActivity);
                        for (int i = 0; i < numberOfFavorites; i++)
                            favoritesList[i] = "" + prefs.getInt("favorites_" + i, 0);
                        if (current != null) {
                            manager.startFavorites(current.getLatitude(), current.getLongitude(), favoritesList);
                        } else {
                            // Without a location the favorites screen is started at coordinates 0,
                            // 0.
                            manager.startFavorites(0, 0, favoritesList);
                        }
                    } else {
                        // With single-favorite mode, only the favorite at index 0 is opened.
                        manager.startStationDetails(prefs.getInt("favorites_" + 0, 0));
                    }
                } else {
                    blockButtons = false;
                    //show limited functionality message
                    showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
                }
            } else if (id == BUTTON_ID_PLAY2WIN) {
                if (isInitSuccesful()) {
                    manager.startPlay2Win();
                } else {
                    blockButtons = false;
                    //show limited functionality message
                    showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
                }
            } else if (id == BUTTON_ID_DEALS) {
                if (isInitSuccesful()) {
                    // Deals and Global Deals call startPromotions with the same arguments except
                    // the first, which is false here and true for Global Deals.
                    manager.startPromotions(false, true, false, null, 0, -1, -1);
                } else {
                    blockButtons = false;
                    //show limited functionality message
                    showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
                }
            } else if (id == BUTTON_ID_REWARDS) {
                // Rewards, More, webview and barcode taps do not check init first.
                manager.startRewards();
            } else if (id == BUTTON_ID_SEARCH_CITY_ZIP) {
                if (isInitSuccesful()) {
                    manager.startSearch();
                } else {
                    blockButtons = false;
                    //show limited functionality message
                    showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
                }
            } else if (id == BUTTON_ID_CHECK_IN) {
                if (isInitSuccesful()) {
                    Location current = GlobalVars.locationHandler.getSelfLocation(thisActivity);
                    if (current != null) {
                        manager.startStationCheckIn(current);
                    } else {
                        blockButtons = false;
                        //show error message
                        showMessage("mainscreen|gps_error", -1, null);
                    }
                } else {
                    blockButtons = false;
                    //show limited functionality message
                    showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
                }
            } else if (id == BUTTON_ID_WEB_VIEW) {
                // The tag was set to the webview description in addWebviewButton.
                webViewClicked((WebviewDescription) v.getTag());
            } else if (id == BUTTON_ID_MORE) {
                manager.startMore(false);
            } else if (id == BUTTON_ID_TRAFFIC) {
                if (isInitSuccesful()) {
                    manager.startTraffic();
                } else {
                    blockButtons = false;
                    //show limited functionality message
                    showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
                }
            } else if (id == BUTTON_ID_GLOBAL_DEALS) {
                if (isInitSuccesful()) {
                    manager.startPromotions(true, true, false, null, 0, -1, -1);
                } else {
                    blockButtons = false;
                    //show limited functionality message
                    showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
                }
            } else if (id == BUTTON_ID_ROUTING) {
                if (isInitSuccesful()) {
                    manager.startRouting();
                } else {
                    blockButtons = false;
                    //show limited functionality message
                    showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
                }
            } else if (id == BUTTON_ID_BARCODE_SCANNER) {
                runQRScanner();
            }

        }
    }

    @Override
    public int getMenuId() {
        // When search is already on screen or tabs are used, the menu without a search item is
        // returned.
        if(AppSettings.hasMainSearch || AppSettings.usesTabs)
            return R.menu.main_screen_menu_no_search;

        return R.menu.main_screen_menu;
    }

    private void checkLikeAppPrompt() {
        // The counter is set to -1 after the dialog has been shown, and the timesPassed >= 0 test
        // stops it from counting again.
        long lastLikePrompt = prefs.getLong("LIKE_APP_DATE", 0);
        int timesPassed = prefs.getInt("LIKE_APP", 0);
        Calendar today = Calendar.getInstance();
        //count at most once a day; ask once when the count reaches 4
        if (lastLikePrompt < today.getTimeInMillis() - (1000 * 60 * 60 * 24)) {
            //Prompt the user to try and like the app.
            if (timesPassed >= 0)
                timesPassed++;
            if (timesPassed >= 4) {
                showLikeAppDialog();
                timesPassed = -1;

            }
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("LIKE_APP", timesPassed);
            edit.putLong("LIKE_APP_DATE", Calendar.getInstance().getTimeInMillis());
            // commit writes synchronously, so the new count and date are stored before setup
            // continues.
            edit.commit();
        }
    }

    private void showStagingDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // Single button that only dismisses; the message shows the configured web and games URLs.
        builder.setPositiveButton(AppSettings.yesString, new DismissNoOpListener());
        builder.setTitle("Staging");
        builder.setMessage(
                "This is a demo app on the staging server."
                        + " Not for production.\nURL used: "
                        + AppSettings.webUrl + "\nGames: " + AppSettings.vegasUrl)
                .setID(-1, "mainscreendemoappdialog");
        SafeDialog enjoyDialog = builder.create();
        // The message view is looked up on the created dialog to enlarge its text to 20 before
        // showing.
        TextView textView = (TextView) enjoyDialog.findViewById(R.id.dialog_message);
        textView.setTextSize(20);
        enjoyDialog.show();
    }

    private void showLikeAppDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // Both answers are passed this screen, whose package-private dialog and navigation methods
        // below are callable from classes in the same package.
        builder.setPositiveButton(AppSettings.yesString, new MainScreenFirstListener(this));
        builder.setNegativeButton(AppSettings.noString, new MainScreenSecondListener(this));

        builder.setTitle(AppSettings.mainScreenLikeThisAppTitle);
        builder.setMessage(AppSettings.mainScreenLikeThisAppMessage).setID(-1, "mainscreenlikeappdialog");
        SafeDialog enjoyDialog = builder.create();
        TextView textView = (TextView) enjoyDialog.findViewById(R.id.dialog_message);
        textView.setTextSize(20);
        enjoyDialog.show();
    }

    /**
     * Package-private and final; yes goes to MainScreenThirdListener and no only dismisses.
     */
    final void showRateAppDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setPositiveButton(AppSettings.yesString, new MainScreenThirdListener(this));

        builder.setNegativeButton(AppSettings.noString, new SimpleDismissListener());

        builder.setTitle(AppSettings.mainScreenRateThisAppTitle);
        builder.setMessage(AppSettings.mainScreenRateThisAppMessage).setID(-1, "mainscreenrateappdialog");
        Dialog rateDialog = builder.create();
        TextView textView = (TextView) rateDialog.findViewById(R.id.dialog_message);
        textView.setTextSize(20);
        rateDialog.show();
    }

    /**
     * Same layout as the rate dialog, but yes goes to MainScreenFourthListener.
     */
    final void showLeaveFeedbackDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setPositiveButton(AppSettings.yesString, new MainScreenFourthListener(this));

        builder.setNegativeButton(AppSettings.noString, new SimpleDismissListener());

        builder.setTitle(AppSettings.mainScreenSuggestionTitle);
        builder.setMessage(AppSettings.mainScreenSuggestionMessage).setID(-1, "mainscreenleavefeedbackdialog");
        Dialog rateDialog = builder.create();

        TextView textView = (TextView) rateDialog.findViewById(R.id.dialog_message);
        textView.setTextSize(20);
        rateDialog.show();
    }

    final void openMarketPage() {
        try {
            Uri marketUri = Uri.parse("market://details?id="
                    + getPackageManager().getPackageInfo(getPackageName(), 0).packageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(marketIntent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    final void openSupport() {
        Intents intent = new Intents(this);
        // Passes this screen to the support launch.
        intent.startSupport(this);
    }

    public void webViewClicked(WebviewDescription description) {
        StandardWebviewRequestObject request;
        // httpMethod 1 builds a request object to send with the page; any other value passes null.
        if (description.httpMethod == 1)
            request = new StandardWebviewRequestObject(this);
        else
            request = null;
        // Stacking is requested only when the URL is not opened externally and the description
        // asks for stacked navigation.
        CancellingWebviewActivity.showCancellingWebView(description.url, null, null, request, description.title,
                !description.openUrlExternally && description.navigationShouldStack, description.openUrlExternally, true, this, this);
    }

    @Override
    public void callback(int id) {
        // The base class handles every id first; only id 0 also refreshes the deals badge here.
        super.callback(id);
        switch (id) {
            case 0: //deals number callback
                // Posted through mHandler so the badge update runs on the thread that owns the
                // views.
                mHandler.post(new DealsBadgeUpdater(this));
                break;
        }
    }

    @Override
    public String getID() {
        // The same id is used to build the MainScreenTop root layout.
        return "MainScreen";
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish so running is false once the screen is closing.
        running = false;
    }

    /***
     * Only passes the new intent on when the orientation differs from the one the buttons were built for.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // orientation is recorded only by populateButtons, which runs while the screen is being
        // built, so a rotation handled by onConfigurationChanged leaves it at its creation-time
        // value.
        if (res.getConfiguration().orientation != orientation) {
            super.onNewIntent(intent);
        }
    }
}
