/*
 * Turns a Credential Manager sign-in result into a call to the page's JavaScript. The Google ID
 * token, account id and display name are passed as one JSON object.
 */
package app.common

import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialResponse
import app.core.TaggedHandler
import app.log.AppLog
import app.presentation.handlers.WebBridgeHandler
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.json.JSONObject
import util.ResultDispatcher

/** Hands the Google ID token of a sign-in to the page: `fnGoogleLogin({...});`. */
fun TaggedHandler.handleGoogleLogin(response: GetCredentialResponse, handler: WebBridgeHandler) {
    val credential = response.credential
    // Any other credential type is only logged, and the page gets no call.
    if (credential !is CustomCredential || credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
        AppLog.error("GoogleLogin unexpected credential ${credential.type}")
        return
    }
    val google = GoogleIdTokenCredential.createFrom(credential.data)
    val json = JSONObject()
        .put("id_token", google.idToken)
        .put("email", google.id)
        .put("name", google.displayName)
    // The JSON object's text goes straight into the script as the literal argument.
    ResultDispatcher.evaluateJs(handler.activity.getWebView(), "fnGoogleLogin($json);")
}
