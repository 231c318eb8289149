/*
 * Glide request listener that records whether an image load succeeded in a boolean holder shared
 * with the dialog, whose delayed check reads that holder to decide whether to hide the image view.
 */
package app.dialog3

import android.graphics.drawable.Drawable
import app.ui.binding.CardLayoutBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref

class BindingAndFlag(
	@JvmField val binding: CardLayoutBinding,
	@JvmField val flag: Ref.BooleanRef
) : RequestListener<Drawable> {

	override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean = false

	// marks the image as loaded so it stays visible
	override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
		flag.element = true
		// Returning false lets Glide still put the drawable into the target.
		return false
	}
}
