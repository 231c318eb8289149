package app.presentation.handlers

import android.content.DialogInterface
import app.landing.PermissionRequest
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.presentation.main.data.Landing
import app.log.Analytics
import app.navigation.Navigator

class DialogClickListener(@JvmField val activity: MainActivity,
                          @JvmField val which: Int) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface?, i: Int) {
        when (which) {
            0 -> {
                Navigator.navigate(activity, PermissionRequest(Landing.APP_PERMISSION_SETTING))
                d?.dismiss()
            }

            else -> {
                Analytics.logEvent("", "PUPE", "PUPE020")

                d?.dismiss()
                activity.finish()
            }
        }
    }
}
