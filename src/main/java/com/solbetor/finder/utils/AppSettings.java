/*
 * Holds the app's settings as mutable static fields: feature flags, drawable and colour tables,
 * layout values and display texts that other classes read directly. init puts a brand
 * configuration into GlobalVars.brandStyles, taken from the cached "brandStyles2" file or
 * deserialized from the bundled raw resource, and then calls resetSettings. resetSettings runs
 * setBasicSettings, which copies the default brand's map entries into the fields, and then applies
 * SpecificSettings, density-scaled padding, derived station texts and the station context menu.
 * Fields that no run overwrites keep the initial values declared here. The load must finish before
 * anything reads configured values such as webUrl or vegasGamesOn.
 */
package com.solbetor.finder.utils;

import DaldeVo.Configs;
import DaldeVo.ExternalGamesObject;
import DaldeVo.ExternalRewardsObject;
import DaldeVo.ExternalShareObject;
import DaldeVo.Point;
import DaldeVo.StyledTextViewData;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.Gravity;

import com.solbetor.finder.R;
import com.solbetor.finder.SpecificSettings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

/**
 * Every member is static, so one set of values is shared across the process, and each init or
 * resetSettings run overwrites it in place.
 */
public class AppSettings {

	/**
	 * Declared final and never assigned in the methods here. init reads the stored "confNumber"
	 * preference separately, with "0" as that preference's default.
	 */
	public static final String configurationNumber = "0";
	/**
	 * Starts empty and is not assigned by init, resetSettings or setBasicSettings.
	 */
	public static String appVersion = "";
	
	public static int baseVersion = 0;
	
	/**
	 * Set from the default brand's "WebUrl" entry in setBasicSettings. It stays null until that
	 * run gets past its first lookups.
	 */
	public static String webUrl;
	public static String vegasUrl;
	/**
	 * Read from "IsProd". If that entry is missing, unboxing the null throws NullPointerException,
	 * and setBasicSettings returns false.
	 */
	public static boolean isProd;
	
	public static boolean alwaysShowMenuList = true;
	public static boolean hasSolbetorIcon = true;

	/**
	 * Holds six service indices, 0 to 5. No method here reassigns it.
	 */
	public static int[] checkInServicesAvailable = new int[] {0, 1, 2, 3, 4, 5};
	/**
	 * Overwritten by the "HasCheckin" entry. resetSettings then uses it to decide whether the last
	 * context-menu slot gets checkInLabel or stays null.
	 */
	public static boolean hasCheckIn = true;
	public static boolean hasRewards = false;
	public static boolean hasDiscount = false;

	/**
	 * init replaces this with a new ExternalRewardsObject. setBasicSettings swaps in the
	 * configured "Loyalty" object only when that entry exists, so the new empty one remains when
	 * the entry is absent.
	 */
	public static ExternalRewardsObject rewards;
	/**
	 * Handled like rewards. It is reset in init and replaced only by a non-null "Share" entry.
	 */
	public static ExternalShareObject share;

	/**
	 * setBasicSettings stores whole StyledTextViewData objects in PlayText and PlayText2, not just
	 * their text. LeadersText and PrizesText are not assigned in this class.
	 */
	public static StyledTextViewData VegasEffectBubblePopLeadersText;
	public static StyledTextViewData VegasEffectBubblePopPlayText;
	public static StyledTextViewData VegasEffectBubblePopPlayText2;
	public static StyledTextViewData VegasEffectBubblePopPrizesText;

	/**
	 * All four positions are taken as stored from the configuration. Each stays null when its key
	 * is absent, because these casts do not throw on null.
	 */
	public static Point cloudPos;
	public static Point creditsPos;
	public static Point creditsWonPos;
	public static Point popsLeftPos;
	/**
	 * Holds half of the configured "MainScreenButtonsExtraPadding" on each axis. It is rebuilt as
	 * a new Point on every run.
	 */
	public static Point mainScreenButtonsExtraPadding;
	public static int minBirthdayYear;

	/**
	 * These main-screen text and shadow values start as constants. setBasicSettings only changes
	 * homeLogoYPadding among them.
	 */
	public static int mainScreenTextColorNormal = Color.BLACK;
	public static int mainScreenTextColorPress = Color.BLACK;
	public static int mainScreenTextColorFocus = Color.BLACK;
	public static int mainScreenTextShadowColorNormal = 0;
	public static int mainScreenTextShadowColorPress = 0;
	public static int mainScreenTextShadowColorFocus = 0;
	public static int mainScreenTextShadowOffsetNormal = 0;
	public static int mainScreenTextShadowOffsetPress = 0;
	public static int mainScreenTextShadowOffsetFocus = 0;
	public static int homeLogoYPadding = 0;
	public static int VegasEffectArrowMessageColour = Color.BLACK;
	public static int VegasEffectArrowMessageShadowColour = Color.WHITE;
	public static int VegasEffectBubblePopTextColour = Color.WHITE;

