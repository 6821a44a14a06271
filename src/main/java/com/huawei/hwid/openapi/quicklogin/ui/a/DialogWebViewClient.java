/*
 * Drives the login dialog's WebView. A URL containing "resultwap" ends the flow: it reports
 * "cancel" or "ok" through b_2.a(), sets the dialog result to true for cancel and false for ok,
 * and dismisses the dialog. Other navigations load inside the same view, while URLs starting with
 * "tel" are left to the WebView. Page start and page finish both pass the view to dialog.b, and
 * page finish also makes dialog.g visible. A load error or any exception in these callbacks
 * dismisses the dialog.
 */
package com.huawei.hwid.openapi.quicklogin.ui.a;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hwid.openapi.quicklogin.b_2;
import com.huawei.hwid.openapi.quicklogin.e.b.LogSanitizer;

class DialogWebViewClient extends WebViewClient {
    final a dialog;

    DialogWebViewClient(a dialog) {
        this.dialog = dialog;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String baseUrl) {
        com.huawei.hwid.openapi.quicklogin.e.b.e.b("HwIDOpenSDK", "vist URL, baseUrl: " + LogSanitizer.maskKeyValue(baseUrl));
        // Only URLs starting with "tel" after trimming return false; null and every other URL are
        // consumed here by returning true.
        if (baseUrl == null || !baseUrl.trim().startsWith("tel")) {
            if (baseUrl != null) {
                if (baseUrl.contains("resultwap")) {
                    // These are plain substring checks with cancel tested first, so a URL holding
                    // both words counts as cancel. A resultwap URL with neither word only
                    // dismisses the dialog.
                    if (baseUrl.contains("cancel")) {
                        b_2.a().a("cancel", null);
                        this.dialog.setResult(true);
                    } else if (baseUrl.contains("ok")) {
                        b_2.a().a("ok", null);
                        this.dialog.setResult(false);
                    }
                    this.dialog.dismiss();
                    return true;
                }
                view.loadUrl(baseUrl);
            }
            return true;
        }
        com.huawei.hwid.openapi.quicklogin.e.b.e.b("HwIDOpenSDK", "shouldOverrideUrlLoading");
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            // The same resultwap check runs here too, since a page can start loading without
            // passing through shouldOverrideUrlLoading. A null url throws inside the try, and the
            // catch dismisses the dialog.
            if (url.contains("resultwap")) {
                if (url.contains("cancel")) {
                    b_2.a().a("cancel", null);
                    this.dialog.setResult(true);
                } else if (url.contains("ok")) {
                    b_2.a().a("ok", null);
                    this.dialog.setResult(false);
                }
                this.dialog.dismiss();
            } else {
                com.huawei.hwid.openapi.quicklogin.e.b.e.b("HwIDOpenSDK", "Webview loading URL: " + LogSanitizer.maskKeyValue(url));
                super.onPageStarted(view, url, favicon);
                this.dialog.b.a(view, this.dialog);
            }
        } catch (Exception ex) {
            com.huawei.hwid.openapi.quicklogin.e.b.e.b("HwIDOpenSDK", ex.toString(), ex);
            this.dialog.dismiss();
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            super.onReceivedError(view, errorCode, description, failingUrl);
            this.dialog.dismiss();
        } catch (Exception ex) {
            com.huawei.hwid.openapi.quicklogin.e.b.e.b("HwIDOpenSDK", ex.toString(), ex);
            this.dialog.dismiss();
        }
    }

    public void onPageFinished(WebView view, String url) {
        try {
            super.onPageFinished(view, url);
            this.dialog.b.a(view);
            // g stays hidden until a page has finished loading.
            this.dialog.g.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            com.huawei.hwid.openapi.quicklogin.e.b.e.b("HwIDOpenSDK", ex.toString(), ex);
            this.dialog.dismiss();
        }
    }
}
