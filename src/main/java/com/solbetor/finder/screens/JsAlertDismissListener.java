/*
 * Closes the JavaScript alert dialog, then cancels the pending JsResult so the page's alert call
 * can return.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertDismissListener implements DialogInterface.OnClickListener 
{	
    private JsResult result;
    
	JsAlertDismissListener(JsResult theResult
						   )
	{
		super();
		result = theResult;
	}

	public final void onClick(DialogInterface arg0, int arg1) 
	{
		try 
		{
		    arg0.dismiss();	
			// Shares the try block with dismiss, so cancel is skipped if dismiss throws.
			result.cancel();
		} 
		catch (Exception e) 
		{
			
		}
	}
}