	// drawable resource ids and tint colours for the styled UI elements
	public static int[] mainScreenButtonDrawables = {R.drawable.main_screen_button_0, R.drawable.main_screen_button_1, R.drawable.main_screen_button_2, R.drawable.main_screen_button_3, R.drawable.main_screen_button_4,
			R.drawable.main_screen_button_5, R.drawable.main_screen_button_6, R.drawable.main_screen_button_7, R.drawable.main_screen_button_8, R.drawable.main_screen_button_9, R.drawable.main_screen_button_10, R.drawable.main_screen_button_11, R.drawable.main_screen_button_12, R.drawable.main_screen_button_13,
			R.drawable.main_screen_button_14};
	public static int mainScreenButtonReferenceDrawable = R.drawable.main_screen_button_reference;
	/**
	 * The Normal, Focus and Press variants hold one colour table per interaction state. They start
	 * with the same contents and are not changed by the methods here.
	 */
	public static int[] mainScreenButtonColoursNormal = {-1, -1, -1, -1, -1, -1, -1, -1};
	public static int[] mainScreenButtonColoursFocus = {-1, -1, -1, -1, -1, -1, -1, -1};
	public static int[] mainScreenButtonColoursPress = {-1, -1, -1, -1, -1, -1, -1, -1};
	public static int[] mainScreenIconColorsNormal = {-1, -16777216, 0};
	public static int[] mainScreenIconColorsFocused = {-1, -16777216, 0};
	public static int[] mainScreenIconColorsPressed = {-1, -16777216, 0};
	/**
	 * The three search-bar tables share positions 0, 1, 2, 6 and 7 and differ only at 3 to 5,
	 * where each has its own search, near-me or refresh images.
	 */
	public static int[] searchBarSearchDrawables = {R.drawable.search_bar_button_0, R.drawable.search_bar_button_1, R.drawable.search_bar_button_2, R.drawable.search_bar_search_3, R.drawable.search_bar_search_4,
			R.drawable.search_bar_search_5, R.drawable.search_bar_button_6, R.drawable.search_bar_button_7};
	public static int[] searchBarNearMeDrawables = {R.drawable.search_bar_button_0, R.drawable.search_bar_button_1, R.drawable.search_bar_button_2, R.drawable.search_bar_near_me_3, R.drawable.search_bar_near_me_4,
			R.drawable.search_bar_near_me_5, R.drawable.search_bar_button_6, R.drawable.search_bar_button_7};
	public static int[] searchBarRefreshDrawables = {R.drawable.search_bar_button_0, R.drawable.search_bar_button_1, R.drawable.search_bar_button_2, R.drawable.search_bar_refresh_3, R.drawable.search_bar_refresh_4,
			R.drawable.search_bar_refresh_5, R.drawable.search_bar_button_6, R.drawable.search_bar_button_7};
	public static int[] searchBarIconColoursNormal = {-1, -1, -1, -1, -1, -1, -1};
	public static int[] searchBarIconColoursFocus = {-1, -1, -1, -1, -1, -1, -1};
	public static int[] searchBarIconColoursPress = {-1, -1, -1, -1, -1, -1, -1};
	/**
	 * The five title-button tables share positions 0 to 2, 5 and 6. They differ only at 3 and 4,
	 * the per-button images.
	 */
	public static int[] titleDoneDrawables = {R.drawable.title_button_0, R.drawable.title_button_1, R.drawable.title_button_2, R.drawable.title_done_3, R.drawable.title_done_4, R.drawable.title_button_5,
			R.drawable.title_button_6};
	public static int[] titleEditDrawables = {R.drawable.title_button_0, R.drawable.title_button_1, R.drawable.title_button_2, R.drawable.title_edit_3, R.drawable.title_edit_4, R.drawable.title_button_5,
			R.drawable.title_button_6};
	public static int[] titleHomeDrawables = {R.drawable.title_button_0, R.drawable.title_button_1, R.drawable.title_button_2, R.drawable.title_home_3, R.drawable.title_home_4, R.drawable.title_button_5,
			R.drawable.title_button_6};
	public static int[] titleLogoutDrawables = {R.drawable.title_button_0, R.drawable.title_button_1, R.drawable.title_button_2, R.drawable.title_logout_3, R.drawable.title_logout_4, R.drawable.title_button_5,
			R.drawable.title_button_6};
	public static int[] titleSettingsDrawables = {R.drawable.title_button_0, R.drawable.title_button_1, R.drawable.title_button_2, R.drawable.title_settings_3, R.drawable.title_settings_4,
			R.drawable.title_button_5, R.drawable.title_button_6};
	public static int[] titleBarButtonColoursNormal = {-1, -1, -1, -1, -1, -1};
	public static int[] titleBarButtonColoursFocus = {-1, -1, -1, -1, -1, -1};
	public static int[] titleBarButtonColoursPress = {-1, -1, -1, -1, -1, -1};
	public static int[] mapPinDrawables = {R.drawable.map_pin_0, R.drawable.map_pin_1, R.drawable.map_pin_2, R.drawable.map_pin_3, R.drawable.map_pin_4, R.drawable.map_pin_5};
	public static int[] mapPinColoursNormal = {-1, -1, -1, -1};
	public static int[] mapPinColoursFocus = {-1, -1, -1, -1};
	public static int[] mapPinColoursPress = {-1, -1, -1, -1};
	public static int[] dropDownDrawables = {R.drawable.drop_down_0, R.drawable.drop_down_1, R.drawable.drop_down_2, R.drawable.drop_down_3, R.drawable.drop_down_4, R.drawable.drop_down_5,
			R.drawable.drop_down_6};
	public static int[] dropDownColoursNormal = {-1, -1, -1, -1, -1};
	public static int[] dropDownColoursFocus = {-1, -1, -1, -1, -1};
	public static int[] dropDownColoursPress = {-1, -1, -1, -1, -1};
	/**
	 * Unscaled padding. resetSettings multiplies each side by the display density to build
	 * dropDownPadding, so this Rect is the source and the other is the result.
	 */
	public static Rect padding = new Rect(13, 0, 26, 0);
	/**
	 * This initial Rect is replaced in resetSettings by a new one scaled from padding. These
	 * starting numbers only hold until the first successful resetSettings.
	 */
	public static Rect dropDownPadding = new Rect(13, 11, 26, 39);
	public static int[] logoDrawables = {R.drawable.logo_0, R.drawable.logo_1, R.drawable.logo_2, R.drawable.logo_3, R.drawable.logo_4};
	public static int[] logoColoursNormal = {-1, -1, -1};
	public static int[] logoColoursFocus = {-1, -1, -1};
	public static int[] logoColoursPress = {-1, -1, -1};
	public static int[] buttonDrawables = {R.drawable.button_0, R.drawable.button_1, R.drawable.button_2, R.drawable.button_3};
	public static int[] buttonColoursNormal = {-1, -1};
	public static int[] buttonColoursFocus = {-1, -1};
	public static int[] buttonColoursPress = {-1, -1};
	public static int[] progressDialogDrawable = {R.drawable.progress_dialog_0, R.drawable.progress_dialog_1};
	public static int progressDialogReferenceDrawable = R.drawable.progress_dialog_reference;
	public static int[] progressDialogColours = {-1, -1};
	public static int[] searchBarBackDrawable = {R.drawable.search_bar_back_0, R.drawable.search_bar_back_1};
	public static int[] searchBarBackColours = {-1, -1};
	public static int[] titleBarBackDrawable = {R.drawable.title_bar_back_0, R.drawable.title_bar_back_1};
	public static int[] titleBarBackColours = {-1, -1};
	public static int[] homeScreenBarBackDrawable = {R.drawable.home_screen_bar_back_0, R.drawable.home_screen_bar_back_1};
	public static int[] homeScreenBarBackColours = {-1, -1};
	/**
	 * Every tab table uses the same first five entries, four tab_layer_back and then
	 * tab_layer_top. Only the last two entries are specific to the tab.
	 */
	public static int[] bubblePopTabDrawable = {R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_top, R.drawable.bubble_pop_tab_5,
			R.drawable.bubble_pop_tab_6};
	public static int[] dealsTabDrawable = {R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_top, R.drawable.deals_tab_5,
			R.drawable.deals_tab_6};
	public static int[] feedbackTabDrawable = {R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_top, R.drawable.feedback_tab_5,
			R.drawable.feedback_tab_6};
	public static int[] vegasEffectTabDrawable = {R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_top,
			R.drawable.vegas_effect_tab_5, R.drawable.vegas_effect_tab_6};
	public static int[] homeTabDrawable = {R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_top, R.drawable.home_tab_5,
			R.drawable.home_tab_6};
	public static int[] moreTabDrawable = {R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_top, R.drawable.more_tab_5,
			R.drawable.more_tab_6};
	public static int[] rewardsTabDrawable = {R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_top, R.drawable.rewards_tab_5,
			R.drawable.rewards_tab_6};
	public static int[] spinAndWinTabDrawable = {R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_top, R.drawable.spin_and_win_tab_5,
			R.drawable.spin_and_win_tab_6};
	public static int[] tirecareTabDrawable = {R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_top, R.drawable.tirecare_tab_5,
			R.drawable.tirecare_tab_6};
	public static int[] ideasTabDrawable = {R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_top, R.drawable.ideas_tab_5,
			R.drawable.ideas_tab_6};
	public static int[] tabBack = {R.drawable.tab_back_0, R.drawable.tab_back_1, R.drawable.tab_back_2, R.drawable.tab_back_3};
	/**
	 * Holds only the five shared tab layers, with none of the per-tab images that the other tab
	 * tables end with.
	 */
	public static int[] tabWebBack = {R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_back, R.drawable.tab_layer_top};
	
	/**
	 * Overwritten from the "HasTabs" entry.
	 */
	public static boolean usesTabs = false;

