/*
 * Loads the voice guide text through RetrofitClient and passes each outcome to
 * VoiceGuideCallbackLambda: kind 0 with the emitted value, kind 1 with the error.
 */
package app.search.voice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import m.ssgdfm.com.api.RetrofitClient
import m.ssgdfm.com.data.VoiceGuideText

/** The suggested keywords of the voice search screen, from app/voiceGuideText (null after a failure). */
class VoiceSearchViewModel : ViewModel() {
    val guideText = MutableLiveData<VoiceGuideText?>()
    private val disposables = CompositeDisposable()

    fun loadGuideText() {
        disposables.add(
            RetrofitClient.instance.createVoiceGuideTextObservable()
                .subscribe({ VoiceGuideCallbackLambda(this, 0).invoke(it) }, { VoiceGuideCallbackLambda(this, 1).invoke(it) })
        )
    }

    /**
     * Clearing the CompositeDisposable drops running subscriptions, so no callback reaches this
     * model after the ViewModel is cleared.
     */
    override fun onCleared() {
        disposables.clear()
    }
}
