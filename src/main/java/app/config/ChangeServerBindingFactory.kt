/*
 * Builds the change-server dialog's view binding from an inflated root by looking up each required
 * child in a fixed order. The nested checks stop at the first lookup that returns null. The id
 * variable always holds the id of the view being looked up, so the final throw can name that
 * view's resource. The binding is built only when all thirteen children are found, and they are
 * passed positionally after the root.
 */
package app.config

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.delegate.ViewBinder
import m.ssgdfm.com.databinding.DialogChangeServerBinding

object ChangeServerBindingFactory {
    /**
     * Expects rootView to be a CardView; any other root type fails with a ClassCastException at
     * the return, not with the missing-view message.
     */
    fun bind(rootView: View): DialogChangeServerBinding {
        // Starts at the first lookup's id; each later step overwrites it just before its own
        // lookup.
        var id = 2131361910
        // A view that exists with this id but has another type throws ClassCastException; only an
        // absent view reaches the missing-view path.
        val card01 = ViewBinder.findChildView(rootView, 2131361910) as CardView?
        if (card01 != null) {
            id = 2131361912
            val card02 = ViewBinder.findChildView(rootView, 2131361912) as CardView?
            if (card02 != null) {
                id = 2131362340
                val rbAws = ViewBinder.findChildView(rootView, 2131362340) as RadioButton?
                if (rbAws != null) {
                    id = 2131362341
                    val rb568 = ViewBinder.findChildView(rootView, 2131362341) as RadioButton?
                    if (rb568 != null) {
                        id = 2131362342
                        val rbDevel = ViewBinder.findChildView(rootView, 2131362342) as RadioButton?
                        if (rbDevel != null) {
                            id = 2131362343
                            val rbLive = ViewBinder.findChildView(rootView, 2131362343) as RadioButton?
                            if (rbLive != null) {
                                id = 2131362344
                                val rgServer = ViewBinder.findChildView(rootView, 2131362344) as RadioGroup?
                                if (rgServer != null) {
                                    id = 2131362345
                                    val rbSlot1 = ViewBinder.findChildView(rootView, 2131362345) as RadioButton?
                                    if (rbSlot1 != null) {
                                        id = 2131362346
                                        val rbSlot2 = ViewBinder.findChildView(rootView, 2131362346) as RadioButton?
                                        if (rbSlot2 != null) {
                                            id = 2131362347
                                            val rbSlot3 = ViewBinder.findChildView(rootView, 2131362347) as RadioButton?
                                            if (rbSlot3 != null) {
                                                id = 2131362348
                                                val rbStaging = ViewBinder.findChildView(rootView, 2131362348) as RadioButton?
                                                if (rbStaging != null) {
                                                    id = 2131362377
                                                    val scroll = ViewBinder.findChildView(rootView, 2131362377) as ScrollView?
                                                    if (scroll != null) {
                                                        id = 2131362523
                                                        // Cast to TextView, so a view of any TextView
                                                        // subclass at this id passes the cast.
                                                        val swGetAuto = ViewBinder.findChildView(rootView, 2131362523) as TextView?
                                                        if (swGetAuto != null) {
                                                            id = 2131362531
                                                            val tvAction = ViewBinder.findChildView(rootView, 2131362531) as TextView?
                                                            if (tvAction != null) {
                                                                // All children are passed positionally, so this
                                                                // argument order must match the binding
                                                                // constructor's parameter order.
                                                                return DialogChangeServerBinding(
                                                                    rootView as CardView,
                                                                    card01,
                                                                    card02,
                                                                    rbAws,
                                                                    rb568,
                                                                    rbDevel,
                                                                    rbLive,
                                                                    rgServer,
                                                                    rbSlot1,
                                                                    rbSlot2,
                                                                    rbSlot3,
                                                                    rbStaging,
                                                                    swGetAuto,
                                                                    tvAction
                                                                )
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

        // Reached whenever a lookup returned null. For example, if both cards and the first radio
        // button are found but the second is not, id still holds the second radio button's value
        // and its resource name is reported. getResourceName itself throws
        // Resources.NotFoundException if the id has no resource.
        val missingId = rootView.resources.getResourceName(id)
        // Thrown as NullPointerException, with the resource name of the missing view appended to
        // the message.
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
