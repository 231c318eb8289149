package com.bumptech.glide

import java.security.MessageDigest

/** The app's id encoder: the member number as an opaque, stable id for analytics and push. */
object IdHasher {
    /** The SHA-256 digest of the value, in lowercase hex; blank for a blank value. */
    @JvmStatic
    fun sha256Hex(value: String): String = if (value.isBlank()) "" else
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
}
