/*
 * Adapter behind the picker wheels, behaving in one of two ways fixed by mode. Mode 0 shows items
 * as strings in single-TextView rows and copes with a null list. Any other mode shows image rows,
 * hands each item to a BaseMatcher holder, and requires items to be set before the adapter is
 * used.
 */
package app.timepicker

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import app.filter.BaseMatcher
import app.ui.binding.ImageOnlyBinding
import app.ui.binding.TextPairBinding
import androidx.viewbinding.ViewBindings
import app.viewholder.ViewHolderBinder

class WheelAdapter(val mode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<*>? = null

    override fun getItemCount(): Int {
        when (mode) {
            0 -> {
                val list = items
                return list?.size ?: 0
            }
            else -> return items!!.size
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                // getOrNull yields null for a position beyond the list, and the cast to String?
                // throws if an item is not a string.
                val list = items
                (viewHolder as TextViewHolder).bind(if (list != null) list.getOrNull(position) as String? else null)
            }
            else -> (viewHolder as BaseMatcher<*>).accepts(items!![position])
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // The view type argument is ignored, so every row in one adapter gets the same layout.
        when (mode) {
            0 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(2131558633, viewGroup, false)
                    ?: throw NullPointerException("rootView")
                val textView = view as TextView
                // The root TextView fills both fields of the binding.
                val timeItemBinding = TextPairBinding(textView, textView)
                return TextViewHolder(timeItemBinding)
            }
            else -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(2131558484, viewGroup, false)
                // A missing image child throws with that id's resource name, the same message form
                // TimeBindingFactory uses.
                val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131362131)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(2131362131)
                    )
                val imageItemBinding = ImageOnlyBinding(view as ConstraintLayout, imageView)
                return ViewHolderBinder(imageItemBinding, 8)
            }
        }
    }
}
