/*
 * Builds on each call either a speech-recognition Intent (mode 0) or a new SpeechRecognizer tied
 * to the activity (any other mode). The return type is Any?, so callers must cast the result to
 * the type their mode produces.
 */
package app.search.voice

import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import app.callbacks.BaseActivity
import m.ssgdfm.com.presentation.search.voice.VoiceSearchActivity

/**
 * Lazy factories of VoiceSearchActivity.
 *
 * mode 0 = speech recognition intent builder
 * any other mode = SpeechRecognizer creator
 */
class VoiceRecognizerFactory(
    private val activity: VoiceSearchActivity,
    private val mode: Int
) : () -> Any? {

    override fun invoke(): Any? {
        val base = activity as BaseActivity
        when (mode) {
            0 -> {
                // mode 0: Intent builder for ACTION_RECOGNIZE_SPEECH
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                // A language code starting with "zh" maps to "cmn-Hans-CN"; any other code has its
                // underscores swapped for hyphens, so "ko_KR" becomes "ko-KR".
                val zh = base.languageCode().startsWith("zh")
                intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                    if (zh) "cmn-Hans-CN" else base.languageCode().replace('_', '-')
                )
                // The same rule is checked again for EXTRA_LANGUAGE, so both extras always carry
                // the same tag.
                val zh2 = base.languageCode().startsWith("zh")
                intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE,
                    if (!zh2) base.languageCode().replace('_', '-') else "cmn-Hans-CN"
                )
                intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                // Partial results are turned on, and the recognizer is asked for at most three
                // free-form candidates.
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3)
                return intent
            }
            else -> {
                return SpeechRecognizer.createSpeechRecognizer(activity)
            }
        }
    }
}
