/*
 * Request body that starts a game session and signs it with a hash of the device id, the network
 * id and the security date string read at construction.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

import com.solbetor.finder.utils.GBSecurity;
import com.solbetor.finder.utils.GlobalVars;

public class BubblePopInitRequestObject extends StandardRequestObject{

    /**
     * Stays 0 unless the caller sets it; unlike the agreement request, the hash here does not
     * include the user id.
     */
    public int GameUserId = 0;

    public String SecurityHash = "";

    public int PrizeImageWidth = 0;

    public BubblePopInitRequestObject(Context context) {
        super(context);

        //Hash of device id, network id and date with fixed salt parts
        String keyString = "robin" + "_" + GlobalVars.getDeviceID(context) + "_" + GlobalVars.getNetworkID(context) + "_" + GBSecurity.getSecurityDateString() + "_" + "rules";

        SecurityHash = GBSecurity.GBAuthKey(keyString, false).toUpperCase();
    }

    public static final String[] names = {
            "GameUserId",
            "SecurityHash",
            "PrizeImageWidth"
    };

    @Override
    public String[] getSpecificNames() {
        return names;
    }

}
