/*
 * Holds process-wide static state shared across screens, such as the init response, last search,
 * rewards flags and brand styles, plus helpers that combine it with the default SharedPreferences.
 * getFuelName and getAmenityFilters scan initEntry's arrays and return empty results until
 * initEntry is assigned elsewhere. Reward codes, rewards values and the device id are persisted
 * under fixed preference keys ("CodesNum", "codes_N", "discount", "points3", "device_id") that any
 * other reader must match. getNetworkID lazily calls AppSettings.init when brandStyles is still
 * null.
 */
package com.solbetor.finder.utils;

import DaldeVo.Configs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.TextView;

import com.solbetor.finder.R;
import com.solbetor.finder.SpecificSettings;
import com.solbetor.finder.objects.Brand;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.request.ConfigVersions;
import com.solbetor.finder.objects.request.StationListRequestObject;
import com.solbetor.finder.objects.response.CustomerActionRewardSummary;
import com.solbetor.finder.objects.response.InitJSONEntry;
import com.solbetor.finder.objects.response.PromotionListEntry;
import com.solbetor.finder.objects.response.RewardsEntry;
import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.objects.response.TransactionsEntry;
import com.solbetor.finder.screens.CustomListScreenName;

import java.util.Arrays;

/**
 * Application-wide shared state and helpers.
 */
@SuppressWarnings("unused")
public class GlobalVars {

    public static LocationHandler locationHandler;

    public static ConfigVersions prevVersion;

    public static final int US = 1;
    public static final int CANADIAN = 2;
    public static final int US_CANADA = 3;
    public static boolean pausedForSearch = false;
    public static boolean searchIsDirty = false;
    public static boolean quitingApp = false;

    public static boolean mapsActive = true;

    public static final int ACTIVITY_RESULT_CODE_SETTINGS_MODIFIED = 5;

    public static InitJSONEntry initEntry;

    public static PromotionListEntry list;

    public static boolean rewardsValidated = false;
    public static TransactionsEntry transaction = null;

    public static RewardsEntry rewardsEntry = null;

    public static StationListRequestObject lastSearch = null;
    public static int lastTask = -1;

    public static final String KM_SHORT = "km";
    public static final String KM = "Kilometers";
    public static final String MILES = "Miles";

    public static String deviceID;

    /**
     * Indexed in parallel with the three image arrays below, which each carry two more entries
     * than these four names.
     */
    public static final String[] checkInServiceNames = { "Store", "Facebook", "Foursquare", "Twitter" };

    public static final int[] checkInServicesImagesOn = { R.drawable.button_top_check_in,
            R.drawable.button_top_facebook, R.drawable.button_top_foursquare, R.drawable.button_top_twitter,
            R.drawable.button_top_text_amenity, R.drawable.button_top_email_amenity };

    public static final int[] checkInServicesImagesOff = { R.drawable.button_top_check_in,
            R.drawable.button_top_facebook_off, R.drawable.button_top_foursquare_off, R.drawable.button_top_twitter_off,
            R.drawable.button_top_text_amenity_off, R.drawable.button_top_email_amenity_off };

    public static final int[] checkInServicesImagesDisabled = { R.drawable.button_top_check_in,
            R.drawable.button_top_facebook_disabled, R.drawable.button_top_foursquare_disabled,
            R.drawable.button_top_twitter_disabled, R.drawable.button_top_text_amenity_disabled,
            R.drawable.button_top_email_amenity_disabled };

    public static final String[] gameServicesNames = { "", "/VegasEffect", "/PopBubble", "/VegasEffect" };

    public static boolean initMessagesChecked = false;

    public static long sleepTime = -1;

    public static Configs brandStyles;

    public static int defaultBrand;

    public static boolean failedInit = false;

    public static String getFuelName(String fuelID) {
        return getFuelName(fuelID, true);
    }

    /**
     * Returns the displayName of the fuel filter whose featureID equals fuelID, or "" when
     * initEntry or its filters are missing or nothing matches. With checkUnleaded false, a match
     * on the first filter returns the second filter's name instead: filters [A, B] and A's id give
     * B's name, while a single filter keeps its own name.
     */
    public static String getFuelName(String fuelID, boolean checkUnleaded) {
        if (initEntry == null || initEntry.fuelTypeFilters == null) {
            return "";
        } else {

            for (int i = 0; i < initEntry.fuelTypeFilters.length; i++) {
                if (initEntry.fuelTypeFilters[i].featureID.equals(fuelID)) {
                    if (i == 0 && !checkUnleaded && (initEntry.fuelTypeFilters.length > 1))
                        return initEntry.fuelTypeFilters[1].displayName;
                    else
                        return initEntry.fuelTypeFilters[i].displayName;
                }
            }

            return "";
        }
    }

