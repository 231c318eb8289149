/*
 * Feeds push rows to a RecyclerView, with the first position as a header, the last as a footer and
 * the rest as items. getItemViewType picks a binding in onCreateViewHolder, and onBindViewHolder
 * passes the row's PushLocalItem to the holder's accepts.
 */
package app.push.adapter

import app.filter.BaseMatcher
import app.push.holder.PushItemViewHolder
import app.push.model.PushLocalItem
import app.ui.binding.CardTextBinding
import app.ui.binding.SubtitleBinding
import app.ui.binding.TitleBinding

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class PushListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before the list lays out.
     */
    lateinit var items: List<PushLocalItem>
    override fun getItemCount(): Int = items.size
    override fun getItemViewType(position: Int): Int {
        // Branches are tried in order, so a single item at position 0 becomes a header, not a
        // footer. With five items, position 0 gives 0, position 4 gives 1, and positions 1 to 3
        // give 2.
        return when (position) {
            0 -> 0      // header
            itemCount - 1 -> 1 // footer
            else -> 2   // item
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseMatcher<*>).accepts(items[position])
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Header rows get a SubtitleBinding, so their holder's layoutKind is 1. Footer rows
            // get a TitleBinding and layoutKind 0.
            0 -> PushItemViewHolder(SubtitleBinding.inflate(inflater, parent, false))
            1 -> PushItemViewHolder(TitleBinding.inflate(inflater, parent, false))
            else -> PushItemViewHolder(CardTextBinding.inflate(inflater, parent, false))
        }
    }
}
