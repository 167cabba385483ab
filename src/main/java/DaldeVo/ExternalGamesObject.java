/*
 * Reads a games settings block, taking the numeric LoginType value as an int, with the current
 * value, 0 at first, as the fallback.
 */
package DaldeVo;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;

import java.util.Map;

public class ExternalGamesObject extends StandardResponseEntry{
    public int loginType = 0;

    @Override
    public void useOtherValues(Map values, Context context)
    {
        super.useOtherValues(values, context);
        loginType = getDoubleAsInt(values, "LoginType", loginType);
    }
}
