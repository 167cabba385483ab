/*
 * Login-style request with a security hash, a login name, two password fields and a login type.
 * All of these start empty or zero and are filled by the caller before the request is sent.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class VegasEffectInitRequestObject extends StandardRequestObject {

    public static final String[] names = new String[] {
            "SecurityHash",
            "LoginName",
            "LoginPassword",
            "LoginPassword2",
            "LoginType"
    };

    public String SecurityHash = "";
    public String LoginName = "";
    public String LoginPassword = "";
    public String LoginPassword2 = "";
    public int LoginType = 0;

    public VegasEffectInitRequestObject(Context ctx)
    {
        super(ctx);
    }

    @Override
    public String[] getSpecificNames()
    {
        return names;
    }

}
