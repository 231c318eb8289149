package com.bumptech.glide

import android.content.Context
import android.view.View
import android.widget.Toast

/** The app's view helpers. */
object c_2 {
    /** Sets a click listener from a function of the clicked view. */
    @JvmStatic
    fun f(view: View, listener: (View) -> Any?) = view.setOnClickListener { listener(it) }

    /** Shows a short toast with the text the supplier gives. */
    @JvmStatic
    fun h(context: Context, message: () -> Any?) = Toast.makeText(context, message().toString(), Toast.LENGTH_SHORT).show()
}
