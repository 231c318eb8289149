package app.lock

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListRowBinding

/**
 * A digit (or clear-all) key of the PIN keypad.
 */
class PinNumberViewHolder(val binding: ListRowBinding) : RecyclerView.ViewHolder(binding.root)
