package introflow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks.LoginViewModel
import m.ssgdfm.com.data.intro.Intro

/**
 * The intro screen's state: [introState] gets the intro answer (null when it failed),
 * [introEvent] an event page's URL to show instead of moving on.
 */
class IntroViewModel : LoginViewModel() {
    @Suppress("UNCHECKED_CAST")
    val introState: LiveData<Intro?>
        get() = liveData as LiveData<Intro?>

    val introEvent: MutableLiveData<String?> = MutableLiveData()
}
