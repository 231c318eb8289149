/*
 * Closes the host fragment's activity when a dialog button is clicked; both kind branches finish
 * the activity, so neither kind nor the clicked button changes the outcome.
 */
package app.makeup

import android.content.DialogInterface

class FinishOnClickListener(val fragment: MakeupFragment, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {

        when (kind) {
            0 -> kotlin.run { fragment.requireActivity().finish() }

            else -> {
                fragment.requireActivity().finish()
            }
        }
    }

}
