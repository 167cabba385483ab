/*
 * Builds and fires the Android intents that open the app's screens, so callers pick a screen by
 * method name instead of assembling extras and flags themselves. Each instance binds one Context,
 * which serves as the intent source and, for result-returning launches, is cast to an Activity. It
 * also holds the default SharedPreferences and a device ID read once at construction. Most
 * launchers fill an Intent with extras under the key constants below, pass it through addTabFlags
 * to set task and animation flags from AppSettings, then call startActivity or
 * startActivityForResult. List searches also store their request object in GlobalVars.lastSearch,
 * so other code can reach the latest search after the screen is launched.
 */
package com.solbetor.finder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.solbetor.finder.controllers.TabsIntentController;
import com.solbetor.finder.objects.request.StationListRequestObject;
import com.solbetor.finder.objects.response.FieldRowEntry;
import com.solbetor.finder.objects.response.Menu;
import com.solbetor.finder.objects.response.MessageEntry;
import com.solbetor.finder.objects.response.PromotionEntry;
import com.solbetor.finder.objects.response.PromotionListEntry;
import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.objects.response.StationListEntry;
import com.solbetor.finder.objects.response.StatsEntry;
import com.solbetor.finder.objects.response.TermsAndConditions;
import com.solbetor.finder.objects.response.TransactionsEntry;
import com.solbetor.finder.screens.AboutScreen;
import com.solbetor.finder.screens.AgreementScreen;
import com.solbetor.finder.screens.AmenityFiltersScreen;
import com.solbetor.finder.screens.BarcodeScreen;
import com.solbetor.finder.screens.BrightIdeasCampaignScreen;
import com.solbetor.finder.screens.BrightIdeasIdeasScreen;
import com.solbetor.finder.screens.BubblePopAgreementScreen;
import com.solbetor.finder.screens.CancellingWebview;
import com.solbetor.finder.screens.CheckInScreen;
import com.solbetor.finder.screens.CodeEntryScreen;
import com.solbetor.finder.screens.DealDetailsScreen;
import com.solbetor.finder.screens.DealDetailsScreen1;
import com.solbetor.finder.screens.DealScreen;
import com.solbetor.finder.screens.DisplayPrefsScreen;
import com.solbetor.finder.screens.FeedbackScreen;
import com.solbetor.finder.screens.FullBarcodeScreen;
import com.solbetor.finder.screens.InitScreen;
import com.solbetor.finder.screens.LeaderScreen;
import com.solbetor.finder.screens.LimitedFunctionalityScreen;
import com.solbetor.finder.screens.ListScreen;
import com.solbetor.finder.screens.LoadingTextScreen;
import com.solbetor.finder.screens.MainScreen;
import com.solbetor.finder.screens.MapScreen;
import com.solbetor.finder.screens.MemberEnterScreen;
import com.solbetor.finder.screens.MenuIndexScreen;
import com.solbetor.finder.screens.MenuListScreen;
import com.solbetor.finder.screens.MenuScreen;
import com.solbetor.finder.screens.MessageDetailsScreen;
import com.solbetor.finder.screens.MessageListScreen;
import com.solbetor.finder.screens.ModeScreen;
import com.solbetor.finder.screens.MoreScreen;
import com.solbetor.finder.screens.PriceScreen;
import com.solbetor.finder.screens.PrizesScreen;
import com.solbetor.finder.screens.PromotionScreen;
import com.solbetor.finder.screens.ResetPinScreen;
import com.solbetor.finder.screens.RewardsDetailsScreen;
import com.solbetor.finder.screens.RewardsScreen;
import com.solbetor.finder.screens.SearchScreen;
import com.solbetor.finder.screens.Settings;
import com.solbetor.finder.screens.ShareApp;
import com.solbetor.finder.screens.SocialNetworksScreen;
import com.solbetor.finder.screens.StationScreen;
import com.solbetor.finder.screens.StationServicesScreen;
import com.solbetor.finder.screens.StatsScreen;
import com.solbetor.finder.screens.SupportScreen;
import com.solbetor.finder.screens.TextScreen;
import com.solbetor.finder.screens.TireCareScreen;
import com.solbetor.finder.screens.TrafficScreen;
import com.solbetor.finder.screens.TransactionListScreen;
import com.solbetor.finder.screens.VegasEffectBubblePop;
import com.solbetor.finder.screens.VegasEffectMain;
import com.solbetor.finder.screens.VegasEffectScratch;
import com.solbetor.finder.screens.VegasEffectSpinner;
import com.solbetor.finder.screens.VegasSocialNetworkChooser;
import com.solbetor.finder.screens.WebActivity;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StagingUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.io.Serializable;

