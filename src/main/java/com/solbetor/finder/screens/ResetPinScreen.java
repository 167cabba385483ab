/*
 * Builds a form for changing the rewards PIN, sends the change request in the background and
 * applies the result when it returns. onCreate lays out three masked fields and an OK button.
 * onClick checks them, builds a ResetPINRequestObject and starts a ResetPINLoader with this screen
 * as its Callback. callback(int) reads the same response entry, reports the outcome and, on
 * response code 1, stores the new PIN and closes the screen. The response and newPINString fields
 * carry state from onClick to callback.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.solbetor.finder.R;
import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.loaders.ResetPINLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.objects.request.ResetPINRequestObject;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.GBSecurity;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

/**
 * A screen for changing the current pin.
 */
public class ResetPinScreen extends StandardActivity implements OnClickListener, Callback {
    StandardButton okButton;
    StyledEditTextView oldPIN;
    StyledEditTextView newPIN;
    StyledEditTextView newPIN2;
    /**
     * Replaced with a fresh entry on each submit and handed to the loader. callback reads it back
     * through this field.
     */
    StandardResponseEntry response;
    /**
     * Captured at submit time so callback stores the PIN that was actually sent, even if the field
     * text changes while the request runs.
     */
    String newPINString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topLayout.setWillNotDraw(false);
        topLayout.setBackgroundColor(Color.WHITE);
        topLayout.setTitle("Change Pin", "ChangePinScreen", brand, true, this);
        // Clears whatever the base screen put in the scroll view so only this form is shown.
        scrolly.removeAllViews();

        StyledLinearLayout vertical = UIUtils.addLinearToLayout(false, "ChangePinScreen_scrolly", brand, scrolly,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
                LinearLayout.VERTICAL, this);

        UIUtils.addTextToLayout("", "OptionalText", Color.WHITE, vertical, this);

        LayoutParams fewLines = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Bottom margin is 16 dp converted to pixels; at density 2.0 that is 32 px, separating the
        // old PIN from the two new ones.
        fewLines.setMargins(0, 0, 0, (int) (16 * metrics.density));

        // All three fields use the input type configured in AppSettings.rewards, so they mask
        // input the same way.
        oldPIN = UIUtils.addEditTextToLayout("Old Pin", AppSettings.rewards.passwordInputType, "OldPin", Color.WHITE,
                vertical, this);
        oldPIN.setLayoutParams(fewLines);

        // The same margin-free params are shared by both new-PIN fields so they sit directly
        // together.
        LayoutParams newParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        newPIN = UIUtils.addEditTextToLayout("New Pin", AppSettings.rewards.passwordInputType, "NewPin", Color.WHITE,
                vertical, this);
        newPIN.setLayoutParams(newParams);

        newPIN2 = UIUtils.addEditTextToLayout("Confirm Pin", AppSettings.rewards.passwordInputType, "NewPin2",
                Color.WHITE, vertical, this);
        newPIN2.setLayoutParams(newParams);

        LayoutParams normalParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // At density 1.5 the 8 dp top margin becomes 12 px above the OK button.
        normalParams.setMargins(0, (int) (8 * metrics.density), 0, 0);

        okButton = new StandardButton("OK", brand, this);
        okButton.setDefaultText("Ok");
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        okButton.setOnClickListener(this);
        okButton.setLayoutParams(normalParams);
        vertical.addView(okButton);

    }

    @Override
    public String getID() {
        return "ChangePinScreen";
    }

    @Override
    public void onClick(View v) {

        // Only the OK button is handled; clicks from any other view are ignored.
        if (v == okButton) {

            String errorMessage = null;

            // The mismatch check runs only when all three fields have text, so at most one error
            // is reported. Example: "1234", "5678", "5679" passes this check but fails the next
            // one.
            if (oldPIN.getText().length() == 0 || newPIN.getText().length() == 0 || newPIN2.getText().length() == 0) {

                errorMessage = "Please fill all fields.";

            }
            else if (!newPIN.getText().toString().equals(newPIN2.getText().toString())) {

                errorMessage = "New password fields don't match.";
            }

            // A non-cancelable dialog with only an OK button, so the user must dismiss it before
            // editing again.
            if (errorMessage != null) {

                CustomDialog errordlg = new CustomDialog.Builder(this).setMessage(errorMessage).setCancelable(false)
                        .noTitleBar()
                        .setPositiveButton(getString(R.string.ok_string), new ClickDismissListener())
                        .setID(brand, errorMessage).create();

                errordlg.show();

            }
            else {

                ResetPINRequestObject request = new ResetPINRequestObject(thisActivity);

                // The old PIN is sent transformed by generateSessionVal and upper-cased, while the
                // new PIN below is sent as typed.
                request.Password = GBSecurity.generateSessionVal(oldPIN.getText().toString()).toUpperCase();

                // Read from default shared preferences; this is null if no member number has been
                // stored.
                request.AccountNumber = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(
                        "member_number_string", null);
                newPINString = newPIN.getText().toString();

                request.NewPassword = newPINString;

                response = new StandardResponseEntry();

                // The loader receives the response entry to fill and this screen as its Callback;
                // callback(int) later reads that same entry.
                ResetPINLoader loader = new ResetPINLoader(response, request, this, this);

                loader.start();

                // The loading dialog is shown only after the loader has started; callback
                // dismisses it.
                loadDialog(getString(R.string.changing_pin));

            }

        }

    }

    @Override
    protected void createScreenSpecific(Bundle savedInstanceState, Action action) {
    }

    @Override
    public void callback(int code) {

        // Dismissed first, on every outcome, before any message is shown.
        progressDialog.dismiss();

        // A server message takes precedence. The generic success message appears only when no
        // message came back and the code is 1.
        if (!VerifyFields.isNull(((StandardResponseEntry) response).message)) {

            showMessage(((StandardResponseEntry) response).message, -1);
        }
        else if (((StandardResponseEntry) response).responseCode == 1) {

            showMessage("resetPIN_succesful", -1, null);

        }

        // Checked separately from the message branch. For example, message "Done" with code 1
        // shows "Done" and still saves the new PIN.
        if (((StandardResponseEntry) response).responseCode == 1) {

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .edit();

            // The raw PIN is stored under "pin_number" whatever hashType is set.
            editor.putString("pin_number", newPINString);

            String passwordToUse = newPINString;

            // With hashType 2 the saved password is GBAuthKey of the PIN, upper-cased. With any
            // other value the plain PIN is saved.
            if (AppSettings.rewards.hashType == 2) {
                passwordToUse = GBSecurity.GBAuthKey(passwordToUse, false).toUpperCase();
            }

            if (GamesController.isLoginTypeALoyaltyProgram(AppSettings.vegasLoginType)) {
                GamesController.savePassword(this, passwordToUse);
            }

            // Preferences are committed after savePassword. On any code other than 1 nothing is
            // saved and the screen stays open for another try.
            editor.commit();

            finish();

        }

    }

}
