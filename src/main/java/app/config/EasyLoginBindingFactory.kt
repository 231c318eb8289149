/*
 * Builds the easy-login sheet's binding by looking up six required children in a fixed order,
 * binding three of them as nested SwitchableTextBinding layouts. The id variable tracks the
 * current lookup, so the final throw names the first missing view. The root must be a
 * ConstraintLayout.
 */
package app.config

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.delegate.ViewBinder
import m.ssgdfm.com.databinding.DialogEasyLoginBottomSheetBinding
import app.ui.binding.SwitchableTextBinding

object EasyLoginBindingFactory {
   fun bind(rootView: View): DialogEasyLoginBottomSheetBinding {
      var id = 2131361895
      val item01 = ViewBinder.findChildView(rootView, 2131361895)
      if (item01 != null) {
         // The nested binding is built as soon as its container is found and before later lookups
         // run, so a failure inside it surfaces before any later missing view.
         val binding01 = SwitchableTextBinding.bind(item01)
         id = 2131361963
         val item03 = ViewBinder.findChildView(rootView, 2131361963) as ImageView?
         if (item03 != null) {
            id = 2131361998
            val lineSpace = ViewBinder.findChildView(rootView, 2131361998) as TextView?
            if (lineSpace != null) {
               id = 2131362312
               val captcha = ViewBinder.findChildView(rootView, 2131362312)
               if (captcha != null) {
                  val binding02 = SwitchableTextBinding.bind(captcha)
                  id = 2131362331
                  val phoneLayout = ViewBinder.findChildView(rootView, 2131362331)
                  if (phoneLayout != null) {
                     val binding03 = SwitchableTextBinding.bind(phoneLayout)
                     id = 2131362498
                     val swipePageText = ViewBinder.findChildView(rootView, 2131362498) as TextView?
                     if (swipePageText != null) {
                        // Receives the root, the three nested bindings and the image view,
                        // positionally. The two text views looked up above are required but are
                        // not passed on.
                        return DialogEasyLoginBottomSheetBinding(
                           rootView as ConstraintLayout,
                           binding01,
                           item03,
                           binding02,
                           binding03
                        )
                     }
                  }
               }
            }
         }
      }

      // For example, if the first three views exist but the view at the captcha lookup does not,
      // id holds that lookup's value and its resource name appears in the message.
      val missingId = rootView.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
   }
}
