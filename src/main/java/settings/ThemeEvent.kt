package settings

/**
 * Bus event of a change of the app theme.
 */
class ThemeEvent
