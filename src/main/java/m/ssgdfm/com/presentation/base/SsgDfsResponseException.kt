/*
 * Exception whose message is a required non-null string, passed on unchanged to Exception.
 */
package m.ssgdfm.com.presentation.base

class SsgDfsResponseException(override val message: String) : Exception(message)
