/*
 * Binds one PushLocalItem into whichever of three view bindings the holder was built with. Each
 * constructor records a layoutKind, and accepts uses it to decide which binding to cast config to.
 * The two text kinds only recolour their text by locale. The card kind fills the label, read icon,
 * date, title and content, and wires a click. The locale comes from AppPrefs, which is created
 * lazily on first use.
 */
package app.push.holder

import android.graphics.Color
import android.view.View

import androidx.viewbinding.ViewBinding
import app.callbacks.ActionHandler
import app.common.AppPrefs
import app.filter.BaseMatcher
import app.push.model.PushLocalItem
import app.ui.binding.CardTextBinding
import app.ui.binding.SubtitleBinding
import app.ui.binding.TitleBinding

import com.bumptech.glide.ViewHelpers

import java.text.SimpleDateFormat
import java.util.Locale

import m.ssgdfm.com.R
import m.ssgdfm.com.utils.PushType

// 푸쉬리스트 - 아이템
class PushItemViewHolder : BaseMatcher<ViewBinding> {
    /**
     * The constructor fixes this as 0 for TitleBinding, 1 for SubtitleBinding and 2 for
     * CardTextBinding. accepts relies on it matching the binding's real type.
     */
    val layoutKind: Int
    val formatter = lazy { AppPrefs(itemView.context) }
    /**
     * Because it is lazy, the language is read on first use and kept for the life of the holder. A
     * later change in AppPrefs is not seen by holders that already read it.
     */
    val language  = lazy { formatter.value.localeLanguage }
    
    constructor(binding: TitleBinding) : super(binding) {
        this.layoutKind = 0
    }
    constructor(binding: SubtitleBinding) : super(binding) {
        this.layoutKind = 1
    }
    constructor(binding: CardTextBinding) : super(binding) {
        this.layoutKind = 2
    }
    
    /**
     * Every path returns true. Input that is not a PushLocalItem leaves the views untouched.
     */
    override fun accepts(item: Any?): Boolean {
        when (this.layoutKind) {
            0 -> {
                if (item !is PushLocalItem) return true
                with(config as TitleBinding) {
                    // Only "zh_CN" gets a different colour. "ko_KR" and every other language share
                    // the same one.
                    textView.setTextColor(when (language.value) {
                        "ko_KR" -> Color.parseColor("#4D6EE4")
                        "zh_CN" -> Color.parseColor("#FE324B")
                        else -> Color.parseColor("#4D6EE4")
                    })
                }
            }
            1 -> {
                if (item !is PushLocalItem) return true
                with(config as SubtitleBinding) {
                    textView.setTextColor(when (language.value) {
                        "ko_KR" -> Color.parseColor("#4D6EE4")
                        "zh_CN" -> Color.parseColor("#FE324B")
                        else -> Color.parseColor("#4D6EE4")
                    })
                }
            }
            2 -> {
                if (item !is PushLocalItem) return true
                with(config as CardTextBinding) {
                    // Every tab other than PushType.All shows the same other label.
                    detailView.text = when (item.tab) {
                        PushType.All -> itemView.context.getString(R.string.push_list_text_label_all)
                        else -> itemView.context.getString(R.string.push_list_text_label_other)
                    }
                    
                    // 읽음 표시 상태
                    if (item.isOpened) {
                        imageView.setImageResource(R.drawable.push_list_viewed_icon)
                    } else {
                        // An unread item shows a separate icon only for "zh_CN". Every other
                        // language gets the default unread icon.
                        imageView.setImageResource(when(language.value) {
                            "ko_KR" -> R.drawable.push_list_unviewed_icon
                            "zh_CN" -> R.drawable.push_list_cn_unviewed_icon
                            else -> R.drawable.push_list_unviewed_icon
                        })
                    }
                    // 푸시 날짜
                    subtitleView.text = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(item.date)
                    // The title goes into footerView and the content into titleView. Both are
                    // nullable, and a TextView given null shows empty text.
                    footerView.text = item.title
                    titleView.text = item.content
                    // Each bind registers a click on the card that passes the clicked view to an
                    // ActionHandler carrying the item bound here and this holder.
                    ViewHelpers.onClick(cardView) { decorView: View? ->
                        ActionHandler(6, item, this@PushItemViewHolder).invoke(decorView)
                        
                    }
                }
            }
        }
        return true
    }
}
