package m.ssgdfm.com.presentation.search.voice

import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import app.callbacks.BaseActivity
import app.landing.PermissionRequest
import app.navigation.Navigator
import app.search.voice.VoiceRecognizerFactory
import app.search.voice.VoiceSearchActionLambda
import app.search.voice.VoiceSearchViewModel
import com.bumptech.glide.c_2
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.presentation.main.data.Landing

/**
 * Voice search: the device's speech recognizer listens (the microphone permission was checked by
 * the landing router), partial words show as they come, and the best result opens the search
 * result page on the main screen. Suggested keywords come from app/voiceGuideText.
 */
class VoiceSearchActivity : BaseActivity(), RecognitionListener {
    private val viewModel: VoiceSearchViewModel by viewModels()
    private val recognizerIntent = lazy(VoiceRecognizerFactory(this, 0))
    private val recognizer = lazy(VoiceRecognizerFactory(this, 1))

    override fun inflateBinding(): ViewBinding = VoiceSearchBinding.inflate(layoutInflater)

    override fun onCreatedBinding(savedInstanceState: Bundle?) {
        val binding = binding as VoiceSearchBinding
        c_2.f(binding.closeButton, VoiceSearchActionLambda(this, 0))
        c_2.f(binding.barcodeButton, VoiceSearchActionLambda(this, 1))
        c_2.f(binding.micButton) { startListening() }
        viewModel.guideText.observe(this) { guide ->
            binding.guideText.text = guide?.keywordList?.mapNotNull { it.keyword }?.joinToString("\n") ?: ""
        }
        viewModel.loadGuideText()
        startListening()
    }

    private fun startListening() {
        val speech = recognizer.value as SpeechRecognizer
        speech.setRecognitionListener(this)
        speech.startListening(recognizerIntent.value as Intent)
    }

    override fun onDestroy() {
        if (recognizer.isInitialized()) (recognizer.value as SpeechRecognizer).destroy()
        super.onDestroy()
    }

    override fun onPartialResults(partialResults: Bundle?) {
        val words = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull() ?: return
        (binding as VoiceSearchBinding).spokenText.text = words
    }

    /** The best result is searched on the main screen and this screen closes; nothing heard leaves it open. */
    override fun onResults(results: Bundle?) {
        val keyword = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
        if (keyword.isNullOrBlank()) return
        (binding as VoiceSearchBinding).spokenText.text = keyword
        Navigator.navigate(this, PermissionRequest(Landing.MAIN, BaseUrl.searchResultUrl(keyword, "voice")))
        finish()
    }

    override fun onError(error: Int) {
        (binding as VoiceSearchBinding).spokenText.text = ""
    }

    override fun onReadyForSpeech(params: Bundle?) {}
    override fun onBeginningOfSpeech() {}
    override fun onRmsChanged(rmsdB: Float) {}
    override fun onBufferReceived(buffer: ByteArray?) {}
    override fun onEndOfSpeech() {}
    override fun onEvent(eventType: Int, params: Bundle?) {}
}
