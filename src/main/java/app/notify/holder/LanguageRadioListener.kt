/*
 * Maps the checked radio button to a locale code and hands it to the holder; any other button id
 * changes nothing.
 */
package app.notify.holder

import android.widget.RadioGroup
import m.ssgdfm.com.R

class LanguageRadioListener(private val holder: LanguageViewHolder) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

        when (checkedId) {
            R.id.third_radio -> holder.setLanguage("ko_KR")
            R.id.first_radio -> holder.setLanguage("zh_CN")
            R.id.second_radio -> holder.setLanguage("en")
        }
    }
}
