package app.prefs

/** Why a user id is registered with the push servers. */
enum class RegisterType {
    LOGIN,
}
