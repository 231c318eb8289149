/*
 * Text view that underlines whatever text it is given. setText wraps the text in a
 * SpannableStringBuilder with one UnderlineSpan covering its full length. The method is final, so
 * subclasses cannot skip the underline.
 */
package m.ssgdfm.com.ui.views

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

open class IncludeBorderLineTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {

    }

    final override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Null text becomes an empty builder, and the span then covers 0 to 0.
        val spannableStringBuilder = SpannableStringBuilder(text ?: "")
        spannableStringBuilder.setSpan(
            UnderlineSpan(),
            0,
            text?.length ?: 0,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        super.setText(spannableStringBuilder, type)
    }

}
