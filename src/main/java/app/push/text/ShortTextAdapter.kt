/*
 * Adapts a nullable list of strings to ImageLabelBinding rows, showing at most maxCount of them.
 */
package app.push.text

import app.ui.binding.ImageLabelBinding

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.min

class ShortTextAdapter(
    val maxCount: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<String>? = null

    /**
     * A null list counts as empty. Seven strings with maxCount 5 show five rows, and three strings
     * show three.
     */
    override fun getItemCount(): Int = min(items?.size ?: 0, maxCount)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ShortTextViewHolder
        // getOrNull yields null instead of throwing if the list has shrunk or been cleared since
        // the count was taken.
        holder.bind(items?.getOrNull(position))
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ShortTextViewHolder(ImageLabelBinding.inflate(inflater, parent, false))
    }
}
