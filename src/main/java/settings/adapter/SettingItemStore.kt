package settings.adapter

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.filter.BaseMatcher
import app.filter.RequestMatcher
import app.landing.PermissionRequest
import app.navigation.Navigator
import app.notify.holder.LanguageViewHolder
import app.notify.holder.LogoutClickListener
import app.notify.holder.PushOptionViewHolder
import app.notify.holder.QuietHoursViewHolder
import app.notify.holder.SettingViewHolder
import app.ui.binding.BorderedLabelBinding
import app.viewholder.MarginItem
import app.viewholder.ViewHolderBinder
import m.ssgdfm.com.R
import m.ssgdfm.com.presentation.main.data.Landing
import m.ssgdfm.com.ui.views.IncludeBorderLineTextView
import settings.model.PushConfigItem
import settings.model.SettingLabelDescItem
import settings.model.SettingLabelItem
import settings.model.SettingLoginOutItem
import m.ssgdfm.com.presentation.setting.`SettingViewModel$ViewType` as ViewType

/**
 * The settings list: one row per (view type, item) pair of the settings view model. Switch,
 * language, push-option and quiet-hours rows get their own holders; the login row opens the
 * login or logout page; labels, gaps, dividers, margins and the version row are plain views.
 * [onRowChanged] receives the position of a row whose stored state changed.
 */
class SettingItemStore(private val onRowChanged: (Any?) -> Any?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<Pair<ViewType, Any?>> = ArrayList()

    private val rowCallback: (Int) -> Unit = { onRowChanged(it) }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].first.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (ViewType.values()[viewType]) {
            ViewType.SETTING_LANGUAGE_TYPE -> LanguageViewHolder(parent)
            ViewType.SETTING_PUSH_OPTION_TYPE -> PushOptionViewHolder(parent)
            ViewType.SETTING_PUSH_TIMER_TYPE -> QuietHoursViewHolder(parent)
            ViewType.SETTING_LOGIN_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_setting_login, parent, false)
                ViewHolderBinder(BorderedLabelBinding(view as ConstraintLayout,
                    view.findViewById<IncludeBorderLineTextView>(R.id.bordered_text), view.findViewById(R.id.label_view)), 0)
            }
            ViewType.SETTING_COMMON_TITLE_LABEL, ViewType.SETTING_VERSION_TYPE, ViewType.SETTING_PUSH_CONFIG_TYPE ->
                PlainHolder(TextView(parent.context).apply {
                    val pad = (16 * resources.displayMetrics.density).toInt()
                    setPadding(pad, pad / 2, pad, pad / 2)
                    gravity = Gravity.CENTER_VERTICAL
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                })
            ViewType.SETTING_GAP, ViewType.SETTING_DIVIDER, ViewType.MARGIN_VIEW_TYPE ->
                PlainHolder(View(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                })
            else -> SettingViewHolder(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (type, item) = items[position]
        val view = holder.itemView
        val density = view.resources.displayMetrics.density
        when (holder) {
            is RequestMatcher<*> -> holder.evaluate(rowCallback, item)
            is BaseMatcher<*> -> holder.accepts(item)
            is ViewHolderBinder -> {
                val binding = BorderedLabelBinding(view as ConstraintLayout,
                    view.findViewById(R.id.bordered_text), view.findViewById(R.id.label_view))
                val login = item as SettingLoginOutItem
                val pleaseLogin = view.context.getString(R.string.setting_please_login)
                val loginText = view.context.getString(R.string.setting_login)
                binding.labelView.text = if (login.isLoggedIn) login.userName else pleaseLogin
                binding.borderedText.text = if (login.isLoggedIn) view.context.getString(R.string.setting_logout) else loginText
                binding.borderedText.setOnClickListener(LogoutClickListener(login, binding, pleaseLogin, loginText, holder))
            }
            else -> when (type) {
                ViewType.SETTING_COMMON_TITLE_LABEL -> (view as TextView).text = (item as SettingLabelItem).label
                ViewType.SETTING_VERSION_TYPE -> (view as TextView).text =
                    (item as SettingLabelDescItem).let { it.label + "  " + it.desc }
                ViewType.SETTING_PUSH_CONFIG_TYPE -> {
                    // Shown only while notifications are off for the app; a tap opens their system settings.
                    val off = (item as PushConfigItem).pushOff
                    (view as TextView).text = if (off) view.context.getString(R.string.push_error_system) else ""
                    view.visibility = if (off) View.VISIBLE else View.GONE
                    view.setOnClickListener { Navigator.navigate(it.context, PermissionRequest(Landing.APP_NOTIFICATION_SETTING)) }
                }
                else -> {
                    val height = when (type) {
                        ViewType.MARGIN_VIEW_TYPE -> (item as MarginItem).heightPx
                        ViewType.SETTING_GAP -> ((item as? Int ?: 8) * density).toInt()
                        else -> 1
                    }
                    view.layoutParams = view.layoutParams.apply { this.height = height }
                    view.setBackgroundColor(view.context.getColor(if (type == ViewType.SETTING_DIVIDER) R.color.setting_divider else R.color.setting_gap))
                }
            }
        }
    }

    private class PlainHolder(view: View) : RecyclerView.ViewHolder(view)
}
