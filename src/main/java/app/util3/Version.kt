/*
 * Represents the fixed version 1.8.22 as one packed int, and ordering, equality and hashing all
 * use that int. The constructor takes no arguments, so every Version instance is equal to CURRENT.
 */
package app.util3

class Version : Comparable<Version> {

    companion object {

        val CURRENT = Version()
    }

    private val encodedVersion: Int

    override fun compareTo(other: Version): Int {
        // Subtraction cannot overflow, because packed values with components up to 255 stay below
        // 2^24.
        return encodedVersion - other.encodedVersion
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is Version) {
            return this.encodedVersion == other.encodedVersion
        }
        return false
    }

    override fun hashCode(): Int {

        return this.encodedVersion
    }

    init {
        require(
            1 in 0..255
                    && 8 in 0..255
                    && 22 in 0..255
        ) { "Version components are out of range: 1.8.22" }
        // Major, minor and patch packed into one int so versions compare numerically
        this.encodedVersion =
            (1 shl 16) or (8 shl 8) or (22)
    }

    override fun toString(): String {
        return "1.8.22"
    }
}
