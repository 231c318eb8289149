/*
 * Maps one argument according to mode. Mode 0 casts it to Boolean and returns Unit. Any other mode
 * casts it to ServiceTerms and returns its tag. The companion keeps one shared instance per mode.
 */
package app.presentation.handlers

import com.kakao.sdk.user.model.ServiceTerms
import kotlin.jvm.internal.Lambda

class ServiceTermsMapper(arity: Int, val mode: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                p1 as Boolean
                return Unit
            }

            else -> {
                val terms = p1 as ServiceTerms
                return terms.tag
            }
        }
    }

    companion object {
        @JvmField
        val booleanIgnorer = ServiceTermsMapper(1, 0)

        @JvmField
        val termsToText = ServiceTermsMapper(1, 1)
    }
}
