/*
 * Returns a fixed value chosen by kind: kinds 0 to 2 give log message strings, and any other kind
 * gives Unit. The companion holds one shared instance for each of kinds 0 to 4, all with arity 0
 * to match the no-argument invoke.
 */
package app.presentation.handlers

import kotlin.jvm.internal.Lambda

class MessageSupplier(arity: Int, val kind: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return "API is null"
            1 -> return "위챗 설치 안됨"
            2 -> return "링크 없음"
            3 -> return Unit
            else -> return Unit
        }
    }

    companion object {
        @JvmField
        val nullApiMessage = MessageSupplier(0, 0)

        @JvmField
        val notInstalledMessage = MessageSupplier(0, 1)

        @JvmField
        val noLinkMessage = MessageSupplier(0, 2)

        @JvmField
        val unitInstance = MessageSupplier(0, 3)

        @JvmField
        val defaultUnit = MessageSupplier(0, 4)
    }
}
