/*
 * Shows a non-cancelable, title-less dialog built from the fragment_button_switch layout, whose
 * action button is passed to ViewHelpers.onClick with LambdaAction(3, this). onCreateView inflates
 * the layout, looks up the container, action button and label, and wraps them in a
 * ButtonSwitchBinding inside a ListRowBinding. onViewCreated then reads that binding to attach the
 * click action, and onStart sizes the window.
 */
package app.dialog

import m.ssgdfm.com.R
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.ui.LambdaAction
import app.ui.binding.ButtonSwitchBinding
import app.ui.binding.ListRowBinding
import app.delegate.ViewBinder
import com.bumptech.glide.ViewHelpers
import com.google.android.material.button.MaterialButton

/**
 * binding is assigned only in onCreateView; reading it in onViewCreated before then throws
 * UninitializedPropertyAccessException.
 */
class ConfirmDialogFragment : DialogFragment() {
    lateinit var binding: ListRowBinding

    override fun onStart() {
        super.onStart()
        // The window is match-parent wide and wrap-content high.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This cast holds only because onCreateView wraps a ButtonSwitchBinding.
        val buttonSwitchBinding = binding.labelView as ButtonSwitchBinding
        ViewHelpers.onClick(buttonSwitchBinding.actionButton, LambdaAction(3, this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fragment flag and the dialog are both made non-cancelable; when dialog is null only
        // the flag is set.
        isCancelable = false
        dialog?.setCancelable(false)
        // Transparent background; no-title must be requested before the window content is set.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        val rootView = inflater.inflate(R.layout.fragment_button_switch, container, false)

        // Each lookup throws NullPointerException naming the missing resource, so a layout without
        // container, action_Button or label fails here rather than in onViewCreated.
        val containerView = ViewBinder.findChildView(rootView, R.id.container)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.container))

        // The as MaterialButton? cast throws ClassCastException if the view exists with another
        // type; only an absent view reaches the elvis throw.
        val actionButton = ViewBinder.findChildView(containerView, R.id.action_Button) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: " + containerView.resources.getResourceName(R.id.action_Button))

        val label = ViewBinder.findChildView(containerView, R.id.label) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + containerView.resources.getResourceName(R.id.label))

        val buttonSwitchBinding = ButtonSwitchBinding(containerView as ConstraintLayout, actionButton, 0)

        // The root cast requires the layout's top view to be a ConstraintLayout, and binding must
        // be set here because onViewCreated reads it next.
        binding = ListRowBinding(rootView as ConstraintLayout, buttonSwitchBinding, 1)

        return rootView
    }
}
