package app.makeup

import com.selverel.mfemakeupkit.MFEMakeupEngine

/** The engine runs on the picked photo: the loading frame goes away. */
class PhotoStartedHandler(val fragment: MakeupFragment) : MFEMakeupEngine.MFEMakeupEngineStartedCallback {
    override fun onMFEMakeupEngineStarted() {
        UiRunnable(1, fragment).run()
    }
}
