/*
 * Runs the loyalty rewards screen: it signs a member in and out, shows their discount or points
 * balance, and lists history and web-page buttons that come from the shared rewards result.
 * onCreate loads the saved member number and pin from the default shared preferences, builds the
 * view tree in fillScreen, and then starts a load through RewardsLoaderJSON with the INIT state.
 * The loader reports back through callback, which posts handler tasks. updateRewardsDisplay
 * redraws everything from the shared GlobalVars.rewardsEntry and GlobalVars.rewardsValidated
 * state. Sign-in writes the credentials to preferences and loads with LOGIN, and logout clears the
 * validated flag and loads with LOGOUT. The order matters: preferences before fillScreen, and
 * fillScreen before any load, because the offline path of loadRewards calls refreshLoginState,
 * which needs rewardsCard.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledScrollView;
import BradeVik.StyledTextView;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.RewardsCard;
import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.loaders.RewardsLoaderJSON;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.LayeredButton;
import com.solbetor.finder.objects.SafeDialog;
import com.solbetor.finder.objects.ScreenTitle;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.WebviewDescription;
import com.solbetor.finder.objects.request.RewardsRequestObject;
import com.solbetor.finder.objects.request.StandardWebviewRequestObject;
import com.solbetor.finder.objects.response.RewardsEntry;
import com.solbetor.finder.objects.response.TransactionsEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.GBSecurity;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.solbetor.finder.utils.WebImageView;

import java.text.NumberFormat;

public class RewardsScreen extends StandardActivity implements View.OnClickListener, WebActivity, Callback
{
    /**
     * Set true in callback once a response has gone through the normal (non-special) path.
     */
    boolean initRun = false;
    /**
     * Set by loadRewards from the connection check; while true, refreshLoginState counts a saved
     * member number as logged in and updateRewardsDisplay shows placeholders instead of values.
     */
    boolean noInternet = false;
    private RewardsCard rewardsCard;
    StyledLinearLayout webviewsLayout;
    StyledLinearLayout historyLayout;
    StyledLinearLayout imageLayout;

    StandardTextView priceText;
    StandardButton resetPinButton;
    TextView loggedInModifierTitle;
    TextView loggedInModifierText;
    LayeredButton logoutButton;
    private String memberNumberPref;
    private String pinCodePref;
    String password2;
    private SharedPreferences prefs;
    StyledLinearLayout registerLayout;

    private StyledButtonView signInButton;
    private StyledButtonView getPinButton;
    private StandardButton barcodeButton;

    StyledEditTextView memberNumberStyledEditTextView;
    private StyledEditTextView pinCodeStyledEditTextView;

    private boolean frontCardFilled;
    private StyledButtonView accountDetailsButton;

    private StyledButtonView[] historyButton;

    private TextView notifier;
    /**
     * Static, so every instance in the process shares it; it is captured on the first create and
     * again whenever the screen is launched as a new task.
     */
    public static int taskId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The bitwise AND isolates FLAG_ACTIVITY_NEW_TASK; any nonzero result means the flag is
        // set.
        if(taskId == -1 || (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) > 0)
        {
            taskId = getTaskId();
        }
        super.onCreate(savedInstanceState);

        // Preferences are read before fillScreen because fillMemberNumber and refreshLoginState
        // use memberNumberPref and prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        loadPrefs();

        fillScreen();

        // Runs after fillScreen so that both the offline branch (refreshLoginState) and the online
        // callback find rewardsCard and the layouts already built.
        loadRewards(RewardsLoaderJSON.INIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only when the card still shows a signed-in member but the shared validated flag has
        // since been cleared; the card is then reset and the values redrawn as placeholders.
        if(rewardsCard.loggedIn && !GlobalVars.rewardsValidated){
            refreshLoginState();
            updateRewardsDisplay();
        }
    }

    /************************************************
     * Helper method to see if this is also a tab view
     * @return true if tab view
     *********************************************/
    @Override
    public boolean isTabView()
    {
        return(AppSettings.hasRewardsTab);
    }

    /*************************************************
     * specific implementation of the create method
     * @param savedInstanceState  the save state
     * @param action the action that started this activity
     *************************************************/
    protected void createScreenSpecific(Bundle savedInstanceState, Action action) {
        // fillScreen can be called again safely because it empties scrolly before rebuilding.
        fillScreen();
    }

    /****************************************************************
     * The principal work piece of this class!  Draws and fills up screen
     ****************************************************************/
    public void fillScreen()
    {
        UIUtils.setMaxBrightness(this);

        // Show the tabs
        addTabs();

        topLayout.setTitle(getString(R.string.rewardsscreentitle),"RewardsScreen",brand);
        // The background image is used only when it is taller than 20 pixels; at 20 or less the
        // scroll view keeps its default background.
        Drawable rewardsp = getResources().getDrawable(R.drawable.rewardsp);
        if (rewardsp.getIntrinsicHeight() > 20)
        {
            scrolly.setWillNotDraw(false);
            scrolly.setBackgroundDrawable(rewardsp);
        }
        // Created hidden; refreshLoginState later posts a task that shows or hides it depending on
        // the login state.
        logoutButton = topLayout.screenTitle.setLeftButton(AppSettings.titleLogoutDrawables, -1, "LogoutButton", this);
        logoutButton.setVisibility(View.INVISIBLE);
        // Emptying the scroll view first makes repeat calls (from onActivityResult or
        // createScreenSpecific) rebuild the screen rather than stack a second copy.
        scrolly.removeAllViews();
        scrolly.requestFocus();
        StyledLinearLayout loggedInLayoutLevel2 = UIUtils.addLinearToLayout(false, "rewardsscreen_scrolly", brand, scrolly, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT), this);
        loggedInLayoutLevel2.setGravity(Gravity.CENTER_HORIZONTAL);
        // A new card is built on every call, so its sign-in and get-pin buttons and text fields
        // are fetched again here and their listeners re-attached.
        rewardsCard = new RewardsCard(this, false, true);
        rewardsCard.setGravity(Gravity.CENTER_HORIZONTAL);
        rewardsCard.setPadding(0, 20, 0, 20);
        signInButton = rewardsCard.getSignInButton();
        getPinButton = rewardsCard.getGetPinButton();
        signInButton.setOnClickListener(this);
        getPinButton.setOnClickListener(this);
        signInButton.setID("SignInButton");
        signInButton.applyStyle();

        getPinButton.setID("GetPinButton");
        getPinButton.applyStyle();

        memberNumberStyledEditTextView = rewardsCard.getMemberNumber();
        pinCodeStyledEditTextView = rewardsCard.getPinCode();
        loggedInLayoutLevel2.addView(rewardsCard);

        // INVISIBLE rather than GONE, so the pin field keeps its space in the card when the
        // program uses no password.
        if(!AppSettings.rewards.hasPassword){
            pinCodeStyledEditTextView.setVisibility(View.INVISIBLE);
        }
        // Added hidden; loadBarcode shows it once the login is validated, and logout hides it
        // again.
        if(AppSettings.hasShowBarcode){
            barcodeButton = new StandardButton("barcode_button", brand, this);
            barcodeButton.setDefaultText(AppSettings.barcodeButtonText);
            barcodeButton.setOnClickListener(this);
            barcodeButton.setVisibility(View.GONE);
            loggedInLayoutLevel2.addView(barcodeButton);

        }
        memberNumberStyledEditTextView.setOnTouchListener(new MemberNumberTouchListener(this));
        // The registration entry points are hidden when init data is missing or has no
        // registration URL; the get-pin click handler opens that URL.
        if (GlobalVars.initEntry == null || VerifyFields.isNull(GlobalVars.initEntry.loyaltyRegistrationWebViewUrl))
        {
            getPinButton.setVisibility(View.GONE);
            rewardsCard.getRegisterLabel().setVisibility(View.INVISIBLE);
        }
        // The discount branch wins over points: if both flags are set, only the discount widgets
        // are built. priceText is created only in these two branches, and updateRewardsDisplay
        // writes to it under the same flags.
        if (AppSettings.rewards!= null && AppSettings.rewards.hasDiscount)
        {
            StandardTextView discountTitle = new StandardTextView("discounttitle", brand, this);
            discountTitle.setDefaultText(getString(R.string.discount_title));
                discountTitle.setGravity(Gravity.CENTER);
            discountTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            discountTitle.setTextColor(Color.WHITE);
            loggedInLayoutLevel2.addView(discountTitle);
            priceText = new StandardTextView("pricetext", brand, this);
            priceText.setGravity(Gravity.CENTER);
            priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            priceText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            priceText.setTextColor(Color.WHITE);
            loggedInLayoutLevel2.addView(priceText);

            // When the gallon unit is not inline, it gets its own label; when it is inline,
            // updateRewardsDisplay appends the abbreviation to the price text instead.
            if(!AppSettings.inlineGallon)
            {
                StandardTextView rewardsScreenGallon = new StandardTextView("offpergallon", brand, this);
                rewardsScreenGallon.setDefaultText("Off per gallon");
                rewardsScreenGallon.setGravity(Gravity.CENTER);
                rewardsScreenGallon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                rewardsScreenGallon.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                rewardsScreenGallon.setTextColor(getResources().getColor(R.color.rewardsLoggedInColor));
                loggedInLayoutLevel2.addView(rewardsScreenGallon);
            }

            String maxString = getString(R.string.rewards_max);
            // The max line is added only when the string resource is non-empty.
            if(maxString != null && maxString.length() > 0)
            {
                StandardTextView rewardsScreenMax = new StandardTextView("", brand, this);
                rewardsScreenMax.setDefaultText(maxString);
                rewardsScreenMax.setGravity(Gravity.CENTER);
                rewardsScreenMax.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                rewardsScreenMax.setTextColor(Color.WHITE);
                loggedInLayoutLevel2.addView(rewardsScreenMax);
            }

            StandardTextView maxText = new StandardTextView("maxtext", brand, this);
            maxText.setDefaultText(getString(R.string.rewards_max_percent_ago));
            maxText.setGravity(Gravity.CENTER);
            maxText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            maxText.setTextColor(Color.WHITE);
            loggedInLayoutLevel2.addView(maxText);
        }
        else if(AppSettings.rewards != null && AppSettings.rewards.hasPoints)
        {

            TextView pointTitle = UIUtils.addTextToLayout(AppSettings.rewardsScreenPointsBalanceText, "pointsbalance", brand, loggedInLayoutLevel2, this);
            pointTitle.setGravity(Gravity.CENTER);

            priceText = new StandardTextView("pricetext", brand, this);
            priceText.setGravity(Gravity.CENTER);
            priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            priceText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            // Starts as "---" until a balance is loaded.
            priceText.setDefaultText("---");
            loggedInLayoutLevel2.addView(priceText);
        }

        UIUtils.addTextToLayout("", "spacer", -1, loggedInLayoutLevel2, this);
        // The modifier title and text start hidden; updateRewardsDisplay shows them when a valid
        // value is present, and logout hides them again.
        loggedInModifierTitle = UIUtils.addTextToLayout("", "loggedInModifierTitle", -1, loggedInLayoutLevel2, this);
        loggedInModifierTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        loggedInModifierText = UIUtils.addTextToLayout("", "loggedInModifierText", -1, loggedInLayoutLevel2, this);
        loggedInModifierText.setGravity(Gravity.CENTER_HORIZONTAL);
        loggedInModifierTitle.setVisibility(View.GONE);
        loggedInModifierText.setVisibility(View.GONE);

        StandardButton accountDetailsButton = new StandardButton("AccountDetailsButton",brand,this);
        // The local variable shadows the field, so it is copied into the field; onClick compares
        // the clicked view against the field.
        this.accountDetailsButton = accountDetailsButton;
        accountDetailsButton.setOnClickListener(this);
        accountDetailsButton.setVisibility(View.GONE);
        loggedInLayoutLevel2.addView(accountDetailsButton);

        // The notifier is visible while no valid value is shown; updateRewardsDisplay hides it and
        // logout shows it again.
        if(AppSettings.rewardsNotifier != null)
        {
            notifier = UIUtils.addTextToLayout(AppSettings.rewardsNotifier, "rewardsnotifier", brand, loggedInLayoutLevel2, this);
            // Converts 15 dp to pixels for the side padding; at a density of 2.0 this gives 30 px
            // on each side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            notifier.setPadding(padding, 0, padding, 0);
            notifier.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
        // Must exist before updateRewardsDisplay runs below, because that method empties and
        // refills it.
        historyLayout = UIUtils.addLinearToLayout(false, "HistoryLayout", -1, loggedInLayoutLevel2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), Gravity.CENTER, this);

        refreshLoginState();
        this.frontCardFilled = true;


        // Comes after the history layout, so web-page buttons always appear below the transaction
        // buttons.
        webviewsLayout = UIUtils.addLinearToLayout(false, "WebviewsLayout", -1, loggedInLayoutLevel2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), Gravity.CENTER, this);

        if(AppSettings.rewards != null && AppSettings.rewards.hasResetPin)
        {
            // Starts hidden and is hidden again on logout.
            resetPinButton = new StandardButton("ResetPinButton", brand, this);
            resetPinButton.setDefaultText("Change Pin");
            resetPinButton.setOnClickListener(this);
            resetPinButton.setVisibility(View.GONE);
            loggedInLayoutLevel2.addView(resetPinButton);
        }
        // Puts the saved member number into the card's field, or empty text when none is saved.
        fillMemberNumber();

        // Draws the current shared rewards state into the widgets built above.
        updateRewardsDisplay();

    }

    @Override
    protected void setScreenTitle(ScreenTitle topLayout, String screenTitle)
    {
        super.setScreenTitle(topLayout,screenTitle);
        // Relies on logoutButton having been assigned by fillScreen; the button is hidden again
        // after the superclass sets up the title.
        logoutButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Redraws the value area, the account-details button, and the history and web-page button
     * lists from GlobalVars. It empties both lists before refilling them, so calling it repeatedly
     * does not duplicate buttons.
     */
    final void updateRewardsDisplay()
    {

        if(GlobalVars.rewardsValidated){
            loadBarcode();
        }
        // Real values are shown only when the shared state holds a valid value and the device was
        // online at the last load attempt.
        if(GlobalVars.hasValidRewardsValue(this) && !noInternet)
        {
            if (notifier != null){
                notifier.setVisibility(View.GONE);
            }
            loggedInModifierText.setVisibility(View.VISIBLE);
            loggedInModifierTitle.setVisibility(View.VISIBLE);
            // Per-gallon discount display; it needs both the discount setting and a loaded entry
            // whose details report a per-gallon discount.
            if(AppSettings.rewards != null && AppSettings.rewards.hasDiscount && GlobalVars.rewardsEntry != null && GlobalVars.rewardsEntry.details != null && GlobalVars.rewardsEntry.details.hasPerGallonDiscount)
            {
                String gallonString = "";
                if(AppSettings.inlineGallon)
                    gallonString = AppSettings.rewardsScreenGallonAbbreviation;
                float discount = GlobalVars.getDiscount(this);
                // Dollars are used when the program is dollar-based or the discount is at least 1.
                // For example, 1.5 becomes "$ 1.50 " plus the unit, with two decimals in the
                // device locale. Otherwise the value is shown in cents: 0.25 becomes 25 with a
                // superscript cent sign, and the int cast truncates, so 0.257 also gives 25.
                if(AppSettings.hasDollarRewards || discount >= 1){
                    NumberFormat numForm = NumberFormat.getInstance();
                    numForm.setMinimumFractionDigits(2);
                    numForm.setMaximumFractionDigits(2);
                    priceText.setDefaultText("$ " + numForm.format(discount) + " " + gallonString);
                } else {
                    int discountInt = (int)(discount * 100);
                    priceText.setDefaultText(Html.fromHtml(discountInt + "<sup><small><small>\u00A2</small></small></sup>" + gallonString));
                }

            }
            else if(GlobalVars.rewardsEntry!= null && GlobalVars.rewardsEntry.details != null && GlobalVars.rewardsEntry.details.hasPointsBalance && AppSettings.rewards.hasPoints){
                // The points balance comes from the "points3" preference, not from the entry; it
                // is empty when that preference is unset.
                priceText.setDefaultText(prefs.getString("points3", ""));
            }
        }
        else
        {
            // With no valid value, or when offline, a placeholder is shown instead: "---", plus a
            // space and the gallon abbreviation when it is inline.
            if(AppSettings.rewards != null && AppSettings.rewards.hasDiscount) {
            String gallonString = "";
            if(AppSettings.inlineGallon)
                gallonString = " " + AppSettings.rewardsScreenGallonAbbreviation;
            priceText.setDefaultText("---" + gallonString);
            }
            else if(AppSettings.rewards != null && AppSettings.rewards.hasPoints){
                priceText.setDefaultText("---");
            }
        }
        // set the Account fields button or not
        if(GlobalVars.rewardsEntry != null && AppSettings.rewards.hasAdditionalAccountDetails && GlobalVars.rewardsEntry.details != null && GlobalVars.rewardsEntry.details.accountFields != null)
            accountDetailsButton.setVisibility(View.VISIBLE);
        else
            accountDetailsButton.setVisibility(View.GONE);

        // Set the buttons for the transactions
        scrolly.requestFocus();
        // Cleared first so that each call leaves exactly one button per transaction.
        historyLayout.removeAllViews();
        int index = 0;
        // The loop stops at once, with no buttons, when the entry or its transactions are null.
        // Each button is tagged with its TransactionsEntry, which onClick's tag branch uses to
        // open the history screen.
        while (GlobalVars.rewardsEntry != null && GlobalVars.rewardsEntry.transactions != null && index < GlobalVars.rewardsEntry.transactions.transactions.length)
        {
            StandardButton history = new StandardButton("HistoryButton", brand, this);
            history.setDefaultText(GlobalVars.rewardsEntry.transactions.transactions[index].buttonTitle);
            history.setTag(GlobalVars.rewardsEntry.transactions.transactions[index]);
            history.setOnClickListener(this);
            historyLayout.addView(history);

            float scale = metrics.density;
            TextView spacer = UIUtils.addTextToLayout("", "spacer" , -1, historyLayout, this);
            // Each spacer is 10 px wide and 10 dp tall, scaled by density; at a density of 1.5 it
            // is 15 px tall.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10,(int)(10*scale));
            spacer.setLayoutParams(layoutParams);

            index++;
        }

        // Set the buttons for the webviews
        webviewsLayout.removeAllViews();
        index = 0;
        // Same pattern as the history loop; each button carries its WebviewDescription tag, which
        // onClick uses to open the page.
        while (GlobalVars.rewardsEntry != null && GlobalVars.rewardsEntry.webviews != null && index < GlobalVars.rewardsEntry.webviews.webviews.length)
        {
            int displayLocation = GlobalVars.rewardsEntry.webviews.webviews[index].displayLocation;

            StandardButton web = new StandardButton("WebButton", brand, this);
            web.setDefaultText(GlobalVars.rewardsEntry.webviews.webviews[index].title);
            web.setTag(GlobalVars.rewardsEntry.webviews.webviews[index]); // Set the WebviewDescription
            web.setOnClickListener(this);
            webviewsLayout.addView(web);

            float scale = metrics.density;
            TextView spacer = UIUtils.addTextToLayout("", "spacer" , -1, webviewsLayout, this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10,(int)(10*scale));
            spacer.setLayoutParams(layoutParams);

            index++;
        }

        // A 1x1 placeholder is always added at the end of the list, even when there are no
        // web-page buttons.
        TextView placeholder = UIUtils.addTextToLayout("", "placeholder",-1, webviewsLayout, this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1,1);
        placeholder.setLayoutParams(layoutParams);

    }

    /**
     * Builds the barcode image URL from the saved member number and sizes scaled by the screen
     * density, then hands it to WebImageView under the id "member_barcode". At a density of 2.0
     * the parameters come out as barwidth 1.3, barheight 28.0, width 140.0, height 60.0 and
     * fontsize 26.0. It does nothing unless the barcode feature is enabled.
     */
    private void loadBarcode(){
        if (AppSettings.hasShowBarcode){
            if(prefs == null){ // prefs may not be loaded yet
                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            }
            int screenHeight, screenWidth;
            if (Display.getWidth(this) < Display.getHeight(this)){
                screenWidth = Display.getWidth(this);
                screenHeight = Display.getFullHeight(this);
            } else {
                screenWidth = Display.getWidth(this);
                screenHeight = Display.getFullHeight(this);
            }
            double density = metrics.density;
            double doubleDensity = metrics.density * 2.0F;

            //set request url
            String myBarcodeWidgetUrl = "http://" +
                    getString(R.string.ServerName) +
                    getString(R.string.BarcodeImageHandler) +
                    "?code=" +
                    prefs.getString("member_number_string", "") +
                    "&key="
                    + GBSecurity.GBAuthKey() +
                    "&barwidth="
                    + 0.65 * density +
                    "&barheight="
                    + 7.0 * doubleDensity +
                    "&width="
                    + 70.0 * density +
                    "&height="
                    + doubleDensity * 15.0 +
                    "&fontsize="
                    + density * 13.0 +
                    "&displaycode=true&upctype=upca";
            new WebImageView(myBarcodeWidgetUrl, "", "member_barcode", this);
            // The button is null when the barcode feature was off at the time fillScreen ran.
            if(barcodeButton != null){
                barcodeButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Shows the card as signed in when the shared validated flag is set, or when offline with a
     * non-empty saved member number; otherwise it clears the card. The logout button's visibility
     * is changed through tasks posted to mHandler rather than directly here.
     */
    final void refreshLoginState(){
        if(GlobalVars.rewardsValidated || (noInternet && !VerifyFields.isNull(prefs.getString("member_number_string", ""))))
        {
            rewardsCard.setLoggedIn(memberNumberPref);
            rewardsCard.setMemberNumber(memberNumberPref);
            mHandler.post(new RewardsShowLogoutTask(this));
        }
        else
        {
            clearCard();
            rewardsCard.setNotLoggedIn();
            mHandler.post(new RewardsHideLogoutTask(this));
        }
    }
    /**
     * Fills the member number field with the saved member number, if there is one
     */
    private void fillMemberNumber()
    {
        // VerifyFields.isNull covers the null default that loadPrefs uses when no number is saved.
        if (!VerifyFields.isNull(memberNumberPref))
            memberNumberStyledEditTextView.setDefaultText(memberNumberPref);
            else
            memberNumberStyledEditTextView.setDefaultText("");
    }

    /**
     * clears the rewards card
     */
    final void clearCard()
    {
        // Clears both the barcode and the member number shown on the card.
        rewardsCard.setBarCode(null);
        rewardsCard.setMemberNumber("");
    }

    /**
     * Asks for the second password in a dialog whose input type comes from the rewards settings.
     * The positive button hands the field and the already-committed editor to
     * PasswordConfirmListener. onClick does not start the login load when this dialog is shown.
     */
    private void showPassword2Dialog(final SharedPreferences.Editor editor) {

        final CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        StyledScrollView view = ((StyledScrollView) View.inflate(this, R.layout.dialogpasswordinput, null));

        StyledTextView passwordText = ((StyledTextView) view.findViewById(R.id.message));
        final StyledEditTextView passwordInput = (StyledEditTextView) view.findViewById(R.id.name);

        view.setID("EditPopupScrolly");
        view.applyStyle();

        passwordText.setID("message");
        passwordText.applyStyle();
        passwordText.setText(AppSettings.rewardsPassword2Message);

        passwordInput.setID("name");
        passwordInput.applyStyle();
        passwordInput.setInputType(AppSettings.rewards.password2InputType);

        customBuilder.setTitle(AppSettings.rewardsPassword2Title);
        customBuilder.setContentView(view);
        customBuilder.setPositiveButton(AppSettings.okString, new PasswordConfirmListener(this ,passwordInput, editor));
        customBuilder.create("ManualInput").show();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 returning result code 1 rebuilds the screen; any other result leaves
        // it as it is.
        if (requestCode == 0 && resultCode == 1)
        {
            fillScreen();
        }
    }
    private void loadPrefs()
    {
        // A missing member number yields null, while a missing pin yields an empty string.
        memberNumberPref = prefs.getString("member_number_string", null);
        pinCodePref = prefs.getString("pin_number", "");
    }

    /**
     * When offline, it shows an error, marks the state as offline, refreshes the card from the
     * saved number, and loads the barcode if a number is saved. When online, it shows a loading
     * dialog and runs the loader with this activity as the Callback; callback(1) dismisses that
     * dialog.
     */
    void loadRewards(int state)
    {
        thisActivity = this;

        if(!checkConnection())
         {
            showMessage("internet_error",-1, null);
             noInternet = true;
             refreshLoginState();
           if(!VerifyFields.isNull(prefs.getString("member_number_string", ""))){
            loadBarcode();
           }

        } else {
            noInternet = false;
            loadDialog(getString(R.string.loading));
            RewardsLoaderJSON.run(this, state, this);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Handles the known buttons by identity first; any other view is handled through its tag.
        if(view == signInButton)
        {
            if(isInitSuccesful())
            {
                try
                {
                    String memberNumber = memberNumberStyledEditTextView.getText().toString();
                    String pinCode = pinCodeStyledEditTextView.getText().toString();
                    // Proceeds only with a non-empty member number and, when the program requires
                    // a password, a non-empty pin; otherwise the click does nothing.
                    if(!VerifyFields.isNull(memberNumber) && !(VerifyFields.isNull(pinCode) && AppSettings.rewards.hasPassword))
                    {
                        // Clear Preferences
                        resetRewards();
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                        SharedPreferences.Editor editor = prefs.edit();

                        if(memberNumber.length() > 0){
                            editor.putString("member_number_string", memberNumber);
                        }
                        if(AppSettings.rewards.hasPassword){
                            // The pin is saved to preferences as entered. When hashType is 2, only
                            // the value passed to GamesController is the hashed, upper-cased form,
                            // because pinCode is reassigned after the put.
                            editor.putString("pin_number", pinCode);
                            if(AppSettings.rewards.hashType == 2){
                                pinCode = GBSecurity.GBAuthKey(pinCode, false).toUpperCase();
                            }
                            if(GamesController.isLoginTypeALoyaltyProgram(AppSettings.vegasLoginType)){
                                GamesController.saveAuthenticationInformation(this, memberNumber, pinCode);
                            }
                        }
                        // The values are written synchronously before either the password-2 dialog
                        // or the login load starts.
                        editor.commit();

                        if(AppSettings.rewards.hasPassword2){
                            showPassword2Dialog(editor);
                        } else {
                            loadRewards(RewardsLoaderJSON.LOGIN);
                        }

                    }

                }
                        catch(NumberFormatException e)
                {
                    // A NumberFormatException raised anywhere in this block shows the
                    // rewards-number error message.
                    showMessage("rewardscreen|dialog_message_rewards_number_error", -1, null);
                }
            }
            else
            {
                // Without a successful init, both sign-in and get-pin only show the
                // limited-functionality message.
                showMessage("rewardscreen|dialog_message_limited_functionality", -1, null);
            }
        }
        else if (view == getPinButton)
        {
            if (isInitSuccesful())
            {
                getPinButton.getTag();
                // Opens the registration page with its success and cancel URL substrings; the
                // outcome comes back through webActivityReturn.
                CancellingWebviewActivity.showCancellingWebView(
                        GlobalVars.initEntry.loyaltyRegistrationWebViewUrl,
                        GlobalVars.initEntry.loyaltyRegistrationSuccessUrlSubstring,
                        GlobalVars.initEntry.loyaltyRegistrationCancelUrlSubstring,
                        new StandardWebviewRequestObject(this),
                        true, true, this, this);
            }
            else
            {
                showMessage("rewardscreen|dialog_message_limited_functionality", -1, null);
            }
        }
        else if(view == accountDetailsButton)
        {
            // Assumes the details are present; updateRewardsDisplay shows this button only when
            // they are.
            new Intents(this).startRewardDetails(GlobalVars.rewardsEntry.details.accountFields);
        }
        else if(view == resetPinButton)
        {
            new Intents(this).startChangePin();
        }
        else if(view == logoutButton)
        {
        	// The shared flag is cleared first so that onResume and refreshLoginState see the
        	// logged-out state. The UI is then reset, the LOGOUT load is started, and the saved
        	// credentials are cleared only after that load has been started.
        	GlobalVars.rewardsValidated = false;

            // Return the views to the logged-out state
            if (notifier != null)
                notifier.setVisibility(View.VISIBLE);
            loggedInModifierText.setVisibility(View.GONE);
            loggedInModifierTitle.setVisibility(View.GONE);
            logoutButton.setVisibility(View.INVISIBLE);
            if (barcodeButton != null){
            	barcodeButton.setVisibility(View.GONE);	
            }
            if(pinCodeStyledEditTextView != null){
            	pinCodeStyledEditTextView.setText("");
            }
            if (resetPinButton!= null){
            	resetPinButton.setVisibility(View.GONE);
            }
            
            loadRewards(RewardsLoaderJSON.LOGOUT);
            resetRewards();
        }
        else if (view == barcodeButton)
        {
            new Intents(this).startFullBarcodeScreen(memberNumberPref);
        }
        else if(view.getTag() != null)
        {
            // For webviews
            if(view.getTag() instanceof WebviewDescription)
            {
                WebviewDescription tag = (WebviewDescription)view.getTag();
                RewardsRequestObject webObject = null;
                // A RewardsRequestObject is passed only when httpMethod equals 1; otherwise the
                // request object is null. Pages stack in navigation only when they are not opened
                // externally and stacking is enabled.
                if (((WebviewDescription)view.getTag()).httpMethod == 1)
                    webObject = new RewardsRequestObject(this);
                CancellingWebviewActivity.showCancellingWebView(
                        tag.url,
                        null,
                        null,
                        webObject,
                        tag.title,
                        (!tag.openUrlExternally && tag.navigationShouldStack),
                        tag.openUrlExternally,
                        true,this, this);
            }
            // For transaction buttons
            else if(view.getTag() instanceof TransactionsEntry)
                new Intents(this).startHistory((TransactionsEntry)view.getTag());

        }
    }

    /**
     * Writes blank values for every stored login field and also resets the games login when the
     * login type is a loyalty program. Putting null for "pin_number" removes that key, so
     * loadPrefs reads it back as the empty-string default; the discount preference is set to -2.
     */
    public void resetRewards()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor memberStringUpdate = prefs.edit();
        memberStringUpdate.putString("pin_number", null);
        memberStringUpdate.putString("member_number_string", "");
        memberStringUpdate.putString("password2", "");
        memberStringUpdate.putFloat("discount", -2);
        memberStringUpdate.putString("points3", "");
        if(GamesController.isLoginTypeALoyaltyProgram(AppSettings.vegasLoginType)){
            GamesController.resetGamesAuthenticationInformation(this);
        }
        memberStringUpdate.commit();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void cleanup()
    {
    	// Restores the brightness that fillScreen raised to maximum.
    	UIUtils.resetBrightness(this);
        super.cleanup();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Brightness is restored on back before the default key handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK)
            UIUtils.resetBrightness(this);
        return(super.onKeyDown(keyCode, event));
    }

    @Override
    public boolean onSearchRequested(){
        // When rewards is the start screen, search is disabled here and getMenuId returns -2
        // instead of the superclass value.
        if(AppSettings.startScreen.equals("rewards")){
            return false;
        }
        return super.onSearchRequested();
    }

    @Override
    public int getMenuId(){
        if(AppSettings.startScreen.equals("rewards")){
            return -2;
        }
        return super.getMenuId();
    }

    @Override
    public void callback(int code) {
        // Only code 1 is handled. After the loading dialog is dismissed, any server message is
        // shown. Response code -1000 closes the screen, -2000 keeps everything as entered, and any
        // other code other than 1.0 wipes the saved login. Every code except those two then
        // continues to the posted tasks below.
        if(code == 1)
        {
            SafeDialog.dismissLatest();
        if(GlobalVars.rewardsEntry != null && ((RewardsEntry)GlobalVars.rewardsEntry).message != null && ((RewardsEntry)GlobalVars.rewardsEntry).message.length() > 0)
		{
			showMessage(((RewardsEntry)GlobalVars.rewardsEntry).message,-1);
        }
        if (((RewardsEntry)GlobalVars.rewardsEntry).responseCode == -1000.0)
        {
            finish();
        }
        else if (((RewardsEntry)GlobalVars.rewardsEntry).responseCode == -2000.0)
        {
            // keep the entered data
        }
        else
        {
            if (((RewardsEntry)GlobalVars.rewardsEntry).responseCode != 1.0) { // clear the saved login unless the response is OK
                resetRewards();
            }

            initRun = true;
            // Preferences are reloaded after the possible reset so the posted tasks see the
            // cleared or kept values.
            loadPrefs();
            mHandler.post(new RewardsFirstTask(this));
            mHandler.post(new RewardsSecondTask(this));
            if(!GlobalVars.rewardsValidated){
                // The third task is posted only when the login did not validate.
                mHandler.post(new RewardsThirdTask(this));
            }
        }
        }
    }

    @Override
    public void webActivityReturn(int webviewReturnCode, boolean remember) {
        // The registration success message is shown only when the web page reports remember as
        // true.
        if(remember){
            showMessage("rewardscreen|rewardsScreenSuccessfulRegistrationMessage", -1, null);
        }

    }

    @Override
    public String getID() {
        // Fixed identifier for this screen, returned regardless of state.
        return "RewardScreen";
    }
}
