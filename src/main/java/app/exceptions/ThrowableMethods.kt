/*
 * Looks up Throwable's public addSuppressed(Throwable) once by reflection; the value stays null
 * where no such method exists.
 */
package app.exceptions

import java.lang.reflect.Method

object ThrowableMethods {

    /**
     * Requires exactly one Throwable parameter, so other overloads never match.
     */
    val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { method ->
        method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
    }

    private val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { method ->
        method.name == "getSuppressed"
    }
}
