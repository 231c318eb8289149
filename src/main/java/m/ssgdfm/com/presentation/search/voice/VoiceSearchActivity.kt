package m.ssgdfm.com.presentation.search.voice

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.callbacks.ActionHandler
import app.callbacks.BaseActivity
import app.landing.PermissionRequest
import app.navigation.Navigator
import app.push.text.ShortTextAdapter
import app.search.voice.VoiceRecognizerFactory
import app.search.voice.VoiceSearchActionLambda
import app.search.voice.VoiceSearchViewModel
import app.ui.binding.VoiceSearchBinding
import com.bumptech.glide.ViewHelpers
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.presentation.main.data.Landing

/**
 * Voice search: the device's speech recognizer listens (the microphone permission was checked by
 * the landing router), partial words show in the status line, and the best result opens the search
 * result page on the main screen. Suggested keywords come from app/voiceGuideText.
 */
class VoiceSearchActivity : BaseActivity(), RecognitionListener {
    private val viewModel: VoiceSearchViewModel by viewModels()
    val recognizerIntent = lazy(VoiceRecognizerFactory(this, 0))
    private val recognizer = lazy(VoiceRecognizerFactory(this, 1))

    /** The suggested keywords of the help list; ActionHandler 8 replaces them in place. */
    val keywords = mutableListOf<String>()

    fun speechRecognizer(): SpeechRecognizer = recognizer.value as SpeechRecognizer

    override fun inflateBinding(): ViewBinding = VoiceSearchBinding.inflate(layoutInflater)

    override fun onCreatedBinding(savedInstanceState: Bundle?) {
        val binding = binding as VoiceSearchBinding
        ViewHelpers.onClick(binding.closeButton, VoiceSearchActionLambda(this, 0))
        ViewHelpers.onClick(binding.barcodeButton, VoiceSearchActionLambda(this, 1))
        binding.resultList.layoutManager = LinearLayoutManager(this)
        binding.resultList.adapter = ShortTextAdapter(HELP_KEYWORD_COUNT)
        speechRecognizer().setRecognitionListener(this)
        val startListening = ActionHandler(9, this, binding)
        ViewHelpers.onClick(binding.micView) { startListening(null) }
        val showGuide = ActionHandler(8, keywords, this)
        viewModel.guideText.observe(this) { showGuide(it) }
        viewModel.loadGuideText()
        startListening(null)
    }

    override fun onDestroy() {
        if (recognizer.isInitialized()) speechRecognizer().destroy()
        super.onDestroy()
    }

    override fun onPartialResults(partialResults: Bundle?) {
        val words = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull() ?: return
        (binding as VoiceSearchBinding).statusText.text = words
    }

    /**
     * The best result is searched on the main screen (a guide keyword with a link opens its link)
     * and this screen closes; nothing heard is an error.
     */
    override fun onResults(results: Bundle?) {
        val keyword = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
        if (keyword.isNullOrBlank()) return onError(SpeechRecognizer.ERROR_NO_MATCH)
        (binding as VoiceSearchBinding).statusText.text = keyword
        val link = viewModel.guideText.value?.keywordList?.firstOrNull { it.keyword.equals(keyword, true) }?.linkUrl
        val url = if (link.isNullOrEmpty()) BaseUrl.searchResultUrl(keyword, "voice") else BaseUrl.toFullUrl(link)
        Navigator.navigate(this, PermissionRequest(Landing.MAIN, url))
        finish()
    }

    /** Back to the microphone, with the nothing-heard text. */
    override fun onError(error: Int) {
        val binding = binding as VoiceSearchBinding
        binding.statusView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.micView.visibility = View.VISIBLE
    }

    override fun onReadyForSpeech(params: Bundle?) {}
    override fun onBeginningOfSpeech() {}
    override fun onRmsChanged(rmsdB: Float) = (binding as VoiceSearchBinding).voiceIndicator.setVoiceAnimation(rmsdB)
    override fun onBufferReceived(buffer: ByteArray?) {}
    override fun onEndOfSpeech() {}
    override fun onEvent(eventType: Int, params: Bundle?) {}

    companion object {
        /** At most this many suggested keywords are listed. */
        const val HELP_KEYWORD_COUNT = 5
    }
}
