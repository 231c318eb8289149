package m.ssgdfm.com.presentation.search.voice

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import m.ssgdfm.com.R

/** Views of the voice search screen (layout activity_voice_search). */
class VoiceSearchBinding(
    val rootView: LinearLayout,
    val closeButton: ImageView,
    val barcodeButton: ImageView,
    val micButton: ImageView,
    val spokenText: TextView,
    val guideText: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): VoiceSearchBinding {
            val root = inflater.inflate(R.layout.activity_voice_search, null, false)
            return VoiceSearchBinding(
                root as LinearLayout,
                root.findViewById(R.id.voice_close),
                root.findViewById(R.id.voice_barcode),
                root.findViewById(R.id.voice_mic),
                root.findViewById(R.id.voice_spoken_text),
                root.findViewById(R.id.voice_guide_text)
            )
        }
    }
}
