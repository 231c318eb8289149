/*
 * Builds a RecyclerPairBinding from an inflated time-picker layout by checking the required child
 * views one at a time in a fixed order. Before each lookup, id is set to the id about to be
 * checked, so when a lookup returns null the nested checks fall through with id naming the first
 * missing view. Five of the found views are handed to the binding; the rest only have to exist.
 */
package app.timepicker

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerPairBinding
import androidx.viewbinding.ViewBindings

class TimeBindingFactory : (View) -> RecyclerPairBinding {
    override fun invoke(view: View): RecyclerPairBinding {
        // Tracks the id of the view being checked so a missing one can be reported.
        var id = 2131361893
        // Each level runs only if the previous view was found, so once one view is missing no
        // later ids are looked up.
        if (ViewBindings.findChildViewById<View>(view, 2131361893) != null) {
            id = 2131361894
            if (ViewBindings.findChildViewById<View>(view, 2131361894) != null) {
                id = 2131361963
                val iconView = ViewBindings.findChildViewById<View>(view, 2131361963) as ImageView?
                if (iconView != null) {
                    id = 2131362025
                    if (ViewBindings.findChildViewById<View>(view, 2131362025) != null) {
                        id = 2131362026
                        if (ViewBindings.findChildViewById<View>(view, 2131362026) != null) {
                            id = 2131362042
                            if (ViewBindings.findChildViewById<View>(view, 2131362042) != null) {
                                id = 2131362105
                                val hourRecycler = ViewBindings.findChildViewById<View>(view, 2131362105) as RecyclerView?
                                if (hourRecycler != null) {
                                    id = 2131362193
                                    val minuteRecycler = ViewBindings.findChildViewById<View>(view, 2131362193) as RecyclerView?
                                    if (minuteRecycler != null) {
                                        id = 2131362498
                                        if ((ViewBindings.findChildViewById<View>(view, 2131362498) as TextView?) != null) {
                                            id = 2131362518
                                            val confirmView = ViewBindings.findChildViewById<View>(view, 2131362518) as TextView?
                                            if (confirmView != null) {
                                                // The root itself must be a ConstraintLayout; a root
                                                // of any other type fails this cast with
                                                // ClassCastException rather than the missing-view
                                                // message.
                                                return RecyclerPairBinding(
                                                    view as ConstraintLayout,
                                                    iconView,
                                                    hourRecycler,
                                                    minuteRecycler,
                                                    confirmView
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
        // Worked case: if the lookup of 2131362105 returns null, id still holds 2131362105, so the
        // exception text carries that id's resource name. getResourceName throws its own
        // NotFoundException if the id is not in the app's resources.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
