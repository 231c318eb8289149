package app.search.voice

import m.ssgdfm.com.data.VoiceGuideText

/**
 * Result callbacks for loading the voice guide text into [VoiceSearchViewModel].
 *
 * mode 0 = success: store the loaded guide text
 * any other mode = error: clear the guide text
 */
class VoiceGuideCallbackLambda(
    private val owner: VoiceSearchViewModel,
    private val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 requires a VoiceGuideText; null or another type throws.
                val guideText = arg as VoiceGuideText
                owner.guideText.value = guideText
            }
            else -> {
                // The error path ignores arg and clears the stored text.
                owner.guideText.value = null
            }
        }
    }
}
