package com;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a page (a file:///android_asset/ page or a web address) full screen inside the app, in a
 * WebView; back closes it.
 */
public final class WebPageOpener {
    private WebPageOpener() {
    }

    public static void open(Context context, String url) {
        // The no-action-bar device theme gives the page the whole screen; back dismisses the
        // dialog.
        Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        WebView webView = new WebView(context);
        // Links open in the same view instead of leaving the app.
        webView.setWebViewClient(new WebViewClient());
        dialog.setContentView(webView);
        // The WebView is destroyed once the dialog closes and is never used again.
        dialog.setOnDismissListener(d -> webView.destroy());
        webView.loadUrl(url);
        dialog.show();
    }
}
