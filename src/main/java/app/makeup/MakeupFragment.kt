/*
 * Runs the try-on screen from its view model: on view creation it points the shared makeup engine
 * at the makeup view, fills the shade and chip lists from live data and wires each button to a
 * numbered CameraScreenActions or to CaptureRequestHandler. Products are fetched once per view
 * model, then the camera permission is asked through an activity-result launcher; a grant switches
 * to live preview, a refusal shows the notice dialog and listens on the bus for its answer.
 * Subscriptions are tied to the view and dropped in onDestroyView.
 */
package app.makeup

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.client.ClientFactory
import app.dialog.PermissionDialogFragment
import app.log.AppLog
import app.makeup.adapter.MakeupAdapter
import app.permission.PermissionRequest
import app.ui.LambdaAction
import app.viewmodel.FactoryProducer
import com.bumptech.glide.ViewHelpers
import com.google.android.gms.internal.measurement.m1
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import m.ssgdfm.com.R

/**
 * The try-on screen: live camera or a picked photo through the makeup engine, the product chips
 * and shades from app/sindyGoosList, capture, before/after compare and the guide.
 */
class MakeupFragment : Fragment() {

    /** Scoped to the activity, so ImagePreviewFragment sees the same engine and captured image. */
    val viewModel: MakeupViewModel by createViewModelLazy(
        MakeupViewModel::class,
        storeProducer = ViewModelStoreProvider(0, this),
        factoryProducer = FactoryProducer(2, this)
    )

    lateinit var binding: MakeupBinding
    /**
     * The last notice dialog shown after a camera refusal; each showPermissionDialog call replaces
     * it.
     */
    var permissionDialog: PermissionDialogFragment? = null
    /**
     * When true, the next onResume resets it and asks for the camera again.
     */
    var isSettingOpened = false
    /**
     * Kind 0 draws shade swatches and kind 1 product chips; each passes taps to its own
     * CameraScreenActions kind.
     */
    val adapter = MakeupAdapter(0, CameraScreenActions(1, this))
    val adapterChip = MakeupAdapter(1, CameraScreenActions(2, this))
    /**
     * Holds the product fetch; cleared rather than disposed in onDestroyView, so a recreated view
     * can add to it again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Subscription to the bus answer of the current notice dialog; at most one is live at a time.
     */
    private var permissionResult: Disposable? = null

    /**
     * Registered as a field so registration happens before the fragment starts, as AndroidX
     * requires; the contract is cast to take any input and give a Uri.
     */
    @Suppress("UNCHECKED_CAST")
    val getImageLauncher: ActivityResultLauncher<Any?> = registerForActivityResult(
        PermissionAndPickContract(0) as ActivityResultContract<Any?, Uri?>,
        ResultInsetsListener(this)
    )

    /**
     * A result of false or null both lead to the notice dialog.
     */
    private val cameraPermissionLauncher: ActivityResultLauncher<Any?> =
        registerForActivityResult(PermissionAndPickContract(3)) { granted ->
            if (granted == true) showCameraPreview() else showPermissionDialog()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Left unattached because the fragment manager adds the returned root to the container
        // itself.
        binding = MakeupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The engine lives in the activity-scoped view model, so it outlasts this view and is
        // pointed at each new makeup view.
        val engine = viewModel.makeupEngine
        engine.setMakeupView(binding.makeupView)
        engine.setDetectionCallback(FaceDetectionCallback(this))
        binding.shadeList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.shadeList.adapter = adapter
        binding.chipList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.chipList.adapter = adapterChip

        // Observers use the view's lifecycle, so they stop with the view and are added again on
        // the next onViewCreated.
        viewModel.selectedShades.observe(viewLifecycleOwner) {
            CameraScreenActions(3, this).invoke(it)
            CameraScreenActions(4, this).invoke(it)
        }
        viewModel.selectedItem.observe(viewLifecycleOwner) { CameraScreenActions(5, this).invoke(it.goos.goos_nm) }
        viewModel.loading.observe(viewLifecycleOwner) { CameraScreenActions(6, this).invoke(it) }

        ViewHelpers.onClick(binding.closeButton, CameraScreenActions(8, this))
        ViewHelpers.onClick(binding.compareButton, CameraScreenActions(9, this))
        ViewHelpers.onClick(binding.guideButton, CameraScreenActions(10, this))
        ViewHelpers.onClick(binding.guideLayout.container, CameraScreenActions(11, this))
        ViewHelpers.onClick(binding.switchButton, CameraScreenActions(12, this))
        ViewHelpers.onClick(binding.galleryButton, CameraScreenActions(13, this))
        ViewHelpers.onClick(binding.liveButton, CameraScreenActions(7, this))
        ViewHelpers.onClick(binding.captureButton, CaptureRequestHandler(this))
        // ResultInsetsListener also serves as the gallery result callback of getImageLauncher.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootView, ResultInsetsListener(this))

        // Fetched only while no shades are selected yet, so a recreated view reuses what the view
        // model already holds.
        if (viewModel.selectedShades.value == null) loadProducts()
        requestCameraPermission()
    }

    override fun onResume() {
        super.onResume()
        // Back from the app's permission settings: ask again.
        if (isSettingOpened) {
            isSettingOpened = false
            requestCameraPermission()
        }
    }

    override fun onDestroyView() {
        // Dropping the bus subscription keeps a late dialog answer from reaching a view that is
        // gone.
        permissionResult?.dispose()
        disposables.clear()
        super.onDestroyView()
    }

    private fun loadProducts() {
        val vm = viewModel
        disposables.add(
            vm.retrofitClient.createGetCindyGoosListObservable(vm.goosCd, vm.goosTypeCd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LambdaAction(2, vm).invoke(it)
                    UiRunnable(1, this).run()
                }, { AppLog.errorWithThrowable(it, "sindyGoosList failed") })
        )
    }

    fun requestCameraPermission() {
        // The answer arrives in cameraPermissionLauncher's callback.
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    /** Live mode: the camera preview replaces the photo and the engine turns to the camera. */
    fun showCameraPreview() {
        binding.photoPreview.visibility = View.GONE
        binding.cameraPreview.visibility = View.VISIBLE
        // The engine gets the application rather than the activity, with the camera parameters
        // kept in the view model.
        viewModel.makeupEngine.setCameraParameters(requireActivity().application, viewModel.cameraParameters)
    }

    /** The camera was refused: the notice dialog's answer comes back on the event bus (CameraScreenActions 0). */
    private fun showPermissionDialog() {
        val dialog = PermissionDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("message_res_id", R.string.permission_camera)
                putString("permission", Manifest.permission.CAMERA)
            }
        }
        permissionDialog = dialog
        dialog.show(parentFragmentManager, "permission_notice_dialog")
        // The bus is built on first use; later calls reuse the same instance.
        if (m1.eventBus == null) {
            m1.eventBus = m1(ClientFactory(28))
        }
        // Any earlier subscription is dropped first, so showing the dialog twice leaves one
        // listener.
        permissionResult?.dispose()
        permissionResult = m1.eventBus!!.subscribe(PermissionRequest::class.java, CameraScreenActions(0, this))
    }

    fun setBottomMarginDp(view: View, dp: Float) {
        // The view's layout params must be margin params, or the cast throws.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        // Converts dp to pixels by screen density and truncates: 15dp at density 2.75 is 41.25,
        // set as 41px.
        params.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
        // Setting the params back makes the view lay out again with the new margin.
        view.layoutParams = params
    }
}
