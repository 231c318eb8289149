package app.notify.holder

import android.content.DialogInterface
import app.landing.PermissionRequest
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.presentation.main.data.Landing
import app.navigation.Navigator

class DialogButtonListener(
    private val holder: PushOptionViewHolder,
    private val which: Int
) : DialogInterface.OnClickListener {
    /**
     * The behaviour is picked by the code given at construction; the clicked button index is
     * ignored.
     */
    override fun onClick(dialog: DialogInterface?, index: Int) {
        when (which) {
            0 -> {
                dialog?.dismiss()
                holder.config.actionButton.isSelected = false
            }
            // Leaves the button unselected and opens the login URL on the MAIN landing.
            1 -> {
                dialog?.dismiss()
                holder.config.actionButton.isSelected = false

                val context = holder.itemView.context
                val landing = Landing.MAIN
                Navigator.open(context, PermissionRequest(landing, BaseUrl.toFullUrl(BaseUrl.login)))
            }
            else -> {
                dialog?.dismiss()
                holder.config.actionButton.isSelected = true
            }
        }
    }
}
