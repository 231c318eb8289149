package app.client

import android.content.Context

/**
 * The HTTP-client slot that the web page dialog gives its bridge (`BridgeHost.clientFactory`): the
 * dialog's context and its flag, kept as the dialog hands them over. No bridge command reads it.
 */
class HttpClientFactory(val context: Context, val flag: Boolean)