public class Intents {
    /**
     * Extra and preference keys; a screen reading an extra must use the same string, so changing a
     * value here breaks any receiver that spells the key out literally.
     */
    public static final String STATE = "state";
    public static final String ZIP = "zip";
    public static final String RESULT = "result";
    public static final String BIRTHDATE = "birthdate";
    public static final String MEMBER_NUMBER = "member_number_string";
    public static final String PIN_NUMBER = "pin_number";
    public static final String PASSWORD_2 = "password2";
    public static final String POINTS = "points3";
    public static final String INIT_PUSH_NOTIFICATION = "initPushNotification";
    public static final String STATION = "station";
    public static final String MESSAGE = "message";
    public static final String CENTER_LATITUDE = "center_latitude";
    public static final String CENTER_LONGITUDE = "center_longitude";
    public static final String CAMPAIGN = "campaign";
    public static final String LIST = "list";
    public static final String DISCOUNT = "discount";
    public static final String MY_LATITUDE = "my_latitude";
    public static final String MY_LONGITUDE = "my_longitude";
    public static final String DEAL = "deal";
    public static final String SCREEN_TITLE = "screen title";
    public static final String CURRENT_BRAND = "CurrentBrand";
    public static final String FUEL_PREFERENCE = "fuel_preference";
    public static final String MENU = "menu";
    public static final String POS = "pos";
    public static final String ST_ENTRY = "stEntry";
    public static final String PAGE = "page";
    public static final String TEXT = "text";
    public static final String START_MESSAGES = "start messages";
    public static final String START_DEALS = "start deals";
    public static final String START_REWARDS = "start rewards";
    public static final String DEVICE_ID = "device_id";
    public static final String INIT_SUCCEDED = "initSucceeded";
    public static final String CITY = "city";
    public static final String BRAND = "brand";
    public static final String INIT_RATE = "initRate";
    public static final String ACTION = "action";
    public static final String ZOOM = "zoom";
    public static final String INIT_DATA_CHARGES = "initDataCharges";
    public static final String PUSH_REGISTRY = "pushRegistry";
    public static final String GPS_REGISTRY = "gpsRegistry";
    /**
     * Filled once by device_id() in the constructor and sent by startSearch; it is not refreshed
     * if the global device ID changes later.
     */
    private String device_ID;
    private final Context context;
    private final SharedPreferences myPrefs;
    /**
     * DEAL_EXPIRED, PRESSED_HOME, RESULT_DONE, PRESS_HOME, MEMBER_ENTERING and BIRTHDATE_ENTERING
     * all hold 1, so a handler that sees 1 can tell them apart only by which request it is
     * answering.
     */
    public static final int DEAL_EXPIRED = 1;
    /**
     * Request code for startInit, so the caller's onActivityResult can recognise the result of the
     * init screen.
     */
    public static final int REINIT_RESULT = 10;
    public static final int REWARDS_RESULT = 11;
    /**
     * Holds the same value, 2, that startMode passes as its request code.
     */
    public static final int MODE_SELECT = 2;
    public static final int PRESSED_HOME = 1;
    public static final float LOCATION_UPDATE_MIN_DISTANCE = 500.0f;
    public static final long LOCATION_UPDATE_MIN_TIME = 30000;
    public static final int RESULT_DONE = 1;
    public static final int PRESS_HOME = 1;

    public static final int MEMBER_ENTERING = 1;
    public static final int BIRTHDATE_ENTERING = 1;

    /**
     * Readable names for the boolean arguments of addTabFlags and startInit; FORCE_REINIT asks
     * addTabFlags to start the screen in a new task when tabs are used.
     */
    public static final boolean FORCE_REINIT = true;
    public static final boolean DO_NOT_FORCE_REINIT = false;
    public static final boolean FIRST_INIT_OF_APP = true;
    public static final boolean NOT_FIRST_INIT_OF_APP = false;

    /**
     * Both fields must be assigned before device_id() runs, because it reads myPrefs and passes
     * context on; the preferences come from the application context, so they are the same store
     * whichever screen built this object.
     */
    public Intents(final Context context) {
        myPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        this.context = context;
        device_id();
    }

    /**
     * Shortest overload: no forced re-init and an empty message, delegated through the
     * two-argument form.
     */
    public void startInit(final boolean isFirstAppLaunch) {
        startInit(isFirstAppLaunch, DO_NOT_FORCE_REINIT);
    }

    public void startInit(final boolean isFirstAppLaunch, final boolean initCanBeForced) {
        startInit(isFirstAppLaunch, initCanBeForced, "");
    }

