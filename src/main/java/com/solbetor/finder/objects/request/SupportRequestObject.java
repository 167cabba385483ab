/*
 * Support message request holding an email address and a comment, both empty until set.
 * getSpecificNames exposes these two field names to the base class.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

import java.io.Serializable;

public class SupportRequestObject extends StandardRequestObject implements Serializable {

    public static final String[] names = new String[] {
        "emailAddress",
        "comment"
    };


    public String emailAddress = "";
    public String comment = "";

    public SupportRequestObject(Context ctx) {
        super(ctx);
    }

    @Override
    public String[] getSpecificNames()
    {
        return names;
    }
}
