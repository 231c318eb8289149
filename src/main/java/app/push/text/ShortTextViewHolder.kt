package app.push.text

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageLabelBinding

/** One row of ShortTextAdapter: the text, or nothing for a null entry. */
class ShortTextViewHolder(val binding: ImageLabelBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(text: String?) {
        binding.textView.text = text ?: ""
    }
}
