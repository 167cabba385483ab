/*
 * A dialog that shows one instance at a time through the static latest field. Before showing
 * itself, show dismisses the previously shown instance, and it swallows errors from that dismiss
 * and window-token errors from its own show. dismissLatest closes the current dialog. When none is
 * showing, it instead sets a flag that makes the next show call do nothing, once; reallow clears
 * that flag.
 */
package com.solbetor.finder.objects;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

public class SafeDialog extends Dialog {
    private static SafeDialog latest = null;
    private static boolean suppressShow = false;

    public SafeDialog(Context context, int style) {
        super(context, style);
    }
    
    protected SafeDialog(Context context, boolean th, DialogInterface.OnCancelListener listener) {
    	super(context, th, listener);
    }

    public SafeDialog(Context context) {
        super(context);
    }

    public void show() {
    	if (suppressShow) {
    		suppressShow = false;
    	} else {
    		if (latest != null) {
    			try {
    				latest.dismiss();
    			} catch (Exception e) {};
    		}
    		try {
    			super.show();
    			latest = this;
    		} catch (WindowManager.BadTokenException e) {
        	}
    	}
    }
    
    public void dismiss() {
    	try {
    		super.dismiss();
    		latest = null;
    	} catch (Exception e) {};
    }
    
    public void reallow() {
    	suppressShow = false;
    }
    
    public static void dismissLatest() {
    	if (latest == null) {
    		suppressShow = true;
    	} else {
    		latest.dismiss();
    	}
    }
}
