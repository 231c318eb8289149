package com.bumptech.glide

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Toast

/** The app's view helpers. */
object ViewHelpers {
    /** Sets a click listener from a function of the clicked view. */
    @JvmStatic
    fun onClick(view: View, listener: (View) -> Any?) = view.setOnClickListener { listener(it) }

    /** Shows a short toast with the text the supplier gives. */
    @JvmStatic
    fun showToast(context: Context, message: () -> Any?) = Toast.makeText(context, message().toString(), Toast.LENGTH_SHORT).show()

    /** Where [target] stands in [text]: its first index and the index after it. */
    @JvmStatic
    fun rangeOf(text: String, target: String): Pair<Int, Int> = text.indexOf(target).let { it to it + target.length }

    /** The text followed by a mark in the given colour, e.g. a title and its "(Required)". */
    @JvmStatic
    fun withColoredMark(color: Int, text: String, mark: String): SpannableStringBuilder =
        SpannableStringBuilder(text).apply {
            append(mark)
            setSpan(ForegroundColorSpan(color), text.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    /** The text with its first [part] set in [sizeDp] dp, bold when [bold], e.g. a keypad digit. */
    @JvmStatic
    fun withSizedPart(sizeDp: Int, text: String, part: String, bold: Boolean): SpannableStringBuilder =
        SpannableStringBuilder(text).apply {
            val start = text.indexOf(part)
            // An empty part (a blank key) or one not in the text is left unstyled.
            if (start < 0 || part.isEmpty()) return@apply
            setSpan(AbsoluteSizeSpan(sizeDp, true), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (bold) setSpan(StyleSpan(Typeface.BOLD), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
}