    /**
     * The init screen is always launched with DO_NOT_FORCE_REINIT, whatever initCanBeForced says;
     * that flag travels only as the "forced_reinit" extra for InitScreen to act on. The cast
     * requires context to be an Activity, otherwise a ClassCastException is thrown.
     */
    public void startInit(final boolean isFirstAppLaunch, final boolean initCanBeForced, final String message) {
        final Intent initScreen = new Intent(context, InitScreen.class);
        addTabFlags(DO_NOT_FORCE_REINIT, initScreen);
        initScreen.putExtra("first", isFirstAppLaunch);
        initScreen.putExtra("forced_reinit", initCanBeForced);
        initScreen.putExtra("message", message);
        ((Activity) context).startActivityForResult(initScreen,
                Intents.REINIT_RESULT);
    }

    /**
     * The coordinates become strings by concatenation, so 41.5 is stored as "41.5". The request
     * object is published to GlobalVars.lastSearch before launch, and the screen is started for a
     * result with request code 4, which needs context to be an Activity.
     */
    public void startNearMe(final double latitude, final double longitude) {
        final Intent myInt = new Intent(context, ListScreen.class);
        final StationListRequestObject obj = new StationListRequestObject(context);
        obj.requestListType = 3;
        obj.latitude = "" + latitude;
        obj.longitude = "" + longitude;
        GlobalVars.lastSearch = obj;

        // The return value of this call is not used here; only its effect on GlobalVars matters to
        // this method.
        GlobalVars.getAmenityFilters(context);
        myInt.putExtra("request", obj);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        ((Activity) context).startActivityForResult(myInt, 4);
    }

