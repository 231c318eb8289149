package app.timepicker

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TextPairBinding

/**
 * One value row of a time wheel.
 */
class TextViewHolder(private val binding: TextPairBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(value: String?) {
        binding.secondaryText.text = value
    }
}
