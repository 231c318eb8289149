package web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tms.sdk.DefaultDialog;

/** The push dialog's chrome client (kind 2): the spinner shows the page's progress. */
public final class SdkWebChromeClient extends WebChromeClient {
    public final DefaultDialog dialog;
    public final int kind;

    public SdkWebChromeClient(DefaultDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (dialog.progressBar != null) dialog.progressBar.setProgress(newProgress);
    }
}
