package app.common

object Constants {
    /** The app's shared preferences file. */
    const val SSG_SHARED_NAME = "ssg_shared_pref"
}
