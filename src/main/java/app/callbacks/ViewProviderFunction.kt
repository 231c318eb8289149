/*
 * Implements many unrelated zero-argument providers behind one function type, chosen by kind and
 * given a single untyped target that each branch casts to what it needs. Callers pass an instance
 * to lazy or invoke it directly, then cast the Any result back; BaseWebActivity uses kind 0 as its
 * lazy location service. The branches return system services and preference wrappers, build
 * view-model factories, perform small side effects that return Unit, and build view bindings that
 * throw when a required view is missing. The remaining branches wrap a list or a string. Any kind
 * without a branch returns Unit.
 */
package app.callbacks

import android.location.LocationManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.recyclerview.widget.RecyclerView
import app.common.AppPrefs
import app.dialog3.CommonDialog
import app.dialogs.PolicyDialog
import app.layout.LayoutHost
import app.makeup.ImagePreviewFragment
import app.makeup.MakeupFragment
import app.makeup.MakeupViewModelFactory
import app.notify.holder.LanguageViewHolder
import app.notify.holder.QuietHoursViewHolder
import app.notify.holder.SettingViewHolder
import app.ui.binding.CardLayoutBinding
import app.ui.binding.CardWebBinding
import app.ui.binding.ScannerBinding
import app.ui.binding.WebContentBinding
import android.view.View
import androidx.viewbinding.ViewBindings
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import m.ssgdfm.com.data.intro.Intro
import m.ssgdfm.com.presentation.intro.GatePageActivity
import m.ssgdfm.com.presentation.intro.IntroActivity
import m.ssgdfm.com.presentation.intro.SchemeLandingActivity
import m.ssgdfm.com.presentation.search.qr.BarcodeActivity

/**
 * kind and target are fixed at construction; Lambda<Any>(0) records an arity of zero, matching ()
 * -> Any, so an instance fits wherever a Kotlin zero-argument function is expected.
 */
