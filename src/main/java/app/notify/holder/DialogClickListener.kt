package app.notify.holder

import android.content.DialogInterface
import app.landing.PermissionRequest
import app.navigation.Navigator
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.presentation.main.data.Landing

class DialogClickListener(private val callback: ((Int) -> Unit)?, private val holder: SettingViewHolder, private val type: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int): Unit {
        // Types 0 to 3 only dismiss and hand the row position to the optional callback. Any other type
        // also opens the login page afterwards.
        when (type) {
            0, 1, 2, 3 -> {
                dialog?.dismiss()
                callback?.invoke(holder.bindingAdapterPosition)
            }
            else -> {
                dialog?.dismiss()
                callback?.invoke(holder.bindingAdapterPosition)
                val context = holder.itemView.context
                Navigator.navigate(context, PermissionRequest(Landing.MAIN, BaseUrl.toFullUrl(BaseUrl.login)))
            }
        }
    }
}
