package app.webbridge

import java.io.File
import java.io.FileFilter

class CameraFileFilter(val kind: Int) : FileFilter {

    override fun accept(file: File?): Boolean {
        when (kind) {
            0 -> {
                // Both kinds apply the same test: a regular file whose name begins with
                // "fokCamera_", ignoring case.
                return file != null && file.isFile() && file.getName().startsWith("fokCamera_", true)
            }
            else -> {
                return file != null && file.isFile() && file.getName().startsWith("fokCamera_", true)
            }
        }
    }
}
