/*
 * Function object that returns value.toString(); a null input gives the string "null", never null.
 */
package app.common

object ToStringLambda : (Any?) -> Any?{
	override fun invoke(value: Any?): Any {
		return value.toString()
	}
}
