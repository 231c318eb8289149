package settings.model

/**
 * The app-push config row: whether notifications are off for the app at system level.
 */
class PushConfigItem(val pushOff: Boolean)