    /**
     * Picks the request type from which fields are filled, as judged by VerifyFields.isNull: a zip
     * wins and gives 6. Without one, state plus city gives 2, state alone gives 5, and no state
     * gives 7. For example, zip absent, state present and city absent yields 5. All three fields
     * are still copied into the request whatever type was chosen.
     */
    public void startCityZip(final String city, final String state, final String zip, final String search_string) {
        final Intent myInt = new Intent(context, ListScreen.class);
        final StationListRequestObject obj = new StationListRequestObject(context);
        // lastSearch is set before the fields are filled; it holds the same object, so the later
        // assignments are visible through it too.
        GlobalVars.lastSearch = obj;
        if (!VerifyFields.isNull(zip)) { // searching by zip, no need for city or
            // state
            obj.requestListType = 6;
        } else {
            if (!VerifyFields.isNull(state)) {
                if (!VerifyFields.isNull(city)) {
                    obj.requestListType = 2;
                } else {
                    obj.requestListType = 5;
                }
            } else {
                obj.requestListType = 7;
            }
        }
        obj.city = city;
        obj.state = state;
        obj.zip = zip;
        myInt.putExtra("request", obj);
        myInt.putExtra("search_string", search_string);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * Asks for the given station IDs as one list with type 4. The coordinates go along as strings
     * in the same way as startNearMe, and lastSearch is updated before launch.
     */
    public void startFavorites(final double latitude, final double longitude, final String stations[]) {
        final Intent myInt = new Intent(context, ListScreen.class);
        final StationListRequestObject obj = new StationListRequestObject(context);
        obj.requestListType = 4;
        obj.stationList = stations;
        obj.latitude = "" + latitude;
        obj.longitude = "" + longitude;
        GlobalVars.lastSearch = obj;
        myInt.putExtra("request", obj);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * Uses request type 11 and puts the promotion ID in SearchId. No coordinates or city fields
     * are set on the request object.
     */
    public void startPromoStations(final int promoId) {
        final Intent myInt = new Intent(context, ListScreen.class);
        final StationListRequestObject obj = new StationListRequestObject(context);
        GlobalVars.lastSearch = obj;
        obj.requestListType = 11;
        obj.SearchId = promoId;
        myInt.putExtra("request", obj);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * Passes the device ID captured at construction under "device_id", which equals DEVICE_ID.
     */
    public void startSearch() {
        final Intent myInt = new Intent(context, SearchScreen.class);
        myInt.putExtra("device_id", device_ID);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * Only the numeric ID is sent under STATION. Other launchers put a whole StationDetailEntry
     * under the same key, so StationScreen must read it as an int.
     */
    public void startStationDetails(final int stationID) {
        final Intent myInt = new Intent(context, StationScreen.class);
        myInt.putExtra(STATION, stationID);

        addTabFlags(DO_NOT_FORCE_REINIT, myInt);

        context.startActivity(myInt);
    }

    /**
     * st must not be null, since getBrandID() is called on it. The entry and its brand both go
     * along so the screen need not look the brand up again.
     */
    public void startStationServices(final StationDetailEntry st) {
        final Intent myInt = new Intent(context, StationServicesScreen.class);
        myInt.putExtra(STATION, st);
        myInt.putExtra(BRAND, st.getBrandID());

        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * Same extras as startStationServices, with the same rule that st must not be null.
     */
    public void startStationPrices(final StationDetailEntry st) {
        final Intent myInt = new Intent(context, PriceScreen.class);
        myInt.putExtra(STATION, st);
        myInt.putExtra(BRAND, st.getBrandID());

        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * The literal keys "menu", "brand" and "page" match MENU, BRAND and PAGE, so receivers may
     * read them through the constants.
     */
    public void startStationMenuIndex(final Menu menu, final int stationId, final int brand) {
        final Intent myInt = new Intent(context, MenuIndexScreen.class);
        myInt.putExtra("menu", menu);
        myInt.putExtra("brand", brand);
        myInt.putExtra("stationId", stationId);

        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * position is sent under "page", which selects the starting page of the menu screen.
     */
    public void startStationMenu(final Menu menu, final int brand, final int position) {
        final Intent myInt = new Intent(context, MenuScreen.class);
        myInt.putExtra("menu", menu);
        myInt.putExtra("brand", brand);
        myInt.putExtra("page", position);

        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * Passes an array of menus under the same "menu" key that the single-menu launchers use, so
     * MenuListScreen must read that key as an array.
     */
    public void startStationMenuList(final Menu menu[], final int stationId, final int brand) {
        final Intent myInt = new Intent(context, MenuListScreen.class);
        myInt.putExtra("menu", menu);
        myInt.putExtra("brand", brand);
        myInt.putExtra("stationId", stationId);

        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * Note the argument order, longitude first. STATION is set to null explicitly, and the cast is
     * needed because a bare null would match several putExtra overloads and fail to compile. The
     * coordinates use uppercase keys, unlike the lowercase "latitude" and "longitude" used by
     * startStationCheckIn.
     */
    public void startNearMePromotions(final double longitude, final double latitude) {
        final Intent myInt = new Intent(context, PromotionScreen.class);
        myInt.putExtra(STATION, (Serializable) null);
        myInt.putExtra("LONGITUDE", longitude);
        myInt.putExtra("LATITUDE", latitude);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    public void startStationFeedback(final StationDetailEntry st) {
        final Intent myInt = new Intent(context, FeedbackScreen.class);
        myInt.putExtra(STATION, st);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        myInt.putExtra(BRAND, st.getBrandID());
        context.startActivity(myInt);
    }

    /**
     * Check-in for a known station; st must not be null because its brand ID is read.
     */
    public void startStationCheckIn(final StationDetailEntry st) {

        final Intent myInt = new Intent(context, CheckInScreen.class);
        myInt.putExtra(STATION, st);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        myInt.putExtra(BRAND, st.getBrandID());
        context.startActivity(myInt);
    }

    /**
     * Check-in by position only; no STATION extra is set, so CheckInScreen gets lowercase
     * "latitude" and "longitude" instead. location must not be null.
     */
    public void startStationCheckIn(final Location location) {

        final Intent myInt = new Intent(context, CheckInScreen.class);
        myInt.putExtra("latitude", location.getLatitude());
        myInt.putExtra("longitude", location.getLongitude());
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * General map launch with the caller's filters. Pins are always clickable and routing is off.
     */
    public void startMap(final double centLat, final double centLong, final int zoom, final int fuel, final int[] amenities,
                         final int brand, final boolean showStartPin) {
        final Intent myInt = new Intent(context, MapScreen.class);
        myInt.putExtra(CENTER_LATITUDE, centLat);
        myInt.putExtra(CENTER_LONGITUDE, centLong);
        myInt.putExtra("fuel", fuel);
        myInt.putExtra(BRAND, brand);
        myInt.putExtra("amenities", amenities);
        myInt.putExtra(ZOOM, zoom);
        myInt.putExtra("show_start_pin", showStartPin);
        myInt.putExtra("pins_clickable",true);

        myInt.putExtra("routing", false);

        addTabFlags(DO_NOT_FORCE_REINIT, myInt);

        context.startActivity(myInt);
    }

    /**
     * The entry's coordinates are stored as strings and parsed here. A null or non-numeric value
     * throws from Double.parseDouble before any intent is built. Pins are clickable.
     */
    public void startFavoritesMap(final StationListEntry st) {
        startStaticStationMap(Double.parseDouble(st.latitude), Double.parseDouble(st.longitude), st.zoom, st.stations, true);
    }


    /**
     * The caller's filters are replaced by fixed values, -1 for fuel and brand and an empty
     * amenities array, and the stations to draw travel under "stationsInContext".
     */
    public void startStaticStationMap(final double centLat, final double centLong, final int zoom, final StationDetailEntry[] stations, final boolean pinsClickable) {
        // shows only the given stations, in single station mode and without routing

        final Intent myInt = new Intent(context, MapScreen.class);

        myInt.putExtra(CENTER_LATITUDE, centLat);
        myInt.putExtra(CENTER_LONGITUDE, centLong);
        myInt.putExtra("fuel", -1);
        myInt.putExtra(BRAND, -1);
        myInt.putExtra("amenities", new int[0]);
        myInt.putExtra(ZOOM, zoom);
        myInt.putExtra("single_station_mode", true);
        myInt.putExtra("routing", false);
        myInt.putExtra("pins_clickable", pinsClickable);

        myInt.putExtra("stationsInContext", stations);

        addTabFlags(DO_NOT_FORCE_REINIT, myInt);

        context.startActivity(myInt);
    }

    /**
     * Opens the map in routing mode at a fixed center and zoom 5. No fuel, brand or amenities
     * extras are set, so MapScreen falls back to its own defaults for those.
     */
    public void startRouting() {
        final Intent myInt = new Intent(context, MapScreen.class);
        myInt.putExtra(CENTER_LATITUDE, 41.88354);
        myInt.putExtra(CENTER_LONGITUDE, -100.597631);
        myInt.putExtra(ZOOM, 5);
        myInt.putExtra("show_start_pin", false);

        myInt.putExtra("routing", true);
        myInt.putExtra("pins_clickable",true);

        addTabFlags(DO_NOT_FORCE_REINIT, myInt);

        context.startActivity(myInt);
    }

    /**
     * Unlike the other PromotionScreen launches, no extras are set, and FORCE_REINIT lets it start
     * its own task when tabs are used.
     */
    public void startDealAlerts() {
        final Intent myInt = new Intent(context, PromotionScreen.class);
        addTabFlags(FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * deal goes under DEAL, so any Serializable is accepted; DealDetailsScreen1 must cast it back
     * to the type the caller used.
     */
    public void startDealDetails(final int pos, final Serializable deal, final int brand) {
        final Intent myInt = new Intent(context, DealDetailsScreen1.class);
        myInt.putExtra(DEAL, deal);
        myInt.putExtra(POS, pos);
        myInt.putExtra(BRAND, brand);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * The campaign object travels under CAMPAIGN and the position under POS.
     */
    public void startBrightIdeasIdeas(final int pos, final Serializable deal) {
        final Intent myInt = new Intent(context, BrightIdeasIdeasScreen.class);
        myInt.putExtra(CAMPAIGN, deal);
        myInt.putExtra(POS, pos);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * Uses the DEAL key that DealDetailsScreen1 also reads, here holding a PromotionEntry.
     */
    public void startBarcodeScreen(final PromotionEntry selectedPromo) {
        final Intent myInt = new Intent(context, BarcodeScreen.class);
        myInt.putExtra(DEAL, selectedPromo);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * The extra keys "Transaction" and "FieldRow" here and below have no constants, so receivers
     * must match the literal spelling, including case.
     */
    public void startHistory(final TransactionsEntry transDetails) {

        final Intent myInt = new Intent(context, TransactionListScreen.class);
        myInt.putExtra("Transaction", transDetails);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    public void startRewardDetails(final FieldRowEntry fre) {
        final Intent myInt = new Intent(context, RewardsDetailsScreen.class);
        myInt.putExtra("FieldRow", fre);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * The PIN reset, member entry and code entry screens take no extras and only get the standard
     * flags.
     */
    public void startChangePin() {
        final Intent myInt = new Intent(context, ResetPinScreen.class);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    public void startMemberEnter() {

        final Intent myInt = new Intent(context, MemberEnterScreen.class);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * No intent is built here. The registration URL comes from GlobalVars.initEntry, which must
     * already be loaded, and context is cast to WebActivity, so calling this from any other kind
     * of Context throws a ClassCastException.
     */
    public void startRegister() {
        new CancellingWebview(GlobalVars.initEntry.loyaltyRegistrationWebViewUrl, "", "", "Register", true, true,
                (WebActivity) context, context);
    }

    /**
     * The network ID is appended to the query string as given. For networkid "7" the loaded
     * address is the Vegas base URL followed by "/TermsAndConditions.ashx?network_id=7".
     */
    public void startVegasTerms(final String networkid) {
        final Intent myInt = new Intent(context, LoadingTextScreen.class);
        myInt.putExtra("LoadString", StagingUtils.getVegasURL() + "/TermsAndConditions.ashx?network_id=" + networkid);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * Same URL pattern as startVegasTerms but for the Help page, sent under the key "LoadString".
     */
    public void startVegasHelp(final String networkid) {
        final Intent myInt = new Intent(context, LoadingTextScreen.class);
        myInt.putExtra("LoadString", StagingUtils.getVegasURL() + "/Help.ashx?network_id=" + networkid);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * Generic text viewer; the caller supplies body, title and brand.
     */
    public void startTextScreen(final String text, final String screen_title, final int brand) {
        final Intent myInt = new Intent(context, TextScreen.class);
        myInt.putExtra(TEXT, text);
        myInt.putExtra(SCREEN_TITLE, screen_title);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        myInt.putExtra(BRAND, brand);
        context.startActivity(myInt);
    }

    /**
     * The title is fixed to "Message Details" instead of being taken from the caller.
     */
    public void startMessageDetailsScreen(final String text) {
        final Intent myInt = new Intent(context, MessageDetailsScreen.class);
        myInt.putExtra(TEXT, text);
        myInt.putExtra(SCREEN_TITLE, "Message Details");
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * The game type ID goes under "game_type", the same key startVegasEffectPrizes uses.
     */
    public void startLeaderScreen(final int VegasEffectTypeID) {
        final Intent myInt = new Intent(context, LeaderScreen.class);
        myInt.putExtra("game_type", VegasEffectTypeID);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    public void startFullBarcodeScreen(final String login) {
        final Intent myInt = new Intent(context, FullBarcodeScreen.class);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        myInt.putExtra("loyalty_number", login);
        context.startActivity(myInt);

    }

    public void startCodeEntry() {
        final Intent myInt = new Intent(context, CodeEntryScreen.class);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    // VegasEffect

    public void startVegasEffectSpinner() {
        final Intent myInt = new Intent(context, VegasEffectSpinner.class);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * Started for a result with request code 0, so context must be an Activity.
     */
    public void startVegasEffectSocialNetworkChooser() {
        final Intent myInt = new Intent(context, VegasSocialNetworkChooser.class);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        ((Activity) context).startActivityForResult(myInt,
                0);
    }

    public void startVegasEffectBubbles() {
        final Intent myInt = new Intent(context, VegasEffectBubblePop.class);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    public void startVegasEffectScratch() {
        final Intent myInt = new Intent(context, VegasEffectScratch.class);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    public void startVegasEffectPrizes(final int VegasEffectTypeID) {
        final Intent myInt = new Intent(context, PrizesScreen.class);
        myInt.putExtra("game_type", VegasEffectTypeID);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);

    }

    /**
     * The parameter shadows the field. The intent and the activity cast use this.context, while
     * the network ID is read through the parameter, and the key is lowercase "loadString", unlike
     * "LoadString" in startVegasTerms. Request code 6 is shared with startBubblePopAgreement.
     */
    public void startVegasEffectAgreement(final Context context) {
        final Intent myInt = new Intent(this.context, AgreementScreen.class);
        myInt.putExtra("loadString", StagingUtils.getVegasURL() + "/TermsAndConditions.ashx?network_id=" + GlobalVars.getNetworkID(context));
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        ((Activity) this.context).startActivityForResult(myInt, 6);
    }

    // end Vegas Effect

    public void startBubblePopAgreement(final TermsAndConditions termsDetails) {

        final Intent myInt = new Intent(context, BubblePopAgreementScreen.class);
        myInt.putExtra("terms", termsDetails);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        ((Activity) context).startActivityForResult(myInt, 6);
    }

    /**
     * The stats entry goes under ST_ENTRY ("stEntry").
     */
    public void startStats(final StatsEntry stEntry) {
        final Intent myInt = new Intent(context, StatsScreen.class);
        myInt.putExtra(ST_ENTRY, stEntry);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    public void startLimitedFunctionalityScreen() {
        final Intent myInt = new Intent(context, LimitedFunctionalityScreen.class);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * The tab settings flag is passed as force_reinit, so when feedback has its own tab the screen
     * opens in a new task; otherwise it joins the current stack.
     */
    public void startFeedback() {
        final Intent myInt = new Intent(context, FeedbackScreen.class);
        addTabFlags(AppSettings.hasFeedbackTab, myInt);
        context.startActivity(myInt);
    }

    /**
     * Same rule as startFeedback, driven by AppSettings.hasMessagesTab.
     */
    public void startMessages() {
        final Intent myInt = new Intent(context, MessageListScreen.class);
        addTabFlags(AppSettings.hasMessagesTab, myInt);
        context.startActivity(myInt);
    }

    /**
     * This overload passes the messages under "messages" and calls startActivity without
     * addTabFlags, so none of the flags that method sets are added.
     */
    public void startMessages(final MessageEntry[] messages) {
        final Intent myInt = new Intent(context, MessageListScreen.class);
        myInt.putExtra("messages", messages);
        context.startActivity(myInt);
    }

    /**
     * The extra key uses an underscore, "start_messages", which differs from the START_MESSAGES
     * constant "start messages", so MoreScreen must read the literal.
     */
    public void startMore(final boolean launchMessagesScreen) {
        final Intent myInt = new Intent(context, MoreScreen.class);
        addTabFlags(FORCE_REINIT, myInt);
        myInt.putExtra("start_messages", launchMessagesScreen);
        context.startActivity(myInt);
    }

    /**
     * Result code 1 is shared with the About, Social, Amenities, Display, Support, Share and promo
     * detail screens, so a handler cannot tell them apart by request code alone.
     */
    public void startSettings(final boolean isSearchSettings) {
        final Intent myInt = new Intent(context, Settings.class);
        myInt.putExtra("SearchSettings", isSearchSettings);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        ((Activity) context).startActivityForResult(myInt, 1);
    }

    /**
     * These launchers return their result to the given activity instead of to the bound context,
     * while the intent is still built from context.
     */
    public void startAbout(final Activity activity) {
        final Intent myInt = new Intent(context, AboutScreen.class);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        activity.startActivityForResult(myInt, 1);
    }

    public void startSocialSettings(final Activity activity) {
        final Intent myInt = new Intent(context, SocialNetworksScreen.class);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        activity.startActivityForResult(myInt, 1);
    }

    public void startAmenities(final Activity activity, final int brand) {
        final Intent myInt = new Intent(context, AmenityFiltersScreen.class);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        myInt.putExtra("brand", brand);
        activity.startActivityForResult(myInt, 1);
    }

    public void startDisplayPref(final Activity activity) {
        final Intent myInt = new Intent(context, DisplayPrefsScreen.class);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        activity.startActivityForResult(myInt, 1);
    }

    public void startSupport(final Activity activity) {
        final Intent myInt = new Intent(context, SupportScreen.class);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        activity.startActivityForResult(myInt, 1);
    }

    public void startShare(final Activity activity) {
        final Intent myInt = new Intent(context, ShareApp.class);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        activity.startActivityForResult(myInt, 1);
    }

    /**
     * NEW_TASK and SINGLE_TOP are always set, and CLEAR_TOP is added only for the splash path. The
     * caller's bundle is merged into the extras when it is not null. FORCE_REINIT then goes
     * through addTabFlags, which, when tabs are used, adds NEW_TASK again together with the extra
     * flags set there.
     */
    public void startMain(final Bundle bundle, final boolean splash) {
        final Intent myInt = new Intent(context, MainScreen.class);
        myInt.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        myInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            myInt.putExtras(bundle);
        }
        if (splash) {
            myInt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        addTabFlags(FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * isDeals selects DealScreen or PromotionScreen. Both get the same extras, and the station is
     * sent under the literal "station", equal to STATION. Tab re-init is forced only when the
     * launch comes from the tabs and the deals tab is not hidden. For example, fromTabs true with
     * hideDealsTab false passes true to addTabFlags.
     */
    public void startPromotions(final boolean isDeals, final boolean isFirstPromotionList, final boolean fromTabs,
                                final PromotionListEntry promotionList, final int stationId, final int pos, final int brand) {
        Class promotionScreenClass;
        if (isDeals) {
            // going to the deal screen
            promotionScreenClass = DealScreen.class;
        } else {
            // going to the promotion screen
            promotionScreenClass = PromotionScreen.class;
        }
        final Intent myInt = new Intent(context, promotionScreenClass);
        myInt.putExtra("promotion_is_deals", isDeals);
        myInt.putExtra("promotion_is_first", isFirstPromotionList);
        myInt.putExtra("promotions_list", promotionList);
        myInt.putExtra("station", stationId);
        myInt.putExtra("from_tabs", fromTabs);
        myInt.putExtra(BRAND, brand);
        addTabFlags(fromTabs && ! AppSettings.hideDealsTab, myInt);
        context.startActivity(myInt);
    }

    public void startPlay2Win() {
        final Intent myInt = new Intent(context, VegasEffectMain.class);
        addTabFlags(FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * Same tab rule as startFeedback, driven by AppSettings.hasRewardsTab.
     */
    public void startRewards() {
        final Intent myInt = new Intent(context, RewardsScreen.class);
        addTabFlags(AppSettings.hasRewardsTab, myInt);
        context.startActivity(myInt);
    }

    /**
     * Same flags as the overload above, but the result returns to the given activity under
     * REWARDS_RESULT (11).
     */
    public void startRewards(final Activity activity) {
        final Intent myInt = new Intent(context, RewardsScreen.class);
        addTabFlags(AppSettings.hasRewardsTab, myInt);
        activity.startActivityForResult(myInt, REWARDS_RESULT);
    }

    /**
     * The tire care, traffic, Play2Win and Bright Ideas launchers take no extras and always force
     * a re-init.
     */
    public void startTireCare() {
        final Intent tireCareIntent = new Intent(context, TireCareScreen.class);
        addTabFlags(FORCE_REINIT, tireCareIntent);
        context.startActivity(tireCareIntent);
    }

    public void startTraffic() {
        final Intent trafficIntent = new Intent(context, TrafficScreen.class);
        addTabFlags(FORCE_REINIT, trafficIntent);
        context.startActivity(trafficIntent);
    }

    /**
     * Opens the first saved favourite. If "favorites_0" was never stored, the default 0 is passed
     * on as the station ID. isFirstAppLaunch does not change the result.
     */
    public void startOneStation(final boolean isFirstAppLaunch) {
        final int stationID = myPrefs.getInt("favorites_0", 0);
        startStationDetails(stationID);
    }

    public void startBrightIdeas() {
        final Intent myInt = new Intent(context, BrightIdeasCampaignScreen.class);
        addTabFlags(FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    public void startDirections(final double startLatitude, final double startLongitude, final double endLatitude,
                                final double endLongitude) {
        final Intent myInt = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + context.getString(R.string.google_maps_link)
                + "?saddr=" + startLatitude + "," + startLongitude + "&daddr=" + endLatitude + "," + endLongitude));
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        context.startActivity(myInt);
    }

    /**
     * Caches the global device ID in device_ID for startSearch. The float it reads from
     * preferences does not affect the result.
     */
    private void device_id() {
        final float discount = myPrefs.getFloat(DISCOUNT, 0);
        device_ID = GlobalVars.getDeviceID(context);
    }

    /**
     * Opens the promotion screen from a full PromotionEntry, sent under "promo". The overload
     * below sends only a guid for the screen to resolve.
     */
    public void startPromoDetails(final boolean isDeal, final PromotionEntry purl, final Activity activity, final int brand) {

        final Intent myInt = new Intent(context, DealDetailsScreen.class);
        myInt.putExtra("isDeals", isDeal);
        myInt.putExtra("promo", purl);
        myInt.putExtra(BRAND, brand);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        activity.startActivityForResult(myInt, 1);

    }

    /**
     * Same screen, flags and request code as the PromotionEntry overload, with the promotion
     * identified only by its guid.
     */
    public void startPromoDetails(final boolean isDeal, final String guid, final Activity activity, final int brand) {
        final Intent myInt = new Intent(context, DealDetailsScreen.class);
        myInt.putExtra("isDeals", isDeal);
        myInt.putExtra("guid", guid);
        myInt.putExtra(BRAND, brand);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        activity.startActivityForResult(myInt, 1);

    }

    /**
     * "inInit" tells ModeScreen whether it runs during first start. The result returns under
     * request code 2, the value of MODE_SELECT.
     */
    public void startMode(final boolean isFirstStart, final Activity activity) {
        final Intent myInt = new Intent(context, ModeScreen.class);
        myInt.putExtra("inInit", isFirstStart);
        addTabFlags(DO_NOT_FORCE_REINIT, myInt);
        activity.startActivityForResult(myInt, 2);
    }

    /**
     * With tabs off, only the exclude-from-recents flag is set whatever force_reinit is. With tabs
     * on, every call also drops the transition animation, and force_reinit adds NEW_TASK plus the
     * TabsIntentController flag on API level HONEYCOMB and above.
     */
    public void addTabFlags(final boolean force_reinit, final Intent intent) {
        // always keep these screens out of the recent apps list
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        if (AppSettings.usesTabs) {
            if (force_reinit) {
                // this makes it so that when you have it "reset", the new activity stays in it's own stack. Else, it'll keep that same stack and history, and add the new activity into it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extra flag is applied only on HONEYCOMB or newer; on older versions only
                // NEW_TASK is added.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    TabsIntentController.addKitKatFlag(intent);
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // switching between tabs shows no transition animation
        }
    }
}
