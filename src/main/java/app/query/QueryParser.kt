package app.query

import android.net.Uri

object QueryParser {
    /** Splits a query string ("a=1&b=2") into its decoded pairs, in order. */
    @JvmStatic
    fun parse(query: String): Map<String, String> {
        val uri = Uri.parse("?" + query.removePrefix("?"))
        return uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }
    }
}
