package app.webbridge

/** The web layer's name for the signed-in state. */
typealias AppPreferences = m.ssgdfm.com.web.LoginManager