	/**
	 * True exactly when the configured "SocialNetworkListType" is 0. Any other number gives false.
	 */
	public static boolean removeSocialNetworks;
	
	public static String rewardsNotifier;
	public static String detailsAddress = null;
	public static String validationAddress = null;
	public static String transactionsAddress = null;
	public static String transactionScreenTitle = "Transactions";

	/**
	 * Game identifiers 1 to 3. vegasGamesNames lists display names in the same order, so the
	 * identifier minus one is the matching index, for example VEGAS_BUBBLES - 1 = 1 gives "Bubble
	 * Pop".
	 */
	public static final int VEGAS_SPIN = 1;
	public static final int VEGAS_BUBBLES = 2;
	public static final int VEGAS_SCRATCH = 3;
	
	/**
	 * Null until setBasicSettings converts the "GamesOn2" entry into an int array.
	 */
	public static int[] vegasGamesOn = null;
	public static String[] vegasGamesNames = {"Spin and Win", "Bubble Pop", "Scratch and Win"};
	
	/**
	 * Empty until filled from "BadImageVersionCode".
	 */
	public static int[] badImageVersionCodes = new int[]{};
	
	/**
	 * Both orders start as empty arrays and are filled from "HomeButtonOrder" and
	 * "MoreButtonOrder".
	 */
	public static int[] mainScreenButtonsList = new int[0];
	public static int[] moreScreenButtonsList = new int[0];
	public static boolean hasMainSearch = true;
	public static String startScreen = "";
	
	/**
	 * A boxed Integer assigned twice per run: first from "GameLoginType", then from the "Games"
	 * object's loginType, or 0 when that object is absent. The second assignment decides the final
	 * value.
	 */
	public static Integer vegasLoginType = 0;
	public static boolean usesLogoInDetailsScreens = true;
	
	public static boolean hasDetailedListScreen = false;
	public static boolean hasDetailedListPrice = true;
	
	public static boolean usesGridButtons = true;
	
	public static boolean runEventLog = false;
	public static boolean hasFavourites = true;
	
	public static boolean hasDollarRewards = false;
	
	public static boolean inlineGallon = true;
	public static boolean showBirthdate = true;
	public static boolean showListScreenIcon = true;
	/**
	 * Kept as the string "true" rather than a boolean, and not changed by the methods here.
	 */
	public static String showUPC = "true";
	
	public static boolean hasCouponsBadge = false;
	public static boolean hasAmenitiesFilter = true;
	public static boolean forceStationScreenImage = false;
	public static boolean stationScreenGasTypeAsLabel = true;
	public static boolean stationDetailsShowImage = true;
	public static boolean addressCallButton = true;
	
	public static boolean showBackgroundInFeedback = false;
	public static boolean hasBackgroundImage = false;
	public static boolean hideMainScreenButtons = false;
	public static boolean stationPhotoInFrame = true;
	public static boolean feedbackReplyDefaultOn = true;
	
	public static boolean oldStyleListScreen = false;
	public static boolean showDisplayName = false;
	public static boolean mainScreenAlwaysShowLogo = true;
	public static boolean hasTextUnderButton = false;
	public static boolean hasRouting = false;
	public static boolean singleListPromotions = true;
	public static boolean hasDisclaimerInStationScreen = false;
	
	public static boolean hasMainButtonsText = true;
	public static boolean usesPromotionToggle = false;
	public static boolean showMapOnNearMe = true;
	public static boolean hasTireCare = false;
	public static boolean hasTraffic = false;
	public static boolean hasOneStoreTab = false;
	public static boolean hasIdeas = false;
	public static boolean hasFeedbackTab = false;
	public static boolean hasMessagesTab = false;
	public static boolean hasRewardsTab = false;
	public static boolean hideDealsTab = false;
	public static boolean hasVegasEffectTab = false;
	public static boolean hasRewardTransactions = false;
	public static boolean hasRewardDetails = false;
	
	
	public static boolean hasDealsDetails = true;
	
	public static boolean hasGlobalDeals = true;
	public static boolean hasGlobalDealsOnMain = false;
	public static boolean showAllStoresDisplayForPromotions = false;
	
	public static boolean stationDetailsShowAddress = true;
	public static boolean listScreenSearchBar = true;
	public static boolean multipleFavorites = true;
	public static boolean hasNoFavoritesTextInCouponScreen = false;
	public static boolean showAllStoresInFeedback = true;
	public static boolean showZipInListScreen = false;
	public static String buttonSearchNear_me = "Near Me";
	public static String buttonSearchCityZip = "Search";
	public static String buttonDealAlerts = "Deals";
	public static String buttonFeedback = "Feedback";
	public static String buttonFavorites = "Favorites";
	public static String buttonMore = "More";
	public static String searchBarHint = "";
		
	public static boolean repeatMainScreenLogoBack = false;
	public static boolean showMainScreenLines = false;
	public static boolean showDealInMenu = false;
	public static boolean showStationScreenIcons = true;
	public static int webviewType = 0;

	public static boolean forceMaxBrightnessForBarcodes = false;
	
	/**
	 * Both loading texts start null. resetSettings builds them from the station words, and only
	 * while they are still null.
	 */
	public static String loadingStation = null;
	public static String loadingStations = null;
	
	// color for the loader background screen while Application initialization
	public static int initScreenColor = Color.WHITE;
	/**
	 * Stays true when "InitLoaderBlack" is missing and otherwise takes the configured value.
	 */
	public static boolean initLoaderBlack = true;
	
	/**
	 * init skips all loading only when this is true and a configuration with a brands map is
	 * already present.
	 */
	public static boolean inited = false;
	
	public static boolean hasRewardsValidation = false;
	
	public static boolean hasRewardsTransactions = false;
	public static boolean hasRewardsDetails = false;
	
	public static boolean showAllFiltersInList = false;
	public static boolean showPhoneNumberInStationScreen = false;
	
	public static boolean hasSuperfluousDetailsButton = false;
	
	/**
	 * A boxed Boolean that is null until configured. setBasicSettings unboxes it in a branch, so a
	 * missing "CenterStoreLayout" entry ends that run with false.
	 */
	public static Boolean centerStoreLayout;
	
	/**
	 * Derived from centerStoreLayout: CENTER_HORIZONTAL when it is true, LEFT when it is false.
	 */
	public static int stationScreenStoreLayoutTextGravity = Gravity.LEFT;
	public static boolean hasRateThisApp = false;
	public static boolean hasShareThisApp = false;
	public static boolean hasSettingsInMore = false;
	public static boolean showPricesUpdatedTime = false;
	
	
	public static boolean repeatingTabs = false;
	
	public static boolean largeMainBack = false;
    /**
     * Drawable resource id of the image for the about screen.
     */
    public static int aboutImage = R.drawable.wgasbuddy;
    
	/**
	 * The style numbers start at 0. Main, station, list, deal and menu styles are read from
	 * configuration, while the map and barcode styles are not assigned here.
	 */
	public static int mainScreenStyle = 0;	
	public static int stationScreenStyle = 0;
	public static int dealScreenStyle = 0;
	public static int listScreenStyle = 0;
	public static int mapScreenStyle = 0;
	public static int menuScreenStyle = 0;
	public static int barcodeScreenStyle = 0;
	public static int dealsTitleColor = Color.BLACK;
	public static int detailsTextColor = Color.BLACK;
	
	public static int baseCountry = 1;
	public static int mainScreenStretchButton = 0;
	
