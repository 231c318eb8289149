/*
 * Function0 factory whose result depends on mode. Mode 0 builds an AppPrefs for the context, and
 * mode 1 returns the private "config_pref" SharedPreferences. Any other mode opens the app
 * permission settings landing and returns Unit.
 */
package app.dialogs

import android.content.Context
import app.common.AppPrefs
import app.landing.PermissionRequest
import app.navigation.Navigator
import m.ssgdfm.com.presentation.main.data.Landing

class LazyProvider(
    @JvmField val ref: Context,
    @JvmField val mode: Int
) : Function0<Any> {
    override fun invoke(): Any {
        when(mode){
            0 -> {
                return AppPrefs(ref)
            }
            1 -> {
               return ref.getSharedPreferences("config_pref", Context.MODE_PRIVATE)
            }
            else -> {
                Navigator.navigate(ref, PermissionRequest(Landing.APP_PERMISSION_SETTING))
                // Unit is returned only so the navigation-only mode still satisfies
                // Function0<Any>.
                return Unit
            }
        }
    }
}
