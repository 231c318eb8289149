/*
 * Binds try-on products into one reused row layout; kind picks whether a row shows a colour swatch
 * with its colour code or a chip with the product name.
 */
package app.makeup.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.makeup.MakeupProductMapper
import app.ui.LambdaAction
import m.ssgdfm.com.R

/**
 * Kind 0 lists the shades as colour swatches, kind 1 the products as name chips. A tap hands the
 * item to callback through LambdaAction (5 for a shade, 6 for a chip).
 */
class MakeupAdapter(val kind: Int, val callback: (Any?) -> Unit) :
    ListAdapter<MakeupItem, MakeupAdapter.Holder>(Diff) {

    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_makeup, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        /**
         * Selection comes from the item, so a rebind after the list changes shows the current
         * choice.
         */
        holder.label.isSelected = item.selected
        if (kind == 0) {
            // Only the first shade colours a swatch; missing colour channels fall back to the
            // defaults given here.
            val shade = item.goos.shadeArray.firstOrNull()
            holder.label.text = item.goos.clr_cd ?: ""
            if (shade != null) {
                holder.label.setBackgroundColor(
                    MakeupProductMapper.blendColor(shade.color_a ?: 256, shade.color_r ?: 255, shade.color_g ?: 255, shade.color_b ?: 255)
                )
            }
            holder.label.setOnClickListener { LambdaAction(5, MakeupAction(callback, item)).invoke(it) }
        } else {
            holder.label.text = item.goos.goos_nm ?: ""
            holder.label.setOnClickListener { LambdaAction(6, MakeupChoice(callback, item)).invoke(it) }
        }
    }

    object Diff : DiffUtil.ItemCallback<MakeupItem>() {
        /**
         * Rows are the same product when goos_cd matches; contents use data-class equality of goos
         * and selected, so a new copy with a different selected flag redraws that row.
         */
        override fun areItemsTheSame(oldItem: MakeupItem, newItem: MakeupItem) = oldItem.goos.goos_cd == newItem.goos.goos_cd
        override fun areContentsTheSame(oldItem: MakeupItem, newItem: MakeupItem) = oldItem == newItem
    }
}
