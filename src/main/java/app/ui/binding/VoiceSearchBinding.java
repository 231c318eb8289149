/*
 * Inflates the voice search layout and captures its views in one call. inflate finds each view by
 * id under the new root and passes them to the constructor, which stores them unchanged. The
 * public constructor also lets a caller supply views obtained some other way.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import m.ssgdfm.com.ui.custom.VoiceIndicator;

/**
 * Views of the voice search screen (layout activity_voice_search): close and barcode buttons,
 * the microphone, the nothing-heard text, the listening status with its level indicator and the suggested keywords.
 */
public final class VoiceSearchBinding implements ViewBinding {
   public final LinearLayout rootView;
   public final ImageView closeButton;
   public final ImageView barcodeButton;
   public final LinearLayout statusView;
   public final TextView statusText;
   public final TextView emptyView;
   public final RecyclerView resultList;
   public final ImageView micView;
   public final VoiceIndicator voiceIndicator;
   /**
    * Stores each argument unchanged with no null check, so a missing view surfaces only where that
    * field is later used.
    */
   public VoiceSearchBinding(LinearLayout rootView, ImageView closeButton, ImageView barcodeButton, LinearLayout statusView, TextView statusText, TextView emptyView, RecyclerView resultList, ImageView micView, VoiceIndicator voiceIndicator) {
      this.rootView = rootView;
      this.closeButton = closeButton;
      this.barcodeButton = barcodeButton;
      this.statusView = statusView;
      this.statusText = statusText;
      this.emptyView = emptyView;
      this.resultList = resultList;
      this.micView = micView;
      this.voiceIndicator = voiceIndicator;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   public static VoiceSearchBinding inflate(LayoutInflater inflater) {
      // Inflated with no parent and not attached. The root must be a LinearLayout, or the cast on
      // the next line throws.
      View root = inflater.inflate(m.ssgdfm.com.R.layout.activity_voice_search, null, false);
      // Each lookup's type is taken from the matching constructor parameter, so a view of another
      // class under one of these ids throws a ClassCastException here.
      return new VoiceSearchBinding((LinearLayout) root, root.findViewById(m.ssgdfm.com.R.id.voice_close),
            root.findViewById(m.ssgdfm.com.R.id.voice_barcode), root.findViewById(m.ssgdfm.com.R.id.voice_status),
            root.findViewById(m.ssgdfm.com.R.id.voice_status_text), root.findViewById(m.ssgdfm.com.R.id.voice_empty),
            root.findViewById(m.ssgdfm.com.R.id.voice_result_list), root.findViewById(m.ssgdfm.com.R.id.voice_mic),
            root.findViewById(m.ssgdfm.com.R.id.voice_indicator));
   }
}
