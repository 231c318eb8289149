/*
 * Exposes a shared Api.ClientKey; loading the class also constructs the profile and email scopes.
 */
package app.auth;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.api.Scope;

public abstract class GoogleScopes {

    public static final Api.ClientKey options = new Api.ClientKey();

    static {
        new Scope("profile");
        new Scope("email");
    }
}