    /**
     * Linear scan of initEntry.brands, which expects initEntry and its brands to be set. The first
     * brand with a matching brandId wins, and "" is returned when none matches.
     */
    public static String getBrandname(int brandFeatID) {
        String name = "";
        Brand b;

        for (int i = 0; i < initEntry.brands.length; i++) {
            b = initEntry.brands[i];
            if (b.brandId == brandFeatID) {
                name = b.brandName;
                break;
            }
        }

        return name;
    }

    /**
     * Returns null when VerifyFields.isNull reports the text as empty, so callers must check the
     * result before adding the view. Otherwise it returns a 10dip text view with horizontal
     * padding.
     */
    public static TextView getDisclaimer(String disclaimerText, int align, Context context) {
        StandardTextView disclaimer = null;

        if (!VerifyFields.isNull(disclaimerText)) {

            disclaimer = new StandardTextView("disclaimer", align, context);
            disclaimer.setDefaultText(disclaimerText);
            disclaimer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            disclaimer.setPadding(10, 0, 10, 0);
        }

        return disclaimer;

    }

    /**
     * Returns the featureIDs of the amenity filters whose preference flag displayName + "_check"
     * is true, in filter order. The IDs pass through Double.parseDouble and an int cast, so "12"
     * and "12.0" both give 12, and a non-numeric id throws NumberFormatException.
     */
    public static int[] getAmenityFilters(Context context) {
        PArray amenities = new PArray();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        int[] filters;
        if (initEntry == null || initEntry.amenitySearchFilters == null) {
            return new int[0];
        }

        for (int i = 0; initEntry.amenitySearchFilters != null && i < initEntry.amenitySearchFilters.length; i++) {
            if (settings.getBoolean(initEntry.amenitySearchFilters[i].displayName + "_check", false)) {
                amenities.add(initEntry.amenitySearchFilters[i].featureID);
            }
        }

        filters = new int[amenities.getLength()];

        for (int i = 0; i < filters.length; i++) {
            filters[i] = (int) Double.parseDouble((String) amenities.get(i));
        }
        return filters;
    }

