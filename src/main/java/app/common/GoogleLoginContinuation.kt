package app.common

import android.app.Activity
import androidx.credentials.exceptions.GetCredentialException
import app.core.TaggedHandler
import app.log.AppLog
import app.presentation.handlers.WebBridgeHandler
import androidx.credentials.GetCredentialRequest as CredentialRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialResponse
import org.json.JSONObject
import util.ResultDispatcher

/**
 * Only GetCredentialException is caught; a failed cast or any other exception reaches the caller.
 */
suspend fun googleLogin(helper: TaggedHandler, request: CredentialRequest, handler: WebBridgeHandler) {
	try {
		(helper.secondary as CredentialManager).getCredential(helper.primary as Activity, request).also {
			helper.handleGoogleLogin(it, handler)
		}
	} catch (e: GetCredentialException) {
		e.printStackTrace()
		AppLog.error("GoogleLogin Failed ${e.type}")
	}
}

private const val GOOGLE_ID = "com.google.android.libraries.identity.googleid."

/**
 * Hands a Google ID-token sign-in to the page as fnGoogleLogin({id_token, email, name}), as the
 * other sign-ins do; any other credential is only logged.
 */
fun TaggedHandler.handleGoogleLogin(result: GetCredentialResponse, handler: WebBridgeHandler) {
	val credential = result.credential
	if (credential !is CustomCredential || credential.type != GOOGLE_ID + "TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
		AppLog.error("GoogleLogin unexpected credential ${credential.type}")
		return
	}
	val json = JSONObject()
		.put("id_token", credential.data.getString(GOOGLE_ID + "BUNDLE_KEY_ID_TOKEN"))
		.put("email", credential.data.getString(GOOGLE_ID + "BUNDLE_KEY_ID"))
		.put("name", credential.data.getString(GOOGLE_ID + "BUNDLE_KEY_DISPLAY_NAME"))
	ResultDispatcher.evaluateJs(handler.activity.getWebView(), String.format("fnGoogleLogin(%s);", json))
}
