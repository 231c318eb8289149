/*
 * Value holder for an app-update market entry, an image URL and an update link, with equality,
 * hashing and a string form built from those two fields, plus fixed zero fields in the text.
 */
package app.update

import common.StringUtils

class AppUpdateMarketData(
        @JvmField val marketImgUrl: String,
        @JvmField val marketUpdateLink: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is AppUpdateMarketData) {
                // Fields are compared with String equality, so instances with the same URL and
                // link are equal.
                if (this.marketImgUrl != other.marketImgUrl) {
                    return false
                }
                if (this.marketUpdateLink != other.marketUpdateLink) {
                    return false
                }
                return true
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val combined = StringUtils.mixHash(
                StringUtils.mixHash(0.hashCode() * 31, 31, this.marketImgUrl), 31,
                this.marketUpdateLink)
        return 0.hashCode() + combined
    }

    override fun toString(): String {
        return "AppUpdateMarketData(viewType=0, marketImgUrl=" +
                this.marketImgUrl + ", marketUpdateLink=" +
                this.marketUpdateLink + ", imgRes=0)"
    }
}
