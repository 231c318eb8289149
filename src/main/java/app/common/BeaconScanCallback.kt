/*
 * Parses BLE scan results as iBeacon advertisements and reports matches through
 * BleScanner.scanListener. onScanResult finds the beacon prefix and reads the UUID, major and
 * minor fields after it. It keeps only UUIDs listed in BleScanner.serviceUuids, then hands the
 * first stored Beacon whose beaconID equals the minor to the listener with true. onScanFailed
 * sends false and null to the same listener.
 */
package app.common

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult

import java.util.UUID

import app.log.AppLog
import m.ssgdfm.com.data.Beacon
import m.ssgdfm.com.data.BeaconData
import app.webbridge.AppPreferences

class BeaconScanCallback : ScanCallback() {
    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
        AppLog.debug("w" + " BeaconScan onScanFailed")
        BleScanner.scanListener?.invoke(false, null)
    }

    override fun onScanResult(callbackType: Int, scanResult: ScanResult?) {
        super.onScanResult(callbackType, scanResult)
        if (scanResult != null) {
            // looks for the iBeacon prefix (0x02, 0x15) and keeps its offset
            val recordBytes = scanResult.scanRecord?.bytes
            var offset = 2
            var isBeacon = false
            if (recordBytes != null) {
                // Only offsets 2 through 5 are tried. If none of them matches, isBeacon stays
                // false and the scan result is dropped.
                while (offset <= 5) {
                    // Both bytes are masked with 0xff so they compare as unsigned values; 21 is
                    // 0x15.
                    if ((recordBytes[offset + 2].toInt() and 0xff) == 2 && (recordBytes[offset + 3].toInt() and 0xff) == 21) {
                        isBeacon = true
                        break
                    }
                    offset++
                }
            }
            val pair = Pair(isBeacon, offset)

            if(pair.first) {
                val scanRecord: ScanRecord = scanResult.scanRecord ?: return
                val bytes = scanRecord.bytes
                val start = pair.second
                val beaconData = run {
                    val uuidBytes = ByteArray(16)
                    try {
                        // The 16 UUID bytes follow the two prefix bytes, so they begin at start +
                        // 4. A record too short for this lands in the catch and yields a default
                        // BeaconData.
                        System.arraycopy(bytes, start + 4, uuidBytes, 0, 16)
                    } catch (e: Exception) {
                        AppLog.debug("createBeaconDataFromScanRecord " + e.localizedMessage)
                        return@run BeaconData()
                    }
                    val hexChars = CharArray(32)
                    for (index in 0 until 16) {
                        val value = uuidBytes[index].toInt()
                        // Each byte gives two HexUtils.HEX_DIGITS entries, high nibble first.
                        hexChars[index * 2] = HexUtils.HEX_DIGITS[(value and 0xff) ushr 4]
                        hexChars[index * 2 + 1] = HexUtils.HEX_DIGITS[value and 0x0f]
                    }
                    val hex = String(hexChars)
                    // The 32 hex digits are split into groups of 8-4-4-4-12 to form the UUID text
                    // that UUID.fromString parses.
                    val uuid = UUID.fromString(
                        hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) +
                            "-" + hex.substring(16, 20) + "-" + hex.substring(20, 32)
                    )
                    val majorBytes = bytes.copyOfRange(start + 20, start + 22)
                    // Major and minor are big-endian unsigned 16-bit values, so bytes 0x01 and
                    // 0x02 give 1 * 256 + 2 = 258, and the range is 0 to 65535.
                    val major = (majorBytes[0].toInt() and 0xff) * 256 + (majorBytes[1].toInt() and 0xff)
                    val minorBytes = bytes.copyOfRange(start + 22, start + 24)
                    val minor = (minorBytes[0].toInt() and 0xff) * 256 + (minorBytes[1].toInt() and 0xff)
                    BeaconData(uuid, major, minor)
                }
                if (beaconData != null && BleScanner.serviceUuids.contains(beaconData.getUUID())) {
                    // The signed-in user's beacon list takes priority; AppPreferences.beaconList
                    // is used only when userData or its list is null.
                    val list = AppPreferences.userData?.userBeaconList ?: AppPreferences.beaconList
                    if (!list.isEmpty()) {
                        val itr = (AppPreferences.userData?.userBeaconList ?: AppPreferences.beaconList).iterator()
                        while (itr.hasNext()) {
                            val userBeacon: Beacon = itr.next()
                            // Beacons are matched on the minor value alone. The first match ends
                            // handling, so a later beacon with the same beaconID is never
                            // reported.
                            if (userBeacon.beaconID == beaconData.getMINOR()) {
                                AppLog.debug("w" + " BeaconScan onScanResult")
                                BleScanner.scanListener?.invoke(true, userBeacon)
                                return
                            }
                        }
                    }
                }
            }
        }
    }
}
