package m.ssgdfm.com.utils

/** The push inbox tabs: every message, advertising messages and information messages. */
enum class PushType {
    All,
    AD_Info,
    Info
}