class ViewProviderFunction(val kind: Int, val target: Any?) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // getSystemService with "location" yields the LocationManager; the lazy caller
                // does its own cast again.
                return ((target as BaseWebActivity).getSystemService("location") as LocationManager)
            }

            1 -> {
                // Kinds 1 and 2 build the same factory from the fragment's application, the
                // fragment itself and its arguments, which may be null.
                val receiver = (target as ImagePreviewFragment)
                val application = receiver.requireActivity().application
                val extras = receiver.arguments
                return MakeupViewModelFactory(application, receiver, extras)
            }

            2 -> {
                val receiver2 = (target as MakeupFragment)
                val application2 = receiver2.requireActivity().application
                val extras2 = receiver2.arguments
                return MakeupViewModelFactory(application2, receiver2, extras2)
            }

            3 -> {
                val activity = target as GatePageActivity
                val appPrefs = activity.appPrefs()
                val prefs = appPrefs.prefs
                // apply writes the flag asynchronously; the branch returns Unit, so callers use it
                // only for the side effect.
                prefs.edit().putBoolean("key_notification_permission_asked", true).apply()
                return Unit
            }

            4 -> {
                // A null target selects the first message, and any non-null Intro the second.
                if ((target as Intro?) == null) {
                    return "데이터 못받음 !!"
                }
                return "데이터 받음"
            }

            5 -> {
                val activity2 = target as IntroActivity
                val appPrefs2 = activity2.appPrefs()
                val prefs2 = appPrefs2.prefs
                // An absent "first_run" key reads as false.
                return prefs2.getBoolean("first_run", false)
            }

            6 -> {
                return AppPrefs(target as SchemeLandingActivity)
            }

            // target must be the request's CredentialManagerCallback, or the cast fails before
            // onError is reached.
            7 -> {
                (target as CredentialManagerCallback<*, GetCredentialException>).onError(GetCredentialUnsupportedException("Your device doesn't support credential manager"))
                return Unit
            }

            8 -> {
                // Resumes the scanner view held in the activity's binding, which must be a
                // ScannerBinding.
                val activity3 = target as BarcodeActivity
                (activity3.binding as ScannerBinding).scannerView
                    .resume()
                return Unit
            }

            9 -> {
                // Kinds 9 to 11 each wrap the item view context of a different view holder type in
                // a new AppPrefs.
                return AppPrefs((target as LanguageViewHolder).itemView.context)
            }

            10 -> {
                return AppPrefs((target as SettingViewHolder).itemView.context)
            }

            11 -> {
                return AppPrefs((target as QuietHoursViewHolder).itemView.context)
            }

            12 -> {
                // Inflates without a parent and checks the required children in order; the first
                // null stops the chain, and the throw below names that id. The two
                // ConstraintLayouts only have to exist; the card, close icon, check text and
                // WebView go into CardWebBinding.
                val result0 = (target as PolicyDialog).layoutInflater.inflate(
                    2131558478,
                    null,
                    false
                )
                // Id of the first required view that is missing
                var id = 2131362566
                if ((ViewBindings.findChildViewById<View>(result0, 2131361898) as ConstraintLayout?) != null) {
                    val cvNews = ViewBindings.findChildViewById<View>(result0, 2131361912) as CardView?
                    if (cvNews != null) {
                        val ivClose = ViewBindings.findChildViewById<View>(result0, 2131361963) as ImageView?
                        if (ivClose != null) {
                            val tvCheckToday = ViewBindings.findChildViewById<View>(result0, 2131362498) as TextView?
                            if (tvCheckToday != null) {
                                if ((ViewBindings.findChildViewById<View>(result0, 2131362500) as ConstraintLayout?) != null) {
                                    // When only the WebView is missing, no branch reassigns id, so
                                    // its initial value, the WebView's id, is reported.
                                    val webView = ViewBindings.findChildViewById<View>(result0, 2131362566) as WebView?
                                    if (webView != null) {
                                        return CardWebBinding(
                                            result0 as ConstraintLayout,
                                            cvNews,
                                            ivClose,
                                            tvCheckToday,
                                            webView
                                        )
                                    }
                                } else {
                                    id = 2131362500
                                }
                            } else {
                                id = 2131362498
                            }
                        } else {
                            id = 2131361963
                        }
                    } else {
                        id = 2131361912
                    }
                } else {
                    id = 2131361898
                }
                // Reached only when a lookup failed; getResourceName turns the id into its
                // resource name for the message.
                throw NullPointerException("Missing required view with ID: " + result0
                    .resources
                    .getResourceName(id))
            }

            13 -> {
                // Follows the kind 12 pattern for a layout without the outer ConstraintLayout and
                // card: close icon, check text, a required ConstraintLayout, then the WebView.
                val result = (target as LayoutHost).layoutInflater.inflate(
                    2131558480,
                    null,
                    false
                )
                // Id of the first required view that is missing
                var id = 2131362566
                val ivClose3 = ViewBindings.findChildViewById<View>(result, 2131361963) as ImageView?
                if (ivClose3 != null) {
                    val tvCheckToday3 = ViewBindings.findChildViewById<View>(result, 2131362498) as TextView?
                    if (tvCheckToday3 != null) {
                        if ((ViewBindings.findChildViewById<View>(result, 2131362500) as ConstraintLayout?) != null) {
                            // A missing WebView leaves id at its initial value, the WebView's id.
                            val webView2 = ViewBindings.findChildViewById<View>(result, 2131362566) as WebView?
                            if (webView2 != null) {
                                return WebContentBinding(
                                    result as ConstraintLayout,
                                    ivClose3,
                                    tvCheckToday3,
                                    webView2
                                )
                            }
                        } else {
                            id = 2131362500
                        }
                    } else {
                        id = 2131362498
                    }
                } else {
                    id = 2131361963
                }
                throw NullPointerException("Missing required view with ID: " + result
                    .resources
                    .getResourceName(id))
            }

            14 -> {
                // Here id is set before each lookup rather than in else branches, so at the throw
                // it holds the id of the lookup that returned null. Example: if btnCheckToday is
                // missing, id was just set to its id and every earlier view was found.
                val result2 = (target as CommonDialog).layoutInflater.inflate(
                    2131558473,
                    null,
                    false
                )
                // Id of the first required view that is missing
                var id = 2131362145
                val cvButtonLayout = ViewBindings.findChildViewById<View>(result2, 2131362145) as CardView?
                if (cvButtonLayout != null) {
                    id = 2131362147
                    val btnCheckToday = ViewBindings.findChildViewById<View>(result2, 2131362147) as TextView?
                    if (btnCheckToday != null) {
                        id = 2131362357
                        val cvMessageBox = ViewBindings.findChildViewById<View>(result2, 2131362357) as CardView?
                        if (cvMessageBox != null) {
                            id = 2131362359
                            val tvButtonError = ViewBindings.findChildViewById<View>(result2, 2131362359) as TextView?
                            if (tvButtonError != null) {
                                id = 2131362364
                                val tvSubTitle = ViewBindings.findChildViewById<View>(result2, 2131362364) as TextView?
                                if (tvSubTitle != null) {
                                    id = 2131362523
                                    val tvTicketName = ViewBindings.findChildViewById<View>(result2, 2131362523) as TextView?
                                    if (tvTicketName != null) {
                                        id = 2131362531
                                        val tvTitle = ViewBindings.findChildViewById<View>(result2, 2131362531) as TextView?
                                        if (tvTitle != null) {
                                            id = 2131362544
                                            val ivClose = ViewBindings.findChildViewById<View>(result2, 2131362544) as ImageView?
                                            if (ivClose != null) {
                                                // The inflated root itself is the CardView passed
                                                // first; a root of another type throws
                                                // ClassCastException.
                                                return CardLayoutBinding(
                                                    result2 as CardView,
                                                    cvButtonLayout,
                                                    btnCheckToday,
                                                    cvMessageBox,
                                                    tvButtonError,
                                                    tvSubTitle,
                                                    tvTicketName,
                                                    tvTitle,
                                                    ivClose
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + result2
                    .resources
                    .getResourceName(id))
            }

            15 -> {
                // Prefixes the string form of the referenced element with a fixed tag and a
                // newline; a null element prints as null.
                return "[[WiseTracker]]\n" + (target as Ref.ObjectRef<*>).element
            }

            16 -> {
                // Returns the captured list unchanged; a non-List target throws
                // ClassCastException.
                return target as List<*>
            }

            17 -> {
                // Runs the captured lambda and expects a List. An SSLPeerUnverifiedException
                // yields an empty list, while any other exception, or a non-List result,
                // propagates to the caller.
                val lambda = target as () -> Any?
                try {
                    return lambda.invoke() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    return emptyList<Any>()
                }
            }

            // the last branch is in ViewProviderFunction.kt.library.txt.
            else -> return Unit
        }
    }

}
