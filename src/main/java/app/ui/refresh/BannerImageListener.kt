package app.ui.refresh

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.ui.binding.FrameImagesBinding
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * The refresh banner's image: once loaded it fills the banner image and the header takes the image's
 * height at the header's width.
 */
class BannerImageListener(
    private val binding: FrameImagesBinding,
    private val header: BannerRefreshHeader,
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        binding.firstImage.setImageBitmap(resource)
        val width = header.width
        header.customHeight = if (width > 0) resource.height * width / resource.width else resource.height
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        binding.firstImage.setImageDrawable(placeholder)
    }
}
