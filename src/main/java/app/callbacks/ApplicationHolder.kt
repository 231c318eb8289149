/*
 * Gives a LoginViewModel subclass a public, read-only reference to the Application it was built
 * with.
 */
package app.callbacks

import android.app.Application

abstract class ApplicationHolder(_application: Application) : LoginViewModel() {
    val application: Application = _application
}
