/*
 * Shows a pushed message as a dialog-styled activity. onCreate reads the message fields from the
 * launching intent's extras and its look-and-feel options from PushUtil's stored string values,
 * then fills a fixed layout. Depending on the message type it shows a WebView (a URL or an HTML
 * body), an image fetched through the shared Volley queue, or only the title and text. Button and
 * outside taps go to DialogButtonListener with indexes 0, 1 and 2. onPause, onResume and onDestroy
 * keep the WebView in step with the activity, and onNewIntent restarts the activity so a new
 * message rebuilds the whole view.
 */
package com.tms.sdk;

import app.dialog4.DialogButtonListener;
import app.dialog4.DialogImageListener;
import app.dialog4.EmptyClickListener;
import compat.CompatActivity;
import app.net.RequestQueueHolder;
import app.prefs.PushUtil;
import app.notification.NotificationHelper;
import app.prefs.Logger;
import cache.MemoryImageCache;

import web.SdkWebChromeClient;
import web.SdkWebViewClient;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.tms.sdk.view.RoundedImageView;
import com.tms.sdk.view.RoundedLinearLayout;

import m.ssgdfm.com.R;

import java.lang.reflect.InvocationTargetException;

public class DefaultDialog extends CompatActivity  {

    /**
     * Runs the platform finish first, then swaps in the alpha_out and scale_out exit animation
     * only when the stored "hasTransition" value is exactly "Y"; any other value, including a
     * missing one, keeps the default exit animation.
     */
    @Override
    public final void finish() {
        super.finish();

        if("Y".equals(PushUtil.getDataValue(getApplicationContext(), "hasTransition"))) {
            this.overridePendingTransition(R.anim.alpha_out, R.anim.scale_out);
        }
    }

    /**
     * View references filled by onCreate from the tms_default_dialog layout; they are null until
     * then, and onDestroy sets webView back to null.
     */
    public RelativeLayout rootLayout;
    public RoundedLinearLayout dialogContainer;
    public RelativeLayout webContainer;
    public LinearLayout contentLayout;
    public TextView titleText;
    public TextView contentText;
    public Button leftButton;
    public Button rightButton;
    public WebView webView;
    public RoundedImageView imageView;
    public ProgressBar progressBar;