	public static int minCheckinTypes = 0;

	public static int spinnerColor = Color.BLACK;

	public static int vegasEffectTopMargin = 0;
	
	// words descriptions of various types of stations
	public static String stationDescriptionSingular = "Station";
	/**
	 * resetSettings replaces both station words with the "station_singular" and "station_plural"
	 * style texts before deriving other labels from them.
	 */
	public static String stationDescriptionPlural = "Stations";
	public static String barcodeScreenCashier = "CASHIER";
	public static String checkInLabel = "Check In";
	public static String scannerWarningTitle = "";
	public static String scannerWarningText = "";
	
	public static String autocompleteFrom = "From:"; 
	public static String autocompleteTo = "To:"; 

	public static String stationDetailsFoodListName = null;
	
	public static String retryText = "Try Again";
	public static String gpsOnText = "";
	public static String gpsOffText = "";
	public static String pushOnText = "";
	public static String pushOffText = "";
	
	/**
	 * These station labels start null so that resetSettings can fill each one with a default built
	 * from the station words. Any that are already non-null, for example from configuration or a
	 * previous run, keep their value.
	 */
	public static String noStationFound = null;
	public static String noFavorites = null;
	public static String stationScreenInstructions = null;
	public static String stationScreenPromotions = null;
	public static String stationScreenDirections = "Directions";
	public static String stationScreenTitle = null;
	public static String stationDetailsTitle = null;
	public static String stationFeedbackTitle = null;
	public static String promotionsTitle = null;
	public static String stationScreenFeedback = null;
	public static String stationDetailsHours = null;
	public static String stationDetailsFeatures = null;
	public static String stationTab = null;
	public static String stationListTitle = null;
	
	public static String stationScreenStationServices = null;
	
	/**
	 * Null until resetSettings builds the nine-entry station menu. It also stays null or unchanged
	 * when that method returns early over a missing station word.
	 */
	public static String[] contextMenuListItems = null;
	public static String noCampaignsText = "There are no deals available at this time. Please check back later!";
	public static String loadingCampaignsText = "Loading the campaigns";
	public static String campaignsScreenTitle = "Ideas Bank";
	public static String ideasScreenTitle = "Submit Idea";
	public static String setFavoritesText = "Set as Favorite";
	
	public static String reinitMessage = "";
	public static String scannerManualInputTitle = "";
	public static String mainFeedbackPhoneNumber = null;
	public static String loadingDeals = "Please wait while loading Deals.";
	public static String loadingCoupons = "Please wait while loading Deals.";
	public static String barcodeScreenLoyaltyButtonText = "Show Rewards Barcode";
	public static String couponScreenName = "Deals";
	public static String checkInText = "Check In";
	public static String menuSubtitle = "";
	public static String dealsSubtitle = "";
	public static String couponsSubtitle = "";
	public static String couponNameSingular = "Coupon";
	public static String couponNamePlural = "Coupons";
	public static String dealsName = "In-Store Specials";
	public static String barcodeButtonText = "Show Barcode";
	public static String paymentTypesName = "Payment Types";
	public static String addToFavorites = "Add to Favorites";
	public static String removeFromFavorites = "Remove from Favorites";
    
    /*============================*/
	/*	BRIGHTIDEAS TEXTS		  */
	/*============================*/
    
    public static String brightIdeasCampaignScreenDescription = "Help Northwind Fuel innovate by submitting your ideas regarding a variety of topics. Using your Facebook login, submit your ideas about Northwind Fuel.";
    public static String brightIdeasCampaignScreenNoCampaigns = "There are no campaigns available at this time. Please check back later!";	
	public static String brightIdeasIdeasScreenNotLoggedIn = "You will be prompted to log in to Facebook to submit this idea.";
	public static String brightIdeasIdeasScreenLoggedIn = "You are currently logged into Facebook and can submit ideas.";
	public static String brightIdeasIdeasScreenTitleLabel = "Title";
    public static String brightIdeasIdeasScreenDescriptionLabel = "Description";
    public static String brightIdeasIdeasScreenTagLabel = "Tags";
    public static String brightIdeasIdeasScreenSubmitText = "Submit Idea";
    public static String brightIdeasIdeasScreenAgreeToTerms = "By submitting this idea you are agreeing to the Terms and Conditions";
	public static String brightIdeasIdeasScreenTermsButtonText = "Terms and Conditions";
    public static String brightIdeasIdeasScreenSubmitError = "Your Idea cannot be submitted at this time due to an error. Please try again later.";
    public static String brightIdeasIdeasScreenSubmitSuccess = "Thanks for submitting your Idea.";
    public static String brightIdeasIdeasScreenSpinnerTitle = "Categories";
    public static String brightIdeasIdeasScreenSubmitLoading = "Submitting Idea";
    
    public static String brightIdeasIdeasScreenNoTitleError = "Please choose a title.";
    public static String brightIdeasIdeasScreenNoDescriptionError = "Please write a description.";
    public static String brightIdeasIdeasScreenNoCategoryError = "Please select a category.";
    /*============================*/
	/*	CHECK IN SCREEN TEXTS	  */
	/*============================*/
    public static String checkInScreenMinimumNetworksError = "Please share with at least {0} {1}.";
    public static String checkInScreenNetworkNameSingular = "social network";
    public static String checkInScreenNetworkNamePlural = "social networks";
    public static String checkInScreenShareWithText = "Share With:";
    public static String checkInScreenShareSignInText = "Sign In";
    public static String checkInScreenSpinnerLabel = "Please choose a {0}:";
    public static String checkInScreenSubmitText = "Check In Here";
    public static String checkInScreenPartialFailText = "Check in successful. We were unable to check in to the following services: ";
    public static String checkInScreenSignInError = "There was a problem signing into {0}. Please try again later.";
    
    
    /*============================*/
	/*	CODE ENTRY SCREEN TEXTS	  */
	/*============================*/
    
    public static String codeEntryScreenDescription = "Watch for new {0} credit codes sent by email, SMS, facebook or other social media!";
    public static String codeEntryScreenCodeListTitle = "Codes received by this app:";
    public static String codeEntryScreenDeleteButtonText = "del";
    public static String codeEntryScreenInvalidCodeTitle = "Invalid code";
    public static String codeEntryScreenInvalidCodeMessage = "Please enter a credit code.";
    
    public static String vegasSocialNoLoginTitle = "No Login";
    public static String vegasSocialNoLoginMessage = "No Login.";
    
    public static String dealDetailsScreenExpiryDate = "Expires: {0}";
    public static String dealDetailsScreenUseButtonText = "Use This {0}";
    public static String dealDetailsScreenTermsButtonText = "Offer Details";
    public static String dealDetailsScreenUseStringSingular = " use ";
    public static String dealDetailsScreenUseStringPlural = " uses ";
    /**
     * Combines a count with the singular or plural use string in its {1} slot. With 1 and " use "
     * it reads "1 use remaining".
     */
    public static String dealDetailsScreenUseText = "{0}{1}remaining";
    
    public static String displayPrefsScreenDistanceUnitText = "Please select distance unit to display.";
    
    public static String feedbackScreenLoadingSpinnerError = "No {0} found near your location. Select a {1} using the {2} Locator and submit your feedback from the {3} page.";
    public static String feedbackScreenEmptySpinnerError = "Please wait until the dropdown list is loaded and select a {0} or department.";
    public static String feedbackScreenNoSelectionError = "Please select a {0} or department.";
    public static String feedbackScreenLoadingText = "Loading...";
    
