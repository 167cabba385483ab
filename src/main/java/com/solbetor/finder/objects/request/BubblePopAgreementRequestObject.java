/*
 * Request body for the game agreement call, which names the game user and signs the request with a
 * hash computed once in the constructor.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

import com.solbetor.finder.utils.GBSecurity;

public class BubblePopAgreementRequestObject extends StandardRequestObject{

    public int GameUserId = 0;

    public int VersionNumber = 0;

    public String SecurityHash = "";

    public BubblePopAgreementRequestObject(int userId, Context context) {
        super(context);

        GameUserId = userId;

        //Hash of user id and date with fixed salt parts
        String keyString = "robin" + "_" + userId + "_" + GBSecurity.getSecurityDateString() + "_" + "rules";

        // Computed only here, so the hash uses the date string from construction time, and a later
        // change to GameUserId does not update it.
        SecurityHash = GBSecurity.GBAuthKey(keyString, false).toUpperCase();
    }

    public static final String[] names = {
            "GameUserId",
            "VersionNumber",
            "SecurityHash"
    };

    @Override
    public String[] getSpecificNames() {
        return names;
    }

}