    /**
     * Builds the whole dialog in one pass, and the order matters where the platform needs it:
     * requestWindowFeature must run before setContentView, and views are looked up only after
     * setContentView. Each styling option is a string read through PushUtil.getDataValue and
     * parsed with Integer.parseInt. Colors must therefore be stored as signed decimal ints, for
     * example "-16777216" for opaque black. A missing or non-numeric value throws inside the try,
     * and the hard-coded default is used.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A color of 0 is fully transparent, so only the layout's own backgrounds are drawn around
        // the dialog.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));


        // The entry animation is swapped only when "hasTransition" is "Y", matching the rule
        // finish uses for the exit animation.
        if("Y".equals(PushUtil.getDataValue(getApplicationContext(), "hasTransition"))) {
            this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }

        // Both the framework action bar and the support action bar are hidden, whichever one this
        // activity actually has.
        if(null != getActionBar()) {
            getActionBar().hide();
        }

        if(null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        // With "showOnLockScreen" set to "Y", the window can appear over the keyguard, asks to
        // dismiss it, and keeps the screen on while it is shown.
        if("Y".equals(PushUtil.getDataValue(getApplicationContext(), "showOnLockScreen"))) {
            this.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView( R.layout.tms_default_dialog);

        rootLayout = findViewById(R.id.default_dialog_layout);
        contentLayout = findViewById(R.id.default_dialog_content_layout);
        dialogContainer = findViewById(R.id.default_dialog_container);
        webContainer = findViewById(R.id.default_dialog_web_container);
        titleText = findViewById(R.id.default_dialog_title_text);
        contentText = findViewById(R.id.default_dialog_content_text);
        leftButton = findViewById(R.id.default_dialog_left_button);
        rightButton = findViewById(R.id.default_dialog_right_button);
        webView = findViewById(R.id.default_dialog_web_view);
        imageView = findViewById(R.id.default_dialog_image_view);
        progressBar = findViewById(R.id.default_dialog_progress);

        // Extras may be absent, in which case every field keeps its empty-string or zero default.
        // When extras are present, getString returns null for any missing key, so later checks use
        // TextUtils.isEmpty or "X".equals(value), both of which accept null.
        Bundle bundle = getIntent().getExtras();
        String intentFrom = "";
        String title ="";
        String msg = "";
        String img = "";
        String message = "";
        String sound = "";
        String type = "";
        String n_d = "";
        String n_category = "";
        String n_style = "";
        String i_code = "";
        String fetchTime = "";
        int n_id = 0;
        String thumbnail = "";
        String lineColor = "";

        if(bundle != null) {
            intentFrom = bundle.getString("i");
            title = bundle.getString("notiTitle");
            msg = bundle.getString("notiMsg");
            img = bundle.getString("notiImg");
            message = bundle.getString("message");
            sound = bundle.getString("sound");
            type = bundle.getString("t");
            n_d = bundle.getString("d");
            n_category = bundle.getString("category");
            n_style = bundle.getString("style");
            i_code = bundle.getString("c");
            fetchTime = bundle.getString("ft");
            n_id = bundle.getInt("notificationId");
            thumbnail = bundle.getString("thumbnail");
            lineColor = bundle.getString("colorize");
        }

        // Example: a stored "22" gives a 22 sp title, while null or "22sp" makes parseInt throw
        // and the size stays at 20.
        String titleSizeStr = PushUtil.getDataValue(getApplicationContext(), "titleTextSize");
        int titleSize = 20;
        try{
            titleSize = Integer.parseInt(titleSizeStr);
        }catch (Exception e){
            titleSize = 20;
        }
        this.titleText.setTextSize(titleSize);
        // Colors are parsed as decimal ints, not as hex strings, so a value such as "#000000"
        // fails to parse and the color falls back to black.
        String titleColorStr = PushUtil.getDataValue(getApplicationContext(), "titleTextColor");
        int titleColor = Color.BLACK;
        try{
            titleColor = Integer.parseInt(titleColorStr);
        }catch (Exception e){
            titleColor = Color.BLACK;
        }
        this.titleText.setTextColor(titleColor);

        String contentSizeStr = PushUtil.getDataValue(getApplicationContext(), "contentTextSize");
        int contentSize = 16;
        try{
            contentSize = Integer.parseInt(contentSizeStr);
        }catch (Exception e){
            contentSize = 16;
        }
        this.contentText.setTextSize(contentSize);
        String contentColorStr = PushUtil.getDataValue(getApplicationContext(), "contentTextColor");
        int contentColor = Color.BLACK;
        try{
            contentColor = Integer.parseInt(contentColorStr);
        }catch (Exception e){
            contentColor = Color.BLACK;
        }
        this.contentText.setTextColor(contentColor);


        // An empty or missing label hides the button entirely, so its color settings and click
        // listener are never applied.
        if (TextUtils.isEmpty(PushUtil.getDataValue(getApplicationContext(), "leftButtonText"))) {
            this.leftButton.setVisibility(View.GONE);
        } else {
            this.leftButton.setVisibility(View.VISIBLE);
            this.leftButton.setText(PushUtil.getDataValue(getApplicationContext(), "leftButtonText"));
            String leftButtonTextColorStr = PushUtil.getDataValue(getApplicationContext(), "leftButtonTextColor");
            // -16777216 is the int value of opaque black, the same value as Color.BLACK.
            int leftButtonTextColor = - 16777216;
            try{
                leftButtonTextColor = Integer.parseInt(leftButtonTextColorStr);
            }catch (Exception e){
                leftButtonTextColor = - 16777216;
            }
            this.leftButton.setTextColor(leftButtonTextColor);
            String leftButtonBackgroundColorStr = PushUtil.getDataValue(getApplicationContext(), "leftButtonBackgroundColor");
            int leftButtonBackgroundColor = -2039584;
            try{
                leftButtonBackgroundColor = Integer.parseInt(leftButtonBackgroundColorStr);
            }catch (Exception e){
                leftButtonBackgroundColor = -2039584;
            }
            // MULTIPLY tints the button's existing background drawable instead of replacing it, so
            // the drawable's shape is kept.
            this.leftButton.getBackground().setColorFilter(leftButtonBackgroundColor, PorterDuff.Mode.MULTIPLY);
            // Index 0 marks the left button; the right button passes 1, and a tap outside the
            // content passes 2 to the same listener type.
            this.leftButton.setOnClickListener(new DialogButtonListener(this, 0));
        }

        if (TextUtils.isEmpty(PushUtil.getDataValue(getApplicationContext(), "rightButtonText"))) {
            this.rightButton.setVisibility(View.GONE);
        } else {
            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButton.setText(PushUtil.getDataValue(getApplicationContext(), "rightButtonText"));
            String rightButtonTextColorStr = PushUtil.getDataValue(getApplicationContext(), "rightButtonTextColor");
            int rightButtonTextColor = - 16777216;
            try{
                rightButtonTextColor = Integer.parseInt(rightButtonTextColorStr);
            }catch (Exception e){
                rightButtonTextColor = - 16777216;
            }
            this.rightButton.setTextColor(rightButtonTextColor);
            String rightBackgroundColorStr = PushUtil.getDataValue(getApplicationContext(), "rightButtonBackgroundColor");
            int rightBackgroundColor = -2039584;
            try{
                rightBackgroundColor = Integer.parseInt(rightBackgroundColorStr);
            }catch (Exception e){
                rightBackgroundColor = -2039584;
            }
            this.rightButton.getBackground().setColorFilter(rightBackgroundColor, PorterDuff.Mode.MULTIPLY);
            this.rightButton.setOnClickListener(new DialogButtonListener(this, 1));
        }

        // When the dialog is cancellable, taps on the root area outside the content go to the
        // listener with index 2. The content layout gets its own no-op listener, so taps inside it
        // are consumed there and do not fall through to the root. Otherwise the root has no click
        // listener at all.
        if ("Y".equals(PushUtil.getDataValue(getApplicationContext(), "isCancellable"))) {
            this.rootLayout.setOnClickListener(new DialogButtonListener(this, 2));
            this.contentLayout.setOnClickListener(new EmptyClickListener());
        } else {
            this.rootLayout.setOnClickListener(null);
        }

        // Window dimming is removed unless "isDimOnOutside" is "Y"; in that case the root is
        // painted a translucent black with alpha 0x20 instead.
        if (!"Y".equals(PushUtil.getDataValue(getApplicationContext(), "isDimOnOutside"))) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            this.rootLayout.setBackgroundColor(Color.parseColor("#20000000"));
        }

        if ("Y".equals(PushUtil.getDataValue(getApplicationContext(),"hasShadow"))) {
            // An elevation of 16 pixels lets the platform draw a shadow under the content.
            this.contentLayout.setTranslationZ(16.0F);
        }

        // Title and body come from the notiTitle and notiMsg extras and pass through toStyledText
        // before they are displayed.
        this.titleText.setText(NotificationHelper.getInstance().toStyledText(title));
        this.contentText.setText(NotificationHelper.getInstance().toStyledText(msg));

        // Uses the same decimal-int parsing as the text colors, defaulting to white.
        String backgroundColorStr = PushUtil.getDataValue(getApplicationContext(), "backgroundColor");
        int backgroundColor = Color.WHITE;
        try{
            backgroundColor = Integer.parseInt(backgroundColorStr);
        }catch (Exception e){
            backgroundColor = Color.WHITE;
        }
        this.dialogContainer.setBackgroundColor(backgroundColor);  // 바뀔경우 rounded_background 도 바꾸어야한다.
        String cornerStyleStr = PushUtil.getDataValue(getApplicationContext(), "cornerStyle");
        int cornerStyle = 1;
        try{
            cornerStyle = Integer.parseInt(cornerStyleStr);
        }catch (Exception e){
            cornerStyle = 1;
        }
        // Style 1, which is also the fallback for a missing or unparsable value, gives square
        // corners: d is 0, so all eight image radii are zero. Only style 2 is rounded, and any
        // other number logs and returns early.
        if(cornerStyle == 1){
            contentLayout.setBackgroundResource(R.drawable.rounded_background_square);

            dialogContainer.setBorder(0f, getApplicationContext());

            final float d= 0f * imageView.getResources().getDisplayMetrics().density;
            imageView.cornerRadii = new float[]{d,d,d,d,d,d,d,d};
            imageView.applyCornerRadii();
        }else{
            // The corner style setting is read again for the rounded case
            cornerStyleStr = PushUtil.getDataValue(getApplicationContext(), "cornerStyle");
            cornerStyle = 1;
            try{
                cornerStyle = Integer.parseInt(cornerStyleStr);
            }catch (Exception e){
                cornerStyle = 1;
            }
            if(cornerStyle == 2){
                contentLayout.setBackgroundResource(R.drawable.rounded_background_round);

                dialogContainer.setBorder(16f, getApplicationContext());

                final float d= imageView.getResources().getDisplayMetrics().density;
                // The first four entries are 16 dp scaled by density, for example 48 px at density
                // 3.0, and the last four are zero.
                imageView.cornerRadii = new float[]{16f*d, 16f*d, 16f*d, 16f*d, 0f*d, 0f*d, 0f*d, 0f*d};
                imageView.applyCornerRadii();
            }else{
                Logger.log("unKnown CornerStyle..");
                // An unknown corner style skips loading the dialog content
                CookieSyncManager.createInstance(this);
                CookieManager.getInstance().setAcceptCookie(true);
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                return;
            }
        }

        // A type of "H" or "L" means the message extra holds web content, and any other type,
        // including null, takes the image branch below. In both branches an empty payload hides
        // the whole media area, leaving only the title and text.
        if ("H".equals(type) || "L".equals(type)) {
            if (TextUtils.isEmpty(message)) {
                this.imageView.setVisibility(View.GONE);
                this.webView.setVisibility(View.GONE);
                this.webContainer.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
            } else {
                this.imageView.setVisibility(View.GONE);
                this.webView.setVisibility(View.VISIBLE);
                this.webContainer.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);

                // Cache, history and form data are wiped before each load and caching is turned
                // off, so every dialog starts from a fresh WebView state.
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearFormData();
                webView.clearView();
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setVerticalScrollBarEnabled(false);
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setJavaScriptEnabled(false);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView.getSettings().setLoadWithOverviewMode(true);

                webView.getSettings().setSupportMultipleWindows(true);

                webView.getSettings().setLoadsImagesAutomatically(true);

                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setGeolocationEnabled(true);
                webView.getSettings().setDefaultTextEncodingName("utf-8");

                webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

                webView.getSettings().setSafeBrowsingEnabled(true);
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                webView.setWebViewClient(new SdkWebViewClient(4, DefaultDialog.this));
                webView.setWebChromeClient(new SdkWebChromeClient(DefaultDialog.this, 2));

                // An "L" message starting with "http" is loaded as a URL, and anything else,
                // including every "H" message, is treated as an HTML document. Title and text are
                // hidden in both cases so the web content fills the dialog.
                if("L".equals(type) && message.startsWith("http")) {
                    this.titleText.setVisibility(View.GONE);
                    this.contentText.setVisibility(View.GONE);
                    webView.loadUrl(message);
                } else {
                    this.titleText.setVisibility(View.GONE);
                    this.contentText.setVisibility(View.GONE);
                    // Strip the device-dpi viewport setting
                    if(message.indexOf("target-densitydpi") != -1) {
                        // Only the exact substring with a leading comma and space is removed:
                        // "width=device-width, target-densitydpi=device-dpi" becomes
                        // "width=device-width", while an occurrence without ", " in front of it
                        // stays.
                        message = message.replace(", target-densitydpi=device-dpi", "");
                    }

                    // The fixed base URL gives relative references in the HTML something to
                    // resolve against, and the body is read as UTF-8 text/html.
                    webView.loadDataWithBaseURL("tms://push.example/", message, "text/html", "utf-8", null);
                }
            }
        } else {
            if (TextUtils.isEmpty(img)) {

                this.imageView.setVisibility(View.GONE);
                this.webView.setVisibility(View.GONE);
                this.webContainer.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
            } else {
                this.webView.setVisibility(View.GONE);
                this.webContainer.setVisibility(View.VISIBLE);
                this.imageView.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);

                // The process-wide Volley queue is reused, but its cache is cleared first, so the
                // image is not served from an earlier cached response.
                RequestQueue queue = RequestQueueHolder.queueHolder.queue;
                queue.getCache().clear();
                ImageLoader loader = new ImageLoader(queue, new MemoryImageCache());

                String img_url = img;
                // The loader reports its result to a DialogImageListener built with this activity.
                loader.get(img_url, new DialogImageListener(DefaultDialog.this));
            }
        }

        // Cookies, including third-party cookies for this WebView, are enabled at the end of every
        // completed onCreate, and also before the early return for an unknown corner style.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    /**
     * Runs after super.onDestroy: it clears the WebView's cache, history and form data, destroys
     * the WebView and drops the reference so the view can be released.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearView();
        webView.destroy();
        webView = null;
    }

    /**
     * A second intent does not update the current screen. This instance finishes and a new
     * DefaultDialog starts with the new intent's extras, so onCreate builds everything again from
     * the new message.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        Intent targetIntent = new Intent(getApplicationContext(), DefaultDialog.class);
        targetIntent.putExtras(intent);
        startActivity(targetIntent);
    }

    /**
     * pauseTimers acts on all WebViews in the process, not only this one, and onResume resumes
     * them.
     */
    @Override
    public final void onPause() {
        super.onPause();

        this.webView.pauseTimers();
    }

    /**
     * WebView.onResume is called through reflection, and any reflection failure is printed and
     * ignored. resumeTimers still runs afterwards in every case.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            WebView.class
                    .getMethod("onResume", (Class<?>[]) null)
                    .invoke(this.webView, (Object[]) null);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        this.webView.resumeTimers();
    }
}
