/*
 * Suspends while the credential manager runs the sign-in flow, then passes its response and the
 * bridge handler to helper.handleGoogleLogin.
 */
package app.common

import android.app.Activity
import androidx.credentials.exceptions.GetCredentialException
import app.core.TaggedHandler
import app.log.AppLog
import app.presentation.handlers.WebBridgeHandler
import androidx.credentials.GetCredentialRequest
import androidx.credentials.CredentialManager

/**
 * Expects helper.secondary to be a CredentialManager and helper.primary an Activity. A
 * GetCredentialException is only logged with its type; any other exception propagates to the
 * caller.
 */
suspend fun googleLogin(helper: TaggedHandler, request: GetCredentialRequest, handler: WebBridgeHandler) {
	try {
		(helper.secondary as CredentialManager).getCredential(helper.primary as Activity, request).also {
			helper.handleGoogleLogin(it, handler)
		}
	} catch (e: GetCredentialException) {
		e.printStackTrace()
		AppLog.error("GoogleLogin Failed ${e.type}")
	}
}
