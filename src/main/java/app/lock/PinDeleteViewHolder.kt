package app.lock

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The delete-one key of the PIN keypad.
 */
class PinDeleteViewHolder(root: ConstraintLayout) : RecyclerView.ViewHolder(root)
