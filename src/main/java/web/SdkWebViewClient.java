package web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tms.sdk.DefaultDialog;

/** The push dialog's page client (kind 4): pages stay in the dialog, and a loaded page replaces the spinner. */
public final class SdkWebViewClient extends WebViewClient {
    public final int kind;
    public final DefaultDialog dialog;

    public SdkWebViewClient(int kind, DefaultDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (dialog.progressBar != null) dialog.progressBar.setVisibility(View.GONE);
        if (dialog.webView != null) dialog.webView.setVisibility(View.VISIBLE);
    }
}
