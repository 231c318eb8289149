/*
 * Tests the virtual makeup screen. A move/native bridge message on MainActivity starts
 * CindyFaceActivity, whose first fragment, a MakeupFragment, loads goods from the API server and
 * drives an MFEMakeupEngine. makeup() waits until there are two shades before any check. The tests
 * then tap a shade, pick a MediaStore photo through an ACTION_PICK result, capture and save it
 * into a GalleryStandIn, or refuse the camera. Every test except the refusal grants CAMERA before
 * opening the screen, and the engine's lip colour is read by reflection.
 */
package m.ssgdfm.com.makeup

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import app.dialog.PermissionDialogFragment
import app.makeup.ImagePreviewFragment
import app.ui.binding.MultiStateBinding
import com.google.android.gms.internal.measurement.m1
import android.os.Looper
import app.makeup.MakeupFragment
import com.selverel.mfemakeupkit.MFEMakeupEngine
import com.selverel.mfemakeupkit.effects.MFEMakeupLook
import m.ssgdfm.com.idleMainUntil
import m.ssgdfm.com.launchMain
import m.ssgdfm.com.presentation.cindyface.CindyFaceActivity
import m.ssgdfm.com.startApiStandIn
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.ApiStandIn
import stubs.GalleryStandIn
import stubs.ShadowLinuxDup

/** The virtual makeup camera, from the main screen the launcher opened. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLinuxDup::class])
class MakeupCameraTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own server, which stop closes.
     */
    private val api: ApiStandIn = startApiStandIn()
    private lateinit var gallery: GalleryStandIn

    @Before
    fun start() {
        m1.eventBus = null // the app's event bus: no subscriber of an earlier test's screens
        gallery = GalleryStandIn.register()
    }

    @After
    fun stop() = api.close()

    private fun lipColour(engine: MFEMakeupEngine): Int {
        val look = MFEMakeupEngine::class.java.getDeclaredField("look").apply { isAccessible = true }.get(engine) as MFEMakeupLook
        // first() throws if the look has no lip layer; callers OR in 0xFF000000 to compare opaque
        // colours, so 0x00E07080 reads as 0xFFE07080.
        return look.lipLayers.first().color()
    }

    /** The page opens the makeup screen for the lipstick 10001 (shade 10002) from the main screen the launcher opened. */
    private fun openMakeup(): CindyFaceActivity {
        val main = launchMain()
        // chg_goos_cd picks the shade selected at open, as the 10002 check in the first test
        // shows.
        main.webBridge.postMessage("""{"group":"move","function":"native","args":{"type":"selverel","goos_cd":"10001","goos_type_cd":"LIP","chg_goos_cd":10002}}""")
        shadowOf(Looper.getMainLooper()).idle()
        // setup runs create, start and resume, so the fragment exists when makeup() reads it.
        return Robolectric.buildActivity(CindyFaceActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun makeup(face: CindyFaceActivity) =
        (face.supportFragmentManager.fragments.first() as MakeupFragment).also { f -> idleMainUntil { f.adapter.itemCount == 2 } }

    /**
     * Not called in the refusal test, where opening the screen then asks for CAMERA.
     */
    private fun grantCamera() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

    /** A skin-coloured photo lies in the phone's gallery; the user picks it through the screen's gallery button. */
    private fun pickPhoto(face: CindyFaceActivity, fragment: MakeupFragment): Bitmap {
        // One colour over all 8x6 pixels, so any pixel the engine touches differs from SKIN.
        val photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(SKIN) }
        val values = ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, "face.png"); put(MediaStore.Images.Media.MIME_TYPE, "image/png") }
        val uri = face.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        // PNG is lossless, so the stored pixels are exactly SKIN.
        face.contentResolver.openOutputStream(uri)!!.use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        fragment.binding.galleryButton.performClick()
        val pick = shadowOf(face).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Answers the pick with the inserted uri as the chosen image.
        shadowOf(face).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        shadowOf(Looper.getMainLooper()).idle()
        return photo
    }

    @Test
    fun theScreenLoadsTheServersGoodsAndAShadeTapReachesTheEngine() {
        grantCamera()
        val fragment = makeup(openMakeup())

        // The goods request must carry goos_cd 10001 from the bridge message.
        assertTrue(api.requests.any { it.path == "/en/app/sindyGoosList" && it.query.contains("goos_cd=10001") })
        assertEquals("10002", fragment.viewModel.selectedItem.value!!.goos.goos_cd)
        assertEquals(0xFFE07080.toInt(), lipColour(fragment.viewModel.makeupEngine) or 0xFF000000.toInt())
        // Builds and binds row 0 by hand instead of relying on the list's layout.
        val row = fragment.adapter.createViewHolder(fragment.binding.shadeList, 0).also { fragment.adapter.bindViewHolder(it, 0) }
        row.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Row 0 holds 10001, so its tap moves both the selection and the engine's lip colour.
        assertEquals("10001", fragment.viewModel.selectedItem.value!!.goos.goos_cd)
        assertEquals(0xFFB0203A.toInt(), lipColour(fragment.viewModel.makeupEngine) or 0xFF000000.toInt())
    }

    @Test
    fun aPickedPhotoIsMadeUpByTheEngine() {
        grantCamera()
        val face = openMakeup()
        val fragment = makeup(face)
        val photo = pickPhoto(face, fragment)
        assertEquals(View.VISIBLE, fragment.binding.photoPreview.visibility)
        val shown = (fragment.binding.makeupView.drawable as BitmapDrawable).bitmap
        assertEquals(photo.width, shown.width)
        // Pixel (3,3) lies inside the 8x6 photo; a different colour there shows the engine painted
        // on it.
        assertNotEquals(SKIN, shown.getPixel(3, 3))
    }

    @Test
    fun aCaptureIsPreviewedAndSavedToTheGallery() {
        grantCamera()
        val face = openMakeup()
        val fragment = makeup(face)
        pickPhoto(face, fragment)
        fragment.binding.captureButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The preview is added on top, so it is the last fragment.
        val preview = face.supportFragmentManager.fragments.last() as ImagePreviewFragment
        preview.binding.thirdView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val saved = gallery.images.last()
        assertEquals("image/jpeg", saved.getAsString(MediaStore.Images.Media.MIME_TYPE))
        val image = BitmapFactory.decodeFile(saved.getAsString(MediaStore.Images.Media.DATA))
        // The saved file has the processed bitmap's width, so the file saved is that bitmap.
        assertEquals(fragment.viewModel.processedBitmap!!.width, image.width)
        assertTrue(face.supportFragmentManager.findFragmentByTag("saveResultConfirm") != null)
    }

    @Test
    fun aRefusedCameraShowsTheNoticeAndItsNoClosesTheScreen() {
        val face = openMakeup()
        // single() also fails if anything besides CAMERA was asked for.
        val ask = shadowOf(face).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions.single())
        face.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        val notice = face.supportFragmentManager.findFragmentByTag("permission_notice_dialog") as PermissionDialogFragment
        assertTrue(notice.dialog!!.isShowing)
        ((notice.binding.labelView as MultiStateBinding).frameLayout as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking the notice's label frame closes the screen.
        assertTrue(face.isFinishing)
    }

    private companion object {
        val SKIN = Color.rgb(224, 172, 150)
    }
}
