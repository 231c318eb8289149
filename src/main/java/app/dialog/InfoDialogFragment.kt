/*
 * Shows a non-cancelable, title-less dialog from the dialog_info layout whose action button is
 * passed to ViewHelpers.onClick with LambdaAction(4, this). onCreateView inflates the layout,
 * finds the container, action button and label, throws NullPointerException naming any missing ID,
 * and stores them as a ButtonSwitchBinding inside a ListRowBinding. onViewCreated unwraps that
 * binding, so it depends on onCreateView having already run.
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
 * Non-cancelable dialog with one action button; binding is set only in onCreateView and read in onViewCreated.
 */
class InfoDialogFragment : DialogFragment() {
    lateinit var binding: ListRowBinding

    override fun onStart() {
        super.onStart()
        // The window is match-parent wide and wrap-content high.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws ClassCastException if labelView holds anything other than a ButtonSwitchBinding.
        ViewHelpers.onClick((binding.labelView as ButtonSwitchBinding).actionButton, LambdaAction(4, this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fragment flag and the dialog are both made non-cancelable; when dialog is null only
        // the flag is set.
        isCancelable = false
        dialog?.setCancelable(false)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // No-title must be requested before the window content is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        val rootView = inflater.inflate(R.layout.dialog_info, container, false)

        val containerView: View = ViewBinder.findChildView(rootView, R.id.container)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.container))

        // The lookup is typed as View, so a missing view gives the NullPointerException below and
        // a wrong type gives ClassCastException on the next line.
        val actionButtonView: View = ViewBinder.findChildView(containerView, R.id.action_Button)
            ?: throw NullPointerException("Missing required view with ID: " + containerView.resources.getResourceName(R.id.action_Button))
        val actionButton: MaterialButton = actionButtonView as MaterialButton

        val labelView: TextView = ViewBinder.findChildView(containerView, R.id.label) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + containerView.resources.getResourceName(R.id.label))

        // onViewCreated casts labelView back to ButtonSwitchBinding, so this type must stay in step.
        val buttonSwitchBinding = ButtonSwitchBinding(containerView as ConstraintLayout, actionButton, 1)
        // The root must be a ConstraintLayout or this cast throws ClassCastException.
        val listRowBinding = ListRowBinding(rootView as ConstraintLayout, buttonSwitchBinding, 0)

        // Assigned before returning, since onViewCreated reads binding immediately after
        // onCreateView.
        binding = listRowBinding

        return rootView
    }
}
