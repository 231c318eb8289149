/*
 * Displays the processed bitmap held in MakeupViewModel and wires two image buttons to
 * PermissionClickHandler. One button goes back; the other saves the bitmap. Saving ends in
 * saveBitmap, which PermissionClickHandler and PermissionHandler call once storage access is
 * settled. An event-bus subscription opened while waiting on a permission notice is kept in
 * permissionRequest and disposed in onStop.
 */
package app.makeup

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import app.dialog.InfoDialogFragment
import io.reactivex.disposables.Disposable
import app.ui.binding.MultiStateBinding
import app.util.AppHelpers
import androidx.viewbinding.ViewBindings
import app.viewmodel.FactoryProducer
import com.bumptech.glide.ViewHelpers
import m.ssgdfm.com.R

/**
 * Shows the processed image and lets the user save it or go back.
 */
class ImagePreviewFragment : Fragment() {

    /**
     * ViewModelStoreProvider kind 0 returns the activity's store, so this view model outlives the
     * fragment and is shared by every fragment of the same activity that uses that store.
     */
    val viewModel: MakeupViewModel by createViewModelLazy(
        MakeupViewModel::class,
        storeProducer = ViewModelStoreProvider(0, this),
        factoryProducer = FactoryProducer(1, this)
    )

    lateinit var binding: MultiStateBinding

    /**
     * Set from the "capture_file" argument in onCreate; it stays null when the fragment was
     * created without arguments.
     */
    var captureFilePath: String? = null

    /**
     * Subscription opened by PermissionClickHandler while the permission notice dialog is pending;
     * it is disposed in onStop or when the storage answer arrives.
     */
    var permissionRequest: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { arguments ->
            captureFilePath = arguments.getString("capture_file")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_image_preview, container, false)
        // missingId always holds the ID of the view being looked up, so the exception below names
        // the first required view that is absent.
        var missingId = 2131361915
        val firstImage = ViewBindings.findChildViewById(view, 2131361915) as ImageView?
        if (firstImage != null) {
            missingId = 2131361923
            val secondImage = ViewBindings.findChildViewById(view, 2131361923) as ImageView?
            if (secondImage != null) {
                missingId = 2131361935
                val thirdImage = ViewBindings.findChildViewById(view, 2131361935) as ImageView?
                if (thirdImage != null) {
                    // The layout root must be a FrameLayout; any other root type makes this cast
                    // throw ClassCastException.
                    val layout = view as FrameLayout
                    binding = MultiStateBinding(layout, firstImage, secondImage, thirdImage, 1)
                    return layout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a processed bitmap, the preview image keeps whatever the layout defines.
        if (viewModel.processedBitmap != null) {
            (binding.constraintLayout as ImageView).setImageBitmap(viewModel.processedBitmap)
        }
        // Kind 1 goes back. Kind 2 falls to PermissionClickHandler's default branch, which saves
        // the bitmap after any storage permission check.
        ViewHelpers.onClick(binding.secondView as ImageView, PermissionClickHandler(this, 1))
        ViewHelpers.onClick(binding.thirdView as ImageView, PermissionClickHandler(this, 2))
    }

    fun saveBitmap(bitmap: Bitmap) {
        // A null Uri from the helper counts as a failed save and is reported with a toast instead
        // of the confirm dialog.
        val imageUri = AppHelpers.saveBitmapToGallery(bitmap, requireContext(), "")
        if (imageUri != null) {
            InfoDialogFragment().show(parentFragmentManager, "saveResultConfirm")
        }
        else {
            Toast.makeText(requireContext(), "Image not saved", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onStop() {
        // Drops a still-pending permission subscription, so its handler cannot act on this
        // fragment after it stops.
        permissionRequest?.dispose()
        super.onStop()
    }

}
