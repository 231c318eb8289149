// Stand-in for the phone's Credential Manager with a Google account provider, a phone service that
// Robolectric lacks: a Robolectric shadow of the framework CredentialManager. A sign-in-with-Google
// request is answered with a Google ID token credential of the account signed in on the device, the
// token naming the request's server client id; with no account it fails with "no credential".
package stubs;

import android.content.Context;
import android.credentials.Credential;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;
import android.util.Base64;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = android.credentials.CredentialManager.class, minSdk = 34)
public class ShadowCredentialManager {

    /** The Google account signed in on the device (email and name), or null. */
    public static volatile String[] account;

    @Implementation
    protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal cancel,
            Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
        String[] signedIn = account;
        for (CredentialOption option : request.getCredentialOptions()) {
            String clientId;
            try {
                clientId = GetSignInWithGoogleOption.createFrom(option.getCredentialRetrievalData()).getServerClientId();
            } catch (Exception notGoogle) {
                continue;
            }
            if (signedIn == null) break;
            String claims = "{\"aud\":" + JSONObject.quote(clientId) + ",\"email\":" + JSONObject.quote(signedIn[0]) + "}";
            GoogleIdTokenCredential google = new GoogleIdTokenCredential.Builder().setId(signedIn[0]).setDisplayName(signedIn[1])
                    .setIdToken("stub." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE) + ".sig")
                    .build();
            Credential credential = new Credential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, google.getData());
            executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
            return;
        }
        executor.execute(() -> callback.onError(new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "No credential")));
    }
}
