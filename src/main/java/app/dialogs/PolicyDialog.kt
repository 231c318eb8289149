/*
 * Shows one of two dialogs, chosen by which constructor is called. Mode 0 inflates a layout,
 * checks that every required child view is present, and fills seven icon, heading and text rows
 * from resources, with a required marker and highlight colour that depend on the locale; the back
 * key does not close it. Mode 1 shows a full-screen card with a transparent window background, a
 * title and a web view. The web view is attached to a bridge and loads either inline HTML or the
 * target URL. The constructor sets the mode and fills shared fields whose meaning depends on that
 * mode, and onCreate, onStart and onBackPressed branch on the mode, so each field is read with a
 * cast that only holds for the mode that set it.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.client.HttpClientFactory
import androidx.core.content.ContextCompat
import app.core.TaggedHandler
import app.ui.binding.CardWebBinding
import app.ui.binding.ContentBinding
import app.ui.binding.MultiStateBinding
import app.dispatch.TaggedDelegate
import app.callbacks.ViewProviderFunction
import app.listeners.ClickCallback
import app.ui.AppWebViewClient
import androidx.viewbinding.ViewBindings
import util.ResultDispatcher
import kotlin.Lazy
import app.webbridge.BridgeHost
import com.bumptech.glide.ViewHelpers
import kr.co.cyviro.insight.CyviRoCore
import m.ssgdfm.com.api.BaseUrl
import java.io.Serializable

class PolicyDialog : Dialog {

    // 0: notice built from the content binding, 1: web page dialog
    @JvmField
    val mode: Int

    // Listener in mode 0, page URL in mode 1
    @JvmField
    val target: Any

    /**
     * Read only in mode 1, where its first access in onCreate runs the provider and the result
     * must be a CardWebBinding; mode 0 builds one but never reads it.
     */
    @JvmField
    val lazyBinding: Lazy<*>

    // Lazy flag choosing the highlight color in mode 0, HTML shown instead of the URL in mode 1
    @JvmField
    val content: Serializable

    // Lazy locale in mode 0, web bridge in mode 1
    @JvmField
    val lazyLocale: Any

    // Content binding in mode 0, title in mode 1
    @JvmField
    var viewData: Any? = null

    /**
     * Web page mode. A null context fails at once on the non-null assertion, before any field is
     * set.
     */
    constructor(context: Context?, targetUrl: String, title: String?) : super(context!!) {
        this.mode = 1
        this.target = targetUrl
        this.viewData = title
        // Always empty here, so onCreate takes the loadUrl branch for dialogs built by this
        // constructor.
        this.content = ""
        // Deferred, so nothing is built until onCreate reads the value.
        this.lazyBinding = lazy(ViewProviderFunction(12, this))
        // The bridge gets its handler and HTTP client factory before it is stored. onCreate then
        // attaches it to the web view before any page load.
        val bridgeHost = BridgeHost()
        bridgeHost.handler = TaggedHandler(15, this, context)
        bridgeHost.clientFactory = HttpClientFactory(context, false)
        lazyLocale = bridgeHost
    }

    /**
     * Notice mode. The int passed to the Dialog constructor is a theme resource id.
     */
    public constructor(
        context: Context,
        listener: TaggedDelegate
    ) : super(context, 2131886310) {
        this.mode = 0
        this.target = listener
        this.lazyBinding = lazy(
            LazyProvider(
                context, 0
            )
        )
        // The cast holds because Kotlin's default synchronized lazy implementation is
        // Serializable. The value is computed on first read in onCreate, not here.
        content = lazy(LocaleCheck(this, 1)) as Serializable
        // Also deferred, and read twice in onCreate. Lazy caches the first result, so both reads
        // see the same locale string.
        lazyLocale = lazy(LocaleCheck(this, 0))
    }

    /**
     * Both branches call super.onCreate first and request FEATURE_NO_TITLE before setContentView,
     * since a window feature must be requested before content is added.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        // Any mode other than 0 takes the web branch. The constructors only ever set 0 or 1.
        when (this.mode) {
            0 -> {
                super.onCreate(savedInstanceState)
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                // The view is inflated with no parent and not attached, so the dialog's own
                // setContentView becomes its parent later.
                val view = layoutInflater.inflate(2131558476, null, false)
                // Id reported when a required child view is missing
                var missingId = 2131361963
                // The first text view is kept for the ContentBinding, while most later lookups
                // only test for presence.
                val textView = ViewBindings.findChildViewById<android.view.View>(view, 2131361963) as TextView?
                if (textView != null) {
                    // Each level writes missingId before its own lookup. When a lookup returns
                    // null, control falls out of the nesting with missingId naming that view, and
                    // the throw at the end reports it.
                    missingId = 2131361972
                    if (ViewBindings.findChildViewById<android.view.View>(view, 2131361972) as ConstraintLayout? != null) {
                        missingId = 2131362283
                        if (ViewBindings.findChildViewById<android.view.View>(view, 2131362283) as TextView? != null) {
                            missingId = 2131362284
                            if (ViewBindings.findChildViewById<android.view.View>(view, 2131362284) as TextView? != null) {
                                missingId = 2131362285
                                if (ViewBindings.findChildViewById<android.view.View>(view, 2131362285) as ImageView? != null) {
                                    missingId = 2131362286
                                    if (ViewBindings.findChildViewById<android.view.View>(view, 2131362286) as ImageView? != null) {
                                        missingId = 2131362287
                                        if (ViewBindings.findChildViewById<android.view.View>(view, 2131362287) as ImageView? != null) {
                                            missingId = 2131362291
                                            if (ViewBindings.findChildViewById<android.view.View>(view, 2131362291) as TextView? != null) {
                                                missingId = 2131362292
                                                if (ViewBindings.findChildViewById<android.view.View>(view, 2131362292) as TextView? != null) {
                                                    missingId = 2131362316
                                                    val view1 = ViewBindings.findChildViewById<android.view.View>(view, 2131362316)
                                                    if (view1 != null) {
                                                        // Seven child views are bound as MultiStateBinding
                                                        // sections and passed in this order to the
                                                        // ContentBinding. A null at any of them stops the
                                                        // chain before bind is called.
                                                        val bind = MultiStateBinding.bind(view1)
                                                        missingId = 2131362317
                                                        val view2 = ViewBindings.findChildViewById<android.view.View>(view, 2131362317)
                                                        if (view2 != null) {
                                                            val bind2 = MultiStateBinding.bind(view2)
                                                            missingId = 2131362318
                                                            val view3 = ViewBindings.findChildViewById<android.view.View>(view, 2131362318)
                                                            if (view3 != null) {
                                                                val bind3 = MultiStateBinding.bind(view3)
                                                                missingId = 2131362319
                                                                val view4 = ViewBindings.findChildViewById<android.view.View>(view, 2131362319)
                                                                if (view4 != null) {
                                                                    val bind4 = MultiStateBinding.bind(view4)
                                                                    missingId = 2131362320
                                                                    val view5 = ViewBindings.findChildViewById<android.view.View>(view, 2131362320)
                                                                    if (view5 != null) {
                                                                        val bind5 = MultiStateBinding.bind(view5)
                                                                        missingId = 2131362321
                                                                        val view6 = ViewBindings.findChildViewById<android.view.View>(view, 2131362321)
                                                                        if (view6 != null) {
                                                                            val bind6 = MultiStateBinding.bind(view6)
                                                                            missingId = 2131362322
                                                                            val view7 = ViewBindings.findChildViewById<android.view.View>(view, 2131362322)
                                                                            if (view7 != null) {
                                                                                val bind7 = MultiStateBinding.bind(view7)
                                                                                missingId = 2131362323
                                                                                // Only presence is checked here. A view of another
                                                                                // type under this id would make the cast throw
                                                                                // rather than report it as missing.
                                                                                if (ViewBindings.findChildViewById<android.view.View>(view, 2131362323) as ScrollView? != null) {
                                                                                    missingId = 2131362550
                                                                                    // The last check accepts a view of any type.
                                                                                    if (ViewBindings.findChildViewById<android.view.View>(view, 2131362550) != null) {
                                                                                        // The inflated root must itself be a
                                                                                        // ConstraintLayout; otherwise this cast throws
                                                                                        // ClassCastException.
                                                                                        val layout = view as ConstraintLayout
                                                                                        this.viewData = ContentBinding(
                                                                                            layout,
                                                                                            textView,
                                                                                            bind,
                                                                                            bind2,
                                                                                            bind3,
                                                                                            bind4,
                                                                                            bind5,
                                                                                            bind6,
                                                                                            bind7
                                                                                        )
                                                                                        setContentView(layout)
                                                                                        // Read back from viewData, which was set just above,
                                                                                        // so the cast always holds in this path.
                                                                                        val binding = this.viewData as ContentBinding
                                                                                        (binding.firstItem.frameLayout as ImageView).setImageResource(2131230897)
                                                                                        // Evaluates the lazy flag. Its value must be a
                                                                                        // Boolean; true picks the first colour resource and
                                                                                        // false picks the second.
                                                                                        val colorId = if ((content as Lazy<*>).value as Boolean) {
                                                                                            2131099736
                                                                                        } else {
                                                                                            2131099715
                                                                                        }
                                                                                        // Resolves the colour resource to an ARGB int
                                                                                        // through the dialog's context.
                                                                                        val color = ContextCompat.getColor(context, colorId)
                                                                                        val localeValue = lazyLocale as Lazy<*>
                                                                                        val str = localeValue.value as String
                                                                                        // Exact string comparison. Only two locale values
                                                                                        // get their own marker, and every other value,
                                                                                        // including a differently formatted code for the
                                                                                        // same language, falls back to the English marker.
                                                                                        val required = if (str == "ko_KR") {
                                                                                            "(\uD544\uC218)"
                                                                                        } else if (str == "zh_CN") {
                                                                                            "\uFF08\u5FC5\u9009\uFF09"
                                                                                        } else {
                                                                                            "(Required)"
                                                                                        }
                                                                                        // The colour, the first heading string and the
                                                                                        // marker are combined by
                                                                                        // ViewHelpers.withColoredMark. The resulting
                                                                                        // SpannableStringBuilder is set as the first row's
                                                                                        // heading, so styling carried by spans is kept.
                                                                                        val title: SpannableStringBuilder = ViewHelpers.withColoredMark(
                                                                                            color,
                                                                                            context.getString(2131820769),
                                                                                            required
                                                                                        )
                                                                                        (binding.firstItem.secondView as TextView).setText(title)
                                                                                        (binding.firstItem.thirdView as TextView).setText(context.getString(2131820763))
                                                                                        (binding.secondItem.frameLayout as ImageView).setImageResource(2131230876)
                                                                                        (binding.secondItem.secondView as TextView).setText(context.getString(2131820762))
                                                                                        (binding.secondItem.thirdView as TextView).setText(context.getString(2131820770))
                                                                                        (binding.thirdItem.frameLayout as ImageView).setImageResource(2131230889)
                                                                                        (binding.thirdItem.secondView as TextView).setText(context.getString(2131820767))
                                                                                        (binding.thirdItem.thirdView as TextView).setText(context.getString(2131820772))
                                                                                        (binding.fourthItem.frameLayout as ImageView).setImageResource(2131230880)
                                                                                        (binding.fourthItem.secondView as TextView).setText(context.getString(2131820768))
                                                                                        (binding.fourthItem.thirdView as TextView).setText(context.getString(2131820775))
                                                                                        (binding.fifthItem.frameLayout as ImageView).setImageResource(2131230893)
                                                                                        (binding.fifthItem.secondView as TextView).setText(context.getString(2131820773))
                                                                                        (binding.fifthItem.thirdView as TextView).setText(context.getString(2131820777))
                                                                                        (binding.sixthItem.frameLayout as ImageView).setImageResource(2131230892)
                                                                                        (binding.sixthItem.secondView as TextView).setText(context.getString(2131820771))
                                                                                        (binding.sixthItem.thirdView as TextView).setText(context.getString(2131820774))
                                                                                        (binding.seventhItem.frameLayout as ImageView).setImageResource(2131230879)
                                                                                        (binding.seventhItem.secondView as TextView).setText(context.getString(2131820765))
                                                                                        (binding.seventhItem.thirdView as TextView).setText(context.getString(2131820766))
                                                                                        // The last item is only shown for the Korean locale
                                                                                        val visibility = if (localeValue.value as String != "ko_KR") View.GONE else View.VISIBLE
                                                                                        (binding.seventhItem.constraintLayout as ConstraintLayout).visibility = visibility
                                                                                        // The listener is tagged 0 and wraps this dialog.
                                                                                        // Its effect is decided by ViewClickListener.
                                                                                        binding.closeButton.setOnClickListener(
                                                                                            ViewClickListener(
                                                                                                this,
                                                                                                0
                                                                                            )
                                                                                        )
                                                                                        // The dismiss listener is registered last, after the
                                                                                        // content is fully populated.
                                                                                        setOnDismissListener(
                                                                                            DismissListener(
                                                                                                0,
                                                                                                this
                                                                                            )
                                                                                        )
                                                                                        // The only normal exit of mode 0. Every path that
                                                                                        // skips it reaches the throw below.
                                                                                        return
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reports the missing view by its resource name rather than its raw int, resolved
                // through the inflated view's resources.
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
            else -> {
                super.onCreate(savedInstanceState)
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                // A transparent background leaves only the card's own drawing visible around the
                // content.
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                // First read of the lazy binding. The provider created in the constructor runs
                // here, and the cast requires it to return CardWebBinding.
                val binding = this.lazyBinding.value as CardWebBinding
                setContentView(binding.rootView)
                // The title may be null, since the constructor accepts a nullable String.
                binding.textView.setText(viewData as String?)
                // Image view and card view get ClickCallback instances tagged 0 and 1, so one
                // callback type can tell the two clicks apart.
                ViewHelpers.onClick(binding.imageView, ClickCallback(this, 0))
                val webView = binding.webView
                // Setup, registration, bridge attachment and client assignment all happen before
                // either load call, so the first page is loaded into a fully configured web view.
                ResultDispatcher.setupWebView(webView)
                CyviRoCore.setWebView(webView)
                // In mode 1 this field holds the BridgeHost built in the first constructor, so the
                // cast holds.
                ResultDispatcher.attach(webView, lazyLocale as BridgeHost)
                webView.setWebViewClient(AppWebViewClient(this, context))
                // Non-empty content is loaded as HTML against the base URL, which lets relative
                // links resolve and passes a null history URL. Empty content falls through to
                // loading the target URL.
                if ((content as String).length > 0) {
                    webView.loadDataWithBaseURL(BaseUrl.urlWithOutSlash, content as String, "text/html", "utf-8", null)
                } else {
                    webView.loadUrl(target as String)
                }
                ViewHelpers.onClick(binding.cardView, ClickCallback(this, 1))
            }
        }
    }

    private fun setClickListener() {
    }

    /**
     * Both branches call super.onStart first. Mode 1 then overrides the window size afterwards, so
     * the dialog is shown at full width and height instead of wrapping its content.
     */
    public override fun onStart() {
        when (this.mode) {
            1 -> {
                super.onStart()
                // The web dialog fills the screen.
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            else -> super.onStart()
        }
    }

    /**
     * In mode 0 the empty branch swallows the back key, so back never dismisses the notice and
     * closing has to come through another path. Other modes keep the default behaviour.
     */
    public override fun onBackPressed() {
        when (this.mode) {
            0 -> {}
            else -> super.onBackPressed()
        }
    }
}
