package settings

/**
 * Bus event of a change of the app banners.
 */
class BannerEvent
