/*
 * Returns a beacon's UUID, major and minor as strings. A null UUID gives an empty string, and
 * unset numbers give "0".
 */
package m.ssgdfm.com.data

import java.util.UUID

data class BeaconData(
    private val uuid: UUID? = null,
    private val major: Int = 0,
    private val minor: Int = 0) {

    fun getMAJOR() : String {
        return major.toString()
    }

    fun getMINOR() : String {
        return minor.toString()
    }

    fun getUUID() : String {
        return uuid?.toString() ?: ""
    }
}
