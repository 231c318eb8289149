package app.common

/**
 * Bus event posted after the app language was stored.
 */
class LanguageChangedEvent
