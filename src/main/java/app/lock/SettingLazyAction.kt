/*
 * Runs one of three deferred actions chosen by kind. Kind 0 reloads the settings items and redraws
 * the row at the UmidCrypto's position. Kind 1 queues a download through the web view client into
 * external storage, using a file named from the payload string. Any other kind inflates a layout
 * into a BannerRefreshHeader and returns a FrameImagesBinding, or throws if a required child view
 * is absent.
 */
package app.lock

import android.content.Context
import android.os.Environment
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.FrameImagesBinding
import app.ui.binding.ImageTextListBinding
import app.webview.CustomWebViewClient
import app.ui.refresh.BannerRefreshHeader
import m.ssgdfm.com.presentation.setting.SettingActivity
import java.io.File

class SettingLazyAction(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : () -> Any? {
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val activity = target as SettingActivity
                activity.settingViewModel.loadItems()
                val adapter = (activity.binding as ImageTextListBinding).listView.adapter
                if (adapter != null) {
                    adapter.notifyItemChanged((payload as UmidCrypto).position)
                }
                Unit
            }
            1 -> {
                // Files go straight into the root of external storage, named by generateFileName
                // from the same string that is passed to enqueueDownload.
                val downloadsFolder =
                    Environment.getExternalStorageDirectory()
                val client = target as CustomWebViewClient
                val str = payload as String
                val fileName = CustomWebViewClient.generateFileName(str)
                client.enqueueDownload(File(downloadsFolder, fileName), str)
                Unit
            }
            else -> {
                val inflater = LayoutInflater.from(target as Context)
                val group: ViewGroup = payload as BannerRefreshHeader
                // Inflates without attaching, because the header adds the view itself on the next
                // line.
                val view = inflater.inflate(2131558634, group, false)
                group.addView(view)
                // id of the child view reported if it is missing from the layout
                var missingId = 2131361963
                // The lookups run in a fixed order, and each success moves missingId to the next
                // ID, so the exception names the first absent child. For example, if only the text
                // view is missing, 2131362526 is reported.
                val icon = ViewBindings.findChildViewById<ImageView>(view, 2131361963)
                if (icon != null) {
                    missingId = 2131362082
                    val image = ViewBindings.findChildViewById<ImageView>(view, 2131362082)
                    if (image != null) {
                        missingId = 2131362083
                        val container = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362083)
                        if (container != null) {
                            missingId = 2131362526
                            val text = ViewBindings.findChildViewById<TextView>(view, 2131362526)
                            if (text != null) {
                                // The root is cast to FrameLayout, so a root of another type
                                // throws ClassCastException.
                                return FrameImagesBinding(view as FrameLayout, icon, image, container, text)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }
}
