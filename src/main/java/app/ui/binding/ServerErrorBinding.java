/*
 * Inflates the server error dialog layout and keeps its views as fields. Only inflate can create
 * an instance: the private constructor takes the inflated root and looks up every child by id
 * there, so all fields are set as soon as inflate returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import m.ssgdfm.com.R;

/** The server error screen: its texts, the language chooser and the exit button. */
public final class ServerErrorBinding implements ViewBinding {
   public final LinearLayout rootView;
   public final TextView titleText;
   public final TextView desc01Text;
   public final TextView desc02Text;
   public final TextView desc03Text;
   public final TextView noticeText;
   public final TextView footerText;
   public final TextView languageLabel;
   public final View languageButton;
   public final Spinner languageSpinner;
   /**
    * Kept as a plain View, so callers reach it only through View methods unless they cast it.
    */
   public final View hintChinese;
   public final View hintNotChinese;
   public final Button exitButton;

   /**
    * The root must be a LinearLayout, or the cast throws. An id missing from the layout leaves its
    * field null rather than failing here.
    */
   private ServerErrorBinding(View root) {
      this.rootView = (LinearLayout) root;
      this.titleText = root.findViewById(R.id.title_text);
      this.desc01Text = root.findViewById(R.id.desc01_text);
      this.desc02Text = root.findViewById(R.id.desc02_text);
      this.desc03Text = root.findViewById(R.id.desc03_text);
      this.noticeText = root.findViewById(R.id.notice_text);
      this.footerText = root.findViewById(R.id.footer_text);
      this.languageLabel = root.findViewById(R.id.language_label);
      this.languageButton = root.findViewById(R.id.language_button);
      this.languageSpinner = root.findViewById(R.id.language_spinner);
      this.hintChinese = root.findViewById(R.id.hint_chinese);
      this.hintNotChinese = root.findViewById(R.id.hint_not_chinese);
      this.exitButton = root.findViewById(R.id.exit_button);
   }

   public static ServerErrorBinding inflate(LayoutInflater inflater) {
      // Inflated without a parent and not attached, so the caller places the root itself.
      return new ServerErrorBinding(inflater.inflate(R.layout.dialog_server_error, null, false));
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
