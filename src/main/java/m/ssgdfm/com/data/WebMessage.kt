/*
 * Carries a message as group, function name and an optional argument map.
 */
package m.ssgdfm.com.data

data class WebMessage(val group: String, val function: String, val args: Map<String, Any>?)