    /**
     * Merges incoming codes of rewardType "2" into the persisted set codes_0..codes_{CodesNum-1},
     * adds only codes not already stored, then rewrites the whole set sorted. Example: stored [A,
     * C] and incoming [C, B] sort to [B, C]. savedStuff starts as [A, C, null, null], B is new so
     * index 2 becomes B, and C is found and skipped. Compaction and sorting then give [A, B, C],
     * and CodesNum becomes 3. An empty list leaves preferences untouched.
     */
    public static void handleRewardSummaries(CustomerActionRewardSummary[] list, Context context) {

        if (list.length > 0) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            SharedPreferences.Editor editor = settings.edit();

            //grab codes from server
            String[] codes = new String[list.length];
            for (int i = 0; i < codes.length; i++) {
                if (list[i].rewardType.equals("2"))
                    codes[i] = list[i].rewardData;
                else
                    codes[i] = null;
            }

            codes = removeNulls(codes);

            //need to sort so I can do a binary search
            Arrays.sort(codes);

            int pastCodesNum = 0;
            //load old saved codes
            pastCodesNum = settings.getInt("CodesNum", 0);
            String[] savedCodes = new String[pastCodesNum];
            // Sized for every stored code plus every incoming one, so a new code at offset
            // pastCodesNum + i never overlaps the stored prefix.
            String[] savedStuff = new String[codes.length + pastCodesNum];
            Arrays.fill(savedStuff, null);
            for (int i = 0; i < savedCodes.length; i++) {
                savedStuff[i] = settings.getString("codes_" + i, null);
                savedCodes[i] = savedStuff[i];
            }
            // The binarySearch below relies on savedCodes being sorted, as the last save left
            // them.
            savedCodes = removeNulls(savedCodes);

            //only take codes not saved.
            //need to do binary search on sorted codes array
            for (int i = 0; i < codes.length; i++) {

                if (Arrays.binarySearch(savedCodes, codes[i]) < 0) {

                    //works because everything contiguous
                    savedStuff[i + pastCodesNum] = codes[i];
                }
            }

            // Drops the slots left null for codes that were skipped, then sorts so the next call's
            // binary search works.
            savedStuff = removeNulls(savedStuff);
            Arrays.sort(savedStuff);

            //save the codes, first save size then each individual code
            editor.putInt("CodesNum", savedStuff.length);
            for (int i = 0; i < savedStuff.length; i++) {
                editor.putString("codes_" + i, savedStuff[i]);
            }
            editor.commit();
        }
    }

    /**
     * Compacts in place by moving the last live element into each null slot and rechecking that
     * slot, then copies the live prefix into a new array. The argument array is modified and order
     * is not preserved. [a, null, b] becomes [a, b], and [null, null] returns an empty array.
     */
    private static String[] removeNulls(String[] codes) {

        int length = codes.length;

        for (int i = 0; i < length; i++) {
            if (codes[i] == null) {
                //put last element in the current spot
                length--;
                codes[i] = codes[length];
                //reset the counter since we modified this index
                i--;
            }
        }

        String[] newCodes = new String[length];

        for (int i = 0; i < newCodes.length; i++) {
            newCodes[i] = codes[i];
        }

        return newCodes;
    }
    /**
     * Starts from the favorites label for the station. When SpecificSettings implements
     * CustomListScreenName, the custom screen name replaces that label unless the label equals the
     * station name exactly. A null station yields "".
     */
    public static String getListScreenName(StationDetailEntry station, Context context) {
        String screenTitle = "";
        if (station != null) {
            SpecificSettings prefs = new SpecificSettings();
            // Allow user entered favorites label to override custom list screen name logic
            screenTitle = Favorites.getFavoritesLabel(station.getId(), station.getName(), true, context);
            if (prefs instanceof CustomListScreenName) {
                if (screenTitle == null || !screenTitle.equals(station.getName())) {
                    screenTitle = ((CustomListScreenName) prefs).getCustomListScreenName(station);
                }
            }
        }

        return screenTitle;
    }

    /**
     * The comparison is order-sensitive. Both null counts as equal and exactly one null does not.
     * Otherwise the arrays must have the same length and the same value at each index, so {1, 2}
     * and {2, 1} differ.
     */
    public static boolean areAmenityFiltersEqual(int[] first, int[] second) {

        if (first == null && second == null)
            return true;

        if (first != null && second != null) {

            if (first.length == second.length) {
                for (int i = 0; i < first.length; i++) {
                    if (first[i] != second[i])
                        return false;
                }
            } else
                return false;

        } else {
            return false;
        }

        return true;
    }

    /**
     * Prefers the in-memory deviceID and otherwise reads "device_id" from preferences with default
     * "0". The value read is not cached back into deviceID.
     */
    static public String getDeviceID(Context context) {

        String out = deviceID;

        if (VerifyFields.isNull(deviceID)) {
            out = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("device_id",
                    "0");
        }

        return out;

    }

    /**
     * True when a non-negative discount or a non-empty "points3" string is stored, whether or not
     * rewardsValidated is set, unlike getDiscount and getPoints.
     */
    static public boolean hasValidRewardsValue(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        boolean validDiscount = (prefs.getFloat("discount", -1f) >= 0.0f);
        boolean validPoints = (!VerifyFields.isNull(prefs.getString("points3", "")));

        return validDiscount || validPoints;
    }

    /**
     * Returns -1 both when rewards are not validated and when no discount is stored, so callers
     * cannot tell the two apart.
     */
    static public float getDiscount(Context context) {

        float discount = -1;

        if (rewardsValidated) {

            // preferences loaded from persistent storage, so need the context
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            discount = prefs.getFloat("discount", -1f);// -1 if discount not found
        }

        return discount;
    }

    /**
     * Returns "---" until rewards are validated, then the stored "points3" string, which is ""
     * when absent.
     */
    static public String getPoints(Context context) {

        String points = "---";

        if (rewardsValidated) {
            // preferences loaded from persistent storage, so need the context
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

            points = prefs.getString("points3", "");

        }

        return points;
    }

    /**
     * AppSettings.init is expected to fill brandStyles. The default brand's "NetworkID" entry is
     * then unboxed, so a missing entry throws NullPointerException.
     */
    static public int getNetworkID(Context context) {

        if (brandStyles == null) {
            AppSettings.init(context);
        }

        return (Integer) brandStyles.brands.get(brandStyles.defaultBrand).get("NetworkID");
    }
}
