package m.ssgdfm.com.makeup

import android.Manifest
import android.os.Looper
import app.makeup.MakeupFragment
import com.selverel.mfemakeupkit.MFEMakeupEngine
import com.selverel.mfemakeupkit.effects.MFEMakeupLook
import m.ssgdfm.com.idleMainUntil
import m.ssgdfm.com.launchMain
import m.ssgdfm.com.presentation.cindyface.CindyFaceActivity
import m.ssgdfm.com.startApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ApiStandIn

/** The virtual makeup camera, from the main screen the launcher opened. */
@RunWith(RobolectricTestRunner::class)
class MakeupCameraTest {
    private val api: ApiStandIn = startApiStandIn()

    @After
    fun stop() = api.close()

    private fun lipColour(engine: MFEMakeupEngine): Int {
        val look = MFEMakeupEngine::class.java.getDeclaredField("look").apply { isAccessible = true }.get(engine) as MFEMakeupLook
        return look.lipLayers.first().color()
    }

    @Test
    fun theScreenLoadsTheServersGoodsAndAShadeTapReachesTheEngine() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = launchMain()
        main.webBridge.postMessage("""{"group":"move","function":"native","args":{"type":"selverel","goos_cd":"10001","goos_type_cd":"LIP","chg_goos_cd":10002}}""")
        shadowOf(Looper.getMainLooper()).idle()
        val face = Robolectric.buildActivity(CindyFaceActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val fragment = face.supportFragmentManager.fragments.single() as MakeupFragment
        idleMainUntil { fragment.adapter.itemCount == 2 }

        assertTrue(api.requests.any { it.path == "/en/app/sindyGoosList" && it.query.contains("goos_cd=10001") })
        assertEquals("10002", fragment.viewModel.selectedItem.value!!.goos.goos_cd)
        assertEquals(0xFFE07080.toInt(), lipColour(fragment.viewModel.makeupEngine) or 0xFF000000.toInt())
        val row = fragment.adapter.createViewHolder(fragment.binding.shadeList, 0).also { fragment.adapter.bindViewHolder(it, 0) }
        row.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("10001", fragment.viewModel.selectedItem.value!!.goos.goos_cd)
        assertEquals(0xFFB0203A.toInt(), lipColour(fragment.viewModel.makeupEngine) or 0xFF000000.toInt())
    }
}
