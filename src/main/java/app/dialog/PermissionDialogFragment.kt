/*
 * Shows a non-cancelable two-button dialog whose message and permission come from the fragment
 * arguments "message_res_id" and "permission". onCreate reads both arguments, then onCreateView
 * inflates fragment_multi_state and wraps its container, two MaterialButtons and label in a
 * MultiStateBinding inside a ListRowBinding. onViewCreated sets the label text and gives each
 * button a PermissionClickAction. The frame_layout button (mode 0) dismisses and posts the
 * permission with false, and the second_view button (mode 1) with true.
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
import app.client.ClientFactory
import app.ui.binding.ListRowBinding
import app.ui.binding.MultiStateBinding
import app.delegate.ViewBinder
import com.bumptech.glide.ViewHelpers
import com.google.android.material.button.MaterialButton
import kotlin.properties.Delegates

/**
 * Non-cancelable dialog showing a message and two buttons; both arguments must be present in onCreate
 * before onViewCreated runs.
 */
class PermissionDialogFragment : DialogFragment() {
    lateinit var binding: ListRowBinding
    /**
     * Set in onCreate and read by PermissionClickAction when a button is clicked.
     */
    lateinit var permission: String
    /**
     * Reading messageResId before onCreate assigns it throws IllegalStateException.
     */
    private val messageResIdDelegate = Delegates.notNull<Int>()
    private var messageResId: Int by messageResIdDelegate

    companion object {
        @JvmField
        val clientFactory = ClientFactory(6)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws ClassCastException if onCreateView stored a different binding type under
        // labelView.
        val multiStateBinding = binding.labelView as MultiStateBinding

        val label = multiStateBinding.thirdView as TextView
        // setText(Int) treats the value as a string resource ID, so an ID with no matching
        // resource throws Resources.NotFoundException.
        label.setText(messageResId)

        val signInButton = multiStateBinding.frameLayout as MaterialButton
        // Mode 0 posts the PermissionRequest with false.
        ViewHelpers.onClick(signInButton, PermissionClickAction(this, 0))

        val cancelButton = multiStateBinding.secondView as MaterialButton
        // Mode 1 posts the PermissionRequest with true.
        ViewHelpers.onClick(cancelButton, PermissionClickAction(this, 1))
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // getInt returns 0 for an absent key, so a missing message_res_id is not caught here; the
        // cast throws only when arguments itself is null.
        messageResId = arguments?.getInt("message_res_id") as Int
        // getString returns null for an absent key, so the cast throws when either the key or
        // arguments is missing.
        permission = arguments?.getString("permission") as String
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        val rootView = inflater.inflate(R.layout.fragment_multi_state, container, false)

        val containerView = ViewBinder.findChildView(rootView, R.id.container)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.container))

        val frameLayout = ViewBinder.findChildView(containerView, R.id.frame_layout) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: " + containerView.resources.getResourceName(R.id.frame_layout))

        val secondView = ViewBinder.findChildView(containerView, R.id.second_view) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: " + containerView.resources.getResourceName(R.id.second_view))

        // The text view is looked up by R.id.label, not by a third_view ID.
        val thirdView = ViewBinder.findChildView(containerView, R.id.label) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + containerView.resources.getResourceName(R.id.label))

        // Holds the views onViewCreated casts back; the cast types there must match these.
        val multiStateBinding = MultiStateBinding(containerView as ConstraintLayout, frameLayout, secondView, thirdView, 2)

        binding = ListRowBinding(rootView as ConstraintLayout, multiStateBinding, 2)

        return rootView
    }
}
