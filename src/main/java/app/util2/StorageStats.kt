package app.util2

import java.io.File

/** Size of a storage volume: its root and total and free bytes. */
class StorageStats {
    var path: File? = null
    var totalBytes: Long = 0
    var availableBytes: Long = 0
}
