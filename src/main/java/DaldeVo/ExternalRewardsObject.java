/*
 * Reads a rewards settings block into flags and numeric input types. Each read passes the field's
 * current value as its fallback, so a missing key keeps the default.
 */
package DaldeVo;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;

import java.util.Map;

public class ExternalRewardsObject extends StandardResponseEntry{
    public boolean hasDiscount = false;
    public int passwordInputType = 0;
    public int cardNumberInputType = 0;
    public boolean hasPoints = false;
    public boolean hasPassword = false;
    public int hashType = 0;
    public boolean hasAdditionalAccountDetails = false;
    public boolean hasResetPin = true;
    public boolean hasPassword2 = false;
    public int password2InputType = 0;

    @Override
    public void useOtherValues(Map values, Context context)
    {
        super.useOtherValues(values, context);
        hasDiscount = getBoolean(values, "HasDiscount", hasDiscount);
        // When CardNumberInputType is absent this takes passwordInputType's current value, which
        // is 0 on a fresh object because PasswordInputType is only read below.
        cardNumberInputType = (int) getDouble(values, "CardNumberInputType", passwordInputType);
        // Negative input types are raised to 0, so -1 becomes 0; hashType and password2InputType
        // are not clamped.
        if ( cardNumberInputType < 0 ){
            cardNumberInputType = 0;
        }
        passwordInputType = (int) getDouble(values, "PasswordInputType", passwordInputType);
        if ( passwordInputType < 0 ){
            passwordInputType = 0;
        }
        hasPoints = getBoolean(values, "HasPoints", hasPoints);
        hasPassword = getBoolean(values, "HasPassword", hasPassword);
        hasAdditionalAccountDetails = getBoolean(values, "HasAdditionalAccountDetails", hasAdditionalAccountDetails);
        hashType = (int) getDouble(values, "HashType", hashType);
        // hasResetPin is set from the HasChangePassword key and starts as true.
        hasResetPin = getBoolean(values, "HasChangePassword", hasResetPin);
        hasPassword2 = getBoolean(values, "HasPassword2", hasPassword2);
        password2InputType = (int) getDouble(values, "Password2InputType", password2InputType);
    }
}
