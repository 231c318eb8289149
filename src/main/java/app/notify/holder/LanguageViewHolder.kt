/*
 * Shows three language radio buttons in a settings row and keeps them in step with the stored
 * locale. accepts selects the button for the saved locale, then attaches LanguageRadioListener,
 * which calls setLanguage when the user picks another. setLanguage saves the code and posts
 * LanguageChangedEvent on the shared m1.eventBus, creating the bus on first use.
 */
package app.notify.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.common.AppPrefs
import app.common.LanguageChangedEvent
import app.client.ClientFactory
import app.filter.BaseMatcher
import app.ui.binding.RadioGroupBinding
import com.google.android.gms.internal.measurement.m1
import m.ssgdfm.com.R

class LanguageViewHolder(parent: ViewGroup) : BaseMatcher<Any>(createBinding(parent)) {

    val languageStore: AppPrefs by lazy {
        AppPrefs(itemView.context)
    }

    override fun accepts(source: Any?): Boolean {
        val views = config as RadioGroupBinding
        val group = views.radioGroup
        // The listener is removed before the programmatic check and put back after it, so
        // restoring the saved state does not run setLanguage and post a spurious
        // LanguageChangedEvent.
        group.setOnCheckedChangeListener(null)
        val language = languageStore.localeLanguage
        // Any stored value other than ko_KR or zh_CN, including null, selects the second button.
        group.check(
            if (language == "ko_KR") views.thirdRadio.id
            else if (language == "zh_CN") views.firstRadio.id
            else views.secondRadio.id
        )
        group.setOnCheckedChangeListener(LanguageRadioListener(this))
        return true
    }

    fun setLanguage(language: String) {
        languageStore.localeLanguage = language

        // The bus is created lazily here and in the other listeners of this package, so whichever
        // of them runs first creates it.
        if (m1.eventBus == null) {
            m1.eventBus = m1(ClientFactory(28))
        }
        val instance = m1.eventBus!!
        instance.post(LanguageChangedEvent())
    }

    companion object {

        private fun createBinding(parent: ViewGroup): RadioGroupBinding {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
            // missingId always holds the id being looked up, so the exception names the first view
            // the layout lacks; label_asset_sync and label_logout must exist although the binding
            // does not keep them.
            var missingId = R.id.first_radio
            val firstRadio = ViewBindings.findChildViewById<AppCompatRadioButton>(view, R.id.first_radio)
            if (firstRadio != null) {
                missingId = R.id.second_radio
                val secondRadio = ViewBindings.findChildViewById<AppCompatRadioButton>(view, R.id.second_radio)
                if (secondRadio != null) {
                    missingId = R.id.third_radio
                    val thirdRadio = ViewBindings.findChildViewById<AppCompatRadioButton>(view, R.id.third_radio)
                    if (thirdRadio != null) {
                        missingId = R.id.radio_group
                        val radioGroup = ViewBindings.findChildViewById<RadioGroup>(view, R.id.radio_group)
                        if (radioGroup != null) {
                            missingId = R.id.label_asset_sync
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.label_asset_sync) != null) {
                                missingId = R.id.label_logout
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.label_logout) != null) {
                                    return RadioGroupBinding(view as ConstraintLayout, firstRadio, secondRadio, thirdRadio, radioGroup)
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