    public static String leaderScreenAllGamesText = "All games";
	public static String leaderScreenMonthText = "Monthly";
	public static String leaderScreenAllTimeText = "All Time";
	public static String leaderScreenRankText = "Rank";
	public static String leaderScreenNameText = "Name";
	public static String leaderScreenCreditsText = "Credits";

	public static String listScreenFuelText = "Fuel: {0}";
	public static String listScreenAmenityFilterSingular = "amenity filter";
	public static String listScreenAmenityFilterPlural = "amenity filters";
	public static String listScreenAmenityNumber = "{0} {1} applied.";
	public static String listScreenAllFuelsLabel = "Displaying {0} with all fuel types.";
	public static String listScreenSomeFuelsLabel = "Displaying {0} with {1} only.";
	public static String listScreenAmenitiesLabel = "Amenities: ";
	public static String listScreenAnyAmenities = "Any";
	public static String listScreenDistanceText = "Distance";
	public static String listScreenResultsText = "Results: {0} {1}";
	public static String listScreenShowMoreLabel = "Show More";
	public static String listScreenStationsShownLabel = "Displaying {0} of {1}";
	public static String listScreenNorthAbbreviation = "N";
	public static String listScreenSouthAbbreviation = "S";
	public static String listScreenEastAbbreviation = "E";
	public static String listScreenWestAbbreviation = "W";
	
	public static String setStationAsFavoriteMessage = "Do you want to set this {0} as {1}?";
	public static String open247 = "Open 24/7";
	public static String yesString = "Yes";
	public static String noString = "No";
	public static String okString = "OK";
	public static String ignoreString = "Ignore";
	public static String cancelString = "Cancel";
	
	public static String mainScreenLikeThisAppTitle = "Feedback";
	public static String mainScreenLikeThisAppMessage = "Do you like this app?";
	public static String mainScreenRateThisAppTitle = "Rate This App";
	public static String mainScreenRateThisAppMessage = "Would you like to rate this app?";
	public static String mainScreenSuggestionTitle = "Feedback";
	public static String mainScreenSuggestionMessage = "Would you like to submit a comment or suggestion?";
	public static String mainScreenPurchaseSuccessful = "Purchase successful";
	public static String mainScreenBuyMore = "Buy more";
	public static String mainScreenDone = "Done";
	
	public static String mapScreenNoRouteMessage = "No route found. Please try again.";
	public static String mapScreenApplyFiltersMessage = "Apply search preferences";
	public static String mapScreenFiltersAppliedMessage = "search preferences were applied";
	public static String mapScreenFiltersNotAppliedMessage = "search preferences were not applied";
	
	public static String messageListScreenDeleteButtonTitle = "Delete";
	public static String messageListScreenDeletingMessage = "Deleting...";
	public static String messageListScreenNoMessagesMessage = "No messages available.";
	public static String messageListScreenDeletedMessage = "Messages deleted";
	public static String messageListScreenDeletedMessageSingular = "Message deleted";
	
	public static String modeScreenDescription = "You can change search preferences at anytime with our new advanced search preferences options.";
	
	public static String prizesScreenCouponsText = "Coupons";
	public static String prizesScreenPlay1Text = "Play 1";
	public static String prizesScreenPlay2Text = "Play 2";
	public static String prizesScreenPlay3Text = "Play 3";
	public static String prizesScreenAvailableText = "Prizes Available: ";
	public static String prizesScreenPrizeText = "Prize";
	public static String prizesScreenEndText = "Ends: ";
	public static String prizesScreenValueText = "Retail Value: ";
	public static String prizesScreenCreditsText = "Credits";
	public static String prizesScreenWinText = "Win";
	
	public static String promotionScreenNoPromotionAvailable = "No {0} available.";
	public static String promotionScreenDealsType = "Deals";
	public static String promotionScreenCouponsType = "Coupons";
	
	public static String rewardsScreenPointsBalanceText = "Your Points Balance:";
	public static String rewardsScreenInvalidNumberText = "Please enter a valid member number.";
	public static String rewardsScreenGallonAbbreviation = "/g";
	public static String rewardsScreenSuccessfulRegistrationMessage = "Registration completed successfully.";
	
	public static String shareAppTextMessage = "Text Message";
	public static String shareAppEmail = "Email";
	public static String shareAppSendMail = "Send mail...";
	
	public static String socialNetworksSignIn = "Sign in"; 
	public static String socialNetworksSignOut = "Sign out";
	public static String socialNetworksSignOutQuestion = "Sign out of {0}?";
	public static String socialNetworksCancel = "Cancel";
	public static String socialNetworksSigningErrorMessage = "There was a problem signing into {0}. Please try again later.";
	
	public static String standardActivityLeaveApp = "Do you want to leave the app?";
	public static String standardActivityNewMessagesTitle = "New Messages";
	public static String standardActivityNewMessagesMessage = "You have {0} new messages. Please click \"OK\" to view them.";
	public static String standardActivityLeaveScreen = "Do you want to leave the screen?";
	
	public static String stationScreenBusinessHours = "Business hours";
	
	public static String statsScreenMonthlyRankText = "Monthly Rank";
	public static String statsScreenInvalidNameTitle = "Invalid name";
	public static String statsScreenInvalidNameMessage = "Please enter a valid name.";
	
	public static String tireCareCallButtonText = "Call Nationwide Dispatch\n1-800-555-0199";
	public static String tireCareCurrentLocation = "My Current Location:";
	public static String tireCarePhoneNumber = "18005550199";
	
	public static String transactionListScreenLoadingMessage = "Loading Transactions";
	public static String transactionListScreenNoTransactionsMessage = "No transactions available.";
	
	public static String vegasEffectBubbleCloudCreditsText = "Credits";
	public static String vegasEffectBubbleCloudWonText = "Won";
	public static String vegasEffectBubbleCloudPopLeftText = "Pops Left";
	public static String vegasEffectBubbleCloudTitleText = "Pop 5 Bubbles";

	public static String vegasEffectBubbleCloudSubtitleText = "Match 3 to Win";
	public static String vegasEffectBubblePlayText1 = "Play Now";
	public static String vegasEffectBubblePlayText2 = "(3 credits)";
	public static String vegasEffectBubblePopPostLeaderboardTitle = "Congratulations!";
	public static String vegasEffectBubblePopPostLeaderboardMessage = "Please enter a nickname to post your score on the leaderboard.";
	public static String vegasEffectBubblePopMoreCreditsTitle = "Need more credits?";
	public static String vegasEffectBubblePopMoreCreditsMessage = "Come back tomorrow for more free credits.";
	public static String vegasEffectBubbleArrowMessage = "Tap to Play";
	
	public static String vegasEffectMainAskForRewardsCard = "To play Spin & Win, you must be a registered Maple Stop Rewards Card member.\n\nDo you have a Maple Stop Rewards Card?";
	public static String vegasEffectMainGetACardMessage = "Please visit your local Maple Stop store to get a card.\n\nIt's 100% free!";
	public static String vegasEffectMainRegisteredQuestion = "Have you registered your Maple Stop Rewards Card?";
	public static String vegasEffectMainRegisteredQuestionYes = "Yes - Sign in";
	public static String vegasEffectMainRegisteredQuestionNo = "No - Register";
	public static String vegasEffectMainEnterNameTitle = "Enter name";
	public static String vegasEffectMainEnterNameMessage = "Please enter your user name.";
	public static String vegasEffectSocialNetworksInstructions = "To play games, please sign in using one of the following popular services.";
	public static String vegasEffectSocialNetworksSpinnerTitle = "Pick a Social Network";
	public static String vegasEffectSocialNetworksSignInRequired = "(Sign In Required)";
	public static String vegasEffectSocialNetworksSignOut = "Sign Out of Games";
	
