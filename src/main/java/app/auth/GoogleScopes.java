package app.auth;

import app.navigation.Navigator;

import com.google.android.gms.common.api.Scope;

public abstract class GoogleScopes {

    public static final Navigator options = new Navigator(2);

    static {
        // These Scope objects are created and dropped; neither is stored.
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
