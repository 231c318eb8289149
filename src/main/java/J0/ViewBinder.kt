package J0

import m.ssgdfm.com.SsgDfsApplication

/** The app's consent state: the third-party SDKs run only after the China consent is stored. */
class ViewBinder private constructor() {

    fun isEnabled(): Boolean = SsgDfsApplication.application.isAgreedChina

    companion object {
        private val instance = ViewBinder()

        @JvmStatic
        fun getInstance(): ViewBinder = instance
    }
}
