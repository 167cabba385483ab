/*
 * Replaces JavaScript alert boxes with the app's CustomDialog. The dialog is built on the owning
 * webview's context, has no title bar and is given the default brand.
 */
package com.solbetor.finder.screens;

import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.GlobalVars;

final class CancellingWebChromeClient extends WebChromeClient
{
    private CancellingWebview webview;
    
    CancellingWebChromeClient(CancellingWebview theWebview)
    {
        super();
        webview = theWebview;
    }
    
    /**
     * Returning true tells WebView the alert is handled here. The pending JsResult is completed
     * later by JsAlertDismissListener when OK is pressed.
     */
    public final boolean onJsAlert(WebView view, String url, String message, JsResult localJsResult)
    {
        new CustomDialog.Builder(webview.context).setMessage(message)
                                                 .noTitleBar()
                                                 .setPositiveButton("OK", new JsAlertDismissListener(localJsResult))
                                                 .setID(GlobalVars.defaultBrand, "webviewdialog")
                                                 .create()
                                                 .show();
        
        return true;
    }

    /**
     * Only forwards to the base class, so requests for new windows behave as in a plain
     * WebChromeClient.
     */
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
    {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }
}
