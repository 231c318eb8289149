/*
 * Tests the pickup ticket's beacon scan through MainActivity's web bridge. A pickupwait/ticket
 * message makes the app request that Bluetooth be enabled. The shadow scanner's callbacks are then
 * fed built iBeacon advertisements, and the outcome is read as the last script the WebView
 * evaluated. Each test starts an ApiStandIn server and enables the shadow Bluetooth adapter first,
 * then closes the server after. The permission tests deny the three permissions and answer the
 * permission activity the ticket starts, expecting its dialog to lead to the app-details settings.
 */
package m.ssgdfm.com.beacon

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import app.common.BleScanner
import app.dialog3.CommonDialog
import app.landing.PermissionRequest
import m.ssgdfm.com.launchMain
import m.ssgdfm.com.pageSends
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.startApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.ApiStandIn
import java.nio.ByteBuffer
import java.time.Duration
import java.util.UUID

/** The pickup ticket's beacon scan, from the main screen the launcher opened. */
@RunWith(RobolectricTestRunner::class)
class PickupBeaconTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The scan tests grant these and the permission tests deny them; the denial answers with one
     * result for each of the three.
     */
    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    private lateinit var api: ApiStandIn

    @Before
    fun start() {
        api = startApiStandIn()
        // Switched on before any screen starts, so the scanner finds an enabled adapter.
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
    }

    @After
    fun stop() = api.close()

    private fun MainActivity.ticket() {
        webBridge.postMessage("""{"group":"pickupwait","function":"ticket","args":{"bcn_lst":[{"BCA_CD":"G1","BCN_ID":"101"},{"BCA_CD":"G2","BCN_ID":"202"}]}}""")
        // Runs the bridge message's work, which waits on the paused main looper until idled.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The beacon's advertisement as an iBeacon sends it: the shop's UUID, major 1 and the beacon id as minor. */
    private fun advertisement(beaconId: Int): ScanResult {
        // Uses the UUID the app itself scans for, so the advertisement matches whatever BleScanner
        // holds.
        val uuid = UUID.fromString(BleScanner.serviceUuids[2] as String)
        // Nine prefix bytes, 16 UUID bytes, two shorts and one last byte fill the 30 allocated
        // exactly; one more put would throw BufferOverflowException.
        val bytes = ByteBuffer.allocate(30).put(byteArrayOf(2, 1, 6, 26, 0xFF.toByte(), 0x4C, 0, 2, 0x15))
            .putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).putShort(1).putShort(beaconId.toShort()).put(-59).array()
        return ScanResult(app.getSystemService(BluetoothManager::class.java).adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(bytes), -60, 0)
    }

    /** The ticket with the permissions granted and Bluetooth switched on; [inRange] advertise while the scan runs. */
    private fun scan(vararg inRange: Int, meanwhile: MainActivity.() -> Unit = {}): String? {
        shadowOf(app).grantPermissions(*permissions)
        val main = launchMain()
        main.ticket()
        // Runs before the enable request is answered, so whatever it sends arrives while Bluetooth
        // is being switched on.
        main.meanwhile()
        val enable = shadowOf(main).nextStartedActivityForResult
        assertEquals("android.bluetooth.adapter.action.REQUEST_ENABLE", enable.intent.action)
        shadowOf(main).receiveResult(enable.intent, Activity.RESULT_OK, null)
        // Loops over a copy of the callbacks; each one hears the in-range ids and then 303, which
        // no list holds.
        for (callback in shadowOf(BleScanner.leScanner).scanCallbacks.toList()) {
            (inRange.toList() + 303).forEach { callback.onScanResult(1, advertisement(it)) }
        }
        // Moves the looper's clock past the whole scan time so the scan's timed end runs and
        // evaluates the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(BleScanner.SCAN_SECONDS))
        return shadowOf(main.getWebView()).lastEvaluatedJavascript
    }

    @Test
    fun aListedBeaconInRangeIsReportedWithItsPlace() {
        // Of 202 and 303, only 202 is on the ticket's list, so it is reported with its G2.
        assertEquals("""resultScanningBeacon({"scanSuccessYn":"Y","BCN_ID":"202","BCA_CD":"G2"});""", scan(202))
    }

    @Test
    fun beaconsALoginParkedBeforeTheUserDataAreTheOnesLookedFor() {
        // the member signs in while Bluetooth is being switched on; the site has sent no user data yet
        val parked = """{"type":"idLogin","bcn_list":[{"BCA_CD":"G4","BCN_ID":"404"}]}"""
        // The ticket lists 101 and 202, yet 404 with G4 from the login's list is what matches.
        assertEquals("""resultScanningBeacon({"scanSuccessYn":"Y","BCN_ID":"404","BCA_CD":"G4"});""",
            scan(404) { pageSends("login", "ended", parked) })
    }

    @Test
    fun noListedBeaconInRangeIsReportedAfterTheScanTime() {
        // Only 303 is heard, so the result carries N and no beacon fields.
        assertEquals("""resultScanningBeacon({"scanSuccessYn":"N"});""", scan())
    }

    @Test
    fun aDeniedPermissionShowsTheDialogToTheAppsSettings() =
        answeringThePermissionRequestOpensTheAppsSettings(permissions, IntArray(3) { PackageManager.PERMISSION_DENIED })

    /**
     * Android delivers empty arrays when a request is interrupted; the test expects the same
     * settings dialog as for a denial.
     */
    @Test
    fun anInterruptedPermissionRequestCountsAsDenied() =
        answeringThePermissionRequestOpensTheAppsSettings(emptyArray(), IntArray(0))

    /** The ticket's permission request answered with [results]: its dialog's button opens the app's settings. */
    private fun answeringThePermissionRequestOpensTheAppsSettings(asked: Array<String>, results: IntArray) {
        // With the permissions denied, the ticket starts PermissionRequest.PermissionActivity
        // instead of the enable request.
        shadowOf(app).denyPermissions(*permissions)
        val main = launchMain()
        main.ticket()
        val asking = Robolectric.buildActivity(PermissionRequest.PermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        asking.onRequestPermissionsResult(11114, asked, results)
        val dialog = ShadowDialog.getLatestDialog() as CommonDialog
        dialog.binding.positiveButton.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)
    }
}
