/*
 * Request carrying a game user, a prize set, the current credit count and a security hash. The
 * constructor stores the credits and computes the hash once, from the device ID, the network ID,
 * the credits and the current security date string.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

import com.solbetor.finder.utils.GBSecurity;
import com.solbetor.finder.utils.GlobalVars;

public class VegasEffectBubblesCardRequestObject extends StandardRequestObject {

    public static final String[] names = new String[] {
            "GameUserId",
            "PrizeSetId",
            "CurrentCredits",
            "SecurityHash"
    };

    public String GameUserId = "0";
    public String PrizeSetId = "0";
    public int CurrentCredits = 0;
    public String SecurityHash = "";

    /**
     * Fixed leading and trailing text wrap the underscore-joined values, and the hash result is
     * uppercased. Changing CurrentCredits after construction does not recompute SecurityHash, so a
     * new object is needed for a new credit count.
     */
    public VegasEffectBubblesCardRequestObject(int Credits, Context ctx)
    {
        super(ctx);
        CurrentCredits = Credits;

        // hash over device, network, credits and the current security date
        SecurityHash = GBSecurity.GBAuthKey("dana_" +
                GlobalVars.getDeviceID(ctx) + "_" +
                GlobalVars.getNetworkID(ctx) + "_" +
                Credits + "_" +
                GBSecurity.getSecurityDateString() + "_" +
                "rules", false).toUpperCase();
    }

    @Override
    public String[] getSpecificNames()
    {
        return names;
    }

}