	public static String vegasEffectSpinnerPayoutTitle = "PAYOUT";
	public static String vegasEffectSpinnerCreditsTitle = "CREDITS";
	public static String vegasEffectSpinnerPlayTitle = "PLAY";
	public static String vegasEffectSpinnerLastPlayTitle = "LAST PLAY";
			
	public static String rewardsScreenHistoryButtonText = "Show Rewards Details";
	
	public static String birthdateScreenInstructions = "Please enter your birth date to view age-limited promotions.";
	
	public static String longPressMenuText = "";
	
	public static String customDialogDefaultTitle = "An error has occured.";
	public static String customDialogDefaultMessage = "There was a problem with your connection. Please try again later.";
	public static String loyaltyBarcodeError = "Failed to get barcode image";
    public static String badPhone = "Please enter a correct, complete phone number";

    public static String menuTitle = null;
    
    public static String rewardsPassword2Title = "";
    public static String rewardsPassword2Message = "";
    public static String rewardsPassword2Invalid = "";

    public static String phonePrepend = "";
    public static boolean hasShowBarcode = false;
    
    /**
     * -1 marks no value. setBasicSettings changes it only when the configured number is not -1.
     */
    public static int badTokenNumber = -1;
	
	/**
	 * Returns oldString unless it is null, so it never replaces an existing value. An empty string
	 * counts as present: assignIfNull("", "x") returns "", and assignIfNull(null, "x") returns
	 * "x".
	 */
	public static String assignIfNull(String oldString, String newString) {
		return (oldString == null) ? newString : oldString; 
	}
	
