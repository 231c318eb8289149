/*
 * Reads localeLanguage from the PolicyDialog's lazily resolved AppPrefs. Mode 0 returns that
 * value, and any other mode returns whether it equals "zh_CN".
 */
package app.dialogs

import app.common.AppPrefs

class LocaleCheck(
    @JvmField val ref: PolicyDialog,
    @JvmField val mode: Int
) : Function0<Any> {
    override fun invoke(): Any {
        when(mode){
            0 -> {
                return (ref.lazyBinding.value as AppPrefs).localeLanguage
            }
            else -> {
                return "zh_CN" == (ref.lazyBinding.value as AppPrefs).localeLanguage
            }
        }
    }
}
