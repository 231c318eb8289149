package app.viewholder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A list row held by its view binding; kind tells the lists' rows apart. */
open class ViewHolderBinder(val binding: ViewBinding, val kind: Int) : RecyclerView.ViewHolder(binding.root)