	/**
	 * Copies the default brand's entry map from GlobalVars.brandStyles into the static fields. It
	 * returns false when the first block hits a NullPointerException and true otherwise. It
	 * assumes a configuration has already been loaded, which init arranges before calling
	 * resetSettings.
	 */
	public static boolean setBasicSettings() {
		Map values;
		try {
			// If brandStyles, its brands map or the default brand's entry is missing, values ends
			// up null or the lookup itself throws. Either way a NullPointerException reaches the
			// catch below, and the method returns false.
			values = GlobalVars.brandStyles.brands.get(GlobalVars.brandStyles.defaultBrand);
			webUrl = (String)values.get("WebUrl");
			vegasUrl = (String)values.get("VegasUrl");
			// Boolean and Integer entries are unboxed into primitives. A missing key therefore
			// throws NullPointerException and ends the whole first block, unlike the String and
			// Point casts, which just store null.
			isProd = (Boolean)values.get("IsProd");
			hasShowBarcode = (Boolean)values.get("HasShowBarcode");
			showPricesUpdatedTime = (Boolean)values.get("ShowPricesUpdatedTime");
			// The null test runs first, so a missing key yields true without unboxing. A stored
			// false yields false.
			initLoaderBlack = (((values.get("InitLoaderBlack")) == null) || (Boolean) (values.get("InitLoaderBlack")));
			mainScreenButtonsList = UIUtils.objectArrayToInt((Object[])values.get("HomeButtonOrder"));
			hasMainSearch = (Boolean)values.get("HomeScreenSearchBar");
			vegasGamesOn = UIUtils.objectArrayToInt((Object[])values.get("GamesOn2"));
			vegasLoginType = (Integer)values.get("GameLoginType");
			usesTabs = (Boolean) values.get("HasTabs");
			showBirthdate = (Boolean) values.get("ShowBirthdate");

			// These two keep the StyledTextViewData objects themselves. The lines that follow read
			// only the .text of each entry, so a missing entry there throws NullPointerException
			// on the dereference.
			VegasEffectBubblePopPlayText = (StyledTextViewData)values.get("PopBubbleGamePlayTitle");
			VegasEffectBubblePopPlayText2 = (StyledTextViewData)values.get("PopBubbleGamePlaySubTitle");
			addToFavorites = ((StyledTextViewData)values.get("AddToFavorites")).text;
			setFavoritesText = ((StyledTextViewData)values.get("SetAsFavorites")).text;
			scannerManualInputTitle = ((StyledTextViewData)values.get("ScannerManualInputTitle")).text;
			setStationAsFavoriteMessage = ((StyledTextViewData)values.get("SetAsFavoritesMessage")).text;
			removeFromFavorites = ((StyledTextViewData)values.get("RemoveFromFavorites")).text;
			searchBarHint = ((StyledTextViewData)values.get("SearchBarHint")).text;
			rewardsNotifier = ((StyledTextViewData)values.get("rewardsnotifier")).text;
			stationScreenPromotions = ((StyledTextViewData)values.get("PromotionsText")).text;
			phonePrepend = ((StyledTextViewData)values.get("PhonePrepend")).text;
			// Compares the unboxed number with 0, for example 0 gives true and 2 gives false.
			removeSocialNetworks = (Integer)values.get("SocialNetworkListType") == 0;
			alwaysShowMenuList = (Boolean)values.get("AlwaysShowMenuList");
			hasSolbetorIcon = (Boolean)values.get("HasSolbetorIcon");
			mainScreenAlwaysShowLogo = ((Boolean)values.get("MainScreenAlwaysShowLogo"));
			runEventLog = ((Boolean)values.get("EventLog"));
			spinnerColor = (Integer)values.get("SpinnerColor");
			// Unboxing here also fails on a missing key. When the value is -1, badTokenNumber
			// keeps whatever it held before, -1 on the first run.
			int intVal = (Integer)values.get("BadTokenNumber");
			if (intVal != -1) {
				// Adds one and doubles. A configured 3 becomes (3+1)*2 = 8, and 0 becomes 2.
				badTokenNumber = (intVal+1)*2;
			}
			rewardsPassword2Title = ((StyledTextViewData)values.get("LoyaltyLoginLabelPassword2Title")).text;
			rewardsPassword2Message = ((StyledTextViewData)values.get("LoyaltyLoginLabelPassword2Message")).text;
			rewardsPassword2Invalid = ((StyledTextViewData)values.get("LoyaltyLoginLabelPassword2Invalid")).text;
			reinitMessage = ((StyledTextViewData)values.get("ReinitMessage")).text;
			leaderScreenAllGamesText = ((StyledTextViewData)values.get("LeaderScreenAllGamesText")).text;
			badImageVersionCodes = UIUtils.objectArrayToInt((Object[])values.get("BadImageVersionCode"));
			gpsOnText = ((StyledTextViewData)values.get("GPSOnText")).text;
			gpsOffText = ((StyledTextViewData)values.get("GPSOffText")).text;
			pushOnText = ((StyledTextViewData)values.get("PushOnText")).text;
			pushOffText = ((StyledTextViewData)values.get("PushOffText")).text;
			vegasSocialNoLoginTitle = ((StyledTextViewData)values.get("VegasSocialNoLoginTitle")).text;
			vegasSocialNoLoginMessage = ((StyledTextViewData)values.get("VegasSocialNoLoginMessage")).text;
			// Uses the same unboxing as the other Integer entries, so a missing "HomeLogoYPadding"
			// also ends the block.
			homeLogoYPadding = ((Integer)values.get("HomeLogoYPadding")).intValue();
			stationScreenStationServices = ((StyledTextViewData)values.get("StationScreenStationServices")).text;
			// Builds a new Point instead of changing the configured one, so repeated runs halve
			// the original values again rather than halving an already halved Point.
			Point point = (Point)values.get("MainScreenButtonsExtraPadding");
			mainScreenButtonsExtraPadding = new Point();
			// Integer division truncates, so a configured (7, 10) becomes (3, 5).
			mainScreenButtonsExtraPadding.x = point.x / 2;
			mainScreenButtonsExtraPadding.y = point.y / 2;
			cloudPos = (Point)values.get("CloudPos");
			creditsPos = (Point)values.get("CreditsPos");
			creditsWonPos = (Point)values.get("CreditsWonPos");
			popsLeftPos = (Point)values.get("PopsLeftPos");
			// True only if tab number 5 appears in the converted "TabsOn" list. For example [1, 5,
			// 7] gives true and [1, 2] gives false.
			hasFeedbackTab = UIUtils.intIsInArray(5, UIUtils.objectArrayToInt((Object[])values.get("TabsOn")));
			minCheckinTypes = (Integer)values.get("MinCheckinTypes");
			moreScreenButtonsList = UIUtils.objectArrayToInt((Object[])values.get("MoreButtonOrder"));
			initScreenColor = (Integer)values.get("InitScreenColor");
			minBirthdayYear = (Integer)values.get("MinBirthdayYear");
			feedbackReplyDefaultOn = (Boolean)values.get("FeedbackReplyDefaultOn");
			hasCheckIn = (Boolean)values.get("HasCheckin");
			usesLogoInDetailsScreens = (Boolean)values.get("UsesLogoInDetailsScreens");
			showListScreenIcon = (Boolean)values.get("ShowListScreenIcon");
			hasBackgroundImage = (Boolean)values.get("hasBackgroundImage");
			showBackgroundInFeedback = (Boolean)(values.get("HasBackgroundInFeedback"));
			showAllFiltersInList = (Boolean) values.get("ShowAllFiltersInList");
			hasFavourites = (Boolean) values.get("HasFavorites");
			hasRateThisApp = (Boolean) values.get("HasRateThisApp");
			hasShareThisApp = (Boolean) values.get("HasShareThisApp");
			scannerWarningTitle = ((StyledTextViewData)values.get("ScannerWarningTitle")).text;
			scannerWarningText = ((StyledTextViewData)values.get("ScannerWarningText")).text;
			multipleFavorites = (Boolean) values.get("MultipleFavorites");
			mainScreenStretchButton = (Integer)values.get("MainScreenStretchButton");
			repeatMainScreenLogoBack = (Boolean)values.get("MainScreenRepeatLogoBackground");
			stationScreenStyle = (Integer)values.get("StationScreenStyle");
			mainScreenStyle = (Integer)values.get("MainScreenStyle");
			listScreenStyle = (Integer)values.get("ListScreenStyle");
			dealScreenStyle = (Integer)values.get("DealScreenStyle");
			menuScreenStyle = (Integer)values.get("MenuScreenStyle");
			// Passes the field's current colour as the second argument, so each run hands over
			// what the previous run left, starting with the initial constant.
			VegasEffectArrowMessageColour = UIUtils.RGBAtoARGB(((StyledTextViewData)values.get("VegasEffectBubblePopArrowTextColour")).text, VegasEffectArrowMessageColour);
			VegasEffectArrowMessageShadowColour = UIUtils.RGBAtoARGB(((StyledTextViewData)values.get("VegasEffectBubblePopArrowTextShadowColour")).text, VegasEffectArrowMessageShadowColour);
			VegasEffectBubblePopTextColour =  UIUtils.RGBAtoARGB(((StyledTextViewData)values.get("VegasEffectBubblePopTextColour")).text, VegasEffectBubblePopTextColour);
			menuSubtitle = ((StyledTextViewData)values.get("MenuSubtitle")).text;
			mainFeedbackPhoneNumber = ((StyledTextViewData)values.get("MainFeedbackPhoneNumber")).text;
			startScreen = ((StyledTextViewData)values.get("StartScreen")).text;
			centerStoreLayout = (Boolean)values.get("CenterStoreLayout");
			// Unboxing a null centerStoreLayout throws here, before either gravity is set.
			if (centerStoreLayout) {
				stationScreenStoreLayoutTextGravity = Gravity.CENTER_HORIZONTAL;
			} else {
				stationScreenStoreLayoutTextGravity = Gravity.LEFT;
			}
			// Reads the long-press menu label through UIUtils.getSetting instead of from values. A
			// null result makes the next line throw, which ends the block with false.
			StyledTextViewData data = (StyledTextViewData)UIUtils.getSetting(-1, "relativelayoutstation_screen_layout_menu");
			longPressMenuText = data.text;
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			return false;
		}
		// Reached only when the first block finished, so values is not null here. Failures in this
		// block and the next are printed but do not change the true result.
		try {
				Object oo = values.get("Loyalty");
				if  (oo != null) {
					// Replaces rewards only when "Loyalty" is present. Otherwise the object set in
					// init remains.
					rewards = (ExternalRewardsObject)oo;
				}
				oo = values.get("Games");
				if  (oo != null) {
					// Overrides the "GameLoginType" value read earlier, so the "Games" object wins
					// when both exist.
					vegasLoginType = ((ExternalGamesObject)oo).loginType;
				} else {
					// Without a "Games" entry the login type becomes 0, whatever "GameLoginType"
					// held.
					vegasLoginType = 0;
				}

		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		// Also catches ClassCastException, so a "Share" entry of another type only gets logged and
		// share keeps its previous object.
		try {
			Object oo = values.get("Share");
			if  (oo != null) {
				share = (ExternalShareObject)oo;
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		} catch (ClassCastException ex) {
			ex.printStackTrace();
		}
		return true;
	}
	

	/**
	 * Loads a configuration into GlobalVars.brandStyles if needed and applies it with
	 * resetSettings. It returns false when the package lookup, the resource deserialization or
	 * resetSettings fails, and true otherwise, including when everything is already loaded.
	 */
	public static boolean init(Context context) {
		// Nothing is reloaded when inited is true and a configuration with a brands map exists. In
		// that case the method goes straight to returning true.
		if (!(inited && (GlobalVars.brandStyles != null)  && (GlobalVars.brandStyles.brands != null) && (GlobalVars.brandStyles.brands != null))) {
			try {
				// The returned package info is not used. Only the lookup's success matters, and a
				// NameNotFoundException returns false before any setting changes.
				context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return false;
			}	

			// Fresh objects go in before the configuration is applied, so a brand without
			// "Loyalty" or "Share" entries ends up with empty objects rather than those of an
			// earlier brand.
			rewards = new ExternalRewardsObject();
			share = new ExternalShareObject();

			boolean executeSetBasicAfterInit;
			SharedPreferences sharePrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			// Falls back to "0" when the preference has never been written.
			String lastVersion = sharePrefs.getString("confNumber", "0");

			// the cached copy is named after the network id, which only a loaded configuration knows (GlobalVars.getNetworkID
			// would call init again): with none loaded yet, as when the start did not go through InitScreen, read the shipped one
			if ("0".equals(lastVersion) && GlobalVars.brandStyles != null) {
				executeSetBasicAfterInit = false;
				// A non-null cached configuration replaces the current one, and the bundled
				// resource is skipped. A null result sends the code to the bundled resource
				// instead.
				Configs cachedConfigs = (Configs)UIUtils.loadFile("brandStyles2", context);
				if (cachedConfigs == null) {
					executeSetBasicAfterInit = true;
				} else {
					GlobalVars.brandStyles = cachedConfigs;
				}
			} else {
				// Any stored number other than "0", or no configuration in memory at all, always
				// reloads from the bundled resource.
				executeSetBasicAfterInit = true;
			}

			if (executeSetBasicAfterInit) {
				InputStream instr = null;
				// The loop runs exactly twice on success: the first pass sets instr, and the
				// second reads the object and breaks. Each listed exception returns false at once,
				// so the loop cannot spin.
				while (true) {
	   				try {
						// first pass opens the raw resource, second pass deserializes the configuration from it
	   					if (instr == null) {
	   						instr = context.getResources().openRawResource(R.raw.brand_styles4);
	   					} else if (instr != null) {
	   						// Closing the ObjectInputStream also closes the underlying resource
	   						// stream it wraps.
	   						ObjectInputStream  stringIn = new ObjectInputStream(instr);
	   						// A stream holding an object of another type would throw
	   						// ClassCastException here. That exception is not one of those caught
	   						// below.
	   						GlobalVars.brandStyles = (Configs)stringIn.readObject();
	   						stringIn.close();
	   						break;
	   					} 
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return false;
					} catch (StreamCorruptedException e) {
						e.printStackTrace();
						return false;
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						return false;
					}
				}
			}
			// Both paths end here, so a cached and a bundled configuration are applied the same
			// way. Deleting "brandStyles2" on failure means the next init will not pick up the
			// same cached configuration again.
			if (!resetSettings(context)) { 
				UIUtils.deleteFile("brandStyles2", context);
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Applies the loaded configuration and then derives values that depend on the Context. It
	 * returns false only when setBasicSettings fails. Otherwise it returns true, even when it
	 * stops early because a station word is missing.
	 */
	public static boolean resetSettings(Context context) {

		if (!setBasicSettings()) {
			return false;
		}
		
			// Resets the brightness values saved in UIUtils to -1 whenever the settings are
			// reapplied.
			UIUtils.savedWindowBrightness = -1.0;
			UIUtils.savedSystemBrightness = -1;
			
			// Both colours come from the brandblack colour resource, whatever the configuration
			// holds.
			AppSettings.dealsTitleColor = context.getResources().getColor(R.color.brandblack);
			AppSettings.detailsTextColor = context.getResources().getColor(R.color.brandblack);
			// Runs after the configuration values are in place. Any label it sets to a non-null
			// value survives, because the defaults further down are applied only through
			// assignIfNull.
			SpecificSettings.setSpecificSettings(context);
			float density = context.getResources().getDisplayMetrics().density;
			// Each side is padding's side times the density, truncated by the int cast. At density
			// 1.5 this gives left 19 (13 × 1.5 = 19.5) and right 39, with top and bottom 0,
			// because padding has zero top and bottom.
			AppSettings.dropDownPadding = new Rect();
			AppSettings.dropDownPadding.left = (int)(padding.left * density);
			AppSettings.dropDownPadding.right = (int)(padding.right * density);
			AppSettings.dropDownPadding.top = (int)(padding.top * density);
			AppSettings.dropDownPadding.bottom = (int)(padding.bottom * density);
			// The lookup result replaces the "Station" default before the check. If
			// VerifyFields.isNull reports it missing, the method returns true without setting any
			// station-derived text or the context menu.
			stationDescriptionSingular = UIUtils.getStyleText("station_singular", null);
			if (VerifyFields.isNull(stationDescriptionSingular)) {
				return true;
			}
			// Checked the same way as the singular word, so a missing plural word also skips
			// everything below while still reporting success.
			stationDescriptionPlural = UIUtils.getStyleText("station_plural", null);
			if (VerifyFields.isNull(stationDescriptionPlural)) {
				return true;
			}

			// Each label below is built only if it is still null, so texts set earlier take
			// priority. With the singular word "Store", loadingStation becomes "Please wait while
			// loading the store" and stationDetailsHours becomes "Store Hours".
			loadingStation = assignIfNull(loadingStation, "Please wait while loading the " + stationDescriptionSingular.toLowerCase());
			loadingStations = assignIfNull (loadingStations, "Please wait while loading " + stationDescriptionPlural.toLowerCase());
			noStationFound = assignIfNull(noStationFound, "No " + stationDescriptionPlural.toLowerCase() + " found near the area."); 
			noFavorites = assignIfNull(noFavorites, "You don't have favorites. You can add them from the " + stationDescriptionSingular + " screen.");
			stationScreenInstructions = assignIfNull(stationScreenInstructions, "Hours & Amenities"); 
			// stationScreenPromotions may already hold the configured "PromotionsText", and then
			// it stays unchanged. The default "<singular> Deals" applies only when it is null.
			stationScreenPromotions = assignIfNull(stationScreenPromotions, stationDescriptionSingular + " Deals");
			stationScreenTitle = assignIfNull(stationScreenTitle, stationDescriptionSingular);
			stationDetailsTitle = assignIfNull(stationDetailsTitle, stationDescriptionSingular+ " Features");
			stationFeedbackTitle = assignIfNull(stationFeedbackTitle, stationDescriptionSingular+ " Feedback");
			promotionsTitle = assignIfNull(promotionsTitle, stationDescriptionSingular+ " Deals");
			stationScreenFeedback = assignIfNull(stationScreenFeedback, stationDescriptionSingular+ " Feedback");
			stationDetailsHours = assignIfNull(stationDetailsHours, stationDescriptionSingular + " Hours");
			stationDetailsFeatures = assignIfNull(stationDetailsFeatures, stationDescriptionSingular + " Features");
			stationTab = assignIfNull(stationTab, stationDescriptionSingular);
			stationListTitle = assignIfNull(stationListTitle, stationDescriptionPlural);
			stationScreenStationServices = assignIfNull(stationScreenStationServices, stationDescriptionSingular + " Services");
			// This field already has a non-null value from its declaration, so this default
			// appears only if something sets the field to null before this point.
			listScreenStationsShownLabel = assignIfNull(listScreenStationsShownLabel, "Displaying %0 of %1 " + stationDescriptionPlural.toLowerCase());
			
			// the menu always has nine slots; without check-in the last one stays empty
			String[] str = 
					hasCheckIn ?
						new String[] {stationScreenStationServices, 
							context.getString(R.string.open_in_maps), 
							longPressMenuText,
							stationScreenPromotions,
							context.getString(R.string.add_to_my_street), 
							context.getString(R.string.remove_from_my_street),
							addToFavorites,
							stationScreenFeedback, 
							checkInLabel	
					} :	
				new String[] {stationScreenStationServices, 
							context.getString(R.string.open_in_maps), 
							longPressMenuText,
							stationScreenPromotions,
							context.getString(R.string.add_to_my_street), 
							context.getString(R.string.remove_from_my_street),
							addToFavorites,
							stationScreenFeedback,
							null
				};

			// Replaces the whole array in one assignment, so readers see either the earlier array
			// or the new one, never one that is partly filled.
			contextMenuListItems = str;

			return true;
		}
	
}
