/*
 * Holds typed references to the try-on layout's views so the fragment and its actions reach them
 * without repeated lookups. inflate builds the tree and hands it to bind, which finds every view
 * by id once and groups some of them into small holder classes.
 */
package app.makeup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.selverel.mfemakeupkit.MFEMakeupView
import m.ssgdfm.com.R

/** Views of the try-on screen (layout fragment_makeup). */
class MakeupBinding(
    val rootView: ConstraintLayout,
    val cameraPreview: FrameLayout,
    val photoPreview: FrameLayout,
    val makeupView: MFEMakeupView,
    val closeButton: ImageView,
    val guideButton: ImageView,
    val switchButton: ImageView,
    val compareButton: ImageView,
    val captureButton: ImageView,
    val galleryButton: ImageView,
    val liveButton: ImageView,
    val chipList: RecyclerView,
    val shadeList: RecyclerView,
    val productBar: ProductBar,
    val bottomBar: BottomBar,
    val stateBinding: StateBinding,
    val guideLayout: GuideLayout
) : ViewBinding {
    /**
     * The nested classes group views of sub-panels so callers write binding.guideLayout.container
     * and similar paths.
     */
    class ProductBar(val productName: TextView)
    class BottomBar(val secondImage: ConstraintLayout)
    class StateBinding(val constraintLayout: View, val frameLayout: View)
    class GuideLayout(val container: View)

    /**
     * The root is the ConstraintLayout the layout was inflated into.
     */
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MakeupBinding {
            // Always inflated unattached; attaching happens below only when asked, and a null
            // parent with attachToParent true attaches nothing.
            val view = inflater.inflate(R.layout.fragment_makeup, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The root must be a ConstraintLayout or the cast throws, and each id must be present in
         * the layout, since a missing view reaches a non-null parameter and construction fails.
         */
        fun bind(view: View): MakeupBinding = MakeupBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.camera_preview),
            view.findViewById(R.id.photo_preview),
            view.findViewById(R.id.makeup_view),
            view.findViewById(R.id.close_button),
            view.findViewById(R.id.guide_button),
            view.findViewById(R.id.switch_camera_button),
            view.findViewById(R.id.compare_button),
            view.findViewById(R.id.capture_button),
            view.findViewById(R.id.gallery_button),
            view.findViewById(R.id.live_button),
            view.findViewById(R.id.chip_list),
            view.findViewById(R.id.shade_list),
            ProductBar(view.findViewById(R.id.product_name)),
            BottomBar(view.findViewById(R.id.bottom_panel)),
            StateBinding(view.findViewById(R.id.state_panel), view.findViewById(R.id.state_frame)),
            GuideLayout(view.findViewById(R.id.guide_container))
        )
    }
}
