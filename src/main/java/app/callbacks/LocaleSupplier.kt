/*
 * Returns a value tied to the host by kind: a new AppPrefs, the language code, or whether that
 * code equals zh_CN.
 */
package app.callbacks

import app.common.AppPrefs

class LocaleSupplier(private val owner: BaseActivity, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> AppPrefs(owner)
        1 -> owner.languageCode()
        else -> "zh_CN" == owner.languageCode()
    }
}
